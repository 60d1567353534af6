package com.ralnoro.analytics.modelmanager.metadata.model;

import com.ralnoro.analytics.modelmanager.core.FileDescriptor;
import com.ralnoro.analytics.modelmanager.core.InformationException;
import com.ralnoro.analytics.modelmanager.core.types.ModelType;
import com.ralnoro.analytics.modelmanager.metadata.MMContentInterface;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.analytics.modelmanager.metadata.Variable;
import com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface;
import com.ralnoro.io.InputStreamAdapter;
import com.ralnoro.io.ReaderAdapter;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.PhysicalTableInterface;
import com.ralnoro.services.information.metadata.SASLibraryInterface;
import com.ralnoro.services.publish.ResultPackageInterface;

import java.io.InputStream;
import java.rmi.RemoteException;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Contract for a model stored as a metadata folder. Score code, variable definitions and data sets
 * are kept as content items inside it. The constants here are property keys, fixed file names and
 * code-type labels.
 */
public interface AnalyticalModelInterface extends MMFolderInterface {

	/**
	 * MODEL_TYPE and ANALYTICALMODEL_TYPE hold the same string, taken from ModelType.ANALYTICAL.
	 * Subtypes declare their own type constant from ModelType and return it from getType.
	 */
	public final static String MODEL_TYPE = ModelType.ANALYTICAL.toString();
	public final static String ANALYTICALMODEL_TYPE = ModelType.ANALYTICAL.toString();
	public final static String MODEL_TYPE_DISPLAY_NAME = "TypeDisplayName";
	
	/**
	 * Role values match the isChampion and isChallenger checks. PLAIN covers a model that is
	 * neither.
	 */
	public enum Role {CHAMPION, CHALLENGER, PLAIN};
	public enum modelUsage {Risk, Fraud};

	// default table association
	public final static String KEY_INPUT_DS = "ScoreInputDS";
	public final static String KEY_OUTPUT_DS = "ScoreOutputDS";
	public final static String KEY_RESPONSE_DS = "ResponseDS";
	public final static String KEY_TEST_DS = "TestDS";
	public final static String KEY_TRAIN_DS = "TrainDS";
	
	// extended properties
	public final static String KEY_MODEL_TRAINED_DATE = "ModelTrainedDate";
	public final static String KEY_EXPIRATION_DATE = "ExpirationDate";
	public final static String KEY_PUBLISHED_DATE = "PublishedDate";
	public final static String KEY_MODEL_CREATE_DATE = "ModelCreateDate";
	public final static String KEY_MODEL_CREATE_BY = "ModelCreateBy";

	public final static String KEY_ALGORITHM = "Algorithm";
	public final static String KEY_FUNCTION = "Function";
	public final static String KEY_TOOL = "Tool";

	/**
	 * KEY_COPIED_FROM backs getCopyFrom and setCopyFrom. KEY_TEMPLATE backs getModelTemplateName.
	 */
	public final static String KEY_COPIED_FROM = "CopiedFrom";
	public final static String KEY_TEMPLATE = "Template";
	// for those retrain-able methods, keep the retrain file name in the attribute
	public final static String KEY_RETRAINABLE = "Retrainable";
	public final static String KEY_RETRAIN_FILE = "RetrainFile";
	public final static String KEY_LABEL = "Label";
	public final static String KEY_SCORE_CODE_TYPE = "ScoreCodeType";
	public final static String KEY_MODELER = "Modeler";
	public final static String KEY_TOOL_VERSION = "ToolVersion";

	public final static String KEY_RATING = "Rating";
	public final static String KEY_SUBJECT = "Subject";
	public final static String KEY_TRAIN_DATA_DATE = "TrainDataDate";
	public final static String KEY_TRAIN_DATA_RECORD_COUNT = "TrainDataRecordCount";
	public final static String KEY_TRAIN_DATE_SIZE = "TrainDataSize";

	// target/ segment related input
	public final static String KEY_TARGET_VARIABLE = "TargetVariable";
	public final static String KEY_TARGET_EVENT = "TargetEvent";
	public final static String KEY_TARGET_LEVEL = "TargetLevel";
	public final static String KEY_TARGET_TYPE = "TargetType";
	
	public final static String KEY_SEGMENT_VARIABLE = "SegmentVariable";
	public final static String KEY_SEGMENT_VALUE = "SegmentValue";
	public final static String KEY_SEGMENT_LEVEL = "SegmentLevel";
	public final static String KEY_SEGMENT_TYPE = "SegmentType";
	
	public final static String KEY_MAX_NUM_OF_CLUSTERS = "MaxNumOfClusters";	
	/**
	 * Per-model frozen flag, kept separate from the version-level freeze in VersionInterface.
	 */
	public final static String KEY_IS_FROZEN = "IsFrozen";
	
	/**
	 * Fixed document names inside the model folder. Lookups such as getModelDocument take a name,
	 * so these strings are the lookup keys.
	 */
	public final static String INPUTVAR_XML = "inputvar.xml";
	public final static String OUTPUTVAR_XML = "outputvar.xml";
	public final static String TARGETVAR_XML = "targetvar.xml";	
	public final static String SCORE_SAS = "score.sas";
	
	public final static String ASTORE_SAS = "aStore.sas";
	public final static String POSTCODE_SAS = "smmpostcode.sas";	
	
	/**
	 * Labels stored under KEY_SCORE_CODE_TYPE and returned by getScoreCodeType.
	 */
	public final static String SASPROGRAM = "SAS Program";
	public final static String SASDATASTEP = "Data Step";
	public final static String SASPMML = "PMML";
	public final static String SASDS2 = "DS2";
	public final static String SAS_ASTORE = "AnalyticStore";
	
	public final static String DATABASE_UDF = "Udf";
	
	/**
	 * Data set file names, each kept as its own content item in the model folder.
	 */
	public final static String MODELINPUT_SAS = "modelinput.sas7bdat";
	public final static String MODELOUTPUT_SAS = "modeloutput.sas7bdat";
	public final static String TARGET_SAS = "target.sas7bdat";
	
	public final static String ASTORE_MODEL_FILE = "score.sasast";
		
	/**
	 * Keys and fixed names for database UDF scoring. UDF_DEFAULT_FUNCNAME is the fallback value
	 * for UDF_FUNCTION_NAME.
	 */
	public final static String UDF_TRANSLATION_XML = "Score.xml";
	public final static String UDF_C_CODE = "UDFCode.c";
	public final static String UDF_FUNCTION_NAME = "ScoringFunctionName";
	public final static String UDF_DEFAULT_FUNCNAME = "mm_out";
	public final static String UDF_COUNTER = "UDFCounter";
	public final static String UDF_PREFIX = "ScoringFunctionPrefix";
	
	public final static String EP_MODEL_NAME = "ModelNameForEP";
	public final static String ALG_SCORECARD = "Scorecard";
	public final static String HPFOREST_ALGORITHM = "HPDMForest";
	
	/**
	 * Keys carrying the FM_ prefix. KEY_SUGGESTED_CHAMPION and KEY_SCORE_FILE sit in this group
	 * without the prefix.
	 */
	public final static String KEY_FM_MODEL_ID = "FM_ModelId"; 
	public final static String KEY_FM_MODEL_CREATE_TIME = "FM_CreateTime"; 
	public final static String KEY_FM_SEGMENT_ID = "FM_SegmentId";  
	public final static String KEY_FM_SEGMENT_SERVER_ID = "FM_SegmentServerId";  
	public final static String KEY_FM_TRAIN_LIB = "FM_Library";
	public final static String KEY_FM_TRAIN_TABLE = "FM_Table";
	public final static String KEY_FM_PROJECT_ID = "FM_ProjectId"; 
	public final static String KEY_FM_PROJECT_NAME = "FM_ProjectName"; 
	public final static String KEY_FM_TARGETS_N = "FM_TargetsN"; 
	public final static String KEY_FM_SEGMENTS_N = "FM_SegmentsN"; 
	public final static String KEY_SUGGESTED_CHAMPION = "SuggestedChampion";
	public final static String KEY_SCORE_FILE = "ScoreCodeFile";
	public final static String KEY_FM_RETRAIN_FILE = "FM_TrainCodeFile";

	/**
	 * Backs getModelTerm and setModelTerm.
	 */
	public final static String KEY_MODEL_TERM = "ModelTerm"; 

	/**
	 * retrieve the property map for the model MetadataObject
	 */
	@Override
	public Map<String, Object> getProperties() throws RemoteException, ServiceException;
	/**
	 * The keys accepted here are the KEY_* constants of this interface.
	 */
	@Override
	public void setProperties(Map<String, Object> newPropertiesMap) throws RemoteException, ServiceException;
	
	/**
	 * store the model project mapping information
	 */
	public void setModelProjectVarMap(Map<String, String> newPropertiesMap) throws RemoteException, ServiceException;
	/**
	 * The map is keyed by model variable name, and mapModelVarToProjectVar produces a map of the
	 * same shape. Clearing it removes the stored mapping.
	 */
	public Map<String, String> getModelProjectVarMap() throws RemoteException, ServiceException;
	public void clearModelProjectVarMap() throws RemoteException, ServiceException;

	/**
	 * convenience methods for obtaining the associated default input dataset
	 */
	public String getDefaultScoringTaskInputTable(boolean search) throws RemoteException, ServiceException;
    
    /**
     * convenience methods for obtaining the associated default output dataset
     */
    public String getDefaultScoringTaskOutputTable(boolean search) throws RemoteException, ServiceException;
    
    /**
     * convenience methods for obtaining the associated response dataset
     */
    public String getDefaultPerformanceTable(boolean search) throws RemoteException, ServiceException;
    
    /**
     * convenience methods for obtaining the associated test dataset
     */
    public String getDefaultTestTable(boolean search) throws RemoteException, ServiceException;
    
    /**
     * convenience methods for obtaining the associated train dataset
     */
    public String getDefaultTrainTable(boolean search) throws RemoteException, ServiceException;
    
    /**
     * get the model function, e.g. classification, estimation,  etc
     * @return
     * @throws RemoteException
     * @throws ServiceException
     */
    public String getModelFunction() throws RemoteException, ServiceException;
    
    /**
     * set the model function, e.g. classification, estimation,  etc
     * @throws RemoteException
     * @throws ServiceException
     */
    public void setModelFunction(String function) throws RemoteException, ServiceException;
    
    /**
     * get the model algorithm, e.g. linear regression, etc
     * @return
     * @throws RemoteException
     * @throws ServiceException
     */
    public String getModelAlgorithm() throws RemoteException, ServiceException;

    /**
     * get the model label
     * @return
     * @throws RemoteException
     * @throws ServiceException
     */
    public String getModelLabel() throws RemoteException, ServiceException;

    /**
     * get the modeler
     * @return
     * @throws RemoteException
     * @throws ServiceException
     */
    public String getModeler() throws RemoteException, ServiceException;

    /**
     * set the model algorithm, e.g. linear regression, etc
     * @throws RemoteException
     * @throws ServiceException
     */
    public void setModelAlgorithm(String algorithm) throws RemoteException, ServiceException;
    
    /**
     * get the model tool, e.g. EM, MY R, etc
     * @return
     * @throws RemoteException
     * @throws ServiceException
     */
    public String getModelTool() throws RemoteException, ServiceException;
    
    /**
     * set the model tool, e.g. EM, MY R, etc
     * @throws RemoteException
     * @throws ServiceException
     */
    public void setModelTool(String tool) throws RemoteException, ServiceException;
	
	/**
     * get input data fields
     * @return
     * @throws RemoteException
     * @throws ServiceException
     */
    public Variable[] getModelInput() throws RemoteException, ServiceException;
    
    /**
     * get output data fields
     * @return
     * @throws RemoteException
     * @throws ServiceException
     */
    public Variable[] getModelOutput() throws RemoteException, ServiceException;

    /**
     * get target data fields
     * @return
     * @throws RemoteException
     * @throws ServiceException
     */
    public Variable[] getModelTarget() throws RemoteException, ServiceException;
    
    /**
     * get segment data fields
     * @return
     * @throws RemoteException
     * @throws ServiceException
     */
    public Variable[] getModelSegment() throws RemoteException, ServiceException;

    /**
     * get the source code
     * @return
     * @throws RemoteException
     * @throws ServiceException
     */
    public String getSourceCodeAsString() throws RemoteException, ServiceException;
    
	/**
	 * get the input table definition
	 * @return
	 * @throws RemoteException
	 * @throws ServiceException
	 */
    public ContentInterface getModelInputAsStream() throws RemoteException, ServiceException;
    
    /**
     * get the output table definition
     * @return
     * @throws RemoteException
     * @throws ServiceException
     */
    public ContentInterface getModelOutputAsStream() throws RemoteException, ServiceException;
    
    /**
     * get the target data definition
     * @return
     * @throws RemoteException
     * @throws ServiceException
     */
    public ContentInterface getModelTargetAsStream() throws RemoteException, ServiceException;
    
    /**
     * get the model score code
     * @return
     * @throws RemoteException
     * @throws ServiceException
     */
    public MMContentInterface getScoreCode() throws RemoteException, ServiceException;
    
    /**
     * get the model analytic store file
     * @return
     * @throws RemoteException
     * @throws ServiceException
     */
    public MMContentInterface getAStoreCode() throws RemoteException, ServiceException;
        
    /**
     * generate the pre score code header code
     * @return
     * @throws RemoteException
     * @throws ServiceException
     */
    public String generatePreCode() throws RemoteException, ServiceException;  
    
    /**
     * generate the post code header code
     * @return
     * @throws RemoteException
     * @throws ServiceException
     */
    public String generatePostCode() throws RemoteException, ServiceException;
    
    /**
     * get the model post code as stream
     * @return the model post code content
     * @throws RemoteException
     * @throws ServiceException
     */
    public ContentInterface getModelPostCodeAsStream() throws RemoteException, ServiceException;
    
    /**
     * get the model score code type 
     * @return
     * @throws RemoteException
     * @throws ServiceException
     */
    public String getScoreCodeType()	throws RemoteException, ServiceException;
    
	/**
	 * add a model file to model folder
	 * @param fileStream
	 * @param modelFileName
	 * @return
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public ContentInterface addModelBinaryDoc(InputStreamAdapter fileStream, String modelFileName) throws RemoteException, ServiceException;
	/**
	 * get model file
	 * @param modelFileName
	 * @return
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public ContentInterface getModelDocument(String modelFileName) throws RemoteException, ServiceException;
	
	/**
	 * add a file to user documents
	 * @param fileStream
	 * @param userFileName
	 * @return
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public ContentInterface addUserBinaryDoc(InputStreamAdapter fileStream, String userFileName) throws RemoteException, ServiceException;
	/**
	 * Text counterpart of addUserBinaryDoc. It takes a ReaderAdapter rather than a byte stream.
	 */
	public ContentInterface addUserTextDoc(ReaderAdapter fileStream, String userFileName) throws RemoteException, ServiceException;
	
	/**
	 * get user uploaded document
	 * @param userFileName
	 * @return
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public ContentInterface getUserDocument(String userFileName) throws RemoteException, ServiceException;
	
	/**
	 * add score code
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public ContentInterface addScoreCode(ReaderAdapter sourceStream) throws RemoteException, ServiceException;
		
	/**
	 * add input, throws exception if input stream is invalid
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public ContentInterface addModelInput(java.io.InputStream inputStream) throws RemoteException, ServiceException;
	
	/**
	 * add output, throws exception if input stream is invalid
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public ContentInterface addModelOutput(java.io.InputStream outputStream) throws RemoteException, ServiceException;
	
	/**
	 * add target, throws exception if input stream is invalid
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public ContentInterface addModelTarget(java.io.InputStream targetStream) throws RemoteException, ServiceException;

	/**
	 * add target variables to model
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public void addModelTargets(List<Variable> varList) throws RemoteException, ServiceException;

	/**
	 * add segment variables to model
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public void addModelSegments(List<Variable> segList) throws RemoteException, ServiceException;
	
	/**
	 * generic method to add text file to model model folder
	 * @param textStream
	 * @param fileName
	 * @return
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public ContentInterface addModelTextDoc(ReaderAdapter textStream, String fileName) throws RemoteException, ServiceException;
	
	/**
	 * generate the scoring code for the give input table
	 * @param table
	 * @return
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public String generateScoreCode( PhysicalTableInterface table) throws RemoteException, ServiceException;
	/**
	 * generate score code by storing input key value pairs
	 * @param table
	 * @param inputVarMap
	 * @return
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public String generateScoreCode( PhysicalTableInterface table, Map<String, String> inputVarMap) throws RemoteException, ServiceException;
	/**
	 * generate score code by storing input and output key value pairs
	 * @param table
	 * @param inputVarMap
	 * @param outputVarMap
	 * @return
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public String generateScoreCode( PhysicalTableInterface table, Map<String, String> inputVarMap, Map<String, String> outputVarMap) throws RemoteException, ServiceException;

	/**
	 * generate the scoring code for the give input/output table
	 * @param input
	 * @param output
	 * @return
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public String generateScoreCode( PhysicalTableInterface input, PhysicalTableInterface output) throws RemoteException, ServiceException;
	/**
	 * generate score code by passing input and output parameters as well as storing the key value pairs
	 * @param inputStream
	 * @param inputVarMap
	 * @param outputStream
	 * @param outputVarMap
	 * @return
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public String generateScoreCode( PhysicalTableInterface inputStream, Map<String, String> inputVarMap, PhysicalTableInterface outputStream, Map<String, String> outputVarMap) throws RemoteException, ServiceException;
	
	/**
	 * generate the scoring code for storing in library/table specified
	 * @param table
	 * @param library
	 * @return
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public String generateScoreCode( PhysicalTableInterface table, SASLibraryInterface library) throws RemoteException, ServiceException;
	
	/**
	 * whether the model is set as champion
	 * @return
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public boolean isChampion() throws RemoteException, ServiceException;
	
	/**
	 * whether the model is published
	 * @return
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public boolean isPublished() throws RemoteException, ServiceException;
	
	/**
	 * generate result package
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public ResultPackageInterface generateResultPackage() throws RemoteException, ServiceException;
	
	/**
	 * add FileDescriptor type file
	 * @param file
	 * @param textStream
	 * @param zipped
	 */
	public ContentInterface addFileElement(FileDescriptor file,ReaderAdapter textStream,boolean zipped) throws RemoteException, ServiceException;
	
	/**
	 * add FileDescriptor type file
	 * @param file
	 * @param binaryStream
	 * @param zipped
	 * @return
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public ContentInterface addFileElement(FileDescriptor file, InputStream binaryStream, boolean zipped) throws RemoteException, ServiceException;
	
	/**
	 * The getter returns a String, but the setter takes a model, so the stored value is derived
	 * from that model.
	 */
	public String getCopyFrom() throws RemoteException, ServiceException;
	public void setCopyFrom(AnalyticalModelInterface model) throws RemoteException, ServiceException;
	
	/**
	 * There is no setter here. The value can only change through setProperties under
	 * KEY_EXPIRATION_DATE.
	 */
	public Date getExpirationDate() throws RemoteException, ServiceException;
	
	public Date getPublishedDate() throws RemoteException, ServiceException;
	public void setPublishedDate(Date date) throws RemoteException, ServiceException;
	
	public Date getModelCreateDate() throws RemoteException, ServiceException;
	public void setModelCreateDate(Date date) throws RemoteException, ServiceException;
	public String getModelCreateBy() throws RemoteException, ServiceException;
	public void setModelCreateBy(String createBy) throws RemoteException, ServiceException;

	public java.util.List<java.util.List<String>> getScoringTaskInfo() throws RemoteException, ServiceException ;
	
	/**
	 * The aStore variant exists because aStore models keep their metadata in ASTORE_MODEL_FILE
	 * rather than in the variable XML files.
	 */
	public void refreshModelMeta() throws RemoteException, ServiceException;
	public void refreshModelMetaForAstore() throws RemoteException, ServiceException;
	
	public String getModelTemplateName() throws RemoteException, ServiceException;
	/**
	 * Both values come from KEY_RETRAINABLE and KEY_RETRAIN_FILE.
	 */
	public String getRetrainable() throws RemoteException, ServiceException;
	public String getRetrainFileName() throws RemoteException, ServiceException;

	/**
	 * run the model check process - generate map kv pairs for model
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public Map<String, String> mapModelVarToProjectVar() throws RemoteException, ServiceException;
	/**
	 * Unlike the modelHasValid* checks, this one declares no InformationException.
	 */
	public boolean validateModelForProject(ProjectInterface curProj) throws RemoteException, ServiceException;
	
	/**
	 * Takes a file name, whereas addScoreCode takes the code itself as a stream.
	 */
	public void setScorecode( String fileName) throws RemoteException, ServiceException;
	
	public boolean isChallenger() throws RemoteException, ServiceException;	
	public boolean isComplete() throws RemoteException, ServiceException;
	/**
	 * These two checks also declare InformationException, so callers must catch or declare it.
	 */
	public boolean modelHasValidInput(ProjectInterface modelOwnerProject) throws RemoteException, ServiceException, InformationException;
	public boolean modelHasValidOutput(ProjectInterface modelOwnerProject) throws RemoteException, ServiceException, InformationException;
	/**
	 * Each of these checks a model against a reference variable list and returns a boolean result.
	 */
	public boolean verifyModelInputVar( Variable[] refList) throws RemoteException, ServiceException;
	public boolean verifyModelOutput( Variable[] refList) throws RemoteException, ServiceException;
	public boolean verifyModelMapping( Map<String, String> map, Variable[] modelOutNames) throws RemoteException, ServiceException;
	public String getLibRef() throws RemoteException, ServiceException;
	public String getModelTypeDisplayName() throws RemoteException, ServiceException;

	/**
	 * These three declare only RemoteException. Implementations must handle or wrap any
	 * ServiceException internally, because a checked exception cannot pass through them.
	 */
	public String generateCodeForFileDownload()	throws RemoteException;
	public String generateCodeForFileDownloadFunctionCallSection() throws RemoteException;
	public boolean isDownloadFileNeeded() throws RemoteException;
	
	public String getModelTerm() throws RemoteException, ServiceException;
	public void setModelTerm( String modelTerm) throws RemoteException, ServiceException;
}
