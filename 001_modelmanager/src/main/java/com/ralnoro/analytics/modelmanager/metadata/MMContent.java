/*
 * Adapts a repository Content item to the model-manager property scheme. getGeneralProperties
 * refreshes the item and collects its standard fields under the KEY_ constants, and
 * getAllPropertiesMap nests that map beside two empty maps. setGeneralProperties writes back only
 * the description. delete removes the item and logs the deletion on a model-manager parent folder.
 * increaseVersionNumber checks the item in, checking it out first when it is unlocked.
 */
package com.ralnoro.analytics.modelmanager.metadata;

import com.ralnoro.analytics.modelmanager.util.ResourceBundleHandler;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.Content;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.text.Message;

import java.rmi.RemoteException;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MMContent extends Content implements MMContentInterface {
	private static final long serialVersionUID = 310L;
	private static final String className = MMContent.class.getName();
	/**
	 * Bundle name is this class's package plus ".Resources", e.g.
	 * "com.ralnoro.analytics.modelmanager.metadata.Resources".
	 */
	private static final String resourceBundleName = className.substring(0, className.lastIndexOf(".")) + ".Resources";
	private static Logger logger = LogManager.getLogger(className);

	public MMContent() throws RemoteException {
		super();
	}

	public MMContent(Object source) throws RemoteException {
		super(source);
	}

	protected MMContent(Class subClass) throws RemoteException {
		super(subClass);
	}

	protected MMContent(Object source, Class subClass) throws RemoteException {
		super(source, subClass);
	}

	@Override
	public String getType() throws RemoteException {
		return MM_CONTENT_TYPE;
	}

	@Override
	public Map<String, Object> getGeneralProperties() throws RemoteException, ServiceException {
		if (logger.isDebugEnabled())
			logger.debug("Entering: getGeneralProperties()");

		// Refreshes first so the values read below come from the repository rather than a stale
		// local copy.
		refresh();

		// Synchronized so the returned map can be shared across threads; 32 is only an initial
		// capacity.
		Map<String, Object> props = Collections.synchronizedMap(new HashMap<String, Object>(32));
		props.put(KEY_NAME, super.getName());
		props.put(KEY_CREATION_DATE, super.getCreateDate());
		props.put(KEY_MODIFICATION_DATE, super.getModifyDate());
		props.put(KEY_DESCRIPTION, super.getDescription());
		// The owner is the content's creator; the SMM path is always reported as an empty string for content.
		props.put(KEY_OWNER, super.getProperty("{http://www.jcp.org/jcr/1.0}createdBy"));
		props.put(KEY_GUID, super.getGUID());
		props.put(KEY_SMM_PATH, "");
		props.put(KEY_URL, super.getEntityURL());
		props.put(KEY_ENTITY_KEY, super.getEntityKey());
		props.put(KEY_REPOS_ID, super.getReposId());
		props.put(KEY_SBIP, super.getPathUrl().toString());
		return props;
	}

	@Override
	public void setGeneralProperties(Map<String, String> props) throws RemoteException, ServiceException {
		if (logger.isDebugEnabled())
			logger.debug("Entering: setGeneralProperties(Map<String,String> props)");

		// Strips the read-only keys from the caller's map, so that map must be mutable. Any other
		// key besides the description stays in the map and is ignored.
		props.remove(KEY_NAME);
		props.remove(KEY_CREATION_DATE);
		props.remove(KEY_MODIFICATION_DATE);
		props.remove(KEY_OWNER);
		props.remove(KEY_ENTITY_KEY);
		props.remove(KEY_REPOS_ID);
		props.remove(KEY_GUID);
		props.remove(KEY_SMM_PATH);

		// Only a non-null description causes a write: it is set, saved with update(), then
		// refreshed so later reads see it. Without one, nothing is saved.
		String desc = props.remove(KEY_DESCRIPTION);
		if (desc != null) {
			super.setDescription(desc);
			super.update();
			super.refresh();
		}
	}

	@Override
	public Comparator<MetadataInterface> getComparator() throws RemoteException {
		if (logger.isDebugEnabled())
			logger.debug("Entering: getComparator()");

		return new MMObjectComparator();
	}

	@Override
	public void delete() throws RemoteException, ServiceException {
		if (logger.isDebugEnabled())
			logger.debug("Entering: delete()");

		// Name and parent are read before super.delete() so the history message can still name the
		// item. getParents() must be non-empty and its first entry a FolderInterface; otherwise
		// get(0) or the cast throws.
		String name = getName();
		FolderInterface parent = (FolderInterface) getParents().get(0);
		super.delete();
		// The parent is refreshed after the delete, before any history is added to it.
		parent.refresh();
		if (parent instanceof MMFolderInterface) {
			((MMFolderInterface) parent).addHistory(ResourceBundleHandler.getRBString("delete.txt", resourceBundleName),
					Message.format(ResourceBundleHandler.getRBString("delete.mmfolder.object.fmt.txt", resourceBundleName),
							getType(), name));
		}
	}

	@Override
	public Map<String, Object> getAllPropertiesMap() throws RemoteException, ServiceException {
		// For content, the special and user-defined maps are always empty; only the general map
		// holds data.
		Map<String, Object> props = Collections.synchronizedMap(new HashMap<String, Object>(3));
		props.put(GENERAL_PROPERTY_MAP, getGeneralProperties());
		props.put(SPECIAL_PROPERTY_MAP, Collections.synchronizedMap(new HashMap<String, Object>(1)));
		props.put(USERDEFINED_PROPERTY_MAP, Collections.synchronizedMap(new HashMap<String, Object>(1)));
		return props;
	}

	@Override
	public void increaseVersionNumber() throws ServiceException, RemoteException {
		// An empty lockedBy means the item is not checked out, so it is checked out and straight
		// back in to store a new version. A null lockedBy takes the else branch and is checked in
		// directly.
		if ("".equals(getLockedBy())) {
			checkout();
			checkin();
		} else {
			checkin();
		}
	}
}
