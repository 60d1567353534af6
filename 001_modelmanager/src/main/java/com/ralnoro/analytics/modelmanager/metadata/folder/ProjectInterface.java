/*
 * Declares the remote contract for a project folder in the model-manager metadata tree, extending
 * MMFolderInterface. It pairs string constants (metadata keys, model function names, measurement
 * levels, lock flag values, scoring-function names) with methods for lifecycle state, default
 * datasets and scoring version, versions, champion and challenger models, project input and output
 * variables, role maps and sub-folders. Every method can throw java.rmi.RemoteException, and all
 * but the two segment-condition methods also throw ServiceException, so callers must handle both.
 * Resource.getPresentPerformanceTableFileNames reads getModelFunction from its parent project and
 * compares it with FUNCTION_CLASSIFICATION and FUNCTION_PREDICTION.
 */
package com.ralnoro.analytics.modelmanager.metadata.folder;

import com.ralnoro.analytics.modelmanager.core.types.ProjectState;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.analytics.modelmanager.metadata.ScoringTaskInterface;
import com.ralnoro.analytics.modelmanager.metadata.Variable;
import com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface;
import com.ralnoro.io.InputStreamAdapter;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.PhysicalTableInterface;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

public interface ProjectInterface extends MMFolderInterface {
	/**
	 * Folder type string, in the same form as the REPORT_TYPE, RESOURCE_TYPE and TASK_TYPE values
	 * that the other folder classes in this package return from getType.
	 */
	public static final String PROJECT_TYPE = "Project";

	/**
	 * Each constant's value is the literal key text, which can differ from the constant's name:
	 * KEY_CHANNEL holds "DefaultChannel" and KEY_VERSION holds "DefaultVersion", so searching by
	 * stored text means searching for the value.
	 */
	public static final String KEY_STATE = "State";
	public static final String KEY_PURPOSE = "Purpose";
	public static final String KEY_FUNCTION = "Function";
	public static final String KEY_CHANNEL = "DefaultChannel";
	public static final String KEY_VERSION = "DefaultVersion";

	/**
	 * The three target keys start with "ClassTarget" and the five role keys end in "Role" in both
	 * name and value, e.g. KEY_CLASS_TARGET_EVENT_VALUES is "ClassTargetEventValues".
	 */
	public static final String KEY_CLASS_TARGET_VAR = "ClassTargetVar";
	public static final String KEY_CLASS_TARGET_EVENT = "ClassTargetEvent";
	public static final String KEY_CLASS_TARGET_EVENT_VALUES = "ClassTargetEventValues";
	public static final String KEY_EVENT_PROBABILITY_ROLE = "EventProbabilityRole";
	public static final String KEY_PREDICTION_ROLE = "PredictionRole";
	public static final String KEY_CLASSIFICATION_ROLE = "ClassificationRole";
	public static final String KEY_SEGMENT_ROLE = "SegmentRole";
	public static final String KEY_SCORECARD_ROLE = "ScorecardRole";

	public static final String KEY_INTERESTED_PARTY = "InterestedParty";

	/**
	 * Project dataset keys keep their names in their values ("ProjectInputDS", "ProjectOutputDS"),
	 * whereas the scoring keys just below are shortened to "ScoreInputDS" and "ScoreOutputDS".
	 */
	public static final String KEY_PROJECT_INPUT_DS = "ProjectInputDS";
	public static final String KEY_PROJECT_OUTPUT_DS = "ProjectOutputDS";

 	//Metadata keys for default scoring tables
    public static final String KEY_SCORING_TASK_INPUT_DS = "ScoreInputDS";
    public static final String KEY_SCORING_TASK_OUTPUT_DS = "ScoreOutputDS";

    /**
     * These values drop the "KEY_" prefix and keep the rest of the name, e.g. KEY_TEST_DS is
     * "TestDS".
     */
    public static final String KEY_RESPONSE_DS = "ResponseDS";
    public static final String KEY_TEST_DS = "TestDS";
    public static final String KEY_TRAIN_DS = "TrainDS";

    /**
     * The stored value is "FilterCondition", not the constant's own name.
     */
    public static final String KEY_CONDITIOIN = "FilterCondition";

    public static final String KEY_DBMSTABLE = "DbmsTable";

	public static final String KEY_BUSINESSCONTEXT = "BusinessContext";

	public static final String KEY_MODIFIEDBY = "ModifiedBy";

	/**
	 * Lower-case model function names; Resource compares getModelFunction with two of them using
	 * equalsIgnoreCase, so a stored "Classification" still matches FUNCTION_CLASSIFICATION.
	 */
	public static final String FUNCTION_ANY = "any";
	public static final String FUNCTION_CLASSIFICATION = "classification";
	public static final String FUNCTION_PREDICTION = "prediction";
	public static final String FUNCTION_SEGMENTATION = "segmentation";
	public static final String FUNCTION_ANALYTICAL = "analytical";

	/**
	 * Two of these are file names ("Score.xml", "UDFCode.c"), UDF_DEFAULT_FUNCNAME holds the
	 * function name "mm_out", and the other three hold key names.
	 */
	public static final String UDF_TRANSLATION_XML = "Score.xml";
	public static final String UDF_C_CODE = "UDFCode.c";
	public static final String UDF_FUNCTION_NAME = "ScoringFunctionName";
	public static final String UDF_DEFAULT_FUNCNAME = "mm_out";
	public static final String UDF_COUNTER =  "UDFCounter";
	public static final String UDF_PREFIX = "ScoringFunctionPrefix";

	/**
	 * Challenger models travel as List<String> through setChallengerModels, unsetChallengerModels
	 * and getChallengerModels below.
	 */
	public static final String KEY_CHALLENGERS = "ChallengerModels";
	public static final String EP_MODEL_NAME = "ModelNameForEP";

	/**
	 * Its value starts with "ClassTarget" like the target keys above, though the constant's name
	 * does not.
	 */
	public static final String KEY_TARGET_VAR_LEVEL = "ClassTargetLevel";

	/**
	 * The two lock flag values are the strings "0" and "1", matching getMetadataLocked, which
	 * returns a String, while setMetadataLocked takes a boolean.
	 */
	public static final String KEY_PROJECT_METADATA_LOCK = "MetadataLock";
	public static final String IS_CHAMPION_MODEL_R_KEY = "isChampionModelR";
	public static final String IS_METADATA_LOCKED_KEY = "isMetadataLocked";

	public static final String IS_NOT_METADATA_LOCKED = "0";
	public static final String IS_METADATA_LOCKED = "1";

	/**
	 * Measurement-level names, lower case like the FUNCTION_ values; getTargetVarLevel also
	 * returns a String.
	 */
	public static final String LEVEL_BINARY = "binary";
	public static final String LEVEL_NOMINAL = "nominal";
	public static final String LEVEL_ORDINAL = "ordinal";
	public static final String LEVEL_INTERVAL = "interval";

	public static final String PUBLISH_METADATA_SBIP = "metadataSbip";

	/**
	 * Properties travel as a Map from String to Object in both directions; the same pair of
	 * signatures appears in PublishedModelInterface, ReportInterface, ResourceInterface and
	 * TaskInterface.
	 */
	public Map<String, Object> getProperties() throws RemoteException, com.ralnoro.services.ServiceException;
	public void setProperties(Map<String, Object> args) throws RemoteException, com.ralnoro.services.ServiceException;

	/**
	 * getProjectState returns the ProjectState type, while isActive, isInactive and isRetired each
	 * answer for one state and the three setStateTo methods move the project into one of those
	 * states.
	 */
	public ProjectState getProjectState() throws java.rmi.RemoteException, com.ralnoro.services.ServiceException;

	public boolean isActive() throws java.rmi.RemoteException, com.ralnoro.services.ServiceException;

	public boolean isInactive() throws java.rmi.RemoteException, com.ralnoro.services.ServiceException;

	public boolean isRetired() throws java.rmi.RemoteException, com.ralnoro.services.ServiceException;

	public void setStateToActive() throws java.rmi.RemoteException, com.ralnoro.services.ServiceException;

	public void setStateToInctive() throws java.rmi.RemoteException, com.ralnoro.services.ServiceException;

	public void setStateToRetired() throws java.rmi.RemoteException, com.ralnoro.services.ServiceException;

	/**
	 * Unlike the rest of this interface, the segment-condition pair declares only RemoteException,
	 * so no checked ServiceException can come through these two signatures.
	 */
	public String getSegmentCondition() throws java.rmi.RemoteException;

	public void setSegmentCondition(String conditionString) throws java.rmi.RemoteException;

	public String getPurpose() throws java.rmi.RemoteException, com.ralnoro.services.ServiceException;

	public void setPurpose(String purpose) throws java.rmi.RemoteException, com.ralnoro.services.ServiceException;

	public void setMetadataLocked(boolean flag) throws java.rmi.RemoteException, com.ralnoro.services.ServiceException;

	public String getModelFunction() throws java.rmi.RemoteException, com.ralnoro.services.ServiceException;
	public String getModifiedBy() throws java.rmi.RemoteException, com.ralnoro.services.ServiceException;

	public String getDefaultChannel() throws java.rmi.RemoteException, com.ralnoro.services.ServiceException;

	public String getTargetVariable() throws java.rmi.RemoteException, com.ralnoro.services.ServiceException;
	public String getTargetEventValue() throws java.rmi.RemoteException, com.ralnoro.services.ServiceException;
	public String getPredictionRole() throws java.rmi.RemoteException, com.ralnoro.services.ServiceException;
	public String getClassificationTargetValues() throws java.rmi.RemoteException, com.ralnoro.services.ServiceException;


	/**
	 * Dataset and table names come back as plain Strings here and in the default scoring,
	 * response, test and train getters below.
	 */
	public String getProjectIDS() throws java.rmi.RemoteException, com.ralnoro.services.ServiceException;
	public String getProjectODS() throws java.rmi.RemoteException, com.ralnoro.services.ServiceException;

	public String getDefaultScoringInputDSTable() throws java.rmi.RemoteException, com.ralnoro.services.ServiceException;
	public String getDefaultScoringOutputDSTable() throws java.rmi.RemoteException, com.ralnoro.services.ServiceException;

	public String getDefaultResponseDSTable() throws java.rmi.RemoteException, com.ralnoro.services.ServiceException;
	public String getDefaultTestDSTable() throws java.rmi.RemoteException, com.ralnoro.services.ServiceException;
 	public String getDefaultTrainDSTable() throws java.rmi.RemoteException, com.ralnoro.services.ServiceException;


	/**
	 * The default scoring version can be read, set and unset; unsetDefaultScoringVersion takes the
	 * version as an argument, and getChampionModel returns an AnalyticalModelInterface.
	 */
	public VersionInterface getDefaultScoringVersion() throws java.rmi.RemoteException, com.ralnoro.services.ServiceException;
	public AnalyticalModelInterface getChampionModel() throws java.rmi.RemoteException, com.ralnoro.services.ServiceException;
	public void setDefaultScoringVersion(VersionInterface version) throws java.rmi.RemoteException, com.ralnoro.services.ServiceException;
	public void unsetDefaultScoringVersion(VersionInterface version) throws java.rmi.RemoteException, com.ralnoro.services.ServiceException;

	/**
	 * getVersions returns a list of versions, getLatestVersion a single one, and getScoringTasks a
	 * list of ScoringTaskInterface.
	 */
	public List<VersionInterface> getVersions() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException;
	public VersionInterface getLatestVersion() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException;
	public List<ScoringTaskInterface> getScoringTasks() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException;

	/**
	 * Input and output definitions can be supplied as an InputStreamAdapter, a
	 * PhysicalTableInterface or a list of string maps, each returning a ContentInterface; they are
	 * read back either as Variable arrays or as ContentInterface.
	 */
	public ContentInterface addProjectInput(InputStreamAdapter isa) throws java.rmi.RemoteException, com.ralnoro.services.ServiceException;
	public ContentInterface addProjectOutput(InputStreamAdapter isa) throws java.rmi.RemoteException, com.ralnoro.services.ServiceException;

	public ContentInterface addProjectInputVars(PhysicalTableInterface pti) throws java.rmi.RemoteException, com.ralnoro.services.ServiceException;
	public ContentInterface addProjectInputVars(List<Map<String, String>> list) throws java.rmi.RemoteException, com.ralnoro.services.ServiceException;
	public ContentInterface addProjectOutputVars(PhysicalTableInterface pti) throws java.rmi.RemoteException, com.ralnoro.services.ServiceException;
	public ContentInterface addProjectOutputVars(List<Map<String, String>> list) throws java.rmi.RemoteException, com.ralnoro.services.ServiceException;
	public Variable[] getProjectInputVars() throws java.rmi.RemoteException, com.ralnoro.services.ServiceException;
	public Variable[] getProjectOutputVars() throws java.rmi.RemoteException, com.ralnoro.services.ServiceException;
	public ContentInterface getProjectInputAsStream() throws java.rmi.RemoteException, com.ralnoro.services.ServiceException;
	public ContentInterface getProjectOutputAsStream() throws java.rmi.RemoteException, com.ralnoro.services.ServiceException;

	/**
	 * getScoreCodeAsString takes a model argument, while getUDFCodeAsString below takes none.
	 */
	public String getScoreCodeAsString(AnalyticalModelInterface m) throws java.rmi.RemoteException, com.ralnoro.services.ServiceException;

	public void setProjectRoleMap(Map<String, String> map) throws java.rmi.RemoteException, com.ralnoro.services.ServiceException;
	public Map<String, String> getProjectRoleMap() throws java.rmi.RemoteException, com.ralnoro.services.ServiceException;

	public String getUDFCodeAsString() throws java.rmi.RemoteException, com.ralnoro.services.ServiceException;

	public void setChallengerModels(List<String> list) throws java.rmi.RemoteException, com.ralnoro.services.ServiceException;
	public void unsetChallengerModels(List<String> models) throws java.rmi.RemoteException, com.ralnoro.services.ServiceException;
	public List<String> getChallengerModels() throws java.rmi.RemoteException, com.ralnoro.services.ServiceException;

	/**
	 * Each has method lets a caller test for the sub-folder before calling the matching get
	 * method.
	 */
	public boolean hasPerformanceMonitorFolder() throws java.rmi.RemoteException, com.ralnoro.services.ServiceException;
	public PerformanceMonitorInterface getPerformanceMonitorFolder() throws java.rmi.RemoteException, com.ralnoro.services.ServiceException;

	public boolean hasRetrainFolder() throws java.rmi.RemoteException, com.ralnoro.services.ServiceException;
	public ModelRetrainInterface getRetrainFolder() throws java.rmi.RemoteException, com.ralnoro.services.ServiceException;

	/**
	 * The two lists have the same List<Map<String, String>> shape that addProjectInputVars and
	 * addProjectOutputVars accept.
	 */
	public void updateProjectDefinition(Map<String, String> map, List<Map<String, String>> inList, List<Map<String, String>> outList) throws java.rmi.RemoteException, com.ralnoro.services.ServiceException;
	public String getTargetVarLevel() throws java.rmi.RemoteException, com.ralnoro.services.ServiceException;
	public String getMetadataLocked() throws java.rmi.RemoteException, com.ralnoro.services.ServiceException;

	/**
	 * The returned folder is typed as PublishedModelInterface, the interface PublishedModel
	 * implements.
	 */
	public PublishedModelInterface getPublishedModelRootFolder() throws java.rmi.RemoteException, com.ralnoro.services.ServiceException;

	/**
	 * Takes a list of Variable, the element type that getProjectInputVars and getProjectOutputVars
	 * return as arrays, together with a model-function string.
	 */
	public ContentInterface generateXML(List<Variable> varlist, String modelFunction) throws java.rmi.RemoteException, com.ralnoro.services.ServiceException;
}
