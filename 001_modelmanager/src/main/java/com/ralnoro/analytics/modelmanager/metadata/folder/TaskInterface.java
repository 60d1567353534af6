/*
 * Remote contract for a task folder: the type string "Task" plus the property-map getter and
 * setter shared with the other folder interfaces in this package.
 */
package com.ralnoro.analytics.modelmanager.metadata.folder;

import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;

import java.rmi.RemoteException;
import java.util.Map;

public interface TaskInterface extends MMFolderInterface  {
	public static final String TASK_TYPE = "Task";

	public Map<String, Object> getProperties() throws RemoteException, com.ralnoro.services.ServiceException;
	public void setProperties(Map<String, Object> args) throws RemoteException, com.ralnoro.services.ServiceException;
}
