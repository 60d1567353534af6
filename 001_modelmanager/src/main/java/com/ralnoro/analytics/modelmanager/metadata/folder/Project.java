/*
 * Keeps a model project in the repository. Settings are folder attributes, read with getString and
 * written with store. The state is stored as a ProjectState name and turned back into the enum on
 * read, and the challenger list is joined with LIST_SEPARATOR. Versions, the performance monitor,
 * the retrain folder and the published model folder are found by scanning the subfolders by type
 * after refresh(). The default scoring version is stored only by name and matched against the
 * current versions on each read. Variables are written through generateXML and read back from the
 * input or output attribute namespace.
 */
package com.ralnoro.analytics.modelmanager.metadata.folder;

import com.ralnoro.analytics.modelmanager.core.types.ProjectState;
import com.ralnoro.analytics.modelmanager.metadata.DAVDomainConstants;
import com.ralnoro.analytics.modelmanager.metadata.MMContentInterface;
import com.ralnoro.analytics.modelmanager.metadata.MMFolder;
import com.ralnoro.analytics.modelmanager.metadata.ScoringTaskInterface;
import com.ralnoro.analytics.modelmanager.metadata.Variable;
import com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface;
import com.ralnoro.analytics.modelmanager.util.Utility;
import com.ralnoro.io.InputStreamAdapter;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.PhysicalTableInterface;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A model project: its settings are attributes, its input and output variables are kept both as
 * variable properties and as the files inputvar.xml and outputvar.xml, and its versions, the
 * performance monitor, retrain and published model folders are its subfolders. The default
 * scoring version is kept by name.
 */
public class Project extends MMFolder implements ProjectInterface {

	private static final long serialVersionUID = 1L;

	public Project() throws RemoteException {
		super();
	}

	public Project(Object source) throws RemoteException {
		super(source);
	}

	protected Project(Class subClass) throws RemoteException {
		super(subClass);
	}

	protected Project(Object source, Class subClass) throws RemoteException {
		super(source, subClass);
	}

	@Override
	public String getType() throws RemoteException {
		return PROJECT_TYPE;
	}

	/**
	 * The template properties and all attributes of the project, the state as a ProjectState.
	 */
	@Override
	public Map<String, Object> getProperties() throws RemoteException, ServiceException {
		// The attributes are laid over the template properties, and then KEY_STATE is replaced by
		// the ProjectState object. Callers therefore see an enum where the store holds a name;
		// setProperties turns it back.
		Map<String, Object> props = super.getProperties();
		props.putAll(getMMAttributes());
		props.put(KEY_STATE, getProjectState());
		return props;
	}

	@Override
	public void setProperties(Map<String, Object> args) throws RemoteException, ServiceException {
		// The map is copied, so replacing the state does not change the caller's map.
		Map<String, Object> props = new HashMap<String, Object>(args);
		Object state = props.get(KEY_STATE);
		// A state given as a ProjectState is written by its name, for example ACTIVE as "ACTIVE",
		// which matches what setStateToActive stores. Any other value passes through unchanged.
		if (state instanceof ProjectState)
			props.put(KEY_STATE, ((ProjectState) state).name());
		super.setProperties(props);
	}

	// ---------------------------------------------------------------- state

	@Override
	public ProjectState getProjectState() throws RemoteException, ServiceException {
		// Reads the name written by the setStateTo methods or by setProperties. What an absent or
		// unknown name gives is decided by ProjectState.fromString.
		return ProjectState.fromString(getString(KEY_STATE));
	}

	@Override
	public boolean isActive() throws RemoteException, ServiceException {
		return getProjectState() == ProjectState.ACTIVE;
	}

	@Override
	public boolean isInactive() throws RemoteException, ServiceException {
		return getProjectState() == ProjectState.INACTIVE;
	}

	@Override
	public boolean isRetired() throws RemoteException, ServiceException {
		return getProjectState() == ProjectState.RETIRED;
	}

	@Override
	public void setStateToActive() throws RemoteException, ServiceException {
		store(KEY_STATE, ProjectState.ACTIVE.name());
	}

	@Override
	public void setStateToInctive() throws RemoteException, ServiceException {
		store(KEY_STATE, ProjectState.INACTIVE.name());
	}

	@Override
	public void setStateToRetired() throws RemoteException, ServiceException {
		store(KEY_STATE, ProjectState.RETIRED.name());
	}

	// ---------------------------------------------------------------- settings

	@Override
	public String getSegmentCondition() throws RemoteException {
		return getString(KEY_CONDITIOIN);
	}

	@Override
	public void setSegmentCondition(String conditionString) throws RemoteException {
		try {
			// The ServiceException is wrapped in an unchecked exception, because this method
			// declares only RemoteException.
			store(KEY_CONDITIOIN, conditionString);
		} catch (ServiceException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public String getPurpose() throws RemoteException, ServiceException {
		return getString(KEY_PURPOSE);
	}

	@Override
	public void setPurpose(String purpose) throws RemoteException, ServiceException {
		store(KEY_PURPOSE, purpose);
	}

	@Override
	public void setMetadataLocked(boolean flag) throws RemoteException, ServiceException {
		store(KEY_PROJECT_METADATA_LOCK, flag ? IS_METADATA_LOCKED : IS_NOT_METADATA_LOCKED);
	}

	/**
	 * "1" when the project's variables are locked, else "0".
	 */
	@Override
	public String getMetadataLocked() throws RemoteException, ServiceException {
		// Any stored value other than IS_METADATA_LOCKED, including no value, reads as not locked.
		return IS_METADATA_LOCKED.equals(getString(KEY_PROJECT_METADATA_LOCK)) ? IS_METADATA_LOCKED : IS_NOT_METADATA_LOCKED;
	}

	@Override
	public String getModelFunction() throws RemoteException, ServiceException {
		return getString(KEY_FUNCTION);
	}

	@Override
	public String getModifiedBy() throws RemoteException, ServiceException {
		return getString(KEY_MODIFIEDBY);
	}

	@Override
	public String getDefaultChannel() throws RemoteException, ServiceException {
		return getString(KEY_CHANNEL);
	}

	@Override
	public String getTargetVariable() throws RemoteException, ServiceException {
		return getString(KEY_CLASS_TARGET_VAR);
	}

	@Override
	public String getTargetEventValue() throws RemoteException, ServiceException {
		return getString(KEY_CLASS_TARGET_EVENT);
	}

	@Override
	public String getPredictionRole() throws RemoteException, ServiceException {
		return getString(KEY_PREDICTION_ROLE);
	}

	@Override
	public String getClassificationTargetValues() throws RemoteException, ServiceException {
		return getString(KEY_CLASS_TARGET_EVENT_VALUES);
	}

	@Override
	public String getTargetVarLevel() throws RemoteException, ServiceException {
		return getString(KEY_TARGET_VAR_LEVEL);
	}

	@Override
	public String getProjectIDS() throws RemoteException, ServiceException {
		return getString(KEY_PROJECT_INPUT_DS);
	}

	@Override
	public String getProjectODS() throws RemoteException, ServiceException {
		return getString(KEY_PROJECT_OUTPUT_DS);
	}

	@Override
	public String getDefaultScoringInputDSTable() throws RemoteException, ServiceException {
		return getString(KEY_SCORING_TASK_INPUT_DS);
	}

	@Override
	public String getDefaultScoringOutputDSTable() throws RemoteException, ServiceException {
		return getString(KEY_SCORING_TASK_OUTPUT_DS);
	}

	@Override
	public String getDefaultResponseDSTable() throws RemoteException, ServiceException {
		return getString(KEY_RESPONSE_DS);
	}

	@Override
	public String getDefaultTestDSTable() throws RemoteException, ServiceException {
		return getString(KEY_TEST_DS);
	}

	@Override
	public String getDefaultTrainDSTable() throws RemoteException, ServiceException {
		return getString(KEY_TRAIN_DS);
	}

	/**
	 * Writes the settings of the map and, when given, the input and output variables.
	 */
	@Override
	public void updateProjectDefinition(Map<String, String> map, List<Map<String, String>> inList,
			List<Map<String, String>> outList) throws RemoteException, ServiceException {
		// A null map leaves the attributes as they are, but update() still runs. Each non-null
		// variable list is then written through generateXML, input before output.
		if (map != null)
			setMMAttributes(map);
		update();
		if (inList != null)
			addProjectInputVars(inList);
		if (outList != null)
			addProjectOutputVars(outList);
	}

	// ---------------------------------------------------------------- versions and models

	@Override
	public List<VersionInterface> getVersions() throws ServiceException, RemoteException {
		// Calls refresh() first, so versions added or removed since the folder was loaded are
		// seen. Only subfolders that are VersionInterface are kept; other subfolder types are
		// skipped.
		refresh();
		List<VersionInterface> rtnVal = new ArrayList<VersionInterface>();
		for (FolderInterface folder : getSubfolders()) {
			if (folder instanceof VersionInterface)
				rtnVal.add((VersionInterface) folder);
		}
		return rtnVal;
	}

	/**
	 * The version created last.
	 */
	@Override
	public VersionInterface getLatestVersion() throws ServiceException, RemoteException {
		VersionInterface latest = null;
		for (VersionInterface version : getVersions()) {
			// Because the test is !before, a version with the same create date as the current pick
			// replaces it, so among equal dates the last one in subfolder order wins. With no
			// versions the result is null.
			if (latest == null || !version.getCreateDate().before(latest.getCreateDate()))
				latest = version;
		}
		return latest;
	}

	/**
	 * The version named as default, or null when none is set or it no longer exists.
	 */
	@Override
	public VersionInterface getDefaultScoringVersion() throws RemoteException, ServiceException {
		// If no name is stored and getString gives null, equals(null) is false for every version,
		// so null is returned. Only the first version with a matching name is returned.
		String name = getString(KEY_VERSION);
		for (VersionInterface version : getVersions()) {
			if (version.getName().equals(name))
				return version;
		}
		return null;
	}

	@Override
	public void setDefaultScoringVersion(VersionInterface version) throws RemoteException, ServiceException {
		// Only the name is stored, so a renamed version is no longer found as the default until it
		// is set again.
		store(KEY_VERSION, version.getName());
	}

	@Override
	public void unsetDefaultScoringVersion(VersionInterface version) throws RemoteException, ServiceException {
		// Clears the default only when this version is the current default; unsetting any other
		// version leaves the default alone.
		if (version.getName().equals(getString(KEY_VERSION)))
			store(KEY_VERSION, null);
	}

	/**
	 * The champion model of the default version, or null.
	 */
	@Override
	public AnalyticalModelInterface getChampionModel() throws RemoteException, ServiceException {
		VersionInterface version = getDefaultScoringVersion();
		// Null when no default version is set or the stored name matches no version.
		return version == null ? null : version.getChampionModel();
	}

	@Override
	public List<ScoringTaskInterface> getScoringTasks() throws ServiceException, RemoteException {
		List<ScoringTaskInterface> rtnVal = new ArrayList<ScoringTaskInterface>();
		// Collects the tasks of every version in version order, not only those of the default
		// version.
		for (VersionInterface version : getVersions())
			rtnVal.addAll(version.getScoringTasks());
		return rtnVal;
	}

	@Override
	public void setChallengerModels(List<String> list) throws RemoteException, ServiceException {
		// Merges the new names into the stored list instead of replacing it, and changes the list
		// from getChallengerModels in place. Existing challengers keep their order and each new
		// name is appended once. For example, stored A,B with list [B, C, C] gives A,B,C.
		List<String> challengers = getChallengerModels();
		for (String model : list) {
			if (!challengers.contains(model))
				challengers.add(model);
		}
		store(KEY_CHALLENGERS, Utility.join(challengers, LIST_SEPARATOR));
	}

	@Override
	public void unsetChallengerModels(List<String> models) throws RemoteException, ServiceException {
		List<String> challengers = getChallengerModels();
		// removeAll drops every occurrence of each given name, and names that are not present are
		// ignored.
		challengers.removeAll(models);
		store(KEY_CHALLENGERS, Utility.join(challengers, LIST_SEPARATOR));
	}

	@Override
	public List<String> getChallengerModels() throws RemoteException, ServiceException {
		return getList(KEY_CHALLENGERS);
	}

	@Override
	public String getScoreCodeAsString(AnalyticalModelInterface m) throws RemoteException, ServiceException {
		// A model without score code gives "" instead of null.
		MMContentInterface code = m.getScoreCode();
		return code == null ? "" : code.getContentAsString();
	}

	@Override
	public String getUDFCodeAsString() throws RemoteException, ServiceException {
		String code = getTextFileAsString(UDF_C_CODE);
		return code == null ? "" : code;
	}

	@Override
	public void setProjectRoleMap(Map<String, String> map) throws RemoteException, ServiceException {
		// The role namespace is cleared first, so roles missing from the new map do not survive
		// and the map fully replaces the old roles. One update() then persists them.
		clearNamespace(DAVDomainConstants.MM_PROJECT_ROLE_NAMESPACE);
		for (Map.Entry<String, String> e : map.entrySet())
			setAttribute(DAVDomainConstants.MM_PROJECT_ROLE_NAMESPACE + e.getKey(), e.getValue());
		update();
	}

	@Override
	public Map<String, String> getProjectRoleMap() throws RemoteException, ServiceException {
		return getMMAttributes(DAVDomainConstants.MM_PROJECT_ROLE_NAMESPACE);
	}

	// ---------------------------------------------------------------- subfolders

	private <T> T subfolder(Class<T> type) throws RemoteException, ServiceException {
		// Calls refresh() before scanning, then returns the first subfolder of the requested type,
		// or null. The has... methods rely on that null.
		refresh();
		for (FolderInterface folder : getSubfolders()) {
			if (type.isInstance(folder))
				return type.cast(folder);
		}
		return null;
	}

	@Override
	public boolean hasPerformanceMonitorFolder() throws RemoteException, ServiceException {
		return getPerformanceMonitorFolder() != null;
	}

	@Override
	public PerformanceMonitorInterface getPerformanceMonitorFolder() throws RemoteException, ServiceException {
		return subfolder(PerformanceMonitorInterface.class);
	}

	@Override
	public boolean hasRetrainFolder() throws RemoteException, ServiceException {
		return getRetrainFolder() != null;
	}

	@Override
	public ModelRetrainInterface getRetrainFolder() throws RemoteException, ServiceException {
		return subfolder(ModelRetrainInterface.class);
	}

	@Override
	public PublishedModelInterface getPublishedModelRootFolder() throws RemoteException, ServiceException {
		return subfolder(PublishedModelInterface.class);
	}

	// ---------------------------------------------------------------- variables

	@Override
	public ContentInterface addProjectInput(InputStreamAdapter isa) throws RemoteException, ServiceException {
		// readVariableFile gets the namespace and file name together, so input variables stay
		// paired with inputvar.xml and output variables with outputvar.xml.
		return readVariableFile(isa, DAVDomainConstants.MM_INPUT_NAMESPACE, "inputvar.xml");
	}

	@Override
	public ContentInterface addProjectOutput(InputStreamAdapter isa) throws RemoteException, ServiceException {
		return readVariableFile(isa, DAVDomainConstants.MM_OUTPUT_NAMESPACE, "outputvar.xml");
	}

	@Override
	public ContentInterface addProjectInputVars(PhysicalTableInterface pti) throws RemoteException, ServiceException {
		// The table's columns are turned into Variables and then written by the same generateXML
		// path as a list of maps.
		return generateXML(Variable.getVariables(pti.getColumns()), DAVDomainConstants.MM_INPUT_NAMESPACE);
	}

	@Override
	public ContentInterface addProjectInputVars(List<Map<String, String>> list) throws RemoteException, ServiceException {
		return generateXML(Variable.getVariableList(list), DAVDomainConstants.MM_INPUT_NAMESPACE);
	}

	@Override
	public ContentInterface addProjectOutputVars(PhysicalTableInterface pti) throws RemoteException, ServiceException {
		return generateXML(Variable.getVariables(pti.getColumns()), DAVDomainConstants.MM_OUTPUT_NAMESPACE);
	}

	@Override
	public ContentInterface addProjectOutputVars(List<Map<String, String>> list) throws RemoteException, ServiceException {
		return generateXML(Variable.getVariableList(list), DAVDomainConstants.MM_OUTPUT_NAMESPACE);
	}

	@Override
	public Variable[] getProjectInputVars() throws RemoteException, ServiceException {
		// Reads the variables from the input namespace attributes, not from inputvar.xml.
		return getVars(getMMAttributes(DAVDomainConstants.MM_INPUT_NAMESPACE));
	}

	@Override
	public Variable[] getProjectOutputVars() throws RemoteException, ServiceException {
		return getVars(getMMAttributes(DAVDomainConstants.MM_OUTPUT_NAMESPACE));
	}

	@Override
	public ContentInterface getProjectInputAsStream() throws RemoteException, ServiceException {
		// Returns the stored file found by name, while getProjectInputVars reads the attributes
		// instead.
		return findFile("inputvar.xml");
	}

	@Override
	public ContentInterface getProjectOutputAsStream() throws RemoteException, ServiceException {
		return findFile("outputvar.xml");
	}

	/**
	 * Makes the variables the project's variables of the namespace (input or output) and writes
	 * them as the matching variable file.
	 */
	@Override
	public ContentInterface generateXML(List<Variable> varlist, String namespace) throws RemoteException, ServiceException {
		// Each addProject...Vars overload ends here, so a change to how variables are written
		// belongs in writeVariables.
		return writeVariables(varlist, namespace);
	}

}
