package com.ralnoro.analytics.modelmanager.metadata.folder;

import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;
import java.util.Map;

/**
 * Interface for folders of type UserDefined.
 * 
 */
public interface UserDefinedInterface extends MMFolderInterface {

	/** The Constant USERDEFINED_TYPE. */
	public static final String USERDEFINED_TYPE = "UserDefined";

	/**
	 * Gets the properties of this folder.
	 * 
	 * @return the properties
	 * @throws RemoteException
	 *             the remote exception
	 * @throws ServiceException
	 *             the service exception
	 */
	@Override
	public Map<String, Object> getProperties() throws RemoteException, ServiceException;

	/**
	 * Sets the properties of this folder.
	 * 
	 * @param modelProps
	 *            the properties to set
	 * @throws RemoteException
	 *             the remote exception
	 * @throws ServiceException
	 *             the service exception
	 */
	@Override
	public void setProperties(Map<String, Object> modelProps) throws RemoteException, ServiceException;
}
