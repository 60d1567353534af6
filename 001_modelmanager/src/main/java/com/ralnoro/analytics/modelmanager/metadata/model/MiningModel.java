package com.ralnoro.analytics.modelmanager.metadata.model;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.ContentInterface;

import java.io.Serializable;
import java.rmi.RemoteException;

/**
 * Mining-model item in the metadata repository. Scalar settings are stored as named MM attributes,
 * and the variable and score files are items kept under the model.
 */
public class MiningModel extends AnalyticalModel implements MiningModelInterface, Serializable {
    
    private static final long serialVersionUID = 310L;

    /**
     * Basic constructor.
     *
     * @throws RemoteException
     */
    public MiningModel() throws RemoteException {
    }

    /**
     * Basic constructor that creates the item in the framework repository.
     * 
     * @param object
     *        parent folder location of repository item
     * @exception RemoteException
     *            thrown if there is a communications problem with the remote metadata repository
     */
    public MiningModel(Object object) throws RemoteException {
        // Passes MiningModel.class explicitly, unlike PredictionModel(Object), which passes only
        // the parent folder.
        super(object, MiningModel.class);
    }

    /**
     * Basic constructor that persists the object in the metadata repository.
     * 
     * @exception RemoteException
     */
    protected MiningModel(Class theClass) throws RemoteException {
        super(theClass);
    }

    /**
     * Lets subclasses give their own class to the superclass along with the parent folder.
     */
    protected MiningModel(Object object, Class theClass) throws RemoteException {
        super(object, theClass);
    }
    
    /**
     * Returns the type of the model.
     *
     * @return the type of the MiningModel object.
     * @exception RemoteException
     */
    @Override
    public String getType() throws RemoteException {
        // Returns the string form of ModelType.MINING, read once through the interface constant.
        return MININGMODEL_TYPE;
    }
    
    /**
     * Sets the mining function of the mining model.
     *
     * @param function the mining function
     * @exception RemoteException
     *
     */
    @Override
  public void setMiningFunction(String function) throws RemoteException, ServiceException {
      // Stored under the attribute name "MiningFunction". getMiningFunction reads the same name,
      // so the two must change together.
      this.setMMAttribute("MiningFunction", function);
    }

    /**
     * Returns the Mining function of the mining model.
     *
     * @return the Mining Function of the model object.
     * @exception RemoteException
     */
    @Override
    public String getMiningFunction() throws RemoteException {
        return getMMAttribute("MiningFunction");
    }

    
    /**
     * setMiningAlgorithm stores nothing, so this only returns a value written under
     * "MiningAlgorithm" by other means.
     */
    @Override
    public String getMiningAlgorithm() throws RemoteException {
        return getMMAttribute("MiningAlgorithm");
    }
    
    /**
     * Does nothing; the mining algorithm is not stored by this class.
     */
    @Override
    public void setMiningAlgorithm(String miningAlgorithm) throws RemoteException {
    }

    /**
     * Returns the input variables as a ContentInterface object.
     * 
     * @return the ContentInterface object of the input variables file.
     * @exception RemoteException
     */
    @Override
    public ContentInterface getModelInputAsStream() throws RemoteException, ServiceException {
        // The cast assumes the item named "inputvar.xml" is a ContentInterface. Any other item
        // type throws ClassCastException.
        return (ContentInterface) getItem("inputvar.xml");
    }

    /**
     * Returns the output VAR as a ContentInterface object.
     *
     * @return the ContentInterface object of the output variables file.
     * @exception RemoteException
     */
    @Override
    public ContentInterface getModelOutputAsStream() throws RemoteException, ServiceException {
        return (ContentInterface) getItem("outputvar.xml");
    }

    /**
     * Returns the score code as a String object.
     * 
     * @return the String representation of the source code
     * @exception RemoteException
     *            thrown
     */
    @Override
    public String getSourceCodeAsString() throws RemoteException, ServiceException {

        // The score code is the text of the item named "score.sas".
        return this.getTextFileAsString("score.sas");
    }
      
    /**
     * Always returns an empty string.
     */
    public String getSPKLocation() throws RemoteException {
        return "";
    }
    
    /**
     * The label comes from this package's resource bundle, so the key must exist there.
     */
    @Override
    public String getModelTypeDisplayName() throws RemoteException, ServiceException {
        return RB.getStringResource("mining.model.type.display.name.txt");
    }

}
