/*
 * Finds audit history for a model. It turns the model UUID into an object id prefix, adds a
 * trailing %, and runs the findModelHistoryByUUID select with that string.
 */
package com.ralnoro.modelmanager.persistence.modelhistory;

import com.ralnoro.svcs.saslog.SASLogException;
import com.ralnoro.svcs.saslog.impl.persistence.jdbc.AbstractSqlMapSASLogDAO;

import java.util.Date;
import java.util.List;

public class MMWIPAuditDAO extends AbstractSqlMapSASLogDAO implements MMWIPAuditDAOInterface {

	public MMWIPAuditDAO() {
		super(NAMESPACE_MMAUDIT);
	}

	// Nothing to do when a read starts.
	public void readStarted(String guid, Date startedAt) throws SASLogException {
	}

	@Override
	public List<AuditData> findModelHistoryByUUID(String modelUUID) {
		// The version is passed as null, so the id is "ModelManager_" plus the hex hash of the
		// UUID. For example, "abc" hashes to 96354, which gives "ModelManager_17862%", while a
		// null or empty UUID gives "ModelManager%".
		String objectID = this.getObjectId(modelUUID, null) + "%";
		final List<AuditData> auditDatas = getSqlSession()
				.selectList(getNamespaceQualifiedOperation("findModelHistoryByUUID"), objectID);
		return auditDatas;
	}

	/**
	 * A negative hash code prints as eight hex digits in two's complement.
	 */
	private String getObjectId(String projectUUID, String versionUUID) {
		if (projectUUID == null || projectUUID.equals("")) {
			return MODEL_MANAGER_OBJECT_ID;
		} else if (versionUUID == null || versionUUID.equals("")) {
			return MODEL_MANAGER_OBJECT_ID + "_" + Integer.toHexString(projectUUID.hashCode());
		} else {
			return MODEL_MANAGER_OBJECT_ID + "_" + Integer.toHexString(projectUUID.hashCode()) + "_"
					+ Integer.toHexString(versionUUID.hashCode());
		}
	}
}
