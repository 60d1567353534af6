package com.ralnoro.analytics.modelmanager.metadata.model;

import com.ralnoro.analytics.modelmanager.core.types.ModelType;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.ContentInterface;

import java.rmi.RemoteException;

/**
 * An interface for a SAS&reg; Model Manager model to classify the truth of a statement.
 */
public interface ClassificationModelInterface extends PredictionModelInterface {
		
	/**
	 * This value is returned by ClassificationModel.getType.
	 */
	public final static String CLASSIFICATIONMODEL_TYPE = ModelType.CLASSIFICATION.toString();
	/**
	 * Fixed file names of the assessment tables. ClassificationModel uses them as lookup keys for
	 * getItem, so renaming one hides any tables already stored under the old name.
	 */
	public final static String SMM_LIFTDATA = "smm_lift.sas7bdat";
	public final static String SMM_ROCDATA = "smm_roc.sas7bdat";
	public final static String SMM_KSDATA = "smm_ks.sas7bdat";
	public final static String SMM_ASSESSMENTSUMMARY = "smm_assessmentsummary.sas7bdat";
	
	/**
	  * Queries the assessment data summary table's metadata.  
	  * @return Assessment summary data's metadata.
	  */
	public ContentInterface getAssessmentDataSummary() throws RemoteException, ServiceException;
	
	/**
	  * Queries the lift data table's metadata.  
	  * @return Table metadata.
	  */
	public ContentInterface getLiftDataset() throws RemoteException, ServiceException;
	
	/**
	  * Queries the ROC data table's metadata.  
	  * @return Table metadata.
	  */
	public ContentInterface getRocDataset() throws RemoteException, ServiceException;
	
	/**
	  * Queries the KS data table's metadata.  
	  * @return Table metadata.
	  */
	public ContentInterface getKSDataset() throws RemoteException, ServiceException;

}
