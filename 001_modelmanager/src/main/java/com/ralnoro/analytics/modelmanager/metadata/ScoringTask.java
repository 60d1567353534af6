/*
 * Holds one scoring task's settings as folder attributes: input and output tables with their
 * libraries and library statements, the column-to-variable maps in two attribute namespaces, the
 * model, scheduling keys, run status and notes. setInputDS, setOutputDS and setModel record the
 * values that generatePreCodeAssignments later turns into library statements and macro variables.
 * generateCode builds the full program from those assignments, the user's pre and post code,
 * rename options built from the two maps and the model's transformation code, then stores it as
 * the task code file. Most setters end with update(), so each change is persisted as it is made.
 */
package com.ralnoro.analytics.modelmanager.metadata;

import com.ralnoro.analytics.modelmanager.core.types.ScoringTaskType;
import com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface;
import com.ralnoro.analytics.modelmanager.util.Utility;
import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A scoring task: runs the score code of its model over an input table into an output table.
 * The variable maps are kept as properties, input table column (name mapped as a variable name)
 * to model variable; its code, log and listing are files of the task.
 */
public class ScoringTask extends TransformationFolder implements ScoringTaskInterface {

	private static final long serialVersionUID = 1L;

	/**
	 * Attribute keys returned by getSchedulingProperties, each mapped to its stored value or to
	 * whatever getString gives for an unset key.
	 */
	private static final String[] SCHEDULING_KEYS = { "JES_JobID", "JES_JobName", "JES_JobServerName",
			"JES_JobSASFolderPath", "JES_JobTrigger", "JES_JobWorkspaceServerName", "JF_JobID", "JF_JobName",
			"JF_JobServerName", "JF_JobSASFolderPath", "JF_JobTrigger", "JF_FlowID", "JF_FlowName", "JF_FlowServerName",
			"JF_FlowSASFolderPath", "JF_FlowTrigger" };

	public ScoringTask() throws RemoteException {
		super();
	}

	public ScoringTask(Object source) throws RemoteException {
		super(source);
	}

	protected ScoringTask(Class subClass) throws RemoteException {
		super(subClass);
	}

	protected ScoringTask(Object source, Class subClass) throws RemoteException {
		super(source, subClass);
	}

	@Override
	public String getType() throws RemoteException {
		return SCORINGTASK_TYPE;
	}

	/**
	 * The template properties and all attributes of the task; the two task types as
	 * ScoringTaskType, and whether each table is from the metadata server as Boolean. The number of
	 * observations is left out: the callers add it for a test task.
	 */
	@Override
	public Map<String, Object> getProperties() throws RemoteException, ServiceException {
		// Attributes are added after the template properties, so an attribute overrides a template
		// entry with the same key.
		Map<String, Object> props = super.getProperties();
		props.putAll(getMMAttributes());
		props.remove(KEY_NUMBER_OF_OBS);
		// These puts come after putAll on purpose: they replace the stored string forms with a
		// Boolean and a ScoringTaskType under the same keys.
		props.put(KEY_INPUT_DS_FROM_METADATA_SERVER, isInputDSFromMetadataServer());
		props.put(KEY_OUTPUT_DS_FROM_METADATA_SERVER, isOutputDSFromMetadataServer());
		props.put(KEY_SCORING_TASK_TYPE, getScoringTaskType());
		props.put(KEY_SCORING_TASK_EXECUTION_TYPE, getScoringTaskExecutionType());
		return props;
	}

	// ---------------------------------------------------------------- variable maps

	private void setDataMap(String namespace, List<String> variables, List<String> columns)
			throws RemoteException, ServiceException {
		// Pairs entries by index and stops at the shorter list. Columns [a, b, c] with variables
		// [x, y] store a to x and b to y, and c is ignored. Entries already in the namespace stay
		// unless the map is cleared first, and a repeated column keeps its last variable.
		for (int i = 0; i < variables.size() && i < columns.size(); i++)
			setAttribute(namespace + Variable.mapSpecial(columns.get(i)), variables.get(i));
		update();
	}

	private void clearDataMap(String namespace) throws RemoteException, ServiceException {
		clearNamespace(namespace);
		update();
	}

	private Map<String, String> getDataMap(String namespace) throws RemoteException {
		Map<String, String> rtnVal = new HashMap<String, String>();
		// antiMapSpecial undoes the key mapping applied when the entry was stored, so callers get
		// plain column names back; the HashMap has no defined order.
		for (Map.Entry<String, String> e : getMMAttributes(namespace).entrySet())
			rtnVal.put(Variable.antiMapSpecial(e.getKey()), e.getValue());
		return rtnVal;
	}

	@Override
	public void setInputDataMap(List<String> variables, List<String> columns) throws RemoteException, ServiceException {
		setDataMap(DAVDomainConstants.MM_SCORETASK_INPUTMAP_NAMESPACE, variables, columns);
	}

	@Override
	public void setOutputDataMap(List<String> variables, List<String> columns) throws RemoteException, ServiceException {
		setDataMap(DAVDomainConstants.MM_SCORETASK_OUTPUTMAP_NAMESPACE, variables, columns);
	}

	@Override
	public void clearInputDataMap() throws RemoteException, ServiceException {
		clearDataMap(DAVDomainConstants.MM_SCORETASK_INPUTMAP_NAMESPACE);
	}

	@Override
	public void clearOutputDataMap() throws RemoteException, ServiceException {
		clearDataMap(DAVDomainConstants.MM_SCORETASK_OUTPUTMAP_NAMESPACE);
	}

	@Override
	public Map<String, String> getInputDSMap() throws RemoteException {
		return getDataMap(DAVDomainConstants.MM_SCORETASK_INPUTMAP_NAMESPACE);
	}

	@Override
	public Map<String, String> getOutputDSMap() throws RemoteException {
		return getDataMap(DAVDomainConstants.MM_SCORETASK_OUTPUTMAP_NAMESPACE);
	}

	/**
	 * The input table column that feeds the model variable, or null when none is mapped to it.
	 */
	@Override
	public String findInputDataMapEntry(String variableName) throws RemoteException {
		// Reverse lookup by value, case-insensitive. When several columns feed the same variable,
		// any one of them may be returned, since HashMap order is unspecified.
		for (Map.Entry<String, String> e : getInputDSMap().entrySet()) {
			if (e.getValue() != null && e.getValue().equalsIgnoreCase(variableName))
				return e.getKey();
		}
		return null;
	}

	/**
	 * The model variable written to the output table column, or null when none is mapped to it.
	 */
	@Override
	public String findOutputDataMapEntry(String columnName) throws RemoteException {
		for (Map.Entry<String, String> e : getOutputDSMap().entrySet()) {
			// Column names are compared ignoring case, so "Score" finds an entry stored as
			// "SCORE".
			if (e.getKey().equalsIgnoreCase(columnName))
				return e.getValue();
		}
		return null;
	}

	// ---------------------------------------------------------------- tables

	@Override
	public void setInputDS(MMLibraryInterface library, MMPhysicalTableInterface table) throws RemoteException, ServiceException {
		setMMAttribute(KEY_INPUT_DS_SBIP, table.getSbipPath());
		setMMAttribute(KEY_INPUT_DS_KEY, table.getReposId());
		setMMAttribute(KEY_INPUT_DS_NAME, table.getName());
		setMMAttribute(KEY_INPUT_DS_LIBRARY_NAME, library.getName());
		// The table counts as coming from the metadata server only when its repository id is
		// non-empty; a null or empty id stores false.
		setBoolean(KEY_INPUT_DS_FROM_METADATA_SERVER, table.getReposId() != null && table.getReposId().length() > 0);
		// The libref and generated libname statement are what generatePreCodeAssignments later
		// emits for the input side.
		setMMAttribute(KEY_MM_SOURCE_LIBREF, library.getLibref());
		setMMAttribute(KEY_MM_SOURCE_LIBSTMT, library.generateLibref());
		update();
	}

	@Override
	public void setOutputDS(MMLibraryInterface library, MMPhysicalTableInterface table) throws RemoteException, ServiceException {
		setMMAttribute(KEY_OUTPUT_DS_SBIP, table.getSbipPath());
		setMMAttribute(KEY_OUTPUT_DS_KEY, table.getReposId());
		setMMAttribute(KEY_OUTPUT_DS_NAME, table.getName());
		setMMAttribute(KEY_OUTPUT_DS_LIBRARY_NAME, library.getName());
		setBoolean(KEY_OUTPUT_DS_FROM_METADATA_SERVER, table.getReposId() != null && table.getReposId().length() > 0);
		// The target libref and statement feed the output side of generatePreCodeAssignments.
		setMMAttribute(KEY_MM_TARGET_LIBREF, library.getLibref());
		setMMAttribute(KEY_MM_TARGET_LIBSTMT, library.generateLibref());
		update();
	}

	@Override
	public Long getCreationDate() throws RemoteException {
		// Milliseconds since the epoch, taken from the folder's creation date.
		return Long.valueOf(getCreateDate().getTime());
	}

	@Override
	public String getInputDSSBIP() throws RemoteException {
		return getString(KEY_INPUT_DS_SBIP);
	}

	@Override
	public String getInputDSKey() throws RemoteException {
		return getString(KEY_INPUT_DS_KEY);
	}

	@Override
	public String getInputDSName() throws RemoteException {
		return getString(KEY_INPUT_DS_NAME);
	}

	@Override
	public boolean isInputDSFromMetadataServer() throws RemoteException {
		// Only the text "true", in any letter case, counts; a missing value reads as false.
		return "true".equalsIgnoreCase(getString(KEY_INPUT_DS_FROM_METADATA_SERVER));
	}

	@Override
	public String getOutputDSSBIP() throws RemoteException {
		return getString(KEY_OUTPUT_DS_SBIP);
	}

	@Override
	public String getOutputDSKey() throws RemoteException {
		return getString(KEY_OUTPUT_DS_KEY);
	}

	@Override
	public String getOutputDSName() throws RemoteException {
		return getString(KEY_OUTPUT_DS_NAME);
	}

	@Override
	public boolean isOutputDSFromMetadataServer() throws RemoteException {
		return "true".equalsIgnoreCase(getString(KEY_OUTPUT_DS_FROM_METADATA_SERVER));
	}

	/**
	 * The table part of the output data set name (library.table).
	 */
	@Override
	public String getOutputDBTableName() throws RemoteException {
		// Keeps what follows the last dot: "MYLIB.SCORES" gives "SCORES", and a name without a dot
		// is returned whole, because lastIndexOf returns -1 and the substring starts at 0.
		String name = getOutputDSName();
		return name.substring(name.lastIndexOf('.') + 1);
	}

	@Override
	public String getInputLibraryName() throws RemoteException, ServiceException {
		return getString(KEY_INPUT_DS_LIBRARY_NAME);
	}

	@Override
	public String getOutputLibraryName() throws RemoteException, ServiceException {
		return getString(KEY_OUTPUT_DS_LIBRARY_NAME);
	}

	@Override
	public String getMmModelLibStmt() throws RemoteException {
		return getString(KEY_MM_MODEL_LIBSTMT);
	}

	@Override
	public String getMmSourceLibRef() throws RemoteException {
		return getString(KEY_MM_SOURCE_LIBREF);
	}

	@Override
	public String getMmSourceLibStmt() throws RemoteException {
		return getString(KEY_MM_SOURCE_LIBSTMT);
	}

	@Override
	public String getMmTargetLibRef() throws RemoteException {
		return getString(KEY_MM_TARGET_LIBREF);
	}

	@Override
	public String getMmTargetLibStmt() throws RemoteException {
		return getString(KEY_MM_TARGET_LIBSTMT);
	}

	@Override
	public String getMmTargetSBIP() throws RemoteException {
		return getString(KEY_MM_DAV_TARGET_SBIP);
	}

	@Override
	public String getNotes() throws RemoteException {
		return getString(KEY_NOTES);
	}

	@Override
	public ScoringTaskType getScoringTaskType() throws RemoteException {
		return ScoringTaskType.fromString(getString(KEY_SCORING_TASK_TYPE));
	}

	@Override
	public ScoringTaskType getScoringTaskExecutionType() throws RemoteException {
		return ScoringTaskType.fromString(getString(KEY_SCORING_TASK_EXECUTION_TYPE));
	}

	@Override
	public String getNumberOfObs() throws RemoteException {
		return getString(KEY_NUMBER_OF_OBS);
	}

	@Override
	public Map<String, String> getSchedulingProperties() throws RemoteException {
		Map<String, String> props = new HashMap<String, String>();
		for (String key : SCHEDULING_KEYS)
			props.put(key, getString(key));
		return props;
	}

	@Override
	public void updateSchedulingProperties(Map<String, String> properties) throws RemoteException, ServiceException {
		// A null map is ignored. Otherwise the values are written, persisted and then reloaded by
		// refresh.
		if (properties == null)
			return;
		setMMAttributes(properties);
		update();
		refresh();
	}

	// ---------------------------------------------------------------- model

	/**
	 * The model of the task, or null when none is set.
	 */
	@Override
	public AnalyticalModelInterface getModel() throws RemoteException, ServiceException {
		List<AnalyticalModelInterface> models = getModels();
		// setModel keeps the list to a single model, so the first entry is the task's model.
		return models.isEmpty() ? null : models.get(0);
	}

	/**
	 * Makes the model the task's only model; its libname statement becomes the task's model
	 * statement.
	 */
	@Override
	public void setModel(AnalyticalModelInterface model) throws RemoteException, ServiceException {
		// The library statement is stored before the model list is replaced.
		setMMAttribute(KEY_MM_MODEL_LIBSTMT, Utility.getWebdavLibStatement(model, "MMMODEL", true, true));
		setModels(Collections.singletonList(model));
	}

	@Override
	public String getModelId() throws RemoteException, ServiceException {
		List<String> ids = getModelIds();
		// Gives an empty string instead of null when no model is set, as getModelName does for its
		// stored names.
		return ids.isEmpty() ? "" : ids.get(0);
	}

	@Override
	public String getModelName() throws RemoteException {
		List<String> names = getList(KEY_MODEL_NAMES);
		return names.isEmpty() ? "" : names.get(0);
	}

	// ---------------------------------------------------------------- code

	private static String tableName(String dsName) {
		// Same rule as getOutputDBTableName: the part after the last dot, or the whole name.
		return dsName.substring(dsName.lastIndexOf('.') + 1);
	}

	/**
	 * Library assignments and the macro variables naming the input and output tables.
	 */
	@Override
	public String generatePreCodeAssignments() throws RemoteException, ServiceException {
		StringBuilder sb = new StringBuilder();
		// The three library statements come first and the %let lines next, because the data step
		// built in generateCode refers to these macro variables. Example: input data set
		// "SRC.CUSTOMERS" with libref SRC gives "%let _MM_InputLib=SRC;" and "%let
		// _MM_InputDS=CUSTOMERS;".
		sb.append(getMmSourceLibStmt()).append('\n');
		sb.append(getMmTargetLibStmt()).append('\n');
		sb.append(getMmModelLibStmt()).append('\n');
		sb.append("%let _MM_InputLib=").append(getMmSourceLibRef()).append(";\n");
		sb.append("%let _MM_InputDS=").append(tableName(getInputDSName())).append(";\n");
		sb.append("%let _MM_OutputLib=").append(getMmTargetLibRef()).append(";\n");
		sb.append("%let _MM_OutputDS=").append(tableName(getOutputDSName())).append(";\n");
		return sb.toString();
	}

	/**
	 * The user's pre code as it was in the named version of the file.
	 */
	@Override
	public String getPreCode(String versionName) throws RemoteException, ServiceException {
		// Reads the stored pre code file at the given version; generateCode uses the no-argument
		// form instead.
		return textVersion(preScoreCodeFilename, versionName);
	}

	@Override
	public String getPostCode(String versionName) throws RemoteException, ServiceException {
		return textVersion(postScoreCodeFilename, versionName);
	}

	private static String renames(Map<String, String> map, boolean toVariable) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : map.entrySet()) {
			// Entries with no variable, or whose variable equals the column ignoring case, need no
			// rename and are skipped.
			if (e.getValue() == null || e.getValue().length() == 0 || e.getValue().equalsIgnoreCase(e.getKey()))
				continue;
			String column = Utility.getSafeValue(e.getKey());
			String variable = Utility.getSafeValue(e.getValue());
			// Input renames read column=variable, so columns take the model's names as they are
			// read. Output renames read variable=column, so model variables take the column names
			// as they are written. Example: input map {AGE_YRS to AGE, INCOME to income} gives
			// "(rename=(AGE_YRS=AGE))".
			sb.append(' ').append(toVariable ? column : variable).append('=').append(toVariable ? variable : column);
		}
		// No renames give an empty string, so no data set option is added.
		return sb.length() == 0 ? "" : "(rename=(" + sb.toString().trim() + "))";
	}

	/**
	 * The task's program: generated assignments, the user's pre code, a data step that reads the
	 * input table with its columns renamed to the model's variables, runs the model's score code and
	 * writes the output table with the model's variables renamed to its columns, then the user's
	 * post code. It is stored as the task's code file.
	 */
	@Override
	public String generateCode() throws RemoteException, ServiceException {
		StringBuilder sb = new StringBuilder();
		// The generated assignments are framed by the startSMMGenerated and endSMMGenerated
		// markers.
		sb.append(startSMMGenerated).append(generatePreCodeAssignments()).append(endSMMGenerated);
		sb.append(getPreCode()).append('\n');
		sb.append("data &_MM_OutputLib..&_MM_OutputDS").append(renames(getOutputDSMap(), false)).append(";\n");
		sb.append("   set &_MM_InputLib..&_MM_InputDS").append(renames(getInputDSMap(), true)).append(";\n");
		// The model's code lines run inside the data step, after the set statement, in the order
		// getTransformationCode gives them.
		for (String code : getTransformationCode())
			sb.append(code).append('\n');
		sb.append("run;\n");
		sb.append(getPostCode()).append('\n');
		String code = sb.toString();
		// Each call rewrites the task code file with the newly generated program.
		storeText(taskCodeFilename, code);
		return code;
	}

	@Override
	public String getTaskStatus() throws RemoteException, ServiceException {
		return getString(KEY_STATUS);
	}

	/**
	 * Stores the run status; a completed run also records when and by whom the task ran.
	 */
	@Override
	public void setTaskStatus(String status) throws RemoteException, ServiceException {
		setMMAttribute(KEY_STATUS, status);
		// Only the text "Completed", in any letter case, marks the task as run, by the task's
		// owner. Any other status is stored as given, and update persists both changes together.
		if ("Completed".equalsIgnoreCase(status))
			markTransformed(getOwner());
		update();
	}

	@Override
	public boolean isHPUsed() throws RemoteException {
		// Same "true" rule as the metadata server flags: a missing value reads as false.
		return "true".equalsIgnoreCase(getString(KEY_IS_HP_USED));
	}

	@Override
	public void setIsHPUsed(boolean isHPUsed) throws RemoteException, ServiceException {
		setBoolean(KEY_IS_HP_USED, isHPUsed);
		update();
	}
}
