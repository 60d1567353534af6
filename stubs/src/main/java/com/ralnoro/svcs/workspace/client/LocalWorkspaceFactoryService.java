// Stand-in for the compute/workspace server: opens local workspace sessions. Their files live under
// the directory of setting mm.workspace.dir; their SQL runs on the embedded H2 database in mm.db.dir.
package com.ralnoro.svcs.workspace.client;

import java.io.File;

import com.ralnoro.svcs.config.client.StubSettings;

public class LocalWorkspaceFactoryService implements WorkspaceFactoryServiceInterface {

	@Override
	public WorkspaceServiceInterface newWorkspaceByLogicalName(String logicalName) throws IllegalArgumentExceptionHolder {
		if (logicalName == null || logicalName.trim().isEmpty()) {
			throw new IllegalArgumentExceptionHolder("No logical workspace server name given");
		}
		File root = StubSettings.dir("mm.workspace.dir", "${user.dir}/mmdata/workspace");
		return new LocalWorkspace(logicalName, root, dbUrl());
	}

	/** The URL of the embedded H2 database that the sessions' SQL runs on. */
	public static String dbUrl() {
		File db = new File(StubSettings.dir("mm.db.dir", "${user.dir}/mmdata/db"), "mm");
		return "jdbc:h2:" + db.getAbsolutePath() + ";MODE=MySQL;DATABASE_TO_LOWER=TRUE";
	}
}
