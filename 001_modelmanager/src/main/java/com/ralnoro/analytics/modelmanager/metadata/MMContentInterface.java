package com.ralnoro.analytics.modelmanager.metadata;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.ContentInterface;

import java.rmi.RemoteException;

public interface MMContentInterface extends ContentInterface, MMMetadataInterface {
    /**
     * Returned by MMContent.getType and used in the deletion history text.
     */
    public static final String MM_CONTENT_TYPE = "MMContent";

    /**
     * This method is used to increase the version number of a content object by checking it in again.
     * If the object is not checked out, it will checkout and checkin to make sure the new version is saved.
     *
     * @throws ServiceException
     * @throws RemoteException
     */
    public void increaseVersionNumber() throws ServiceException, RemoteException;
}
