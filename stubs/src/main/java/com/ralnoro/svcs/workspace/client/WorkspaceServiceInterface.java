// Stand-in for the compute/workspace server: one workspace session (files, code, result sets).
package com.ralnoro.svcs.workspace.client;

import com.ralnoro.sg.datamodel.impl.SgDataModel;

public interface WorkspaceServiceInterface {
	FileServiceInterface getFileService();

	/** The session's code service; {@code options} may be null. */
	LanguageServiceInterface getLanguageService(String options);

	/** Runs a query in the session (one- or two-level table names) and returns at most maxRows rows (0: all). */
	SgDataModel query(String sql, int maxRows) throws GeneralServiceExceptionHolder;

	void destroy();
}
