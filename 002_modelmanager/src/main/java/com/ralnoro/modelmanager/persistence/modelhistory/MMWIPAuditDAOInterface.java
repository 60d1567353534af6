package com.ralnoro.modelmanager.persistence.modelhistory;

import java.util.List;

/**
 * Data access interface for Model Manager audit objects.
 */

public interface MMWIPAuditDAOInterface {
	public static final String NAMESPACE_MMAUDIT = "MMAUDIT";
	/**
	 * Prefix of every object id built by MMWIPAuditDAO, followed by hex hash codes of the project
	 * and version UUIDs.
	 */
	public static final String MODEL_MANAGER_OBJECT_ID = "ModelManager";

	/**
	 * Returns a list of audit datas filtered by Model UUID.
	 * 
	 * @param modelUUID
	 *            The Model UUID.
	 * @return The list of audit datas found.
	 */
	public List<AuditData> findModelHistoryByUUID(String modelUUID);

}
