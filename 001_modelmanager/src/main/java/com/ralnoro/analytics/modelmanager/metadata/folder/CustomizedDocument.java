/*
 * Folder type for customized documents that only supplies its type name from
 * CustomizedDocumentInterface; every constructor forwards to MMFolder, so all attribute and
 * property handling comes from there.
 */
package com.ralnoro.analytics.modelmanager.metadata.folder;

import com.ralnoro.analytics.modelmanager.metadata.MMFolder;

import java.rmi.RemoteException;

public class CustomizedDocument extends MMFolder implements CustomizedDocumentInterface {

	private static final long serialVersionUID = 410L;

	public CustomizedDocument() throws RemoteException {
		super();
	}

	public CustomizedDocument(Object o) throws RemoteException {
        super(o);
    }

    public CustomizedDocument(Class theClass) throws RemoteException {
        super(theClass);
    }

    public CustomizedDocument(Object o, Class theClass) throws RemoteException {
        super(o, theClass);
    }

    public String getType() throws RemoteException {
        return CUSTOMIZED_DOCUMENT_TYPE;
    }

	
}
