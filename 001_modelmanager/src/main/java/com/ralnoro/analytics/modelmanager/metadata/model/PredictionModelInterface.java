package com.ralnoro.analytics.modelmanager.metadata.model;

import com.ralnoro.analytics.modelmanager.core.types.ModelType;
import com.ralnoro.analytics.modelmanager.metadata.Variable;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.ContentInterface;

import java.rmi.RemoteException;

public interface PredictionModelInterface extends AnalyticalModelInterface {
  /**
   * String form of ModelType.PREDICTION, returned by PredictionModel.getType.
   */
  static final String PREDICTIONMODEL_TYPE = ModelType.PREDICTION.toString();
  /**
   * Item names that the PredictionModel stability getters look up. A changed name no longer finds
   * datasets already stored under the old one.
   */
  static final String SMM_STABILITYDEVIATION = "smm_stabilitydeviation.sas7bdat";
  static final String SMM_STABILITYSUMMARY = "smm_stabilitysummary.sas7bdat";
  
  /**
   * Returns the mining target of the model.
   */
  public Variable[] getTarget() throws RemoteException, ServiceException;

  
  /**
   *Returns the file which contains the Stability summary for a prediction model.
   * @throws ServiceException
   */
  public ContentInterface getStatbilityDataset() throws RemoteException, ServiceException; 

  
  /**
   *Returns the file which contains the Stability Deviation percent for a prediction model.
   * @throws ServiceException
   */
  public ContentInterface getStatbilityDeviationDataset() throws RemoteException, ServiceException; 
}
