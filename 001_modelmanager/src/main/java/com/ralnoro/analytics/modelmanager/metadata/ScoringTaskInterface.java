package com.ralnoro.analytics.modelmanager.metadata;

import com.ralnoro.analytics.modelmanager.core.types.ScoringTaskType;
import com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface;
import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

/**
 * Scoring Task data type.
 * <p>
 * Methods of this interface are used to define the following properties when a
 * new scoring task object is created:
 * <ul>
 * <li>Input data set
 * <li>Output data set
 * <li>Scoring (model) input variable map - Mapping between the variables in the
 * existing score code and the columns in the input data set
 * <li>Scoring (model) output variable map - Mapping between the outputted
 * variables in the existing score code and desired column names in the output
 * data set
 * </ul>
 */
public interface ScoringTaskInterface extends MMFolderInterface, TransformationInterface
{

	/**
	 * The name of the data type.
	 */
	static final String  SCORINGTASK_TYPE    = "ScoringTask";

	/**
	 * The name of the "Input data set SBIP" property.
	 */
	static final String  KEY_INPUT_DS_SBIP   = "InputDSSBIP";

	/**
	 * The name of the "Input data set key" property.
	 */
	static final String  KEY_INPUT_DS_KEY    = "InputDSKey";

	/**
	 * The name of the "Input data set name" property.
	 */
	static final String  KEY_INPUT_DS_NAME   = "InputDSName";

	/**
	 * The name of the "Input data set Variable-Column Map" property.
	 */
	static final String  KEY_INPUT_DS_MAP    = "InputDSMap";

	/**
	 * The name of the "Input data set Library name" property.
	 */
	static final String  KEY_INPUT_DS_LIBRARY_NAME = "InputDSLibraryName";

	/**
	 * The name of the "Is Input data set from Metadata Server?" property.
	 */
	static final String  KEY_INPUT_DS_FROM_METADATA_SERVER = "InputDSFromMetadataServer";
	
	/**
	 * The name of the 'Model libname statement' generated property.
	 */
	static final String KEY_MM_MODEL_LIBSTMT = "MmModel";
	
	/**
	 * The name of the 'Source libref' generated property
	 */
	static final String KEY_MM_SOURCE_LIBREF = "MmSourceLibRef";
	
	/**
	 * The name of the 'Source libname statement' generated property
	 */
	static final String KEY_MM_SOURCE_LIBSTMT = "MmSourceLibStmt";
	
	/**
	 * The name of the 'Target libref' generated property.
	 */
	static final String KEY_MM_TARGET_LIBREF = "MmTargetLibRef";
	
	/**
	 * The name of the 'Target libname statement' generated property.
	 */
	static final String KEY_MM_TARGET_LIBSTMT = "MmTargetLibStmt";

	/**
	 * The name of the 'Target DAV SBIP' property.
	 */
	static final String KEY_MM_DAV_TARGET_SBIP = "MnTargetDavTargetSBIP";

	
	/**
	 * The name of the 'Notes' property.
	 */
	static final String  KEY_NOTES           = "Notes";

	
	/**
	 * The name of the "Output data set SBIP" property.
	 */
	static final String  KEY_OUTPUT_DS_SBIP  = "OutputDSSBIP";

	/**
	 * The name of the "Output data set key" property.
	 */
	static final String  KEY_OUTPUT_DS_KEY   = "OutputDSKey";

	/**
	 * The name of the "Output data set name" property.
	 */
	static final String  KEY_OUTPUT_DS_NAME  = "OutputDSName";

	/**
	 * The name of the "Output data set Variable-Column Map" property.
	 */
	static final String  KEY_OUTPUT_DS_MAP   = "OutputDSMap";

	/**
	 * The name of the "Output data set Library name" property.
	 */
	static final String KEY_OUTPUT_DS_LIBRARY_NAME = "OutputDSLibraryName";
	
	/**
	 * The name of the "Is Output data set from Metadata Server?" property.
	 */
	static final String KEY_OUTPUT_DS_FROM_METADATA_SERVER = "OutputDSFromMetadataServer";
	
	/**
	 * The name of the "Scoring task type" property. The values for this property derive
	 * from "com.ralnoro.analytics.modelmanager.core.types.ScoringTaskType".
	 */
	static final String  KEY_SCORING_TASK_TYPE    = "ScoringTaskType";
	
	/**
	 * The name of the "Scoring task execution type" property. The values for this property derive
	 * from "com.ralnoro.analytics.modelmanager.core.types.ScoringTaskType".
	 */
	static final String  KEY_SCORING_TASK_EXECUTION_TYPE    = "ScoringTaskExecutionType";
	

	/**
	 * The name of the 'Number Of Observations' property.
	 */
	static final String KEY_NUMBER_OF_OBS = "NumberOfObs";
	
	/**
	 * The name of the runStatus property.
	 */
	static final String KEY_STATUS = "runStatus";
	
	 /**
     * The name of the metadata variable used to define the scoring task
     * as using or not using High Performance.
     */
	static final String KEY_IS_HP_USED = "IsHPUsed";

	/**
	 * Retrieves the properties belonging to this object.
	 * 
	 * @return A map containing the properties and their values.
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	@Override
	Map<String, Object> getProperties() throws RemoteException, ServiceException;

	/**
	 * Sets the given properties on this object.
	 * 
	 * @param props
	 *            The properties to set.
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	@Override
	void setProperties( Map<String, Object> props ) throws RemoteException,
			ServiceException;
	
	/**
	 * Sets the mappings for the input data map.
	 * 
	 * @param variables
	 *            The variable names.
	 * @param columns
	 *            The column names.
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	void setInputDataMap( List<String> variables, List<String> columns ) throws RemoteException,
			ServiceException;
	
	/**
	 * Sets the mappings for the output data map.
	 * 
	 * @param variables
	 *            The variable names.
	 * @param columns
	 *            The column names.
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	void setOutputDataMap( List<String> variables, List<String> columns ) throws RemoteException,
			ServiceException;

	/**
	 * Removes all mappings for the input data map.
	 * 
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	void clearInputDataMap() throws RemoteException,
			ServiceException;
	
	/**
	 * Removes all mappings for the output data map.
	 * 
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	void clearOutputDataMap() throws RemoteException,
			ServiceException;

	
	/**
	 * Retrieves the input data set column name for the given variable name.
	 * 
	 * @param variableName The name of the variable.
	 * @return The column name.
	 * @throws RemoteException
	 */
	String findInputDataMapEntry( String variableName ) throws RemoteException;

	/**
	 * Retrieves the output data set column name for the given variable name.
	 * 
	 * @param variableName The name of the variable.
	 * @return The column name.
	 * @throws RemoteException
	 */
	String findOutputDataMapEntry( String variableName ) throws RemoteException;

	/**
	 * Retrieves the whole map containing input data set column names (keys) and their
	 * associated model variables (values).
	 * 
	 * @return The map.
	 * @throws RemoteException
	 */
	Map<String, String> getInputDSMap() throws RemoteException;

	/**
	 * Retrieves the whole map containing output data set column names (keys) and their
	 * associated model variables (values).
	 * 
	 * @return The map.
	 * @throws RemoteException
	 */
	Map<String, String> getOutputDSMap() throws RemoteException;

	/**
	 * Returns the name of the output DB table.
	 *
	 * @return The name of the output DB table.
	 * @throws RemoteException
	 */
	String getOutputDBTableName() throws RemoteException;
	
	/**
	 * Sets the input data set to a physical table in the specified library.
	 * 
	 * @param library
	 *            The library.
	 * @param table
	 *            The table.
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	void setInputDS( MMLibraryInterface library, MMPhysicalTableInterface table )
			throws RemoteException, ServiceException;

	/**
	 * Sets the output data set to a physical table in the specified library.
	 * 
	 * @param library
	 *            The library.
	 * @param table
	 *            The table.
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	void setOutputDS( MMLibraryInterface library, MMPhysicalTableInterface table )
			throws RemoteException, ServiceException;

	/**
	 * Gets the creation date of the scoring task.
	 * 
	 * @return The creation date of the scoring task.
	 * @throws RemoteException
	 */
	Long getCreationDate() throws RemoteException;


	/**
	 * Gets the SBIP String of the input data set.
	 * 
	 * @return The SBIP string.
	 * @throws RemoteException
	 */
	String getInputDSSBIP() throws RemoteException;

	/**
	 * Gets the API key String of the input data set.
	 * 
	 * @return The key string.
	 * @throws RemoteException
	 */
	String getInputDSKey() throws RemoteException;
	
	/**
	 * Gets the name of the input data set if the input data set is
	 * not from the metadata server. The input data set name will be
	 * library name '.' table name.
	 * 
	 * @return The name of the input table.
	 * @throws RemoteException
	 */
	String getInputDSName() throws RemoteException;
	
	/**
	 * Returns true if the scoring task input data set is a SAS data
	 * set from the metadata server or false if it is not from the
	 * metadata server
	 * @return Whether the input data set is from the metadata server.
	 * @throws RemoteException
	 */
	boolean isInputDSFromMetadataServer() throws RemoteException;

	/**
	 * Returns the Model libname statement.
	 *
	 * @return The model libname statement.
	 * @throws RemoteException
	 */
	String getMmModelLibStmt() throws RemoteException;
	
	/**
	 * Returns the source scoring task libref.
	 * 
	 * @return The source scoring task libref.
	 * @throws RemoteException
	 */
	String getMmSourceLibRef() throws RemoteException;
	
	/**
	 * Returns the source scoring task libname statement.
	 * 
	 * @return The source scoring task libname statement.
	 * @throws RemoteException
	 */
	String getMmSourceLibStmt() throws RemoteException;
	
	/**
	 * Returns the target scoring task libref.
	 * 
	 * @return The target scoring task libref.
	 * @throws RemoteException
	 */
	String getMmTargetLibRef() throws RemoteException;
	
	/**
	 * Returns the target scoring task libname statement.
	 * 
	 * @return The target scoring task libname statement.
	 * @throws RemoteException
	 */
	String getMmTargetLibStmt() throws RemoteException;

	/**
	 * Returns the target dav sbip.
	 * 
	 * @return The target dav sbip.
	 * @throws RemoteException
	 */
	String getMmTargetSBIP() throws RemoteException;

	/**
	 * Returns the user-defined notes property of this scoring task.
	 * 
	 * @return The notes property.
	 * @throws RemoteException
	 */
	String getNotes() throws RemoteException;


	/**
	 * Gets the SBIP String of the output data set.
	 * 
	 * @return The SBIP string.
	 * @throws RemoteException
	 */
	String getOutputDSSBIP() throws RemoteException;

	/**
	 * Gets the API key String of the output data set.
	 * 
	 * @return The key string.
	 * @throws RemoteException
	 */
	String getOutputDSKey() throws RemoteException;

	/**
	 * Gets the name of the output data set if the output data set is
	 * not from the metadata server. The output data set name will be
	 * library name '.' table name.
	 * 
	 * @return The name of the output table.
	 * @throws RemoteException
	 */
	String getOutputDSName() throws RemoteException;
	
	/**
	 * Returns true if the scoring task output data set is a SAS data
	 * set from the metadata server or false if it is not from the
	 * metadata server
	 * @return Whether the output data set is from the metadata server.
	 * @throws RemoteException
	 */
	boolean isOutputDSFromMetadataServer() throws RemoteException;
	
	/**
	 * Returns the scoring task type for the scoring task.
	 * @return The scoring task type for the scoring task.
	 * @throws RemoteException 
	 * 
	 * @see com.ralnoro.analytics.modelmanager.core.types.ScoringTaskType
	 */
	ScoringTaskType getScoringTaskType() throws RemoteException;

	/**
	 * Returns the scoring task execution type for the scoring task.
	 * @return The scoring task execution type for the scoring task.
	 * @throws RemoteException 
	 * 
	 * @see com.ralnoro.analytics.modelmanager.core.types.ScoringTaskType
	 */
	ScoringTaskType getScoringTaskExecutionType() throws RemoteException;
	
	/**
	 * Returns the current number of observations in the temp
	 * scoring task output table created during the last scoring
	 * task run.
	 * @return The current number of observations in the temp
	 * scoring task output table
	 * @throws RemoteException 
	 */
	String getNumberOfObs() throws RemoteException;

	/**
	 * Gets the metadata scheduling properties that belongs to this object.
	 * 
	 * @return The scheduling properties which belong to this object.
	 * @throws RemoteException 
	 */
	Map<String,String> getSchedulingProperties() throws RemoteException;

	/**
	 * Updates the scheduling properties on an object. 
	 * 
	 * @throws RemoteException 
	 */
	void updateSchedulingProperties(Map<String,String> properties) throws RemoteException, ServiceException ;
	
	/**
	 * Retrieves the model associated to the task.
	 * 
	 * @return The model.
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	AnalyticalModelInterface getModel() throws RemoteException, ServiceException;
	
	/**
	 * Sets the associated model.
	 * 
	 * @param model
	 *            The model.
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	void setModel(  AnalyticalModelInterface model )
			throws RemoteException, ServiceException;
	
	/**
	 * Retrieves the id of the model associated to the task.
	 * 
	 * @return The model id.
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	String getModelId() throws RemoteException, ServiceException;
	
	 /**
     * Retrieves the name of the model associated to the task.
     * 
     * @return The model name.
     * @throws RemoteException
     */
    String getModelName() throws RemoteException;
    
	/**
	 * Generates the pre-code which will add the library assignments to the
	 * generated model score code.
	 * 
	 * @return The generated code.
	 * @throws RemoteException
	 * @throws ServiceException 
	 */
	String generatePreCodeAssignments() throws RemoteException, ServiceException;

	/**
     * Returns the name of the input library.
     * @return The name of the input library.
     * @throws RemoteException 
     * @throws ServiceException 
     */
    String getInputLibraryName() throws RemoteException, ServiceException;

    /**
     * Returns the name of the output library.
     * @return The name of the output library.
     * @throws RemoteException 
     * @throws ServiceException 
     */
    String getOutputLibraryName() throws RemoteException, ServiceException;
    
    /**
	 * Gets the generated post-score code which will assign a defined format to
	 * the selected scores and convert the selected variables back into
	 * character values.
	 * 
	 * @return The generated post-code.
	 * @throws RemoteException
	 * @throws ServiceException 
	 */
    String getPostCode(String algorithm) throws RemoteException, ServiceException;

	/**
	 * Gets the generated pre-score code which will convert the selected
	 * classification variables into numerical values.
	 * 
	 * @return The generated pre-code.
	 * @throws RemoteException
	 * @throws ServiceException 
	 */
    String getPreCode(String algorithm) throws RemoteException, ServiceException;
	
	 /**
     * Sets the task status to the specified value.
     *
     * @throws RemoteException
     * @throws ServiceException 
     */
    void setTaskStatus(String status) throws RemoteException, ServiceException ;

	 /**
     * Returns the current execution status of the task. 
     *
     * @throws RemoteException
     * @throws ServiceException 
     */
    String getTaskStatus() throws RemoteException, ServiceException ;

	/**
	 * Returns whether the scoring task uses High Performance.
	 * 
	 * @return True if high performance is used.
	 * @throws RemoteException
	 */
	boolean isHPUsed() throws RemoteException;

	/**
	 * Sets whether the scoring task uses High Performance.
	 * 
	 * @throws RemoteException
	 */
	void setIsHPUsed( boolean isHPUsed ) throws RemoteException, ServiceException;

}
