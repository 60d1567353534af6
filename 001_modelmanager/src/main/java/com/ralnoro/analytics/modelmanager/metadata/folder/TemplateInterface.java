package com.ralnoro.analytics.modelmanager.metadata.folder;

import com.ralnoro.analytics.modelmanager.metadata.LifecycleInterface;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;
import java.util.List;

/**
 * Interface for folders of type Template.
 * 
 */
public interface TemplateInterface extends MMFolderInterface {

	/** The Constant TEMPLATE_TYPE. */
	public static final String TEMPLATE_TYPE = "Template";


	/**
	 * Retrieve the list of lifecycle templates stored in this folder.
	 * 
	 * @return the lifecycle templates
	 * @throws ServiceException
	 *             the service exception
	 * @throws RemoteException
	 *             the remote exception
	 */
	public List<LifecycleInterface> getLifecycleTemplates() throws ServiceException, RemoteException;
	
	/**
	 * Returns the default lifecycle template in this folder, or null when there is none.
	 */
	public LifecycleInterface getDefaultLifeCycleTemplate() throws ServiceException, RemoteException;
	
	/**
	 * Returns the lifecycle template whose name matches templateName ignoring case, or null when
	 * none matches.
	 */
	public LifecycleInterface getLifeCycleTemplateByName(String templateName) throws ServiceException, RemoteException;
}
