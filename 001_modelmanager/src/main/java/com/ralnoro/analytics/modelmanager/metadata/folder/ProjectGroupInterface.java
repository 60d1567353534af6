/*
 * Declares the remote contract for a project group folder. It names the folder type and its
 * attribute keys, and declares getters and setters for model, target, role and portfolio settings,
 * access to the contained projects and their input and output variables, and a bulk portfolio
 * update. ProjectGroup implements it over folder attributes, using these key constants for the
 * function, location, control table, tool and portfolio values.
 */
package com.ralnoro.analytics.modelmanager.metadata.folder;

import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.analytics.modelmanager.metadata.Variable;
import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;
import java.util.List;

public interface ProjectGroupInterface extends MMFolderInterface {

	/**
	 * Lowercase type string that ProjectGroup returns from getType.
	 */
	public static final String PROJECTGROUP_TYPE = "projectgroup";
	public static final String COLUMNE_PROJECT_NAME = "project_name";
	public static final String COLUMN_MODEL = "model";
	
	public static final String KEY_FUNCTION = "Function";
	public static final String KEY_MODELS_LOCATION = "ModelsLocation";
	public static final String KEY_CONTROL_TABLE = "ControlTable";
	/**
	 * ProjectGroup writes TOOL_FACTORYMINER under KEY_TOOL when updatePortfolioProperties receives
	 * the type FMProject in any letter case, and writes the type itself otherwise.
	 */
	public static final String KEY_TOOL = "Tool";
	public static final String TOOL_FACTORYMINER = "factoryMiner"; 
	public static final String KEY_PORTFOLIO_TYPE = "PortfolioType";
	public static final String KEY_PORTFOLIO_STATUS = "PortfolioStatus";
	public static final String KEY_PORTFOLIO_LINK_METHOD = "PortfolioLinkMethod";
	public static final String KEY_PORTFOLIO_LINK_HREF = "PortfolioLinkHref";
	public static final String KEY_PORTFOLIO_LINK_TYPE = "PortfolioLinkType";
	public static final String KEY_PORTFOLIO_CLIENT_ID = "PortfolioClientId";
	/**
	 * ProjectGroup keeps this value as a comma-joined list, appending each new id to the one
	 * already stored.
	 */
	public static final String KEY_PORTFOLIO_IMPORT_ID = "PortfolioImportId";
	public static final String KEY_PORTFOLIO_SEGMENT_ID = "PortfolioSegmentId";
	
	public String getModelFunction() throws RemoteException;
	public void setModelFunction(String modelFunction) throws RemoteException;

	public void setModelsLocation(String modelsLocation) throws RemoteException;
	
	public String getModelsLocation() throws RemoteException;
	
	public void setControlTable(String controlTable) throws RemoteException;
	
	public String getControlTable() throws RemoteException;
	

	/**
	 * Unlike most methods here, this also declares ServiceException, which ProjectGroup lets
	 * through from its refresh and subfolder lookup.
	 */
	public List<ProjectInterface> getProjects() throws ServiceException,
			RemoteException;
	
	public Variable[] getProjectInputVars() throws RemoteException;
	
	public Variable[] getProjectOutputVars() throws RemoteException;
	
	/**
	 * Declares RemoteException, but ProjectGroup's implementation wraps every failure, remote ones
	 * included, in an unchecked RuntimeException.
	 */
	public void addInputVariable(Variable var) throws RemoteException;

	public void addOutputVariable(Variable variable) throws RemoteException;
	
	/**
	 * In ProjectGroup the target and role getters return an empty string when the attribute is
	 * absent, while the portfolio getters return the attribute as read, which can be null.
	 */
	public String getTargetLevel() throws RemoteException;
	
	public void setTargetLevel(String targetLevel) throws RemoteException;
	
	public String getTargetVariable() throws RemoteException;
	
	public void setTargetVariable(String targetVariable) throws RemoteException;
	
	public String getTargetEventValue() throws RemoteException;
	
	public void setTargetEventValue(String targetEventValue) throws RemoteException;
	
	public String getOutputProbVariable() throws RemoteException;
	
	public void setOutputProbVariable(String outputProbVariable) throws RemoteException;
	
	public String getOutputPredictionVariable() throws RemoteException;
	
	public void setOutputPredictionVariable(String outputPredictionVariable) throws RemoteException;
	
	public String getPortfolioType () throws RemoteException;
	
	public void setPortfolioType (String type) throws RemoteException;
	
	public String getPortfolioStatus () throws RemoteException;
	
	public void setPortfolioStatus (String status) throws RemoteException;
	
	public String getPortfolioLinkMethod () throws RemoteException;
	
	public void setPortfolioLinkMethod (String linkMethod) throws RemoteException;
	
	public String getPortfolioLinkHref () throws RemoteException;
	
	public void setPortfolioLinkHref (String linkHref) throws RemoteException;
	
	public String getPortfolioLinkType () throws RemoteException;
	
	public void setPortfolioLinkType (String linkType) throws RemoteException;
	
	public String getPortfolioClientId () throws RemoteException;
	
	public void setPortfolioClientId (String clientId) throws RemoteException;
	
	public String getPortfolioImportId () throws RemoteException;
	
	public void setPortfolioImportId (String importId) throws RemoteException;
	
	/**
	 * In ProjectGroup this sets type, status, link fields, client id, function, target variable,
	 * tool and the appended import id together, followed by one update and one refresh.
	 */
	public void updatePortfolioProperties(String type, String status, String linkMethod,String linkHref, String linkType, String clientId,
											String modelFunction,String targetVar,String importId)  throws RemoteException;
	
}
