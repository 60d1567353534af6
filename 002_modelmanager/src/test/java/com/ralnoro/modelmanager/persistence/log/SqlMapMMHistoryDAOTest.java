/*
 * Drives MMHistoryPersistenceService over SqlMapMMHistoryDAO, on a new in-memory database for each
 * test. One test stores names longer than 36 characters and reads them back unchanged. The other
 * records publish actions for two models and checks which rows count as deletable for a server and
 * database, and which as deleted.
 */
package com.ralnoro.modelmanager.persistence.log;

import static org.junit.Assert.assertEquals;

import com.ralnoro.modelmanager.domain.MMHistoryDTO;
import com.ralnoro.modelmanager.persistence.TestDatabase;
import com.ralnoro.modelmanager.persistence.service.MMHistoryPersistenceService;

import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class SqlMapMMHistoryDAOTest {
	private MMHistoryPersistenceService history;

	@Before
	public void setUp() throws Exception {
		SqlMapMMHistoryDAO dao = new SqlMapMMHistoryDAO();
		dao.setSqlSession(new TestDatabase().session);
		history = new MMHistoryPersistenceService();
		history.setMMHistoryDao(dao);
	}

	/**
	 * All rows share project p1, the action "Publish EP", the server and the database. Only the
	 * model, the published name, the action type and the time vary.
	 */
	private void publish(String model, String published, String actType, long time) {
		MMHistoryDTO dto = new MMHistoryDTO();
		dto.setProjectUUID("p1");
		dto.setProjectName("Project");
		dto.setModelUUID("m-" + model);
		dto.setModelName(model);
		dto.setAction("Publish EP");
		dto.setActType(actType);
		dto.setActServer("dbhost.example.com");
		dto.setDbName("SALES");
		dto.setPublishedModel(published);
		dto.setObjectPath("/Project/1.0/" + model);
		dto.setActTime(new Date(time));
		history.addHistory(dto);
	}

	@Test
	public void longNamesFitTheColumnsAndAreReadBackWhole() {
		// Both names run past 36 characters, and they must come back whole, not cut.
		String longModel = "a model name that is longer than thirty-six characters";
		String longProject = "a project name that is longer than thirty-six characters";
		MMHistoryDTO dto = new MMHistoryDTO();
		dto.setProjectUUID("p2");
		dto.setProjectName(longProject);
		dto.setModelName(longModel);
		dto.setObjectPath("");
		history.addHistory(dto);

		List<MMHistoryDTO> rows = history.getHistoryByProject("p2");
		assertEquals(1, rows.size());
		assertEquals(longModel, rows.get(0).getModelName());
		assertEquals(longProject, rows.get(0).getProjectName());
	}

	@Test
	public void deletableKeepsTheLatestPublishAndDropsDeletedOnes() {
		// m1 ends with a Replace at 2000 and m2 with a Delete at 3000.
		publish("m1", "FN1", "Create", 1000L);
		publish("m1", "FN1", "Replace", 2000L);
		publish("m2", "FN2", "Create", 1000L);
		publish("m2", "FN2", "Delete", 3000L);

		// The matching is loose: "DBHOST.other" finds "dbhost.example.com" and "sales" finds
		// "SALES". As the assertions require, case is ignored and only the host part before the
		// first dot is compared.
		List<MMHistoryDTO> deletable = history.getDeletableByDB("DBHOST.other", "sales");
		assertEquals(1, deletable.size());
		// Only m1 is returned, as its latest row, the Replace. m2 drops out because its last act
		// is a Delete.
		assertEquals("Replace", deletable.get(0).getActType());
		// The single deleted row is m2's Delete.
		assertEquals(1, history.getDeleted().size());
	}
}
