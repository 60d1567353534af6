/*
 * Plain document folder type that reports DOCUMENT_TYPE and otherwise relies on MMFolder. The two
 * constructors taking a Class are protected, so code outside the package and its subclasses can
 * use only the no-argument and Object forms.
 */
package com.ralnoro.analytics.modelmanager.metadata.folder;

import com.ralnoro.analytics.modelmanager.metadata.MMFolder;

import java.rmi.RemoteException;

public class Document extends MMFolder implements DocumentInterface {

	private static final long serialVersionUID = 310L;

	public Document() throws RemoteException {
		super();
	}

	public Document(Object o) throws RemoteException {
        super(o);
    }

    protected Document(Class theClass) throws RemoteException {
        super(theClass);
    }

    protected Document(Object o, Class theClass) throws RemoteException {
        super(o, theClass);
    }

    public String getType() throws RemoteException {
        return DOCUMENT_TYPE;
    }

	
}
