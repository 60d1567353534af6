package com.ralnoro.analytics.modelmanager.score;

import com.ralnoro.analytics.modelmanager.ExecutionResults;
import com.ralnoro.analytics.modelmanager.metadata.MMDataModel;
import com.ralnoro.svcs.workspace.client.WorkspaceServiceInterface;

import java.rmi.RemoteException;

/**
 * The results of one run on the compute server: its log, its error flags, the rows it read (if it
 * was a query) and, where the caller asked to keep it, the open session the code ran in.
 */
public class ExecutionResultsImpl implements ExecutionResults {
	private final String sasLog;
	private final boolean sasError;
	private final boolean workspaceError;
	private final MMDataModel dataModel;
	private WorkspaceServiceInterface session;

	/**
	 * @param dataModel the rows read, or null where the code read none
	 * @param session the session kept open for further work, or null where it was already closed
	 */
	public ExecutionResultsImpl(String sasLog, boolean sasError, boolean workspaceError, MMDataModel dataModel,
			WorkspaceServiceInterface session) {
		this.sasLog = sasLog;
		this.sasError = sasError;
		this.workspaceError = workspaceError;
		this.dataModel = dataModel;
		this.session = session;
	}

	public String getSASLog() throws RemoteException {
		return sasLog;
	}

	public boolean hasSASError() throws RemoteException {
		return sasError;
	}

	public boolean hasWorkspaceError() throws RemoteException {
		return workspaceError;
	}

	public MMDataModel getDataModel() {
		return dataModel;
	}

	/** The session still open, in which further queries see the tables the code made; null once closed. */
	public WorkspaceServiceInterface getSession() {
		return session;
	}

	/** Ends the kept session, if any; calling it again does nothing. */
	public void closeSession() {
		if (session != null) {
			session.destroy();
			session = null;
		}
	}
}
