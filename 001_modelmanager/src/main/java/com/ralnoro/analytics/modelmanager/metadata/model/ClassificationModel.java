package com.ralnoro.analytics.modelmanager.metadata.model;

import com.ralnoro.analytics.modelmanager.util.Utility;
import com.ralnoro.io.InputStreamAdapter;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.ContentInterface;

import java.rmi.RemoteException;

/**
 * Represents an instance of the PredictionModel class. This class
 * extends the PredictionModel by classifying whether or not an 
 * inference is true. 
 */
public class ClassificationModel extends PredictionModel implements  ClassificationModelInterface {
	
	/**
	 * Fixed serial version. Changing it breaks deserialization of instances written with 310L, for
	 * example across RMI.
	 */
	private static final long serialVersionUID = 310L;

	public ClassificationModel() throws RemoteException {
		super();
	}

	public ClassificationModel(Object containerContextObj) throws RemoteException {
		super(containerContextObj);
	}

	/**
	 * These protected constructors let subclasses pass their own Class up the chain.
	 */
	protected ClassificationModel(Class theClass) throws RemoteException {
		super(theClass);
	}

	protected ClassificationModel(Object containerContextObj, Class theClass) throws RemoteException {
		super(containerContextObj, theClass);
	}
	
	/**
	  * Return the type string for this MetadataObject.
	  * @return The type of `this` object as a string.
	  */
	@Override
	public String getType() throws RemoteException {
		// This string is the type identity of the object. Subclasses that do not override getType
		// report as classification models.
		return CLASSIFICATIONMODEL_TYPE;
	}

	/**
	  * Queries the assessment data summary table's metadata.  
	  * @return Assessment summary data's metadata.
	  */
	@Override
	public ContentInterface getAssessmentDataSummary() throws RemoteException, ServiceException {
		// The item is looked up by its fixed file name. A null result stays null after the cast,
		// and an item of another type throws ClassCastException.
		return (ContentInterface) getItem(SMM_ASSESSMENTSUMMARY);
	}

	/**
	  * Queries the lift data table's metadata.  
	  * @return Table metadata.
	  */
	@Override
	public ContentInterface getLiftDataset() throws RemoteException, ServiceException {
		return (ContentInterface) getItem(SMM_LIFTDATA);
	}
	
	/**
	  * Queries the ROC data table's metadata.  
	  * @return Table metadata.
	  */
	@Override
	public ContentInterface getRocDataset() throws RemoteException, ServiceException {
		return (ContentInterface) getItem(SMM_ROCDATA);
	}
	
	/**
	  * Queries the KS data table's metadata.  
	  * @return Table metadata.
	  */
	@Override
	public ContentInterface getKSDataset() throws RemoteException, ServiceException {
		return (ContentInterface) getItem(SMM_KSDATA);
	}
	
	/**
	 * Add Assessment summary data to model
	 * @param summary the stream of assessment summary data
	 * @return Metadata of the assessment summary
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public ContentInterface addAssessmentDataSummary( InputStreamAdapter summary)
			throws RemoteException, ServiceException  {
		
		// Stored under SMM_ASSESSMENTSUMMARY so that getAssessmentDataSummary finds it under the
		// same name.
		ContentInterface content = addBinaryFile( summary, SMM_ASSESSMENTSUMMARY, true);
		
		StringBuffer buf = new StringBuffer();
		String libStmt = Utility.getWebdavLibStatement( this, "SMMDATA", true, true);
		buf.append( libStmt);

		return content;
	}

	@Override
	public String getModelTypeDisplayName() throws RemoteException, ServiceException {		
		// The display name comes from the resource bundle, so it is localized. The key must exist
		// in that bundle.
		return RB.getStringResource("classification.model.type.display.name.txt");
	}

}
