package com.ralnoro.analytics.modelmanager.metadata.model;

import com.ralnoro.analytics.modelmanager.metadata.Variable;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.ContentInterface;

import java.rmi.RemoteException;
import java.util.Map;

/**
 * Prediction-model item that exposes its target variables and the stability datasets stored as
 * items under the model.
 */
public class PredictionModel extends AnalyticalModel implements PredictionModelInterface {
    private static final long serialVersionUID = 310L;


    /**
     * Basic constructor.
     * 
     * @throws RemoteException
     */
    public PredictionModel() throws RemoteException {
    }

    /**
     * Basic constructor that creates the item in the framework repository.
     * 
     * @param object
     *        parent folder location of repository item
     * @exception RemoteException
     *            thrown if there is a communications problem with the remote metadata repository
     */
    public PredictionModel(Object object) throws RemoteException {
        // Passes only the parent folder, unlike MiningModel(Object), which also passes its own
        // class.
        super(object);
    }

    protected PredictionModel(Class theClass) throws RemoteException {
        super(theClass);
    }

    protected PredictionModel(Object object, Class theClass) throws RemoteException {
        super(object, theClass);
    }

    /**
     * Returns the type of the model.
     * 
     * @return the type of the PredictionModel object.
     * @exception RemoteException
     */
    @Override
    public String getType() throws RemoteException {
        return PREDICTIONMODEL_TYPE;
    }

    /**
     * Returns the mining target of the model.
     * 
     * @return the mining target of the model object.
     * @throws RemoteException
     * @throws ServiceException
     */
    @Override
    public Variable[] getTarget() throws RemoteException, ServiceException {
        // Target variables are the attributes under this namespace prefix. Each map entry becomes
        // one Variable, and a model with no such attributes gives whatever getVars returns for an
        // empty map.
        Map<String, String> vars = getMMAttributes("{http://www.ralnoro.com/xml/namespace/mmtarget.webdav1.1}");
        return getVars(vars);
    }
    
    
    
    /**
     *Returns the file which contains the Stability summary for a prediction model.
     * @throws ServiceException
     */
    @Override
    public ContentInterface getStatbilityDataset() throws RemoteException, ServiceException {
        // Looks up the item by its fixed dataset name. The cast assumes that item is a
        // ContentInterface.
        return (ContentInterface) getItem(SMM_STABILITYSUMMARY);
    }
 
    
    /**
     *Returns the file which contains the Stability Deviation percent for a prediction model.
     * @throws ServiceException
     */
    @Override
    public ContentInterface getStatbilityDeviationDataset() throws RemoteException, ServiceException { 
        return (ContentInterface) getItem(SMM_STABILITYDEVIATION);
    }
    
    @Override
    public String getModelTypeDisplayName() throws RemoteException, ServiceException {
        // The label comes from this package's resource bundle, so the key must exist there.
        return RB.getStringResource("prediction.model.type.display.name.txt");
    }

}
