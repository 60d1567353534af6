/*
 * Declares the remote contract for a monitored folder. It covers alert and warning condition
 * strings for three kinds of check (assessment, characteristic and stability), the data-collection
 * date and label, data sources, contacts, input and output variable names, workspace server,
 * scoring flag, model UUID, size and display options. Every method can throw RemoteException. Most
 * setters and the bulk property-map accessors also throw ServiceException, while the scoring-flag,
 * data-source-type, library, dashboard and prefix setters declare only RemoteException.
 */
package com.ralnoro.analytics.modelmanager.metadata.folder;

import com.ralnoro.analytics.modelmanager.core.Constants;
import com.ralnoro.analytics.modelmanager.metadata.ContactVO;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.analytics.modelmanager.metadata.PMDataSourceVO;
import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.List;
import java.util.Map;

public interface MonitorableFolderInterface extends MMFolderInterface {

	/**
	 * Redeclared with the map typed as String keys to Object values, so one map can carry entries
	 * whose values differ in type.
	 */
	@Override
	public Map<String, Object> getProperties() throws RemoteException, ServiceException;
	
	@Override
	public void setProperties(Map<String, Object> properties) throws RemoteException, ServiceException;
	
	/**
	 * Conditions are exchanged as plain strings with no format fixed by this contract, and each of
	 * the three kinds of check has its own alert and warning pair.
	 */
	public String getAssessmentAlertCondition() throws RemoteException;
	
	public void setAssessmentAlertCondition(String condition) throws RemoteException,ServiceException;
	
	public String getAssessmentWarningCondition() throws RemoteException;
	
	public void setAssessmentWarningCondition(String condition) throws RemoteException,ServiceException;
	
	public String getCharacteristicAlertCondition() throws RemoteException;
	
	public void setCharacteristicAlertCondition(String condition) throws RemoteException,ServiceException;
	
	public String getCharacteristicWarningCondition() throws RemoteException;
	
	public void setCharacteristicWarningCondition(String condition) throws RemoteException,ServiceException;
	
	public Date getDataCollectionDate() throws RemoteException;
	
	public void setDataCollectionDate(Date dataCollectionDate) throws RemoteException,ServiceException;
	
	public String getDataSource() throws RemoteException;
	
	public void setDataSource(String dataSource) throws RemoteException,ServiceException;
	
	public String getDateLabel() throws RemoteException;
	
	public void setDateLabel(String dateLabel) throws RemoteException,ServiceException;
	
	public void setDataSources(List<PMDataSourceVO> dataSources) throws RemoteException,ServiceException;
	
	public List<PMDataSourceVO> getDataSources() throws RemoteException;
	
	public List<ContactVO> getContacts() throws RemoteException;
	
	public void setContacts(List<ContactVO> contacts) throws RemoteException,ServiceException;
	
	public List<String> getInputVariableNames() throws RemoteException;
	
	public void setInputVariableNames(List<String> inputVariableNames) throws RemoteException,ServiceException;
	
	public List<String> getOutputVariableNames() throws RemoteException;
	
	public void setOutputVariableNames(List<String> outputVariableNames) throws RemoteException,ServiceException;
	
	public String getStabilityAlertCondition() throws RemoteException;
	
	public void setStabilityAlertCondition(String condition) throws RemoteException,ServiceException;
	
	public String getStabilityWarningCondition() throws RemoteException;
	
	public String getWorkspaceServer() throws RemoteException;
	
	public void setWorkspaceServer(String workspaceServer) throws RemoteException,ServiceException;
	
	public void setStabilityWarningCondition(String condition) throws RemoteException,ServiceException;
	
	public boolean getRunScoringFlag() throws RemoteException;
	
	public void setRunScoringFlag(boolean runScoringFlag) throws RemoteException;
	
	public void setModelUUID(String modelUUID) throws RemoteException,ServiceException;
	
	public String getModelUUID() throws RemoteException;
	
	public boolean isHPUsed() throws RemoteException;
	
	public void setIsHPUsed(boolean isHPUsed) throws RemoteException,ServiceException;
	
	/**
	 * Only a query is declared for this state; this interface has no matching setter for it.
	 */
	public boolean isFirstTimeDefine() throws RemoteException;
	
	/**
	 * The getter returns a boxed Integer while setSize takes a primitive int, so a caller that
	 * auto-unboxes the result must be ready for the null that the return type permits.
	 */
	public Integer getSize() throws RemoteException;
	
	public void setSize(int size) throws RemoteException,ServiceException;
	
	public void initializeConditionProperties() throws RemoteException,ServiceException;
	
	/**
	 * Uses the enum nested in Constants rather than a string, unlike the other data-source
	 * properties declared here.
	 */
	public Constants.DataSourceType getDataSourceType() throws RemoteException;
	
	public void setDataSourceType(Constants.DataSourceType dataSourceType) throws RemoteException;
	
	public String getLibrary() throws RemoteException;
	
	public void setLibrary(String library) throws RemoteException;
	
	public boolean isDashboardAuto() throws RemoteException;
	
	public void setIsDashboardAuto(boolean isDashboardAuto) throws RemoteException;
	
	public String getPrefixToRemove() throws RemoteException;
	
	public void setPrefixToRemove(String prefixToRemove) throws RemoteException;
	
}
