/*
 * Runs MMKeywordDAO on a new in-memory database, with a local user as the session user. It checks
 * that adding a keyword records that user as creator, deleting removes the row, and updating
 * changes the text and records the modifier.
 */
package com.ralnoro.modelmanager.persistence.keywords;

import static org.junit.Assert.assertEquals;

import com.ralnoro.modelmanager.manager.dto.GlobalKeywordDTO;
import com.ralnoro.modelmanager.persistence.TestDatabase;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.user.LocalUserContext;
import com.ralnoro.svcs.authentication.helper.UserSessionFactory;

import java.util.HashMap;
import java.util.List;

import org.junit.Test;

public class MMKeywordDAOTest {

	/**
	 * Every keyword shares the category "risk". Only the text differs.
	 */
	private static GlobalKeywordDTO keyword(String text) {
		GlobalKeywordDTO dto = new GlobalKeywordDTO();
		dto.setKeyword(text);
		dto.setCategory("risk");
		return dto;
	}

	@Test
	public void deletedKeywordsDisappearAndUpdatesAreKept() throws Exception {
		// A user built over an empty repository map. The DAO needs only its name to stamp the
		// creator and modifier.
		LocalUserContext user = new LocalUserContext(new HashMap<String, RepositoryInterface>());
		MMKeywordDAO dao = new MMKeywordDAO();
		dao.setSqlSession(new TestDatabase().session);
		dao.setUserSessionFactory(new UserSessionFactory(user));
		dao.addKeyword(keyword("credit"));
		dao.addKeyword(keyword("fraud"));

		// The assertions rely on getAllKeywords returning rows in insertion order, credit before
		// fraud.
		List<GlobalKeywordDTO> stored = dao.getAllKeywords();
		assertEquals(2, stored.size());
		assertEquals(user.getName(), stored.get(0).getCreator());
		dao.deleteKeyword(stored.get(0));
		GlobalKeywordDTO fraud = stored.get(1);
		fraud.setKeyword("fraud score");
		// fraud is the object read back from the store, so it carries its stored identity into the
		// update.
		dao.updateKeyword(fraud);

		List<GlobalKeywordDTO> left = dao.getAllKeywords();
		assertEquals(1, left.size());
		assertEquals("fraud score", left.get(0).getKeyword());
		assertEquals(user.getName(), left.get(0).getModifier());
	}
}
