/*
 * Model folder type that, besides its type name, answers which function its project uses. It does
 * this by walking up to the parent project and reading that project's model function.
 */
package com.ralnoro.analytics.modelmanager.metadata.folder;

import com.ralnoro.analytics.modelmanager.metadata.MMFolder;
import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;

public class Model extends MMFolder implements ModelInterface {

	private static final long serialVersionUID = 310L;

	public Model() throws RemoteException {
		super();
	}

	public Model(Object o) throws RemoteException {
        super(o);
    }

    protected Model(Class theClass) throws RemoteException {
        super(theClass);
    }

    protected Model(Object o, Class theClass) throws RemoteException {
        super(o, theClass);
    }

    public String getType() throws RemoteException {
        return MODEL_TYPE;
    }

    @Override
    public String getProjectFunctionName() throws RemoteException, ServiceException {

        String functionName = null;

        // The function name is not stored on the model; it is read from the project found by
        // findParentProject on each call.
        ProjectInterface project = findParentProject();
        functionName = project.getModelFunction();

        return functionName;
    }

	
}
