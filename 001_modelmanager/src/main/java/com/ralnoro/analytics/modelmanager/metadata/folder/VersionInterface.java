/*
 * Declares the remote contract for a model version folder: its lifecycle state, its dates, its
 * champion model, its subfolders and the variables and default tables it holds. Every method
 * throws RemoteException and ServiceException, so callers must handle both a transport failure and
 * a service failure on each call. Callers move the state with three setStateTo* calls and read it
 * back through getVersionState and the isRetired, isInProduction and isDefault checks. Freezing is
 * a separate flag, toggled by freeze and unfreeze and read through isFrozen and getFrozenDate. The
 * models in a version are listed by getModels, and one of them can be marked as champion.
 */
package com.ralnoro.analytics.modelmanager.metadata.folder;

import com.ralnoro.analytics.modelmanager.core.types.VersionState;
import com.ralnoro.analytics.modelmanager.metadata.LifecycleInterface;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.analytics.modelmanager.metadata.ScoringTaskInterface;
import com.ralnoro.analytics.modelmanager.metadata.Variable;
import com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.ContentInterface;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Extends MMFolderInterface and redeclares its property map and resource folder methods here, so
 * implementations answer them as a version folder.
 */
public interface VersionInterface extends MMFolderInterface {
	public final static String VERSION_TYPE = "Version";
	public final static String KEY_VERSION_STATE = "VersionState";
	public final static String KEY_CHAMPIONMODEL_ID = "ChampionModelID";
	public final static String KEY_CHAMPIONMODEL_NAME = "ChampionModelName";
	public final static String KEY_PRODUCTION_DATE = "ProductionDate";
	public final static String KEY_RETIRED_DATE = "RetiredDate";
	public final static String KEY_FROZEN_DATE = "FrozenDate";
	public final static String KEY_TRAINING_DATE = "TrainingDate";

	// default table association
	public final static String KEY_INPUT_DS = "ScoreInputDS";
	/**
	 * The five table-association strings here have the same values as the same-named constants in
	 * AnalyticalModelInterface, so a change to one set should be made to the other as well.
	 */
	public final static String KEY_OUTPUT_DS = "ScoreOutputDS";
	public final static String KEY_RESPONSE_DS = "ResponseDS";
	public final static String KEY_TEST_DS = "TestDS";
	public final static String KEY_TRAIN_DS = "TrainDS";

	public final static String MILESTONE_FILE = "MS_Milestone.xml";

	@Override
	public Map<String, Object> getProperties() throws RemoteException, ServiceException;

	@Override
	public void setProperties(Map<String, Object> newPropertiesMap) throws RemoteException, ServiceException;

	/**
	 * The five default-table getters below each take a search flag and return a String; their
	 * letter suffixes are kept as declared.
	 */
	public String getDefaultIDS(boolean search) throws RemoteException, ServiceException;

	public String getDefaultODS(boolean search) throws RemoteException, ServiceException;

	public String getDefaultRDS(boolean search) throws RemoteException, ServiceException;

	public String getDefaultTDS(boolean search) throws RemoteException, ServiceException;

	public String getDefaultNDS(boolean search) throws RemoteException, ServiceException;

	/**
	 * AnalyticalModelInterface declares isChampion and a Role enum with CHAMPION, the model-side
	 * counterparts of these champion calls.
	 */
	public void setChampionModel(AnalyticalModelInterface model) throws RemoteException, ServiceException;
	public void unsetChampionModel(AnalyticalModelInterface model) throws RemoteException, ServiceException;
	public AnalyticalModelInterface getChampionModel() throws RemoteException, ServiceException;

	public List<AnalyticalModelInterface> getModels() throws RemoteException, ServiceException;
	public List<LifecycleInterface> getLifecycles() throws RemoteException, ServiceException;
	public List<ScoringTaskInterface> getScoringTasks() throws RemoteException, ServiceException;
	public DocumentInterface getDocumentFolder() throws RemoteException, ServiceException;
	public ModelInterface getModelFolder() throws RemoteException, ServiceException;
	public ReportInterface getReportFolder() throws RemoteException, ServiceException;
	@Override
	public ResourceInterface getResourceFolder() throws RemoteException, ServiceException;
	public TaskInterface getTaskFolder() throws RemoteException, ServiceException;

	public List<ResourceInterface> getResourceFolders() throws RemoteException, ServiceException;
	public List<ReportInterface> getReportFolders() throws RemoteException, ServiceException;

	/**
	 * Each transition takes no arguments, so the target state is fixed by which method is called;
	 * getVersionState reports the result as a VersionState.
	 */
	public void setStateToUnderDevelopment() throws RemoteException, ServiceException;
	public void setStateToProduction() throws RemoteException, ServiceException;
	public void setStateToRetired() throws RemoteException, ServiceException;
	public VersionState getVersionState() throws RemoteException, ServiceException;
	
	/**
	 * Of the four dates, only the training date has a setter in this interface; the production,
	 * retired and frozen dates are read-only here.
	 */
	public Date getProductionDate() throws RemoteException, ServiceException;
	public Date getRetiredDate() throws RemoteException, ServiceException;
	public Date getFrozenDate() throws RemoteException, ServiceException;	
	public Date getTrainingDataDate() throws RemoteException, ServiceException;
	public void setTrainingDataDate(Date trainingDate) throws RemoteException, ServiceException;
	
	public void freeze() throws RemoteException, ServiceException;
	public void unfreeze() throws RemoteException, ServiceException;	
	public boolean isFrozen() throws RemoteException, ServiceException;
	public boolean isDefault() throws RemoteException, ServiceException;
	public boolean isRetired() throws RemoteException, ServiceException;
	public boolean isInProduction() throws RemoteException, ServiceException;

	/**
	 * Both add methods take an array of Variable and return the ContentInterface for the content
	 * they store.
	 */
	public ContentInterface addVersionInputVars(Variable[] varArray) throws RemoteException, ServiceException;
	public ContentInterface addVersionOutputVars(Variable[] varArray) throws RemoteException, ServiceException;
	
	/**
	 * Takes no arguments, so the source project must be found from the version itself.
	 */
	public void copyVarFromProject() throws RemoteException, ServiceException;
	public Variable[] getInputVars() throws RemoteException, ServiceException;
	public Variable[] getOutputVars() throws RemoteException, ServiceException;
	
	public String getMilestoneFileUrl() throws ServiceException, RemoteException;
	public boolean hasUserDefinedFormat() throws RemoteException, ServiceException;
}
