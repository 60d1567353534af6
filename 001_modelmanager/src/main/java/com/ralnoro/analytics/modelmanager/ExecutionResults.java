package com.ralnoro.analytics.modelmanager;

import java.rmi.RemoteException;

/**
 * The outcome of code run on the compute server: its log and error flags. Where the code ran in a
 * session that was kept open, closeSession() ends that session.
 */
public interface ExecutionResults {
	String getSASLog() throws RemoteException;

	/** Whether the log reports an error of the submitted code. */
	boolean hasSASError() throws RemoteException;

	/** Whether the compute server itself failed, so that the code may not have run. */
	boolean hasWorkspaceError() throws RemoteException;

	void closeSession() throws RemoteException;
}
