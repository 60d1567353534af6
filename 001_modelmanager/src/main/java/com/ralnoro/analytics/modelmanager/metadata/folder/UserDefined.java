package com.ralnoro.analytics.modelmanager.metadata.folder;

import com.ralnoro.analytics.modelmanager.metadata.MMFolder;

import java.rmi.RemoteException;

/**
 * The Class UserDefined.
 * 
 */
public class UserDefined extends MMFolder implements UserDefinedInterface {

	/**
	 * Changing this value makes instances serialized under the current value fail to deserialize.
	 */
	private static final long serialVersionUID = 310L;

	/**
	 * Constructor.
	 * 
	 * @throws RemoteException
	 *             the remote exception
	 */
	public UserDefined() throws RemoteException {
		super();
	}

	/**
	 * Instantiates a new  UserDefined object.
	 * 
	 * @param object
	 *            the object
	 * @throws RemoteException
	 *             the remote exception
	 */
	public UserDefined(Object object) throws RemoteException {
		super(object);
	}

	/**
	 * Instantiates a new  UserDefined object.
	 * 
	 * @param theClass
	 *            the the class
	 * @throws RemoteException
	 *             the remote exception
	 */
	protected UserDefined(Class theClass) throws RemoteException {
		super(theClass);
	}

	/**
	 * Instantiates a new UserDefined object.
	 * 
	 * @param object
	 *            the object
	 * @param theClass
	 *            the the class
	 * @throws RemoteException
	 *             the remote exception
	 */
	protected UserDefined(Object object, Class theClass) throws RemoteException {
		super(object, theClass);
	}

	@Override
	public String getType() throws RemoteException {
		return USERDEFINED_TYPE;
	}

	
}
