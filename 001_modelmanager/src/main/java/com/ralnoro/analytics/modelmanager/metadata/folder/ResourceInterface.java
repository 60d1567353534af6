/*
 * Remote contract for a resource folder, with the file names of its result datasets as constants.
 * In Resource each dataset getter returns the content item found under one of these names, while
 * the two performance-table methods return sets of base names without the extension.
 */
package com.ralnoro.analytics.modelmanager.metadata.folder;

import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;
import java.util.Set;

public interface ResourceInterface extends MMFolderInterface  {
	public static final String RESOURCE_TYPE = "Resource";

	/**
	 * Full file names with the ".sas7bdat" extension; Resource passes them to getItem, so each
	 * value must match the stored item's name.
	 */
	public static final String MM_CHARSUMMARY = "mm_charsummary.sas7bdat";
	public static final String MM_CHARDEVIATION_INDEX = "mm_chardevindex.sas7bdat";
	/**
	 * The only constant with an "smm_" prefix; its base name is not among those
	 * getPresentPerformanceTableFileNames returns.
	 */
	public static final String SMM_TRAININGDATASOURCESUMMARY = "smm_traindatasummary.sas7bdat";
	public static final String MM_STABSUMMARY = "mm_stabsummary.sas7bdat";
	public static final String MM_STABDEVIATION_INDEX = "mm_stabdevindex.sas7bdat";
	public static final String MM_LIFT = "mm_lift.sas7bdat";
	public static final String MM_ROC = "mm_roc.sas7bdat";
	public static final String MM_KS = "mm_ks.sas7bdat";
	/**
	 * From here down each base name appears in Resource's performance-table name sets; mm_sample
	 * appears only for prediction projects.
	 */
	public static final String JOBSTATUS = "jobstatus.sas7bdat";
	public static final String META = "meta.sas7bdat";
	public static final String META_SCORED = "meta_scored.sas7bdat";
	public static final String MM_MODEL_INDICATOR= "mm_model_indicator.sas7bdat";
	public static final String MM_MODEL_STATUS = "mm_model_status.sas7bdat";
	public static final String MM_STABVAR = "mm_stabvar.sas7bdat";
	public static final String MM_STATS = "mm_stats.sas7bdat";
	public static final String MM_VAR = "mm_var.sas7bdat";
	public static final String MM_SAMPLE = "mm_sample.sas7bdat";

	public com.ralnoro.services.information.metadata.ContentInterface getDatasourceDeviationDataset() throws RemoteException, ServiceException;
	public com.ralnoro.services.information.metadata.ContentInterface getDatasourceSummaryDataset() throws RemoteException, ServiceException;
	public com.ralnoro.services.information.metadata.ContentInterface getTrainingDataSummaryDataset() throws RemoteException, ServiceException;
	public Map<String, Object> getProperties() throws RemoteException, com.ralnoro.services.ServiceException;
	public void setProperties(Map<String, Object> args) throws RemoteException, com.ralnoro.services.ServiceException;

	public List<com.ralnoro.services.information.metadata.FolderInterface> getChildren() throws java.rmi.RemoteException, com.ralnoro.services.ServiceException;
	public com.ralnoro.services.information.metadata.ContentInterface getStabilityDeviationDataset() throws RemoteException, ServiceException;
	public com.ralnoro.services.information.metadata.ContentInterface getStabilitySummaryDataset() throws RemoteException, ServiceException;
	public com.ralnoro.services.information.metadata.ContentInterface getLiftDataset() throws RemoteException, ServiceException;
	public com.ralnoro.services.information.metadata.ContentInterface getROCDataset() throws RemoteException, ServiceException;
	public com.ralnoro.services.information.metadata.ContentInterface getKSDataset() throws RemoteException, ServiceException;
	/**
	 * Unlike the dataset getters, these two declare only RemoteException; Resource's versions
	 * declare none and turn failures into RuntimeException.
	 */
	public Set<String> getAllPerformanceTableFileNames() throws java.rmi.RemoteException;
	public Set<String> getPresentPerformanceTableFileNames() throws java.rmi.RemoteException;
}
