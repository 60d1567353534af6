package com.ralnoro.analytics.modelmanager.metadata.folder;

import com.ralnoro.analytics.modelmanager.core.Constants;
import com.ralnoro.analytics.modelmanager.metadata.ContactVO;
import com.ralnoro.analytics.modelmanager.metadata.MMFolder;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.analytics.modelmanager.metadata.PMDataSourceVO;
import com.ralnoro.analytics.modelmanager.util.Utility;
import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This MonitorableFolder class is an abstract class that instances of this class should be able to be monitored by the 
 * Model monitoring application.
 * 
 *
 *
 */
public abstract class MonitorableFolder extends MMFolder implements MonitorableFolderInterface, MMFolderInterface {


	/**
	 * Changing serialVersionUID makes previously serialized instances unreadable.
	 */
	private static final long serialVersionUID = 410L;	


	/**
	 * Constructor.
	 */
	public MonitorableFolder() throws RemoteException {
		super();

	}
	/**
	 * Constructor.
	 * @param o Object
	 */
	public MonitorableFolder(Object o) throws RemoteException {
		super(o);
	}

	/**
	 * Constructor.
	 * @param theClass Class for a certain folder in meta data 
	 */
	protected MonitorableFolder(Class theClass) throws RemoteException {
		super(theClass);
	}
	/**
	 * Constructor passing both the object and the folder class on to MMFolder.
	 */
	protected MonitorableFolder(Object o, Class theClass) throws RemoteException {
		super(o, theClass);	
	}

	/**
	 * Retrieving Workspace Server for model monitoring, which decides where 
	 * (server)to execute jobs for model monitoring 
	 * @return workspace server
	 * @throws RemoteException, metadata error
	 */
	public String getWorkspaceServer() throws RemoteException {
		// Stored under "WorkspaceServer" with a capital W. getProperties copies it under the same
		// key.
		return getString("WorkspaceServer");
	}

	/**
	 * Setting Workspace Server for model monitoring, which decides where 
	 * (server)to execute jobs for model monitoring
	 * @param WorkspaceServer string
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public void setWorkspaceServer(String server) throws RemoteException, ServiceException {
		setMMAttribute("WorkspaceServer", server);
	}

	/**
	 * Retrieving a list of other properties, including assessment rule, characterstics rule,
	 * data collection date, source, label, stability rule, etc. 
	 * @return an MMobject map which contains the properties specified for model monitering
	 * @throws RemoteException, metadata error
	 * @throws ServiceException
	 */
	public Map<String, Object> getProperties() throws RemoteException, ServiceException {

		// Starts from the parent's properties and adds the monitoring attributes.
		// DataCollectionDate goes in as a Date, which setProperties turns back into a millisecond
		// string, so the map can be passed straight back.
		Map<String, Object> items = super.getProperties();
		items.put("WorkspaceServer", getWorkspaceServer());
		items.put("DataSource", getDataSource());
		items.put("DataCollectionDate", getDataCollectionDate());
		items.put("DateLabel", getDateLabel());
		
		items.put("CharacteristicAlert", getCharacteristicAlertCondition());
		items.put("CharacteristicWarning", getCharacteristicWarningCondition());
		items.put("StabilityAlert", getStabilityAlertCondition());		
		items.put("StabilityWarning", getStabilityWarningCondition());
		items.put("AssessmentAlert", getAssessmentAlertCondition());
		items.put("AssessmentWarning", getAssessmentWarningCondition());
		
	    return items;
	}	
	/**
	 * Initialize the condition properties which are used to trigger off the assessment.jobs. 
	 * 
	 * @throws RemoteException, metadata error
	 * @throws ServiceException
	 */
	public void initializeConditionProperties() throws RemoteException, ServiceException {

		HashMap<String, Object> propsToApply = new HashMap<String, Object>();
		// Default rules. Characteristic and stability rules are the same for every model function;
		// assessment rules depend on it.
		propsToApply.put("CharacteristicAlert", "p1>5 or p25>0");
		propsToApply.put("CharacteristicWarning", "p1>2");
		
		propsToApply.put("StabilityAlert", "outputDeviation > 0.03");
		propsToApply.put("StabilityWarning", "outputDeviation > 0.01");
		
		String function = "";
		// Precondition: a folder with no parent project must have a parent project group, because
		// the group's result is used without a null check.
		ProjectInterface project = this.findParentProject();
		if (project != null) {
			function = project.getModelFunction();
		}
		else {
			ProjectGroupInterface projectGroup = this.findParentProjectGroup();
			function = projectGroup.getModelFunction();
		}
		// Model functions are matched ignoring case. Any other function, including the empty
		// starting value, puts no assessment keys in the map.
		if ("classification".equalsIgnoreCase(function)) {
			propsToApply.put("AssessmentAlert", "(lift5Decay>0.15 and lift10Decay>0.12) or giniDecay>0.1 or ksDecay>0.1");
			propsToApply.put("AssessmentWarning", "lift5Decay>0.05");
		}
		else if ("prediction".equalsIgnoreCase(function)) {
			propsToApply.put("AssessmentAlert", "msedecay > 20");
			propsToApply.put("AssessmentWarning", "msedecay > 10");
		}
		// Goes through this class's setProperties. The map holds no DataCollectionDate, so it
		// reaches the parent unchanged.
		this.setProperties(propsToApply);
	}

	/**
	 * Stores the given properties; a data collection date is stored as its time in milliseconds.
	 * 
	 * @throws RemoteException, metadata error
	 * @throws ServiceException
	 */
	public void setProperties(Map<String, Object> props) throws RemoteException, ServiceException {

		// Removes the key from the caller's map, so that map is changed. A Date is stored as its
		// epoch milliseconds; for example, new Date(1500) becomes "1500", the same form
		// setDataCollectionDate writes. A null value is dropped. A value of any other type throws
		// ClassCastException.
		Date dataCollectionDate = (Date)props.remove("DataCollectionDate");
		if (dataCollectionDate != null) {
			String time = Long.toString(dataCollectionDate.getTime());
			props.put("DataCollectionDate", time);
		}
		super.setProperties(props);
	}

	/**
	 * Retrieving assessment rule for alert to be fired off. The rule may be 
	 * like "Cutoff5Decay>0.08" or "giniDecay>0.08" or "msedecay > 20"
	 * if the asscessment rule is met, the alert will be triggered off 
	 * @return assessment rule
	 * @throws RemoteException, metadata error
	 */
	public String getAssessmentAlertCondition() throws RemoteException {
		return getString("AssessmentAlert");
	}
	/**
	 * Setting assessment rule for alert to be fired off. The rule may be 
	 * like "Cutoff5Decay>0.08" or "giniDecay>0.08" or "msedecay > 20"
	 * if the asscessment rule is met, the alert will be triggered off
	 * @param assessment rule string
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public void setAssessmentAlertCondition(String assessmentAlertCondition) 
	throws RemoteException, ServiceException {
		setMMAttribute("AssessmentAlert", assessmentAlertCondition);
	}
	/**
	 * Retrieving assessment rule for warning to be fired off. The rule may be 
	 * like "Cutoff5Decay>0.05" or "ksDecay>0.15"
	 * if the asscessment rule is met, the warning will be triggered off
	 * @return assessment rule
	 * @throws RemoteException, metadata error
	 */
	public String getAssessmentWarningCondition() throws RemoteException {
		return getString("AssessmentWarning");
	}
	/**
	 * Setting assessment rule for warning to be fired off. The rule may be 
	 * like "Cutoff5Decay>0.05" or "ksDecay>0.15"
	 * if the asscessment rule is met, the warning will be triggered off
	 * @param assessment rule string
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public void setAssessmentWarningCondition(String assessmentWarningCondition) 
		throws RemoteException, ServiceException {
		setMMAttribute("AssessmentWarning", assessmentWarningCondition);
	}
	/**
	 * Retrieving character rule for alert to be fired off, which decides whether
	 * to generate the special ouput data for stability/deviation report.
	 * The rule may be like "p1>0.15" or "p25>0.15" or "nPotentialOutlying>0"
	 * if the rule is met, the alert will be triggered off
	 * @return character rule
	 * @throws RemoteException, metadata error
	 */
	public String getCharacteristicAlertCondition() throws RemoteException {
		return getString("CharacteristicAlert");
	}
	/**
	 * Setting character rule for alert to be fired off, which decides whether
	 * to generate the special ouput data for stability/deviation report.
	 * The rule may be like "p1>0.15" or "p25>0.15" or "nPotentialOutlying>0"
	 * if the rule is met, the alert will be triggered off
	 * @param character rule
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public void setCharacteristicAlertCondition(String characteristicAlertCondition) 
		throws RemoteException, ServiceException {
		setMMAttribute("CharacteristicAlert", characteristicAlertCondition);
	}
	/**
	 * Retrieving character rule for warning alert to be fired off, which decides whether
	 * to generate the special ouput data for stability/deviation report.
	 * The rule may be like "p5>0.15" or "psi>0.25"
	 * if the rule is met, the warning alert will be triggered off
	 * @return character rule
	 * @throws RemoteException, metadata error
	 */
	public String getCharacteristicWarningCondition() throws RemoteException {
		return getString("CharacteristicWarning");
	}
	/**
	 * Setting character rule for warning alert to be fired off, which decides whether
	 * to generate the special ouput data for stability/deviation report
	 * The rule may be like "p5>0.15" or "psi>0.25"
	 * if the rule is met, the warning alert will be triggered off
	 * @param character rule
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public void setCharacteristicWarningCondition(String characteristicWarningCondition) 
	throws RemoteException, ServiceException {
		setMMAttribute("CharacteristicWarning", characteristicWarningCondition);
	}
	/**
	 * Retrieving data collection date, which helps identify successive data sources  
	 * @return data collection date
	 * @throws RemoteException, metadata error
	 */
	public Date getDataCollectionDate() throws RemoteException {
		return getDate("DataCollectionDate");
	}
	/**
	 * Setting data collection date
	 * @param date
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public void setDataCollectionDate(Date dataCollectionDate) 
	throws RemoteException, ServiceException {
		// A null date throws NullPointerException here. The value is stored as epoch milliseconds,
		// as in setProperties.
		setMMAttribute("DataCollectionDate", String.valueOf(dataCollectionDate.getTime()));
	}
	/**
	 * Retrieving data source corresponding to data collection date  
	 * @return data source name
	 * @throws RemoteException, metadata error
	 */
	public String getDataSource() throws RemoteException {
		return getString("DataSource");
	}
	/**
	 * Setting data source name
	 * @param data source name
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public void setDataSource(String dataSource) throws RemoteException, ServiceException {
		setMMAttribute("DataSource", dataSource);
	}

	/**
	 * Retrieving date label, which helps identify successive data sources  
	 * @return date label
	 * @throws RemoteException, metadata error
	 */
	public String getDateLabel() throws RemoteException {
		return getString("DateLabel");
	}
	/**
	 * Setting date label
	 * @param date label
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public void setDateLabel(String dateLabel) throws RemoteException, ServiceException {
		setMMAttribute("DateLabel", dateLabel);
	}

	/**
	 * Retrieving a sequence of data sources with corresponding data collection date and labels  
	 * @return data source
	 * @throws RemoteException
	 */
	public List<PMDataSourceVO> getDataSources() throws RemoteException {
		List<PMDataSourceVO> rtnVal = new ArrayList<PMDataSourceVO>();
		// Each entry has the form source|millis|label, for example "ds1|86400000|week1", as
		// written by setDataSources.
		List<String> stringList = getList("DataSourceList");
		for (String stringContact:stringList){
			// keep trailing empty fields so an empty label still yields three parts
			String[] dsParts = stringContact.split("\\|", -1);
			PMDataSourceVO ds = new PMDataSourceVO();
			ds.dataSource = dsParts[0];
			try {
				// An empty or unparsable date becomes new Date(0), the same value setDataSources
				// writes for a null date.
				ds.collectionDate = new Date(Long.parseLong(dsParts[1]));
			}
			catch (Exception e) {
				ds.collectionDate = new Date(0);
			}
			// An entry with fewer than three '|'-separated parts throws
			// ArrayIndexOutOfBoundsException here.
			ds.reportLabel = dsParts[2];
			rtnVal.add(ds);
		}
		return rtnVal;
	}

	/**
	 * Setting a sequence of data sources with corresponding data collection date and labels
	 * @param data source list
	 * @throws RemoteException
	 * @throws ServiceException 
	 */
	public void setDataSources(List<PMDataSourceVO> dsList) 
	throws RemoteException, ServiceException {
		List<String> stringList = new ArrayList<String>();
		StringBuilder sb = new StringBuilder(); 
		for (PMDataSourceVO ds:dsList){
			// Entries with a null or empty data source are skipped, so reading back may return
			// fewer entries than were set.
			if (ds.dataSource != null && !ds.dataSource.equals("")) {
				long date = (ds.collectionDate==null)?0:ds.collectionDate.getTime(); 
				String label = (ds.reportLabel==null)?"":ds.reportLabel; 
				// '|' separates fields and the entries are joined with ';', so a source or label
				// containing either character will not read back as written.
				sb.append(ds.dataSource).append("|").append(date).append("|").append(label);
				stringList.add(sb.toString());
				// Clears the builder so the next entry starts empty.
				sb.setLength(0);
			}
		}
		setMMAttribute("DataSourceList", Utility.join(stringList, ";"));
	}

	/**
	 * Retrieving a list of contactVo which contain contact email and the flag which decides whether
	 * to send alert, whether to send job status information
	 * @return user contacts which contains contact email and the flag which decides whether
	 * to send alert, whether to send job status information
	 * @throws RemoteException, metadata error
	 */
	public List<ContactVO> getContacts() throws RemoteException {
		List<ContactVO> rtnVal = new ArrayList<ContactVO>();
		List<String> stringList = getList("EmailAddresses");
		for (String stringContact:stringList){
			// Entries have the form email|Y|N, as setContacts writes them. Fewer than three parts
			// throws ArrayIndexOutOfBoundsException.
			String[] contactParts = stringContact.split("\\|");
			ContactVO contact = new ContactVO();
			contact.email = contactParts[0];
			// Only an exact "Y" counts as true; any other text is false.
			contact.sendAlert = contactParts[1].equals("Y");
			contact.sendJobStatus = contactParts[2].equals("Y");
			rtnVal.add(contact);
		}
		return rtnVal;
	}

	/**
	 * Setting user contacts which contains contact email, and the flag which decides whether
	 * to send alert, whether to send job status information
	 * @param data contacts which contains contact email and the flag which decides whether
	 * to send alert, whether to send job status information
	 * @throws RemoteException
	 * @throws ServiceException 
	 */
	public void setContacts(List<ContactVO> contacts) 
		throws RemoteException, ServiceException {
		List<String> contactStringList = new ArrayList<String>();
		for (ContactVO contact:contacts){
			String alertString = contact.sendAlert?"Y":"N";
			String jobStatusString = contact.sendJobStatus?"Y":"N";
			// A null email is written as the text "null". An email containing '|' or ';' will not
			// read back intact.
			contactStringList.add(contact.email + "|" + alertString + "|" + jobStatusString);
		}
		setMMAttribute("EmailAddresses", Utility.join(contactStringList, ";"));
	}


	/**
	 * Retrieving input variables. This metadata attribute is used to prevent
	 * user from selecting different set of imput variables for monitoring job.
	 * @return input variable names
	 * @throws RemoteException, metadata error
	 */
	public List<String> getInputVariableNames() throws RemoteException {
		return getList("InputVariableNames");
	}
	/**
	 * Setting input variables. This metadata attribute is used to prevent
	 * user from selecting different set of imput variables for monitoring job
	 * @param input variable name List
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public void setInputVariableNames(List<String> inputVariableNames) 
		throws RemoteException, ServiceException {
		// Joined with ';', like the other list attributes in this class.
		setMMAttribute("InputVariableNames", Utility.join(inputVariableNames, ";"));
	}

	/**
	 * Retrieving output variables. This metadata attribute is used to prevent
	 * user from selecting different set of output variables for monitoring job.
	 * @return output variable names
	 * @throws RemoteException, metadata error
	 */
	public List<String> getOutputVariableNames() throws RemoteException {
		return getList("OutputVariableNames");
	}
	/**
	 * Setting output variables. This metadata attribute is used to prevent
	 * user from selecting different set of output variables for monitoring job
	 * @param output variable name List
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public void setOutputVariableNames(List<String> outputVariableNames)
		throws RemoteException, ServiceException {
		setMMAttribute("OutputVariableNames", Utility.join(outputVariableNames, ";"));
		
	}

	/**
	 * Retrieving model stability rule for alert to be fired off. The rule may be 
	 * like "outputDeviation > 0.03"
	 * @return stability rule
	 * @throws RemoteException, metadata error
	 */
	public String getStabilityAlertCondition() throws RemoteException {
		return getString("StabilityAlert");
	}
	/**
	 * Setting model stability rule for alert to be fired off. The rule may be 
	 * like "outputDeviation > 0.03" 
	 * @param stability rule string
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public void setStabilityAlertCondition(String stabilityAlertCondition) 
		throws RemoteException, ServiceException {
		setMMAttribute("StabilityAlert", stabilityAlertCondition);
	}

	/**
	 * Retrieving model stability rule for warning to be fired off. The rule may be 
	 * like "outputDeviation > 0.008"
	 * @return stability rule
	 * @throws RemoteException, metadata error
	 */
	public String getStabilityWarningCondition() throws RemoteException {
		return getString("StabilityWarning");
	}

	/**
	 * Setting model stability rule for warning to be fired off. The rule may be 
	 * like "outputDeviation > 0.008"
	 * @param stability rule string
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public void setStabilityWarningCondition(String stabilityWarningCondition) 
		throws RemoteException, ServiceException {
		setMMAttribute("StabilityWarning", stabilityWarningCondition);
	}
	/**
	 * Retrieving flag for scoring. If the flag is true, then scoring job is required. Otherwise, 
	 * scoring result table is predefined.
	 * @return scoring flag
	 * @throws RemoteException, metadata error
	 */
	public boolean getRunScoringFlag() throws RemoteException {
		// An unset RunScoring counts as true, so scoring is required unless it has been explicitly
		// turned off.
		String value = getString("RunScoring");
		if (value == null || value.length() == 0) {
			return true;
		}
		else {
			return getBoolean("RunScoring");
		}
	}

	/**
	 * Setting flag for scoring. If the flag is true, then scoring job is required. Otherwise, 
	 * scoring result table is predefined.
	 * @param scoring flag
	 * @throws RemoteException
	 */
	public void setRunScoringFlag(boolean runScoringFlag) 
		throws RemoteException {
		setBoolean("RunScoring", runScoringFlag);
	}
	
	/**
	 * Setting UUID for the model used to score the score table to be monitored. 
	 * @param uuid
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public void setModelUUID(String uuid) 
			throws RemoteException, ServiceException {
		setMMAttribute("ModelUUID", uuid);
	}
	
	/**
	 * Retrieving UUID for the model used to score the score table to be monitored. 
	 * @return uuid
	 * @throws RemoteException 
	 */
	public String getModelUUID() throws RemoteException {
		return getString("ModelUUID");
	}
	
	/**
	 * Flag for using High performance procedures when calculating core metrics.
	 * @return the flag, false when not set
	 * @throws RemoteException 
	 */
	public boolean isHPUsed() throws RemoteException {
		// An unset IsHPUsed counts as false.
		String value = getString("IsHPUsed");
		if (value == null || value.length() == 0) {
			return false;
		}
		else {
			return getBoolean("IsHPUsed");
		}
	}
	/**
	 * Flag for using High performance procedures when calculating core metrics.
	 * @param isHPUsed
	 * @throws RemoteException 
	 */
	public void setIsHPUsed(boolean isHPUsed) throws RemoteException, ServiceException {
		setBoolean("IsHPUsed", isHPUsed);
	}
	
	/**
	 * Check to see if it is first time defined
	 * @return true when the high performance flag has not been set yet
	 * @throws RemoteException 
	 */
	public boolean isFirstTimeDefine() throws RemoteException {
		// Uses the same IsHPUsed attribute as isHPUsed, so the folder counts as first-time defined
		// until setIsHPUsed has been called once.
		String value = getString("IsHPUsed");
		if (value == null || value.length() == 0) {
			return true;
		}
		else {
			return false;
		}
	}
	
	/**
	 * Number of the input rows to be sent to dash board
	 * @return the size, 1000 when not set
	 * @throws RemoteException 
	 */
	public Integer getSize() throws RemoteException {
		// An unset Size defaults to 1000 rows.
		String value = getString("Size");
		if (value == null || value.length() == 0) {
			return 1000;
		}
		else {
			return getInteger("Size");
		}
	}
	
	/**
	 * Setting the Number of the input rows to be sent to dash board
	 * @param size
	 * @throws RemoteException 
	 */
	public void setSize(int size) throws RemoteException, ServiceException {
		// Stored as a decimal string, which getSize reads back through getInteger.
		setMMAttribute("Size", String.valueOf(size));
	}
	
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.modelmanager.metadata.folder.MonitorableFolderInterface#getDataSourceType()
	 */
	@Override
	public Constants.DataSourceType getDataSourceType() throws RemoteException {
		String dataSource = getString("DataSourceType");
		// Only the empty string maps to the default. Any other stored value must be an exact
		// DataSourceType name, or valueOf throws IllegalArgumentException.
		if ("".equals(dataSource) ) {
			return Constants.DataSourceType.STATIC_DATA_SOURCE;
		}
		else {
			return Constants.DataSourceType.valueOf(dataSource); 
		}
		
	}
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.modelmanager.metadata.folder.MonitorableFolderInterface#setDataSourceType(com.ralnoro.analytics.modelmanager.core.Constants.DataSourceType)
	 */
	@Override
	public void setDataSourceType(Constants.DataSourceType dataSourceType) throws RemoteException {
		try {
			// A null type is stored as STATIC_DATA_SOURCE, the same value the getter returns when
			// the attribute is empty.
			if (dataSourceType == null)
				dataSourceType = Constants.DataSourceType.STATIC_DATA_SOURCE; //default value
			setMMAttribute("DataSourceType", dataSourceType.toString());
		} catch (ServiceException e) {
			// This method declares only RemoteException, so the checked ServiceException is
			// rethrown as an unchecked RuntimeException.
			throw new RuntimeException();
		}
	}
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.modelmanager.metadata.folder.MonitorableFolderInterface#getLibrary()
	 */
	@Override
	public String getLibrary() throws RemoteException {
		return getString("Library");
	}
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.modelmanager.metadata.folder.MonitorableFolderInterface#setLibrary(java.lang.String)
	 */
	@Override
	public void setLibrary(String library) throws RemoteException{
		try {
			setMMAttribute("Library", library);
		} catch (ServiceException e) {
			// The checked ServiceException is rethrown unchecked, because this method declares
			// only RemoteException.
			throw new RuntimeException();
		}
		
	}

	/**
	 * Dashboard generation related configuration
	 */
	public boolean isDashboardAuto() throws RemoteException {
		// An unset IsDashboardAuto counts as false.
		String value = getString("IsDashboardAuto");
		if (value == null || value.length() == 0) {
			return false;
		}
		else {
			return getBoolean("IsDashboardAuto");
		}
	}
	/**
	 * Dashboard generation related configuration
	 */
	public void setIsDashboardAuto(boolean isDashboardAuto) throws RemoteException {
		setBoolean("IsDashboardAuto", isDashboardAuto);
	}
	
	/**
	 * Dashboard generation related configuration
	 */
	public String getPrefixToRemove() throws RemoteException {
		return getString("PrefixToRemove");
	}
	/**
	 * Dashboard generation related configuration
	 */
	public void setPrefixToRemove(String prefixToRemove) throws RemoteException {
		try {
			setMMAttribute("PrefixToRemove", prefixToRemove);
		} catch (ServiceException e) {
			// The checked ServiceException is rethrown unchecked, because this method declares
			// only RemoteException.
			throw new RuntimeException();
		}
	}
}
