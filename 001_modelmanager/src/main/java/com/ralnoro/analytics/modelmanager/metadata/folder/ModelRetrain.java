/*
 * Holds the settings for a model retraining task as named attributes on a metadata folder: data
 * sources, train and comparison tables and models, report options, recipients, flags and job
 * scheduling ids. Each getter reads one attribute by name and each setter writes that same name,
 * so a key change must be made on both sides. The setters only change attributes; in this class
 * only updateSchedulingProperties calls update and refresh. setDestinationVersion and
 * setNewVersionToBeCreated call each other so that a named version and the new-version flag are
 * not both set.
 */
package com.ralnoro.analytics.modelmanager.metadata.folder;

import com.ralnoro.analytics.modelmanager.core.Constants;
import com.ralnoro.analytics.modelmanager.metadata.MMFolder;
import com.ralnoro.analytics.modelmanager.util.Utility;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.FolderInterface;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModelRetrain extends MMFolder implements ModelRetrainInterface {


	private static final long serialVersionUID = 2L;


	public ModelRetrain() throws RemoteException {
		super();
	}

	public ModelRetrain(Class theClass) throws RemoteException {
		super(theClass);
	}

	public ModelRetrain(Object o, Class theClass) throws RemoteException {
		super(o, theClass);
	}

	public ModelRetrain(Object o) throws RemoteException {
		super(o);
	}

	public String getType() throws RemoteException {
		return "ModelRetrain";
	}
 
    public Map<String, Object> getProperties() throws RemoteException, ServiceException{
        // Folder properties are merged with all attributes. On a shared key the attribute value
        // wins because putAll runs last, and it writes into the map returned by
        // super.getProperties.
        Map<String, Object> props = super.getProperties();
        props.putAll(getMMAttributes());
        return props;
    }

    public String getComparisonLibref() throws RemoteException{
        return getString("comparisonLibref");

    }

    public List<String> getComparisonModels() throws RemoteException{
        // Reads the attribute written by setComparisonModels, which stores the list as one string
        // joined with ";".
        return  getList("comparisonModels");
    }

    public String getComparisonTable() throws RemoteException{
        return getString("comparisonTable");

    }

    public String getWorkspaceServer() throws RemoteException{
        return getString("workspaceServer");
    }

	@Override
	public String getTrainDS() throws RemoteException {
		return getString("trainDS");
	}

	@Override
	public void setTrainDS(String trainDS) throws RemoteException,
			ServiceException {
		// Only the attribute is set here; the value is not pushed with update by this method.
		setMMAttribute("trainDS", trainDS);
		
	}

	@Override
	public String getCompareDS() throws RemoteException {
		return getString("compareDS");
	}

	@Override
	public void setCompareDS(String compareDS) throws RemoteException,
			ServiceException {
		setMMAttribute("compareDS", compareDS);
		
	}

    public String getDestinationVersion() throws RemoteException{
        // The destination version is stored under the key "version", not under a key named after
        // the method.
        return  getString("version");
    }

    public String getPartitionPercent() throws RemoteException{
        return  getString("partitionPercent");
    }

    public String getRandomSeed() throws RemoteException{
        // The key is the lower-case "randomseed"; setRandomSeed uses the same spelling, and both
        // must change together.
        return  getString("randomseed");
    }

    public List<String> getRecipients() throws RemoteException{
        return  getList("recipients");
    }

    public String getRegisterNewModel() throws RemoteException{
        return  getString("registerNewModel");
    }

    public String getReportFolder() throws RemoteException{
        return  getString("reportFolder");
    }
    public String getReportFormat() throws RemoteException{
        return  getString("reportFormat");
    }

    public String getReportName() throws RemoteException{
        return  getString("reportName");
    }

    public String getReportStyle() throws RemoteException{
        return  getString("reportStyle");
    }

    public String getResultFolder() throws RemoteException{
        return  getString("resultFolder");
    }

    public String getTrace() throws RemoteException{
        return  getString("trace");
    }

    public String getTrainLibref() throws RemoteException{
        return  getString("trainLibref");
    }

    public List<String> getTrainModels() throws RemoteException{
        return  getList("trainModels");
    }
    

    public String getTrainTable() throws RemoteException{
        return  getString("trainTable");
    }

    /**
     * This method sets a property on the object represented by this object that holds the
     * comparison libref used during model comparison
     * 
     * @param comparisonLibref
     * @throws RemoteException
     * @throws ServiceException
     */
    public void setComparisonLibref(String comparisonLibref) throws RemoteException, ServiceException {
        this.setMMAttribute("comparisonLibref", comparisonLibref);
    }

    /**
     * This method sets a property on the object represented by this object that holds the
     * comparison models used during model comparison
     * 
     * @param comparisonModels
     * @throws RemoteException
     * @throws ServiceException
     */
    public void setComparisonModels(List<String> comparisonModels) throws RemoteException, ServiceException {
        // The list is stored as a single attribute through Utility.join with ";" as separator;
        // getComparisonModels reads it back through getList.
        this.setMMAttribute("comparisonModels", Utility.join(comparisonModels, ";"));
    }

    /**
     * This method sets a property on the object represented by this object that holds the
     * comparison table used during model comparison
     * 
     * @param comparisonTable
     * @throws RemoteException
     * @throws ServiceException
     */
    public void setComparisonTable(String comparisonTable) throws RemoteException, ServiceException {
        this.setMMAttribute("comparisonTable", comparisonTable);
    }

    @Override
    public void setDestinationVersion(String destinationVersion) throws RemoteException,
            ServiceException {
        // Any value other than the empty string, null included, clears the new-version flag first.
        // For example, setDestinationVersion("3") sets createNewVersion to false and then version
        // to 3. setNewVersionToBeCreated(true) calls this with "", so the flag is left alone and
        // the two methods do not loop.
        if (!("".equals(destinationVersion))) {
            setNewVersionToBeCreated(false);
        }
        this.setMMAttribute("version", destinationVersion);
    }

    @Override
    public void setPartitionPercent(String partitionPercent) throws RemoteException,
            ServiceException {
        this.setMMAttribute("partitionPercent", partitionPercent);
    }

    @Override
    public void setRandomSeed(String randomSeed) throws RemoteException,
            ServiceException {
        this.setMMAttribute("randomseed", randomSeed);
    }

    @Override
    public void setRecipients(List<String> recipients) throws RemoteException,
            ServiceException {
        // Recipients use the same ";" join as the model lists, and getRecipients reads them back
        // with getList.
        this.setMMAttribute("recipients", Utility.join(recipients, ";"));
    }

    @Override
    public void setRegisterNewModel(String registerNewModel) throws RemoteException,
            ServiceException {
        this.setMMAttribute("registerNewModel", registerNewModel);
    }

    @Override
    public void setReportFolder(String reportFolder) throws RemoteException,
            ServiceException {
        this.setMMAttribute("reportFolder", reportFolder);
    }

    @Override
    public void setReportFormat(String reportFormat) throws RemoteException,
            ServiceException {
        this.setMMAttribute("reportFormat", reportFormat);
    }

    @Override
    public void setReportName(String reportName) throws RemoteException,
            ServiceException {
        this.setMMAttribute("reportName", reportName);
    }

    @Override
    public void setReportStyle(String reportStyle) throws RemoteException,
            ServiceException {
        this.setMMAttribute("reportStyle", reportStyle);
    }

    @Override
    public void setResultFolder(String resultFolder) throws RemoteException,
            ServiceException {
        this.setMMAttribute("resultFolder", resultFolder);
    }

    @Override
    public void setTrace(String trace) throws RemoteException,
            ServiceException {
        setMMAttribute("trace", trace);
    }

    @Override
    public void setTrainLibref(String trainLibref) throws RemoteException,
            ServiceException {
        setMMAttribute("trainLibref", trainLibref);
    }

    @Override
    public void setTrainModels(List<String> trainModels) throws RemoteException,
            ServiceException {
        // Train models are stored like comparison models, as one ";"-joined attribute.
        setMMAttribute("trainModels", Utility.join(trainModels, ";"));
    }

    
    @Override
    public void setTrainTable(String trainTable) throws RemoteException,
            ServiceException {
        setMMAttribute("trainTable", trainTable);
    }
    
    public void setWorkspaceServer(String server) throws RemoteException, ServiceException {
        this.setMMAttribute("workspaceServer", server);
    }

	@Override
	public boolean isHpUsed() throws RemoteException {
		boolean rtnVal = false;
		try{
			// An IllegalStateException from getBoolean is treated as false, so this reports false
			// rather than failing.
			rtnVal = getBoolean("hpUsed");
		}catch(IllegalStateException e){
			//Do nothing
		}
		return rtnVal;
	}
	
	@Override
	public void setHpUsed(boolean hpUsed) throws RemoteException {
		setBoolean("hpUsed", hpUsed);
	}

    /**
     * Pass in a properties map containing the scheduling properties for this model training task.
     *
     * @param props A properties map containing the scheduling properties for this model training task.
     * @throws java.rmi.RemoteException      Thrown if an error occurs accessing a remote object.
     * @throws com.ralnoro.services.ServiceException Thrown if an error occurs related to the service of the java class.
     */
    public void updateSchedulingProperties(Map<String, String> props) throws RemoteException,
            ServiceException {
        // A null map does nothing: no attribute is written and update is not called.
        if (props == null) {
            return;
        }

        // Any keys in the map are written, not only those read by getSchedulingProperties; update
        // and refresh then run in that order after the attributes are in place.
        super.setMMAttributes(props);
        super.update();
        super.refresh();
    }

	@Override
	public boolean isDashboardChecked() throws RemoteException {
		// A missing or empty value is answered false before getBoolean runs on it.
		String value = getString("dashboardChecked");
		if(value == null || value.length() == 0){
			return false;
		}
		return getBoolean("dashboardChecked");
	}	
	
	
	@Override
	public void setDashboardCheck(boolean dashboardChecked) throws RemoteException {
		setBoolean("dashboardChecked", dashboardChecked);
	}

	@Override
	public boolean isNewVersionToBeCreated() {
		try {
			String value = getString("createNewVersion");
			// Same empty check as isDashboardChecked, so an unset createNewVersion reads as false.
			if(value == null || value.length() == 0){
				return false;
			}
			return getBoolean("createNewVersion");
			
		} catch (RemoteException e) {
			// This method declares no checked exceptions, so a RemoteException is rethrown
			// unchecked; the new RuntimeException carries neither message nor cause.
			throw new  RuntimeException();
		}
	}
	@Override
	public void setNewVersionToBeCreated(boolean versionCreationFlag) {
		try {
			// Setting the flag to true first blanks the destination version, so a new version and
			// a named version are not both requested; false leaves the version untouched.
			if (versionCreationFlag){
				setDestinationVersion("");				
			}
				// The flag is written in both cases; any exception from either step is rethrown as
				// a RuntimeException without a cause.
				setBoolean("createNewVersion", versionCreationFlag);
				
		} catch (Exception e) {
			throw new  RuntimeException();
		} 
	}
     
	@Override
    public Constants.ActionForWarning getActionForWarning() throws RemoteException {
    	String action = getString("actionForWarning");
    	// An empty stored value means IGNORE. Any other value must equal a constant's name
    	// exactly, or valueOf throws IllegalArgumentException.
    	if("".equals(action)){
    		return Constants.ActionForWarning.IGNORE;
    	}
        return Constants.ActionForWarning.valueOf(action);
    }
    
    public void setActionForWarning(Constants.ActionForWarning actionForWarning) throws RemoteException {
        try {
			// ServiceException is wrapped unchecked because this method declares only
			// RemoteException.
			setMMAttribute("actionForWarning", actionForWarning.toString());
		} catch (ServiceException e) {
			throw new  RuntimeException();
		} 
    }
    
    /**
     * This method obtains all model reports for this model retrain folder
     * 
     * @return
     * @throws ServiceException
     * @throws RemoteException
     */
    public List<ModelRetrainReportInterface> getModelRetrainReports() throws RemoteException, ServiceException {
        List<ModelRetrainReportInterface> rtnVal = new ArrayList<ModelRetrainReportInterface>();
        // No refresh runs before reading subfolders here, unlike the listing methods in
        // ModelGroup.
        List<FolderInterface> folders = super.getSubfolders();
        for (FolderInterface folder : folders) {
            // The type is matched against the literal "ModelRetrainReport", so report folders must
            // return exactly that string from getType.
            if ("ModelRetrainReport".equals(folder.getType())) {
            	rtnVal.add( (ModelRetrainReportInterface) folder);
            }
        }
        return rtnVal;
    }

    @Override
    public Map<String,String> getSchedulingProperties() throws RemoteException {
        // Builds a new map of 16 fixed keys: six JES job keys, five JF job keys and five JF flow
        // keys. Each value is copied under its own attribute name, and every key is put whatever
        // getString returns for it.
        Map<String, String> props = new HashMap<String, String>();

        // Only the JES group has a workspace server name key; the JF job and flow groups have
        // none.
        props.put("JES_JobID", super.getString("JES_JobID"));
        props.put("JES_JobName", super.getString("JES_JobName"));
        props.put("JES_JobServerName", super.getString("JES_JobServerName"));
        props.put("JES_JobSASFolderPath", super.getString("JES_JobSASFolderPath"));
        props.put("JES_JobTrigger", super.getString("JES_JobTrigger"));
        props.put("JES_JobWorkspaceServerName", super.getString("JES_JobWorkspaceServerName"));

        props.put("JF_JobID", super.getString("JF_JobID"));
        props.put("JF_JobName", super.getString("JF_JobName"));
        props.put("JF_JobServerName", super.getString("JF_JobServerName"));
        props.put("JF_JobSASFolderPath", super.getString("JF_JobSASFolderPath"));
        props.put("JF_JobTrigger", super.getString("JF_JobTrigger"));

        props.put("JF_FlowID", super.getString("JF_FlowID"));
        props.put("JF_FlowName", super.getString("JF_FlowName"));
        props.put("JF_FlowServerName", super.getString("JF_FlowServerName"));
        props.put("JF_FlowSASFolderPath", super.getString("JF_FlowSASFolderPath"));
        props.put("JF_FlowTrigger", super.getString("JF_FlowTrigger"));

        return props;
    }
}
