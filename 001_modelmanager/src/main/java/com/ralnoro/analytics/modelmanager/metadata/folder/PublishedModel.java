/*
 * Folder class for published models that adds nothing to MMFolder but its type. Its four
 * constructors pass their arguments straight to the matching superclass constructors, and getType
 * returns "PublishedModel".
 */
package com.ralnoro.analytics.modelmanager.metadata.folder;

public class PublishedModel extends com.ralnoro.analytics.modelmanager.metadata.MMFolder implements com.ralnoro.analytics.modelmanager.metadata.folder.PublishedModelInterface {

	private static final long serialVersionUID = -7835695531341819685L;

	public PublishedModel() throws java.rmi.RemoteException {
		super();
	}

	public PublishedModel(Object obj) throws java.rmi.RemoteException {
		super(obj);
	}

	public PublishedModel(Class aClass) throws java.rmi.RemoteException {
		super(aClass);
	}

	public PublishedModel(Object obj, Class aClass) throws java.rmi.RemoteException {
		super(obj, aClass);
	}

	/**
	 * Returns PUBLISHED_MODEL_TYPE, inherited from PublishedModelInterface.
	 */
	public String getType()	throws java.rmi.RemoteException {
		return PUBLISHED_MODEL_TYPE;
	}
}
