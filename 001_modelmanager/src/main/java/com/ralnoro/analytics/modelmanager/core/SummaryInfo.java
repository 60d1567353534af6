package com.ralnoro.analytics.modelmanager.core;

import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.services.ServiceException;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Provides detailed information on a folder contained in a repository in the Analytics
 * Server.
 */
public interface SummaryInfo extends Remote
{	
	/**
	 * Returns a SummaryDetail object which contains details on 
	 * the models, tracks, scoring tasks, input and target variables
	 * contained in the directory tree rooted at the specified node.
	 *
	 * @param node Metadata node representing the root of the tree for the folder
	 * 		  we are interrogating.
	 * @param caseSensitive if true, the variable count routines are case sensitive,
	 * 		  otherwise they are case insensitive. 
	 * @return SummaryDetail object with details about the folder
	 * @throws RemoteException remote call failures
	 * @throws ServiceException metadata service failures
	 */
	public SummaryDetail find( MMFolderInterface node, boolean caseSensitive )
	throws 
		RemoteException,
		ServiceException;
}
