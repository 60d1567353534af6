package com.ralnoro.analytics.modelmanager.metadata.model;

import com.ralnoro.analytics.modelmanager.core.types.ModelType;
import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;

public interface MiningModelInterface extends AnalyticalModelInterface {

  /**
   * Computed once, when the interface is initialized, from ModelType.MINING. MiningModel.getType
   * returns this value.
   */
  static final String MININGMODEL_TYPE = ModelType.MINING.toString();
  /**
   * Returns the mining function of the model.
   */
  public String getMiningFunction() throws RemoteException;
  /**
   * Returns the mining algorithm of the model.
   */
  public String getMiningAlgorithm() throws RemoteException;
  /**
   * Sets the mining function of the model like Prediction/Classification etc.
   */
  public void setMiningFunction(String function) throws RemoteException, ServiceException;
  
  /**
   * MiningModel implements this as a no-op, so a value passed here is not kept.
   */
  public void setMiningAlgorithm(String algorithm) throws RemoteException;
    
}
