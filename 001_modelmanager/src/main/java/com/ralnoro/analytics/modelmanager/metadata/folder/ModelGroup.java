/*
 * Model group folder that lists its child folders by type: getProjects keeps those typed "Project"
 * and getModelGroups keeps nested model groups. Both call refresh before reading subfolders. Both
 * then cast each matching folder to the interface for its type, so a folder reporting one of those
 * types must implement that interface.
 */
package com.ralnoro.analytics.modelmanager.metadata.folder;

import com.ralnoro.analytics.modelmanager.metadata.MMFolder;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.FolderInterface;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

public class ModelGroup extends MMFolder implements ModelGroupInterface {


	private static final long serialVersionUID = 310L;

	public ModelGroup() throws RemoteException {
		super();
	}

	public ModelGroup(Object o) throws RemoteException {
        super(o);
    }

    protected ModelGroup(Object o, Class theClass) throws RemoteException {
        super(o, theClass);
    }

    protected ModelGroup(Class theClass) throws RemoteException {
        super(theClass);
    }

    public String getType() throws RemoteException {
        return MODELGROUP_TYPE;
    }

    public List<ProjectInterface> getProjects() throws ServiceException, RemoteException {
        // refresh runs before getSubfolders here and in getModelGroups;
        // ModelRetrain.getModelRetrainReports reads subfolders without this step.
        refresh();
        List<ProjectInterface> rtnVal = new ArrayList<ProjectInterface>();
        List<FolderInterface> folders = super.getSubfolders();
        for (FolderInterface folder : folders) {
            // The type is matched against the literal "Project" rather than a constant, so it must
            // equal the project folder's getType result exactly.
            if ("Project".equals(folder.getType())) {
                rtnVal.add((ProjectInterface) folder);
            }
        }
        return rtnVal;
    }

    /**
     * This method obtains all model groups for this model group folder
     * 
     * @return
     * @throws ServiceException
     * @throws RemoteException
     */
    public List<ModelGroupInterface> getModelGroups() throws ServiceException, RemoteException {
        refresh();
        List<ModelGroupInterface> rtnVal = new ArrayList<ModelGroupInterface>();
        List<FolderInterface> folders = super.getSubfolders();
        for (FolderInterface folder : folders) {
            // Matches this class's own type name, so each returned group can itself be asked for
            // its projects or groups.
            if (MODELGROUP_TYPE.equals(folder.getType())) {
                rtnVal.add((ModelGroupInterface) folder);
            }
        }
        return rtnVal;
    }

	/*
	 * Always returns null.
	 */
	public ProjectInterface getModelTaskByKey() throws RemoteException {
		return null;
	}

}
