/*
 * Folder of result datasets and sub-folders. Each dataset getter fetches one item by a file-name
 * constant from ResourceInterface and casts it to ContentInterface, and getChildren refreshes
 * before returning the subfolders. The performance-table name sets depend on the parent project's
 * model function, and the full set adds five extra names.
 */
package com.ralnoro.analytics.modelmanager.metadata.folder;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.ContentInterface;

import java.rmi.RemoteException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Resource extends com.ralnoro.analytics.modelmanager.metadata.MMFolder implements com.ralnoro.analytics.modelmanager.metadata.folder.ResourceInterface {

	private static final long serialVersionUID = 310L;

	public Resource() throws java.rmi.RemoteException {
		super();
	}

	public Resource(Object obj) throws java.rmi.RemoteException {
		super(obj);
	}

	protected Resource(Class aClass) throws java.rmi.RemoteException {
		super(aClass);
	}

	protected Resource(Object obj, Class aClass) throws java.rmi.RemoteException {
		super(obj, aClass);
	}

	public String getType()	throws java.rmi.RemoteException {
		return RESOURCE_TYPE;
	}

	public List<com.ralnoro.services.information.metadata.FolderInterface> getChildren() throws java.rmi.RemoteException, com.ralnoro.services.ServiceException {
		refresh();
		return super.getSubfolders();
	}

	public com.ralnoro.services.information.metadata.ContentInterface getDatasourceDeviationDataset() throws RemoteException, ServiceException {
		// getItem receives the full file name with its extension, e.g. "mm_chardevindex.sas7bdat",
		// and the cast expects the item found to be content.
		return (com.ralnoro.services.information.metadata.ContentInterface) getItem(MM_CHARDEVIATION_INDEX);
	}

	public com.ralnoro.services.information.metadata.ContentInterface getDatasourceSummaryDataset() throws RemoteException, ServiceException {
		return (com.ralnoro.services.information.metadata.ContentInterface) getItem(MM_CHARSUMMARY);
	}

	@Override
	public ContentInterface getTrainingDataSummaryDataset() throws RemoteException, ServiceException {
		return (com.ralnoro.services.information.metadata.ContentInterface) getItem(SMM_TRAININGDATASOURCESUMMARY);
	}

	public com.ralnoro.services.information.metadata.ContentInterface getStabilityDeviationDataset() throws RemoteException, ServiceException {
		return (com.ralnoro.services.information.metadata.ContentInterface) getItem(MM_STABDEVIATION_INDEX);
	}

	public com.ralnoro.services.information.metadata.ContentInterface getStabilitySummaryDataset() throws RemoteException, ServiceException {
		return (com.ralnoro.services.information.metadata.ContentInterface) getItem(MM_STABSUMMARY);
	}

	public com.ralnoro.services.information.metadata.ContentInterface getLiftDataset() throws RemoteException, ServiceException {
		return (com.ralnoro.services.information.metadata.ContentInterface) getItem(MM_LIFT);
	}

	public com.ralnoro.services.information.metadata.ContentInterface getROCDataset() throws RemoteException, ServiceException {
		return (com.ralnoro.services.information.metadata.ContentInterface) getItem(MM_ROC);
	}

	public com.ralnoro.services.information.metadata.ContentInterface getKSDataset() throws RemoteException, ServiceException {
		return (com.ralnoro.services.information.metadata.ContentInterface) getItem(MM_KS);
	}

	@Override
	public Set<String> getAllPerformanceTableFileNames() {
		// getPresentPerformanceTableFileNames builds a new HashSet on each call, so adding the
		// extra names here touches no shared set; a classification project gets 15 + 5 = 20 names,
		// and a function other than classification or prediction gets 12 + 5 = 17.
		Set<String> set = getPresentPerformanceTableFileNames();
		set.addAll(getLegacyPerformanceTableNames());
		return set;
	}

	@Override
	public Set<String> getPresentPerformanceTableFileNames() {
		String function = null;

		try {
			// Any exception from finding the parent project, reading its function or building the
			// set is rethrown as an unchecked RuntimeException.
			function = findParentProject().getModelFunction();
			Set<String> set = new HashSet<String>();
			// These twelve names are present for every function; they carry no ".sas7bdat"
			// extension, unlike the ResourceInterface constants.
			set.add("jobstatus");
	        set.add("meta");
	        set.add("meta_scored");
	        set.add("mm_chardevindex");
	        set.add("mm_charsummary");
	        set.add("mm_model_indicator");
	        set.add("mm_model_status");
	        set.add("mm_stabdevindex");
	        set.add("mm_stabsummary");
	        set.add("mm_stabvar");
	        set.add("mm_stats");
	        set.add("mm_var");

	        // equalsIgnoreCase also matches "Classification" or "CLASSIFICATION"; a null function
	        // matches neither branch and leaves the twelve base names. Classification adds three
	        // names (15 in all), prediction adds one (13).
	        if (ProjectInterface.FUNCTION_CLASSIFICATION.equalsIgnoreCase(function)) {
	        	set.add("mm_ks");
	        	set.add("mm_lift");
	        	set.add("mm_roc");
	        }
	        else if (ProjectInterface.FUNCTION_PREDICTION.equalsIgnoreCase(function)) {
	        	set.add("mm_sample");
	        }
			return set;
		}
		catch (Exception e) {
			throw new RuntimeException();
		}
	}

	/**
	 * Five extra names added by getAllPerformanceTableFileNames; none repeats one of the twelve
	 * base names, so the set sizes simply add.
	 */
	private Set<String> getLegacyPerformanceTableNames() {
		Set<String> set = new HashSet<String>();
		set.add("bindef");
		set.add("project");
		set.add("emailaddr");
		set.add("reportdef");
		set.add("current");
		return set;
	}
}
