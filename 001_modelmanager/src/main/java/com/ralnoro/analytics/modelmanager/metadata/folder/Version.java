/*
 * Represents one version of a project as a metadata folder. Scalar settings are kept in
 * attributes: state, dates, default tables, and the champion model's GUID and name. Models,
 * scoring tasks, lifecycles and the document, model, report, resource and task folders are found
 * by walking subfolders and filtering by interface. Several lookups climb to the parent project
 * through project(), which throws when there is none, so project-based default-table searches,
 * isDefault and copyVarFromProject need the version to sit inside a project. The reported state is
 * derived: the IsFrozen flag overrides the stored state value, so freezing never overwrites it and
 * unfreezing brings it back.
 */
package com.ralnoro.analytics.modelmanager.metadata.folder;

import com.ralnoro.analytics.modelmanager.core.types.VersionState;
import com.ralnoro.analytics.modelmanager.metadata.DAVDomainConstants;
import com.ralnoro.analytics.modelmanager.metadata.LifecycleInterface;
import com.ralnoro.analytics.modelmanager.metadata.MMFolder;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.analytics.modelmanager.metadata.ScoringTaskInterface;
import com.ralnoro.analytics.modelmanager.metadata.Variable;
import com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.FolderInterface;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * A version of a project. Its state and dates are attributes, its champion model is kept by GUID
 * and name, and its models, reports, resources, tasks, documents and lifecycles are in its
 * subfolders. A frozen version reports the state FROZEN.
 */
public class Version extends MMFolder implements VersionInterface {

	private static final long serialVersionUID = 1L;

	/**
	 * Attribute holding the frozen flag; isFrozen reads it as a string and only a case-insensitive
	 * "true" counts, so an unset or other value means not frozen.
	 */
	public static final String KEY_IS_FROZEN = "IsFrozen";
	/** A format catalog in a version's folders means the version has user-defined formats. */
	public static final String FORMAT_CATALOG = "formats.sas7bcat";

	public Version() throws RemoteException {
		super();
	}

	public Version(Object source) throws RemoteException {
		super(source);
	}

	protected Version(Class subClass) throws RemoteException {
		super(subClass);
	}

	protected Version(Object source, Class subClass) throws RemoteException {
		super(source, subClass);
	}

	@Override
	public String getType() throws RemoteException {
		return VERSION_TYPE;
	}

	/**
	 * The template properties and all attributes of the version, its dates as Dates and its
	 * state as a VersionState.
	 */
	@Override
	public Map<String, Object> getProperties() throws RemoteException, ServiceException {
		Map<String, Object> props = super.getProperties();
		// Attributes are layered over the template properties, so an attribute with the same key
		// replaces the template value.
		props.putAll(getMMAttributes());
		// Each date key that is present in the map is swapped for the Date from getDate; absent
		// keys stay absent rather than being added as null.
		for (String key : Arrays.asList(KEY_PRODUCTION_DATE, KEY_RETIRED_DATE, KEY_FROZEN_DATE, KEY_TRAINING_DATE)) {
			if (props.containsKey(key))
				props.put(key, getDate(key));
		}
		// The state is always put, even when no state attribute exists, and comes from
		// getVersionState so a frozen version shows FROZEN rather than its stored state.
		props.put(KEY_VERSION_STATE, getVersionState());
		return props;
	}

	// ---------------------------------------------------------------- default tables

	/**
	 * The version's own table for the key; when it has none and search is set, the project's
	 * default. Null when neither is set.
	 */
	private String defaultTable(String key, boolean search, String projectValue) throws RemoteException {
		// getString is relied on to give a non-null string for an unset key, since length is
		// called on it without a null check; the version's own value always wins over the
		// project's.
		String value = getString(key);
		if (value.length() == 0 && search)
			value = projectValue;
		// An empty project value is folded to null too, so callers never see an empty name.
		// Example: version value empty, search true, project value "SCORE_IN" gives "SCORE_IN";
		// the same with search false gives null.
		return value == null || value.length() == 0 ? null : value;
	}

	private ProjectInterface project() throws RemoteException, ServiceException {
		ProjectInterface project = findParentProject();
		if (project == null)
			throw new ServiceException("Version " + getName() + " is not in a project.");
		return project;
	}

	@Override
	public String getDefaultIDS(boolean search) throws RemoteException, ServiceException {
		// The ternary calls project() only when search is set, so a version outside any project
		// can still read its own table with search false, while search true throws there even if
		// the version has its own value.
		return defaultTable(KEY_INPUT_DS, search, search ? project().getDefaultScoringInputDSTable() : null);
	}

	@Override
	public String getDefaultODS(boolean search) throws RemoteException, ServiceException {
		return defaultTable(KEY_OUTPUT_DS, search, search ? project().getDefaultScoringOutputDSTable() : null);
	}

	@Override
	public String getDefaultRDS(boolean search) throws RemoteException, ServiceException {
		return defaultTable(KEY_RESPONSE_DS, search, search ? project().getDefaultResponseDSTable() : null);
	}

	@Override
	public String getDefaultTDS(boolean search) throws RemoteException, ServiceException {
		return defaultTable(KEY_TEST_DS, search, search ? project().getDefaultTestDSTable() : null);
	}

	@Override
	public String getDefaultNDS(boolean search) throws RemoteException, ServiceException {
		return defaultTable(KEY_TRAIN_DS, search, search ? project().getDefaultTrainDSTable() : null);
	}

	// ---------------------------------------------------------------- models

	@Override
	public void setChampionModel(AnalyticalModelInterface model) throws RemoteException, ServiceException {
		setMMAttribute(KEY_CHAMPIONMODEL_ID, model.getGUID());
		store(KEY_CHAMPIONMODEL_NAME, model.getName());
	}

	@Override
	public void unsetChampionModel(AnalyticalModelInterface model) throws RemoteException, ServiceException {
		// Clears only when the given model is the current champion, so unsetting any other model
		// leaves the champion untouched.
		if (model.getGUID().equals(getString(KEY_CHAMPIONMODEL_ID))) {
			setMMAttribute(KEY_CHAMPIONMODEL_ID, null);
			store(KEY_CHAMPIONMODEL_NAME, null);
		}
	}

	/**
	 * The version's model whose GUID is the champion's, or null.
	 */
	@Override
	public AnalyticalModelInterface getChampionModel() throws RemoteException, ServiceException {
		String id = getString(KEY_CHAMPIONMODEL_ID);
		// Searches every model below the version, not just direct children; null when the stored
		// GUID matches no model, for example after that model was removed.
		for (AnalyticalModelInterface model : getModels()) {
			if (model.getGUID().equals(id))
				return model;
		}
		return null;
	}

	/**
	 * Breadth-first walk of the subfolder tree: the list being indexed grows as each
	 * MMFolderInterface subfolder appends its own subfolders, so the index loop reaches every
	 * level, where a for-each over the growing list would typically throw. Folders of other types
	 * are collected if they match but are not descended into.
	 */
	private <T> List<T> below(Class<T> type) throws RemoteException, ServiceException {
		refresh();
		List<T> rtnVal = new ArrayList<T>();
		List<FolderInterface> folders = getSubfolders(false);
		for (int i = 0; i < folders.size(); i++) {
			FolderInterface folder = folders.get(i);
			if (type.isInstance(folder))
				rtnVal.add(type.cast(folder));
			if (folder instanceof MMFolderInterface)
				folders.addAll(((MMFolderInterface) folder).getSubfolders(false));
		}
		return rtnVal;
	}

	/**
	 * Direct subfolders only, matched by interface, after the same refresh as the recursive walk.
	 */
	private <T> List<T> children(Class<T> type) throws RemoteException, ServiceException {
		refresh();
		List<T> rtnVal = new ArrayList<T>();
		for (FolderInterface folder : getSubfolders()) {
			if (type.isInstance(folder))
				rtnVal.add(type.cast(folder));
		}
		return rtnVal;
	}

	/**
	 * First match in the order getSubfolders returns, or null when there is none; further matches
	 * are ignored, which is what getResourceFolders and getReportFolders cover.
	 */
	private <T> T child(Class<T> type) throws RemoteException, ServiceException {
		List<T> list = children(type);
		return list.isEmpty() ? null : list.get(0);
	}

	@Override
	public List<AnalyticalModelInterface> getModels() throws RemoteException, ServiceException {
		// Models and scoring tasks can sit at any depth, so they use the recursive walk;
		// lifecycles and the typed folders are looked up among direct children only.
		return below(AnalyticalModelInterface.class);
	}

	@Override
	public List<LifecycleInterface> getLifecycles() throws RemoteException, ServiceException {
		return children(LifecycleInterface.class);
	}

	@Override
	public List<ScoringTaskInterface> getScoringTasks() throws RemoteException, ServiceException {
		return below(ScoringTaskInterface.class);
	}

	@Override
	public DocumentInterface getDocumentFolder() throws RemoteException, ServiceException {
		return child(DocumentInterface.class);
	}

	@Override
	public ModelInterface getModelFolder() throws RemoteException, ServiceException {
		return child(ModelInterface.class);
	}

	@Override
	public ReportInterface getReportFolder() throws RemoteException, ServiceException {
		return child(ReportInterface.class);
	}

	@Override
	public ResourceInterface getResourceFolder() throws RemoteException, ServiceException {
		return child(ResourceInterface.class);
	}

	@Override
	public TaskInterface getTaskFolder() throws RemoteException, ServiceException {
		return child(TaskInterface.class);
	}

	@Override
	public List<ResourceInterface> getResourceFolders() throws RemoteException, ServiceException {
		return children(ResourceInterface.class);
	}

	@Override
	public List<ReportInterface> getReportFolders() throws RemoteException, ServiceException {
		return children(ReportInterface.class);
	}

	// ---------------------------------------------------------------- state

	@Override
	public void setStateToUnderDevelopment() throws RemoteException, ServiceException {
		// Setting a state leaves the frozen flag alone, so on a frozen version the new state is
		// stored but getVersionState keeps reporting FROZEN until unfreeze.
		store(KEY_VERSION_STATE, VersionState.UNDER_DEVELOPMENT.name());
	}

	@Override
	public void setStateToProduction() throws RemoteException, ServiceException {
		// The production date is stamped before the state changes, and each call moves the date to
		// that call's time.
		setDate(KEY_PRODUCTION_DATE, new Date());
		store(KEY_VERSION_STATE, VersionState.PRODUCTION.name());
	}

	@Override
	public void setStateToRetired() throws RemoteException, ServiceException {
		setDate(KEY_RETIRED_DATE, new Date());
		store(KEY_VERSION_STATE, VersionState.RETIRED.name());
	}

	@Override
	public VersionState getVersionState() throws RemoteException, ServiceException {
		// A frozen version reports FROZEN whatever state is stored; otherwise the stored name goes
		// through VersionState.fromString.
		return isFrozen() ? VersionState.FROZEN : VersionState.fromString(getString(KEY_VERSION_STATE));
	}

	@Override
	public Date getProductionDate() throws RemoteException, ServiceException {
		return getDate(KEY_PRODUCTION_DATE);
	}

	@Override
	public Date getRetiredDate() throws RemoteException, ServiceException {
		return getDate(KEY_RETIRED_DATE);
	}

	@Override
	public Date getFrozenDate() throws RemoteException, ServiceException {
		return getDate(KEY_FROZEN_DATE);
	}

	@Override
	public Date getTrainingDataDate() throws RemoteException, ServiceException {
		return getDate(KEY_TRAINING_DATE);
	}

	@Override
	public void setTrainingDataDate(Date trainingDate) throws RemoteException, ServiceException {
		// Calls update after setDate, as freeze and unfreeze do; the setStateTo methods go through
		// store instead.
		setDate(KEY_TRAINING_DATE, trainingDate);
		update();
	}

	@Override
	public void freeze() throws RemoteException, ServiceException {
		// Freezing stamps the frozen date and sets the flag but leaves the stored state untouched;
		// unfreeze clears both, so getVersionState falls back to that stored state.
		setDate(KEY_FROZEN_DATE, new Date());
		setBoolean(KEY_IS_FROZEN, true);
		update();
	}

	@Override
	public void unfreeze() throws RemoteException, ServiceException {
		setDate(KEY_FROZEN_DATE, null);
		setBoolean(KEY_IS_FROZEN, false);
		update();
	}

	@Override
	public boolean isFrozen() throws RemoteException, ServiceException {
		return "true".equalsIgnoreCase(getString(KEY_IS_FROZEN));
	}

	/**
	 * True when the project names this version as its default scoring version.
	 */
	@Override
	public boolean isDefault() throws RemoteException, ServiceException {
		// Compared by GUID, so a different instance for the same version still matches; throws
		// when the version has no project.
		VersionInterface version = project().getDefaultScoringVersion();
		return version != null && version.getGUID().equals(getGUID());
	}

	@Override
	public boolean isRetired() throws RemoteException, ServiceException {
		// Both checks go through getVersionState, so a frozen version counts as neither retired
		// nor in production even if that is its stored state.
		return getVersionState() == VersionState.RETIRED;
	}

	@Override
	public boolean isInProduction() throws RemoteException, ServiceException {
		return getVersionState() == VersionState.PRODUCTION;
	}

	// ---------------------------------------------------------------- variables

	@Override
	public ContentInterface addVersionInputVars(Variable[] varArray) throws RemoteException, ServiceException {
		// Input and output variables are written into separate namespaces, which getInputVars and
		// getOutputVars read back; the array is passed as a fixed-size list view.
		return writeVariables(Arrays.asList(varArray), DAVDomainConstants.MM_INPUT_NAMESPACE);
	}

	@Override
	public ContentInterface addVersionOutputVars(Variable[] varArray) throws RemoteException, ServiceException {
		return writeVariables(Arrays.asList(varArray), DAVDomainConstants.MM_OUTPUT_NAMESPACE);
	}

	/**
	 * Makes the project's input and output variables the version's.
	 */
	@Override
	public void copyVarFromProject() throws RemoteException, ServiceException {
		// The project is looked up once, and both of its current variable arrays are written to
		// the version.
		ProjectInterface project = project();
		addVersionInputVars(project.getProjectInputVars());
		addVersionOutputVars(project.getProjectOutputVars());
	}

	@Override
	public Variable[] getInputVars() throws RemoteException, ServiceException {
		return getVars(getMMAttributes(DAVDomainConstants.MM_INPUT_NAMESPACE));
	}

	@Override
	public Variable[] getOutputVars() throws RemoteException, ServiceException {
		return getVars(getMMAttributes(DAVDomainConstants.MM_OUTPUT_NAMESPACE));
	}

	@Override
	public String getMilestoneFileUrl() throws ServiceException, RemoteException {
		// The version's entity URL with the milestone file name appended after a slash.
		return getEntityURL() + "/" + MILESTONE_FILE;
	}

	/**
	 * True when a format catalog is stored anywhere in the version.
	 */
	@Override
	public boolean hasUserDefinedFormat() throws RemoteException, ServiceException {
		// The name comparison ignores case, so any capitalisation of the catalog name counts, and
		// the first match ends the search.
		for (ContentInterface content : getContentItems(true)) {
			if (content.getName().equalsIgnoreCase(FORMAT_CATALOG))
				return true;
		}
		return false;
	}
}
