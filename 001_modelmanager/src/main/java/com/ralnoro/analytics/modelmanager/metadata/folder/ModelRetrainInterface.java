package com.ralnoro.analytics.modelmanager.metadata.folder;

import com.ralnoro.analytics.modelmanager.core.Constants;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

/**
 * This interface includes all the properties that are used by the resource to run ModelRetrain
 *
 *
 */
public interface ModelRetrainInterface extends MMFolderInterface {
	
	/**
	 * Type name for folders of this kind, distinct from
	 * ModelRetrainReportInterface.MODELRETRAIN_REPORT_TYPE, which is used for the report folders
	 * stored underneath them.
	 */
	String MODELRETRAIN_TYPE = "ModelRetrain";
	
	//basic information
	public final static String TRAIN_MODEL_ID          = "trainModels";//ids of the model versions to retrain
	/**
	 * Constant names do not match their string values (DESTINATION_VERSION is "version",
	 * TRAIN_MODEL_ID is "trainModels"), so refer to keys through the constants rather than
	 * guessing the literal.
	 */
	public final static String DESTINATION_VERSION     = "version";//The destination model version id.
	public final static String DS_TRAIN_LIB           = "trainLibref";
	public final static String DS_TRAIN_TABLE         = "trainTable";
	public final static String REPORT_FOLDER          = "reportFolder"; //The place for report file and log file (if desired). 
	public final static String TRAIN_RESULT_FOLDER    = "resultFolder";
	/**
	 * These flags are the strings "yes" or "no". This matches getRegisterNewModel and getTrace
	 * returning String rather than boolean.
	 */
	public final static String FLAG_REGISTER          = "registerNewModel";//yes or no.
	public final static String FLAG_TRACE             = "trace";   //yes or no.
	public final static String DS_TRAIN               = "trainDS";
	/**
	 * DS_Compare keeps its mixed-case name. Its value "compareDS" is the counterpart of DS_TRAIN's
	 * "trainDS".
	 */
	public final static String DS_Compare             = "compareDS";
	public final static String WORKSPACE_SERVER		  = "workspaceServer";//the workspace server name
	public final static String COMPARE_MODEL_ID       = "comparisonModels";    //ids of the models the retrained models are compared with
	public final static String DS_COMPARE_LIB         = "comparisonLibref";
	public final static String DS_COMPARE_TABLE       = "comparisonTable";
	/**
	 * Held as a string, as getPartitionPercent and setPartitionPercent show.
	 */
	public final static String DS_SHARE_PER           = "partitionPercent"; //The percentage of training dataset used to 
																  	        //train the model, in the case that user does 
																  	        //not assign the training dataset.
	public final static String RANDOM_SEED            = "randomseed"; //random seed, Initial seed to create the bootstrap sample
	public final static String REPORT_NAME            = "reportName";//The the title of the report.
	public final static String REPORT_FORMAT          = "reportFormat";
	public final static String REPORT_STYLE           = "reportStyle";
	public final static String REPORT_DAV_FOLDER      = "reportDAVFolder";
	/**
	 * RECIPIENT_EMAIL ("recipients") and RECIPIENT_MAIL_ADDRESS ("recipient") differ by one
	 * letter. They are separate keys and must not be swapped.
	 */
	public final static String RECIPIENT_EMAIL        = "recipients";//Email recipients
	public final static String RECIPIENT_MAIL_ADDRESS = "recipient";//Email recipient
	
	public final static String PROJECT_UUID         = "projectuuid";
	public final static String TARGET_NAME          = "targetName";
	public final static String TARGET_LEVEL         = "targetLevel";
	public final static String TARGET_EVENT         = "targetEvent";
	/**
	 * TARGET_PROBILITY and its value "targetProbility" are spelled as shown. Changing the string
	 * changes the key.
	 */
	public final static String TARGET_PROBILITY     = "targetProbility";
	public final static String HP_USED              = "hpUsed";
	public final static String DASHBOARD_CHECKED    = "dashboardChecked";
	public final static String CREATE_NEW_VERSION   = "createNewVersion";//Whether creating new version or not
	public final static String ACTION_FOR_WARNING   = "actionForWarning";
	
	/**
	 * Interface fields are implicitly public, static and final, so these have the same visibility
	 * as the fields declared public above.
	 */
	static final String SASCODE_FILE              = "ModelRetrain.sas";
	static final String LOG_FILE                  = "ModelRetrain.log";
	/**
	 * ACTION is the key, and ACTION_ADD, ACTION_UPDATE and ACTION_DELETE are its values 1, 2 and
	 * 3. Keep the numbers distinct.
	 */
	static final String ACTION                    = "ACTION";
	static final int ACTION_ADD                   = 1;
	static final int ACTION_UPDATE                = 2;
	static final int ACTION_DELETE                = 3;
	

	
	/**
	 * LOG_FILE_NAME holds the same file name as LOG_FILE. If one changes, change the other with
	 * it.
	 */
	public static final String LOG_FILE_NAME = "ModelRetrain.log";
	public static final String RESULT_FILE_NAME = "ModelRetrain.lst";
	
	/**
	 * Returns a raw Map, while setProperties takes Map<String, Object>. Values come back untyped,
	 * so callers must cast them.
	 */
	public Map getProperties() throws RemoteException, ServiceException;	

	public void setProperties(Map<String, Object> props) throws RemoteException, ServiceException;	
	
	/**
	 * Retrieve train model IDs from metadata
	 * 
	 * @return
	 * @throws RemoteException
	 */
	public List<String> getTrainModels() throws RemoteException;
	
	/**
	 * Unlike getTrainModels, the setter may also throw ServiceException, as every String and List
	 * setter here does.
	 */
	public void setTrainModels(List<String> trainModels) throws RemoteException, ServiceException;
	
	/**
	 * Retrieves the training dataset uri from metadata (either a DataSet1, ColumnSetTable or RDBMS_SINGLE_TABLE object).
	 * 
	 * @return
	 * @throws RemoteException
	 */
	public String getTrainDS() throws RemoteException;
	
	/**
	 * Sets the train dataset uri (either a DataSet1, ColumnSetTable or RDBMS_SINGLE_TABLE object).
	 * 
	 * @param trainDS
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public void setTrainDS(String trainDS) throws RemoteException, ServiceException;

	/**
	 * Returns the workspace server name
	 *
	 * @return
	 * @throws RemoteException
	 */
	public String getWorkspaceServer() throws RemoteException;


	/**
	 * Sets the workspace server name
	 *
	 * @param workspaceServer
	 * @throws RemoteException, ServiceException
	 */
	public void setWorkspaceServer(String workspaceServer) throws RemoteException, ServiceException;
	
	/**
	 * Retrieves the comparison dataset uri from metadata (either a DataSet1, ColumnSetTable or RDBMS_SINGLE_TABLE object).
	 * 
	 * @return
	 * @throws RemoteException
	 */
	public String getCompareDS() throws RemoteException;
	
	/**
	 * Sets the compare dataset uri (either a DataSet1, ColumnSetTable or RDBMS_SINGLE_TABLE object).
	 * 
	 * @param compareDS
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public void setCompareDS(String compareDS) throws RemoteException, ServiceException;

	/**
	 * Returns the version names for the destination models.
	 * 
	 * @return
	 * @throws RemoteException
	 */
	public String getDestinationVersion() throws RemoteException;
	
	/**
	 * Sets the version names for the destination models
	 * 
	 * @param destinationVersion
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public void setDestinationVersion(String destinationVersion) throws RemoteException, ServiceException;
	
	/**
	 * Returns the library reference name for the train dataset.
	 * 
	 * @return
	 * @throws RemoteException
	 */
	public String getTrainLibref() throws RemoteException;
	
	/**
	 * Sets the library reference name for the train dataset
	 * 
	 * @param trainLibref
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public void setTrainLibref(String trainLibref) throws RemoteException, ServiceException;
	/**
	 * Returns the datatable name for the train dataset.  
	 * 
	 * @return
	 * @throws RemoteException
	 */
	public String getTrainTable() throws RemoteException;
	
	/**
	 * Sets the datatable name for the train dataset
	 * 
	 * @param trainTable
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public void setTrainTable(String trainTable) throws RemoteException, ServiceException;

	/**
	 * Returns the report folder 
	 * 
	 * @return
	 * @throws RemoteException
	 */
	public String getReportFolder() throws RemoteException;
	
	/**
	 * Sets the report folder 
	 * 
	 * @param reportFolder
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public void setReportFolder(String reportFolder) throws RemoteException, ServiceException;
	
	/**
	 * Returns the folder where the results should be saved
	 * 
	 * @return
	 * @throws RemoteException
	 */
	public String getResultFolder() throws RemoteException;
	
	/**
	 * Sets the folder where the results should be saved
	 * 
	 * @param resultFolder
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public void setResultFolder(String resultFolder) throws RemoteException, ServiceException;

	/**
	 * Returns a flag indicating if the new model should be registered
	 * 
	 * @return
	 * @throws RemoteException
	 */
	public String getRegisterNewModel() throws RemoteException;
	
	/**
	 * Sets a flag indicating if the new model should be registered
	 * 
	 * @param registerNewModel
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public void setRegisterNewModel(String registerNewModel) throws RemoteException, ServiceException;

	/**
	 * Returns a flag indicating if more detailed status should be traced
	 * 
	 * @return
	 * @throws RemoteException
	 */
	public String getTrace() throws RemoteException;

	/**
	 * Set a flag indicating if more detailed status should be traced
	 * 
	 * @param trace
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public void setTrace(String trace) throws RemoteException, ServiceException;


	/**
	 * Retrieve train model IDs from metadata for comparison 
	 * @return
	 * @throws RemoteException
	 */
	public List<String> getComparisonModels() throws RemoteException;

	/**
	 * Sets the ids kept under COMPARE_MODEL_ID, the models the retrained ones are compared with.
	 */
	public void setComparisonModels(List<String> comparisonModels) throws RemoteException, ServiceException;

	/**
	 * Returns the library reference name for the comparison dataset.
	 * 
	 * @return
	 * @throws RemoteException
	 */
	public String getComparisonLibref() throws RemoteException;
	
	/**
	 * Sets the library reference name for the comparison dataset.
	 * 
	 * @param comparisonLibref
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public void setComparisonLibref(String comparisonLibref) throws RemoteException, ServiceException;
	/**
	 * Returns the datatable name for the comparison dataset.  
	 * 
	 * @return
	 * @throws RemoteException
	 */
	public String getComparisonTable() throws RemoteException;
	/**
	 * Sets the datatable name for the comparison dataset
	 * 
	 * @param comparisonTable
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public void setComparisonTable(String comparisonTable) throws RemoteException, ServiceException;

	/**
	 * Return partition percent for the training dataset in case it is not passed
	 * in. 
	 * 
	 * @return
	 * @throws RemoteException
	 */
	public String getPartitionPercent() throws RemoteException;
	
	/**
	 * Sets partition percent for the training dataset in case it is not passed
	 * in.
	 * 
	 * @param partitionPercent
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public void setPartitionPercent(String partitionPercent) throws RemoteException, ServiceException;

	/**
	 * Returns the Initial seed to create the bootstrap sample
	 * 
	 * @return
	 * @throws RemoteException
	 */
	public String getRandomSeed() throws RemoteException;

	/**
	 * Sets the Initial seed to create the bootstrap sample
	 * 
	 * @param randomSeed
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public void setRandomSeed(String randomSeed) throws RemoteException, ServiceException;


	/**
	 * Returns the name of the report that we generate
	 * 
	 * @return
	 * @throws RemoteException
	 */
	public String getReportName() throws RemoteException;
	/**
	 * Sets the name of the report that we generate
	 * 
	 * @param reportName
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public void setReportName(String reportName) throws RemoteException, ServiceException;

	/**
	 * Returns the format of the report
	 * 
	 * @return
	 * @throws RemoteException
	 */
	public String getReportFormat() throws RemoteException;

	/**
	 * Sets the format of the report
	 * 
	 * @param reportFormat
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public void setReportFormat(String reportFormat) throws RemoteException, ServiceException;

	/**
	 * Returns the style of the report
	 * 
	 * @return
	 * @throws RemoteException
	 */
	public String getReportStyle() throws RemoteException;

	/**
	 * Sets the style of the report
	 * 
	 * @param reportStyle
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public void setReportStyle(String reportStyle) throws RemoteException, ServiceException;


	/**
	 * Returns the list of email recipients for the email sent out
	 * if "send email" is selected.
	 * 
	 * @return
	 * @throws RemoteException
	 */
	public List<String> getRecipients() throws RemoteException;

	/**
	 * Sets the list of email recipients for the email sent out
	 * if "send email" is selected.
	 * 
	 * @param recipients
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public void setRecipients(List<String> recipients) throws RemoteException, ServiceException;

	/**
	 * specify the model training method. One thread training or multi-thread training is the two options
	 * @return 
	 */
	public boolean isHpUsed() throws RemoteException;

	/**
	 * specify the model training method. One thread training or multi-thread training is the two options
	 */
	public void setHpUsed(boolean hpUsed) throws RemoteException;

	/**
	 * Flag for new version is created with results association
	 */
	public boolean isDashboardChecked() throws RemoteException;

	/**
	 * Flag for new version is created with results association
	 */
	public void setDashboardCheck(boolean dashboardChecked) throws RemoteException;

	/**
	 * User selection of creating new version or not.
	 */
	public boolean isNewVersionToBeCreated() throws RemoteException;

	/**
	 * User selection of creating new version or not.
	 */
	public void setNewVersionToBeCreated(boolean createNewVersion) throws RemoteException;
	
	/**
	 * Returns the setting kept under ACTION_FOR_WARNING as a Constants.ActionForWarning value
	 * rather than a string.
	 */
	public Constants.ActionForWarning getActionForWarning() throws RemoteException;
	
	/**
	 * Like setHpUsed, setDashboardCheck and setNewVersionToBeCreated, this setter declares only
	 * RemoteException, not ServiceException.
	 */
	public void setActionForWarning(final Constants.ActionForWarning actionForWarning) throws RemoteException;

	/**
	 * Returns a list of ModelRetrainReportInterface objects that are stored underneath the ModelRetrain folder after 
	 * ModelRetrain has been ran
	 * 
	 * @return
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public List<ModelRetrainReportInterface> getModelRetrainReports() throws RemoteException, ServiceException;
	
	/**
	 * Returns a Map of scheduling properties like startDate, RepeatPeriod, RepeatCount etc.
	 * 
	 * @return
	 * @throws RemoteException
	 */
	public Map<String,String> getSchedulingProperties() throws RemoteException;
	
	/**
	 * Takes the same String-to-String map shape that getSchedulingProperties returns.
	 */
	public void updateSchedulingProperties(Map<String,String> props) throws RemoteException, ServiceException;
}
