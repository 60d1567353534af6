/*
 * Generic task folder: four constructors forward to MMFolder, the two taking a Class are protected
 * so only subclasses and this package can call them, and getType returns "Task".
 */
package com.ralnoro.analytics.modelmanager.metadata.folder;

public class Task extends com.ralnoro.analytics.modelmanager.metadata.MMFolder implements com.ralnoro.analytics.modelmanager.metadata.folder.TaskInterface {

	private static final long serialVersionUID = 310L;

	public Task() throws java.rmi.RemoteException {
		super();
	}

	public Task(Object obj) throws java.rmi.RemoteException {
		super(obj);
	}

	protected Task(Class aClass) throws java.rmi.RemoteException {
		super(aClass);
	}

	protected Task(Object obj, Class aClass) throws java.rmi.RemoteException {
		super(obj, aClass);
	}

	public String getType()	throws java.rmi.RemoteException {
		return TASK_TYPE;
	}
}
