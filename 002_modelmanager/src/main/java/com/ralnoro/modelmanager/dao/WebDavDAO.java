package com.ralnoro.modelmanager.dao;

import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.DAVRepositoryInterface;
import com.ralnoro.services.information.metadata.PathUrl;

import java.rmi.RemoteException;

/**
 * Writes history entries through one DAV repository connection, for callers that hold that
 * connection rather than the DAO beans' settings.
 */
public class WebDavDAO implements WebDavDAOInterface {
	/** Title of the history entries this DAO writes. */
	public static final String HISTORY_TITLE = "Job";

	private final DAVRepositoryInterface davRepository;

	public WebDavDAO(DAVRepositoryInterface davRepository) {
		this.davRepository = davRepository;
	}

	/**
	 * Adds the text as a history entry of the folder at the item's path URL.
	 */
	@Override
	public void addHistory(String itemId, String text) throws RemoteException, ServiceException {
		MMFolderInterface folder = (MMFolderInterface) davRepository.getObjectByPath(new PathUrl(itemId));
		folder.addHistory(HISTORY_TITLE, text);
	}
}
