/*
 * Checks that the per-project UDF counter hands out consecutive ranges and wraps after 999.
 */
package com.ralnoro.modelmanager.persistence.service;

import static org.junit.Assert.assertEquals;

import com.ralnoro.modelmanager.persistence.TestDatabase;
import com.ralnoro.modelmanager.persistence.model.SqlMapMMIndbUDFDAO;
import com.ralnoro.modelmanager.ws.client.dto.UDFCounterDTO;

import org.junit.Test;

public class MMModelPersistenceServiceTest {

	private static UDFCounterDTO reserve(MMModelPersistenceService service, int count) {
		UDFCounterDTO request = new UDFCounterDTO();
		request.setProjectUUID("p1");
		request.setCounterUDF(count);
		return service.queryUpdateUDFCounter(request);
	}

	@Test
	public void theCounterHandsOutConsecutiveRangesAndWrapsAfter999() throws Exception {
		SqlMapMMIndbUDFDAO dao = new SqlMapMMIndbUDFDAO();
		dao.setSqlSession(new TestDatabase().session);
		MMModelPersistenceService service = new MMModelPersistenceService();
		service.setMMIndbUDFDao(dao);

		// Each call returns the counter's start and then advances it by the count. 998 returns 0
		// and leaves 998. 5 returns 998 and covers 998, 999, 0, 1 and 2, leaving 3. 1 then returns
		// 3.
		assertEquals(0, reserve(service, 998).getCounterUDF());
		assertEquals(998, reserve(service, 5).getCounterUDF());
		assertEquals(3, reserve(service, 1).getCounterUDF());
	}
}
