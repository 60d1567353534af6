package com.ralnoro.analytics.modelmanager.core;

/*
 * The interface for creating an audit trail file.
 */

public interface AuditTrailManager extends java.rmi.Remote {
		
	/*
	 * Add an entry to the audit trail file associated with the 
	 * soluton
	 * 
	 * The format of the add Entry is expected to be in the following
	 * format:
	 * 
	 * <header>
	 *  <AuditText text=""/>
	 * </header>
	 * 
	 * @param operation - The operation that is executing
	 * @param user - The user who is performing the operation
	 * @param entityURL - The URL of the entity (Model) on which the
	 * 					  the operation is being performed upon
	 * 
	 * @param - auditText - The text that will be stored in the audit
	 * 						trail file.
	 */
	
	public void addEntry(String operation, String user, String entityURL, String auditText) 
		throws java.rmi.RemoteException, java.io.IOException; 
}
