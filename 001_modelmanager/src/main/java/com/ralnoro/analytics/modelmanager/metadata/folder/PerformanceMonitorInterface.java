/*
 * Extends the monitorable folder contract with the type name, the attribute key names and default
 * values a performance monitor uses, plus schedule properties passed as string maps.
 * PerformanceMonitor returns PERFORMANCEMONITOR_TYPE from getType, and its two schedule methods
 * read and write a fixed set of job and flow attribute names.
 */
package com.ralnoro.analytics.modelmanager.metadata.folder;

import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;
import java.util.Map;

public interface PerformanceMonitorInterface extends MonitorableFolderInterface {

	static final String PERFORMANCEMONITOR_TYPE = "PerformanceMonitor";
	/**
	 * Three file names that share the monitor type as their base name and differ only in
	 * extension.
	 */
	static final String SAS_FILE_NAME = "PerformanceMonitor.sas";
	static final String SAS_LOG_NAME = "PerformanceMonitor.log";
	static final String SAS_RESULT_NAME = "PerformanceMonitor.lst";
	/**
	 * Attribute key names; changing one changes the key under which any implementation using these
	 * constants stores and finds that value.
	 */
	static final String KEY_CHARACTERISTIC_ALERT_CONDITION = "CharacteristicAlert";
	static final String KEY_CHARACTERISTIC_WARNING_CONDITION = "CharacteristicWarning";
	static final String KEY_STABILITY_ALERT_CONDITION = "StabilityAlert";
	static final String KEY_STABILITY_WARNING_CONDITION = "StabilityWarning";
	static final String KEY_ASSESSMENT_ALERT_CONDITION = "AssessmentAlert";
	static final String KEY_ASSESSMENT_WARNING_CONDITION = "AssessmentWarning";
	static final String KEY_INPUT_VARIABLE_NAMES = "InputVariableNames";
	static final String KEY_OUTPUT_VARIABLE_NAMES = "OutputVariableNames";
	static final String KEY_DATA_SOURCE = "DataSource";
	static final String KEY_DATA_COLLECTION_DATE = "DataCollectionDate";
	static final String KEY_DATE_LABEL = "DateLabel";
	static final String KEY_DATASOURCE_LIST = "DataSourceList";
	static final String KEY_CLEAN_HISTORY = "CleanHistory";
	static final String KEY_RUN_SCORING = "RunScoring";
	static final String KEY_EMAIL_ADDRESSES = "EmailAddresses";
	static final String KEY_MODEL_UUID = "ModelUUID";
	static final String KEY_IS_HP_USED = "IsHPUsed";
	static final String KEY_SEED = "Seed";
	static final String KEY_SIZE = "Size";
	static final String WORKSPACE_SERVER = "WorkspaceServer";
	static final String KEY_DATASOURCE_TYPE = "DataSourceType";
	static final String KEY_LIBRARY = "Library";
	static final String KEY_PREFIX_TO_REMOVE = "PrefixToRemove";
	static final String KEY_IS_DASHBOARD_AUTO = "IsDashboardAuto";
	
	/**
	 * Fixed defaults that sit beside KEY_SEED and KEY_SIZE; size has getSize and setSize in the
	 * parent contract, but no seed accessor is declared there or here.
	 */
	static final int DEFAULT_SEED = 12345;
	static final int DEFAULT_SIZE = 1000;
	
	@Override
	public Map<String, Object> getProperties() throws RemoteException,
			ServiceException;

	@Override
	public void setProperties(Map<String, Object> properties)
			throws RemoteException, ServiceException;

	/**
	 * PerformanceMonitor builds a new HashMap with sixteen fixed keys, six prefixed JES_ and ten
	 * prefixed JF_, each read through getString, so absent attributes still appear as entries
	 * holding whatever getString returns.
	 */
	public Map<String, String> getScheduleProperties() throws RemoteException;
	
	/**
	 * In PerformanceMonitor a null map returns at once with no change; otherwise every entry is
	 * written as an attribute, then update and refresh are called in that order.
	 */
	public void updateScheduleProperties(Map<String, String> props) throws RemoteException,ServiceException;
}
