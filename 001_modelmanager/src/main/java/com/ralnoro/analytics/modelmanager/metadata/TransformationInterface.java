package com.ralnoro.analytics.modelmanager.metadata;

import com.ralnoro.analytics.modelmanager.core.types.Frequency;
import com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface;
import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Common methods for a transformation - an object which has code generated
 * from one or more analytical models.
 */

public interface TransformationInterface
{
	/**
	 * The name of the 'Transformed Date' property.
	 */
	static final String	KEY_LAST_TRANSFORMED_DATE		= "LastTransformedDate";

	/**
	 * The name of the 'Transformed By' property which stores the id of the user who performed the
	 * last transformation.
	 */
	static final String	KEY_LAST_TRANSFORMED_BY			= "LastTransformedBy";

	/**
	 * The name of the 'Frequency' property.
	 */
	static final String	KEY_TRANSFORMATION_FREQUENCY	= "TransformationFrequency";

	/**
	 * The name of the 'Server Name' property.
	 */
	static final String	KEY_SERVER_NAME					= "ServerName";

	/**
	 * The name of the property used to define the pre-execution code to be run before 
	 * the main transformation code.
	 */
	static final String	KEY_PRE_CODE		= "PreCode";

	/**
	 * The name of the property which stores the main transformation code.
	 */
	static final String	KEY_TRANSFORMATION_CODE		= "TransformationCode";

	/**
	 * The name of the property used to define the post-execution code to be run after 
	 * the main transformation code.
	 */
	static final String	KEY_POST_CODE		= "PostCode";

	/**
	 * The name of the property used to store the SAS log from the last transformation run.
	 */
	static final String	KEY_TASK_CODE_LOG 				= "TaskCodeLog";

	/**
	 * The name of the property used to store the SAS output from the last transformation run.
	 */
	static final String	KEY_TASK_CODE_OUTPUT 			= "TaskCodeOutput";

	/**
	 * The name of the property used to store the task code.
	 */
	static final String	KEY_TASK_CODE 			= "TaskCode";
	
	static final String startSMMGenerated = "/* Start of SMM Generated Code. Do Not Edit This Comment. */\n";
	static final String endSMMGenerated = "/* End of SMM Generated Code. Do Not Edit This Comment. */\n";
	
	static final String emptyString = "";
	
	/**
	 * The name of the generated post-score file.
	 */
	static final String	postScoreCodeFilename		= "postScoreCode.sas";

	/**
	 * The name of the generated pre-score file.
	 */
	static final String	preScoreCodeFilename		= "preScoreCode.sas";

	/**
	 * The name of the generated score file.
	 */
	static final String	scoreCodeFilename			= "score.sas";

	static final String emPublishScoreFilename			= "EMPublishScore.sas";

	/**
	 * The name of the task generated sas code.
	 */
	static final String	taskCodeFilename			= "taskCode.sas";

	/**
	 * The name of the task generated log.
	 */
	static final String	taskCodeLogFilename			= "taskCode.log";

	/**
	 * The name of the task generated output.
	 */
	static final String	taskCodeOutputFilename		= "taskCode.lst";

	/**
	 * Retrieves the properties belonging to this object.
	 * 
	 * @return A map containing the properties and their values.
	 * @throws com.ralnoro.services.ServiceException
	 * @throws java.rmi.RemoteException
	 */
	Map<String, Object> getProperties() throws java.rmi.RemoteException,
			ServiceException;

	/**
	 * Sets the given properties on this object.
	 * 
	 * @param props The properties to set.
	 * @throws com.ralnoro.services.ServiceException
	 * @throws java.rmi.RemoteException
	 */
	void setProperties( Map<String, Object> props )
			throws java.rmi.RemoteException, ServiceException;

	/**
	 * Returns the id of the user who last transformed this object.
	 * 
	 * @return The id of the user who last transformed this object.
	 * @throws RemoteException If there is a RemoteException.
	 */
	String getLastTransformedBy() throws RemoteException;

	/**
	 * Returns the date of the last transformation.
	 * 
	 * @return The date of the last transformation.
	 * @throws RemoteException If there is a RemoteException.
	 */
	Date getLastTransformedDate() throws RemoteException;

	/**
	 * Retrieves the frequency for the transformation.
	 * 
	 * @return The frequency for the transformation as an enumerated constant.
	 * 
	 * @throws RemoteException If there is a RemoteException.
	 */
	Frequency getFrequency() throws RemoteException;

	/**
	 * Returns the entire SAS program code used as input for the primary
	 * algorithm from the most recent generation. To retrieve the SAS
	 * code for secondary algorithms, see
	 * {@link #getSASCodeVersion(String)}.
	 * 
	 * @return The SAS program code used as input for the primary algorithm.
	 * @throws ServiceException The MetadataFactory could not retrieve the metadata of
	 * the code or the metadata for the corresponding algorithm.
	 * @throws RemoteException If there is a RemoteException.
	 */
	String getSASCode() throws RemoteException, ServiceException;

	/**
	 * Retrieves the entire SAS program code used as input for the specified
	 * algorithm type from the most recent generation.
	 * To retrieve the SAS code of the primary algorithm 
	 * (the score code), see {@link #getSASCode()}.
	 * 
	 * @param algorithmType The key for the algorithm type in question.
	 * @return The SAS program code used as input for the specified algorithm type
	 * 
	 * @throws ServiceException The MetadataFactory could not retrieve the metadata of
	 * the code or the metadata for the corresponding algorithm.
	 * @throws RemoteException If there is a RemoteException.
	 */
	String getSASCodeVersion( String algorithmType )
			throws RemoteException, ServiceException;

	/**
	 * Returns the entire SAS log for the most recent generation. The
	 * SAS log is generated by the SAS program code used as input for the
	 * primary algorithm. To retrieve the SAS log for secondary algorithms, 
	 * see {@link #getSASLogVersion(String)}.
	 * 
	 * @return The SAS log.
	 * @throws ServiceException The MetadataFactory could not retrieve the metadata of
	 * the log or the metadata for the corresponding algorithm.
	 * @throws RemoteException If there is a RemoteException.
	 */
	String getSASLog() throws RemoteException, ServiceException;

	/**
	 * Retrieves the SAS log for a given algorithm type for the most recently
	 * executed program code.
	 * To retrieve the SAS log of the primary algorithm 
	 * (for the score code), see {@link #getSASLog()}.
	 * 
	 * @param algorithmType The key for the algorithm type in question.
	 * @return The SAS log.
	 * 
	 * @throws ServiceException The MetadataFactory could not retrieve the metadata of
	 * the log or the metadata for the corresponding algorithm.
	 * @throws RemoteException If there is a RemoteException.
	 */
	String getSASLogVersion( String algorithmType )
			throws RemoteException, ServiceException;

	/**
	 * Returns the entire SAS output for the most recent program code.
	 * The SAS output is generated by the SAS program code used as 
	 * input for the primary algorithm.
	 * 
	 * @return The SAS output.
	 * @throws ServiceException The MetadataFactory could not retrieve the metadata of
	 * the output or the metadata for the corresponding algorithm.
	 * @throws RemoteException If there is a RemoteException.
	 */
	String getSASOutput() throws RemoteException, ServiceException;

	/**
	 * Retrieves a list of objects encapsulating the models used to generate
	 * the code for the task.
	 * 
	 * @return A list of objects encapsulating the models used to generate the
	 * code for the task
	 * 
	 * @throws RemoteException If there is a RemoteException.
	 * @throws ServiceException The MetadataFactory could not retrieve the metadata.
	 * @see #setModels( List )
	 */
	List<AnalyticalModelInterface> getModels() throws RemoteException, ServiceException;

	/**
	 * @see #getModels()
	 *
	 * @param models A list of objects encapsulating the models used to generate the code for the task.
	 * 
	 * @throws RemoteException If there is a RemoteException.
	 * @throws ServiceException The MetadataFactory could not save the metadata.
	 */
	void setModels( List<AnalyticalModelInterface> models )
			throws RemoteException, ServiceException;

	/**
	 * Retrieves a list of model object ids that the task generates code for.
	 * 
	 * @return The list of model object ids.
	 * 
	 * @throws RemoteException If there is a RemoteException.
	 */
	List<String> getModelIds() throws RemoteException;

	/**
	 * Retrieves a list of model names for the models that the task generates
	 * code for.
	 * 
	 * @return The list of model names.
	 * 
	 * @throws RemoteException If there is a RemoteException.
	 * @throws ServiceException The MetadataFactory could not retrieve the names of
	 * the models.
	 */
	List<String> getModelNames() throws RemoteException, ServiceException;

	/**
	 * Returns the name of the application server context that will execute
	 * the scheduled program code.
	 * 
	 * @return The name of the application server context that will execute
	 * the scheduled program code.
	 * 
	 * @throws RemoteException If there is a RemoteException.
	 */
	String getServerName() throws RemoteException;

	/**
	 * Generates the SAS program code for this object. The new generated SAS program
	 * code is available through {@link #getSASCode()}.
	 *
	 * @return A report, which varies with the type of object.
	 * @throws ServiceException The code could not be generated.
	 * @throws RemoteException If there is a RemoteException.
	 */
	String generateCode() throws RemoteException, ServiceException;

	/**
	 * Retrieves the pre-run code for this object.
	 * 
	 * @return The relevant pre-run code.
	 * @throws RemoteException If there is a RemoteException.
	 * @throws ServiceException The MetadataFactory could not retrieve the metadata of
	 * the code.
	 */
	String getPreCode() throws RemoteException, ServiceException;

	/**
	 * Sets pre-run code for this object.
	 * 
	 * @param code The pre-run code to set.
	 * @throws ServiceException The MetadataFactory could not save the pre-run code.
	 * @throws RemoteException If there is a RemoteException.
	 */
	void setPreCode( String code ) throws RemoteException,
			ServiceException;

	/**
	 * Retrieves the main code for this object.
	 * 
	 * @return The SAS code for this transformation as a list of Strings.
	 * @throws ServiceException The MetadataFactory could not retrieve the metadata.
	 * @throws RemoteException If there is a RemoteException.
	 */
	List<String> getTransformationCode() throws RemoteException,
			ServiceException;

	/**
	 * Retrieves the post-run code for this object.
	 * 
	 * @return The post-run code.
	 * @throws RemoteException If there is a RemoteException.
	 * @throws ServiceException The MetadataFactory could not retrieve the metadata for the code.
	 */
	String getPostCode() throws RemoteException,	ServiceException;

	/**
	 * Sets the post-run code for this object.
	 * 
	 * @param postCode The post-run code to set.
	 * @throws ServiceException The MetadataFactory could not set the post-run code.
	 * @throws RemoteException If there is a RemoteException.
	 */
	void setPostCode( String postCode ) throws RemoteException, ServiceException;

}
