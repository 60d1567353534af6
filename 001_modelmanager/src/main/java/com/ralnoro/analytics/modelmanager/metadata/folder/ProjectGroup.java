/*
 * Represents a project group folder and keeps its settings as folder attributes: model function,
 * models location, control table, target and output-role names, and portfolio fields. Each
 * single-field setter writes one attribute, then calls update and refresh, and turns a
 * ServiceException into an unchecked RuntimeException. getProjects refreshes the folder and keeps
 * only subfolders typed Project. addInputVariable and addOutputVariable walk that list and append
 * a variable to each unlocked project. updatePortfolioProperties sets many attributes before a
 * single update and refresh.
 */
package com.ralnoro.analytics.modelmanager.metadata.folder;

import com.ralnoro.analytics.modelmanager.metadata.MMFolder;
import com.ralnoro.analytics.modelmanager.metadata.Variable;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.FolderInterface;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class ProjectGroup extends MMFolder implements ProjectGroupInterface {

	private static final long serialVersionUID = 123L;

	public ProjectGroup() throws RemoteException {
		super();
	}

	public ProjectGroup(Object objRef) throws RemoteException {
		super(objRef);
	}

	/**
	 * Constructor for the ProjectGroup object.
	 * 
	 * Creates a new ProjectGroup object from an existing metadata object.
	 * 
	 * @param objRef
	 *            The reference to the metadata object that represents the
	 *            project group.
	 * @param theClass
	 * 
	 * @throws java.rmi.RemoteException
	 *             Basic communication problem between JVM and extension (fatal
	 *             error condition.)
	 */
	protected ProjectGroup(Object objRef, Class theClass) throws RemoteException {
		super(objRef, theClass);
	}

	/**
	 * Constructor for the ProjectGroup object.
	 * 
	 * Creates a new ProjectGroup object using a Java class reference.
	 * 
	 * @param theClass
	 * 
	 * @throws java.rmi.RemoteException
	 *             Basic communication problem between JVM and extension (fatal
	 *             error condition.)
	 */
	protected ProjectGroup(Class theClass) throws RemoteException {
		super(theClass);
	}
	
	@Override
	public String getType() throws RemoteException {
		// The type string is lowercase, while getProjects matches subfolders against the
		// capitalised string Project.
		return PROJECTGROUP_TYPE;
	}
	
	@Override
	public String getModelFunction() throws RemoteException {
		return super.getMMAttribute(KEY_FUNCTION);
	}
	
	@Override
	public void setModelFunction(String modelFunction) throws RemoteException {
		// A ServiceException from the write, update or refresh surfaces as a RuntimeException, so
		// callers see only RemoteException in the signature; every setter in this class wraps
		// errors this way.
		try {
			super.setMMAttribute(KEY_FUNCTION,modelFunction);
	        super.update();
			super.refresh();  
		} catch (ServiceException e) {
			throw new RuntimeException();
		}
	}
	
	@Override
	public void setModelsLocation(String modelsLocation) throws RemoteException {
		try {
			super.setMMAttribute(KEY_MODELS_LOCATION,modelsLocation);
	        super.update();
			super.refresh();  
		} catch (ServiceException e) {
			throw new RuntimeException();
		}
	}

	@Override
	public String getModelsLocation() throws RemoteException {
		return super.getMMAttribute(KEY_MODELS_LOCATION);
	}
	
	@Override
	public void setControlTable(String controlTable) throws RemoteException {
		try {
			super.setMMAttribute(KEY_CONTROL_TABLE,controlTable);
	        super.update();
			super.refresh();  
		} catch (ServiceException e) {
			throw new RuntimeException();
		}
	}

	@Override
	public String getControlTable() throws RemoteException {
		return super.getMMAttribute(KEY_CONTROL_TABLE);
	}

	@Override
	public List<ProjectInterface> getProjects() throws ServiceException, RemoteException {
		// Calls refresh first, then reads subfolders; a ServiceException from either call reaches
		// the caller unchanged.
		super.refresh();
		List<ProjectInterface> rtnVal = new ArrayList<ProjectInterface>();
		List<FolderInterface> folders = super.getSubfolders();
		for (FolderInterface folder : folders) { 
			// An exact, case-sensitive match on the type string decides which subfolders are
			// returned and cast to ProjectInterface.
			if ("Project".equals(folder.getType())) {
				rtnVal.add((ProjectInterface)folder);
			}
		}
		return rtnVal;
	}

	@Override
	public Variable[] getProjectInputVars() throws RemoteException {
		// Reads the attributes stored under the input-variable namespace key and passes that
		// name-to-value map to getVars to build Variable objects; the output version below does
		// the same with the output namespace key.
		Map<String, String> vars = super.getMMAttributes("{http://www.ralnoro.com/xml/namespace/mminput.webdav1.1}");
		return super.getVars(vars);
	}

	@Override
	public Variable[] getProjectOutputVars() throws RemoteException {
		Map<String, String> vars = super.getMMAttributes("{http://www.ralnoro.com/xml/namespace/mmoutput.webdav1.1}");
		return super.getVars(vars);
	}
	/**
	 * add an input variable to all projects under this projectgroup
	 * @param var
	 */
	@Override
	public void addInputVariable(Variable var) {
		try {
			// Starts from getProjects, which calls refresh before listing the Project subfolders.
			List<ProjectInterface> projects = getProjects();
			for (ProjectInterface project : projects) {
				// Only projects whose lock value is exactly the string 0 are changed; any other
				// value, null included, skips the project.
				if ("0".equals(project.getMetadataLocked())) {
					Variable[] variables = project.getProjectInputVars();
					boolean newVarFlag=true;
					//check to see if var already exists
					for (Variable existedVar : variables) {
						// Duplicates are judged by name alone, ignoring case: with existing inputs
						// Age and Income, adding AGE leaves the project unchanged, while adding
						// Score goes on to be appended.
						if (var.getName().equalsIgnoreCase(existedVar.getName())) {
							newVarFlag=false;
							break;
						}
					}
					//only add the input var if it is new
					if (newVarFlag) {
						// Grows the array by one and places the new variable last, so two existing
						// variables become a three-element array with the new one at index 2.
						variables = Arrays.copyOf(variables, variables.length+1);
						variables[variables.length-1] = var;
						// The whole list, old entries plus the new one, is passed to generateXML
						// with the input namespace key, rather than only the added variable.
						project.generateXML(Arrays.asList(variables), "{http://www.ralnoro.com/xml/namespace/mminput.webdav1.1}");
					}
				}
			}
		} catch (Exception e) {
			// Any exception, checked or not, is rethrown wrapped. Projects updated before the
			// failure keep their change, and the remaining projects are not visited.
			throw new RuntimeException(e);
		}
	}
	/**
	 * add an output variable to all projects under this projectgroup
	 * @param variable
	 */
	@Override
	public void addOutputVariable(Variable variable) {
		// Follows the same steps as addInputVariable, using each project's output variables and
		// the output namespace key.
		try {
			List<ProjectInterface> projects = getProjects();
			for (ProjectInterface project : projects) {
				if ("0".equals(project.getMetadataLocked())) {
					Variable[] variables = project.getProjectOutputVars();
					boolean newVarFlag=true;
					//check to see if var already exists
					for (Variable existedVar : variables) {
						if (variable.getName().equalsIgnoreCase(existedVar.getName())) {
							newVarFlag=false;
							break;
						}
					}
					//only add the output var if it is new
					if (newVarFlag) {
						variables = Arrays.copyOf(variables, variables.length+1);
						variables[variables.length-1] = variable;
						project.generateXML(Arrays.asList(variables), "{http://www.ralnoro.com/xml/namespace/mmoutput.webdav1.1}");
					}
				}
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	@Override
	public String getTargetLevel() throws RemoteException {
		// A missing attribute reads as an empty string rather than null, as in the other target
		// and role getters below, whereas the function, location, control-table and portfolio
		// getters return the raw attribute.
		String targetVarLevel=super.getMMAttribute("ClassTargetLevel");
		if (targetVarLevel==null) {
			return "";
		}
		return targetVarLevel;
	}
	@Override
	public void setTargetLevel(String targetLevel) throws RemoteException {
		try {
			// The target and role attributes are stored under literal names rather than constants
			// from ProjectGroupInterface, so any other code reading them must use the same
			// strings.
			super.setMMAttribute("ClassTargetLevel",targetLevel);
	        super.update();
			super.refresh();  
		} catch (ServiceException e) {
			throw new RuntimeException(e);
		}
	}
	
	@Override
	public String getTargetVariable() throws RemoteException {
		String targetVariable=super.getMMAttribute("ClassTargetVar");
		if (targetVariable==null) {
			return "";
		}
		return targetVariable;
	}
	
	@Override
	public void setTargetVariable(String targetVariable) throws RemoteException {
		try {
			super.setMMAttribute("ClassTargetVar",targetVariable);
	        super.update();
			super.refresh();  
		} catch (ServiceException e) {
			throw new RuntimeException(e);
		}
	}
	
	@Override
	public String getTargetEventValue() throws RemoteException {
		String targetEvent=super.getMMAttribute("ClassTargetEvent");
		if (targetEvent==null) {
			return "";
		}
		return targetEvent;
	}
	
	@Override
	public void setTargetEventValue(String targetEventValue) throws RemoteException {
		try {
			super.setMMAttribute("ClassTargetEvent",targetEventValue);
	        super.update();
			super.refresh();  
		} catch (ServiceException e) {
			throw new RuntimeException(e);
		}
	}
	
	@Override
	public String getOutputProbVariable() throws RemoteException {
		String outputProbnVariable=super.getMMAttribute("EventProbabilityRole");
		if (outputProbnVariable==null){
			return "";
		}
		return outputProbnVariable;
	}
	
	@Override
	public void setOutputProbVariable(String outputProbVariable) throws RemoteException {
		try {
			super.setMMAttribute("EventProbabilityRole",outputProbVariable);
	        super.update();
			super.refresh();  
		} catch (ServiceException e) {
			throw new RuntimeException(e);
		}
	}
	
	@Override
	public String getOutputPredictionVariable() throws RemoteException {
		String outputPredictionVariable=super.getMMAttribute("PredictionRole");
		if (outputPredictionVariable==null){
			return "";
		}
		return outputPredictionVariable;
	}
	
	@Override
	public void setOutputPredictionVariable(String outputPredictionVariable) throws RemoteException {
		try {
			super.setMMAttribute("PredictionRole",outputPredictionVariable);
	        super.update();
			super.refresh();  
		} catch (ServiceException e) {
			throw new RuntimeException(e);
		}
	}
	
	@Override
	public String getPortfolioType() throws RemoteException{
		return super.getMMAttribute(KEY_PORTFOLIO_TYPE);
	}
	
	@Override
	public void setPortfolioType(String type) throws RemoteException {
		try {
			super.setMMAttribute(KEY_PORTFOLIO_TYPE,type);
	        super.update();
			super.refresh();  
		} catch (ServiceException e) {
			throw new RuntimeException();
		}
	}
	
	@Override
	public String getPortfolioStatus() throws RemoteException{
		return super.getMMAttribute(KEY_PORTFOLIO_STATUS);
	}
	
	@Override
	public void setPortfolioStatus(String status) throws RemoteException {
		try {
			super.setMMAttribute(KEY_PORTFOLIO_STATUS,status);
	        super.update();
			super.refresh();  
		} catch (ServiceException e) {
			throw new RuntimeException();
		}
	}
	
	@Override
	public String getPortfolioLinkMethod() throws RemoteException{
		return super.getMMAttribute(KEY_PORTFOLIO_LINK_METHOD);
	}
	
	@Override
	public void setPortfolioLinkMethod(String linkMethod) throws RemoteException {
		try {
			super.setMMAttribute(KEY_PORTFOLIO_LINK_METHOD,linkMethod);
	        super.update();
			super.refresh();  
		} catch (ServiceException e) {
			throw new RuntimeException();
		}
	}
	
	@Override
	public String getPortfolioLinkHref() throws RemoteException{
		return super.getMMAttribute(KEY_PORTFOLIO_LINK_HREF);
	}
	
	@Override
	public void setPortfolioLinkHref(String linkHref) throws RemoteException {
		try {
			super.setMMAttribute(KEY_PORTFOLIO_LINK_HREF,linkHref);
	        super.update();
			super.refresh();  
		} catch (ServiceException e) {
			throw new RuntimeException();
		}
	}
	
	@Override
	public String getPortfolioLinkType() throws RemoteException{
		return super.getMMAttribute(KEY_PORTFOLIO_LINK_TYPE);
	}
	
	@Override
	public void setPortfolioLinkType(String linkType) throws RemoteException {
		try {
			super.setMMAttribute(KEY_PORTFOLIO_LINK_TYPE,linkType);
	        super.update();
			super.refresh();  
		} catch (ServiceException e) {
			throw new RuntimeException();
		}
	}
	
	@Override
	public String getPortfolioClientId() throws RemoteException{
		return super.getMMAttribute(KEY_PORTFOLIO_CLIENT_ID);
	}
	
	@Override
	public void setPortfolioClientId(String clientId) throws RemoteException {
		try {
			super.setMMAttribute(KEY_PORTFOLIO_CLIENT_ID,clientId);
	        super.update();
			super.refresh();  
		} catch (ServiceException e) {
			throw new RuntimeException();
		}
	}
	
	@Override
	public String getPortfolioImportId() throws RemoteException{
		return super.getMMAttribute(KEY_PORTFOLIO_IMPORT_ID);
	}
	
	@Override
	public void setPortfolioImportId(String importId) throws RemoteException {
		try {
			// Reads the stored import id first so the new one is appended: a stored a1 with
			// argument b2 gives a1,b2, and no stored value gives just b2. Repeated ids are not
			// filtered out.
			String origImportId = getPortfolioImportId();
			super.setMMAttribute(KEY_PORTFOLIO_IMPORT_ID,origImportId != null ? origImportId + ","+ importId : importId);
	        super.update();
			super.refresh();  
		} catch (ServiceException e) {
			throw new RuntimeException();
		}
	}
	
	@Override
	public void updatePortfolioProperties(String type, String status, String linkMethod,String linkHref, String linkType, String clientId, 
			String modelFunction,String targetVar,String importId)  throws RemoteException {
		try {
			// All attributes are set before one update and refresh, unlike the single-field
			// setters, which update after each write.
			super.setMMAttribute(KEY_PORTFOLIO_TYPE,type);
			super.setMMAttribute(KEY_PORTFOLIO_STATUS,status);
			super.setMMAttribute(KEY_PORTFOLIO_LINK_METHOD,linkMethod);
			super.setMMAttribute(KEY_PORTFOLIO_LINK_HREF,linkHref);
			super.setMMAttribute(KEY_PORTFOLIO_LINK_TYPE,linkType);
			super.setMMAttribute(KEY_PORTFOLIO_CLIENT_ID,clientId);
			
			// The import id is appended to the stored value in the same way as
			// setPortfolioImportId.
			String origImportId = getPortfolioImportId();
			super.setMMAttribute(KEY_PORTFOLIO_IMPORT_ID,origImportId != null ? origImportId + ","+ importId : importId);
			super.setMMAttribute(KEY_FUNCTION,modelFunction);
			super.setMMAttribute("ClassTargetVar",targetVar);
			// The tool follows the type. FMProject in any letter case stores the factoryMiner
			// constant; any other type, null included, is stored as the tool itself.
			if("FMProject".equalsIgnoreCase(type)){
				super.setMMAttribute(KEY_TOOL,TOOL_FACTORYMINER);
			}
			else{
				super.setMMAttribute(KEY_TOOL,type);
			}
	        super.update();
			super.refresh();  
		} catch (ServiceException e) {
			throw new RuntimeException();
		}
		
	}
	
}
