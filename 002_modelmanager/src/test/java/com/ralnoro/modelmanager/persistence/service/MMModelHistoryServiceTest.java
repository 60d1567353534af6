/*
 * Writes two property-change audit records through AuditRecorder into the in-memory database, then
 * reads one model's history through MMModelHistoryService. Only model-1's change must come back,
 * with its property name, old value, new value and user.
 */
package com.ralnoro.modelmanager.persistence.service;

import static org.junit.Assert.assertEquals;

import com.ralnoro.analytics.modelmanager.util.AuditRecorderHelper;
import com.ralnoro.modelmanager.domain.ModelHistoryDTO;
import com.ralnoro.modelmanager.persistence.TestDatabase;
import com.ralnoro.modelmanager.persistence.modelhistory.MMWIPAuditDAO;
import com.ralnoro.svcs.audit.client.AuditRecorder;

import java.util.List;

import org.junit.Test;

public class MMModelHistoryServiceTest {

	@Test
	public void aModelsPropertyChangesAreItsHistory() throws Exception {
		TestDatabase db = new TestDatabase();
		AuditRecorder recorder = new AuditRecorder();
		recorder.setDataSource(db.dataSource);
		// ann changes risk on model-1 from 0.2 to 0.3. The record for model-2 by bob must not
		// appear in model-1's history.
		recorder.log(AuditRecorderHelper.getPropertyChangeAuditInfo("ann", "s1", "model-1", "risk", "risk",
				"ModifyProperty", "model-1/ModelProperties/risk:0.2 -> 0.3", "UPDATE", "0.2", "0.3"));
		recorder.log(AuditRecorderHelper.getPropertyChangeAuditInfo("bob", "s2", "model-2", "risk", "risk",
				"ModifyProperty", "model-2/ModelProperties/risk:1 -> 2", "UPDATE", "1", "2"));

		MMWIPAuditDAO dao = new MMWIPAuditDAO();
		// The DAO reads the same database the recorder wrote to.
		dao.setSqlSession(db.session);
		MMModelHistoryService service = new MMModelHistoryService();
		service.setMMWIPAuditDao(dao);

		List<ModelHistoryDTO> history = service.getModelHistoryByUUID("model-1");
		assertEquals(1, history.size());
		assertEquals("risk", history.get(0).getName());
		assertEquals("0.2", history.get(0).getOldValue());
		assertEquals("0.3", history.get(0).getValue());
		assertEquals("ann", history.get(0).getUser());
	}
}
