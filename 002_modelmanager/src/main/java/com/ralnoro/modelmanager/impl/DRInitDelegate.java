/*
 * Serves the initialization service calls by delegating to an injected DRIndicatorInitHandle and
 * packing its results into transfer objects. Each data method first runs one init call on the
 * handle with the same three arguments, then fills a new DTO from the handle's getters, so within
 * a method the getters are always read after that call. The execution log returned by the init
 * call goes into every DTO, and getDRInitializaton gathers indicator, project, status, recipient
 * and report data into one object. The handle must be set through its setter before any service
 * method runs, since each method dereferences it.
 */
package com.ralnoro.modelmanager.impl;

import com.ralnoro.analytics.modelmanager.server.RemoteModelManagementImpl;
import com.ralnoro.modelmanager.client.DRInitServiceInterface;
import com.ralnoro.modelmanager.domain.DRIndicatorDefinitionDTO;
import com.ralnoro.modelmanager.domain.DRInitializatonDTO;
import com.ralnoro.modelmanager.domain.DRRecipientDTO;
import com.ralnoro.modelmanager.domain.DRReportDTO;
import com.ralnoro.modelmanager.domain.ExecutionLog;
import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;

public class DRInitDelegate implements DRInitServiceInterface {
	
	private RemoteModelManagementImpl remoteModelManagement;
	
	/**
	 * One handle shared by every call on this delegate; the service methods reach it through
	 * getDrIndicatorInitHandle rather than the field, so a subclass overriding that getter changes
	 * which handle is used.
	 */
	private DRIndicatorInitHandle	drIndicatorInitHandle;
	

	/* (non-Javadoc)
	 * @see com.ralnoro.modelmanager.client.DRInitServiceInterface#getDRIndicatorDefinition(java.lang.String, java.lang.String, java.lang.String)
	 */
	public DRIndicatorDefinitionDTO getDRIndicatorDefinition(String p_uuid,
			String loc, String strPath) 
			throws RemoteException, com.ralnoro.services.ServiceException {

		// Runs the full init on the handle; the getters below are read only afterwards, so the DTO
		// carries whatever the handle exposes once this call has returned.
		ExecutionLog	exelog	=	getDrIndicatorInitHandle()
											.initAllTableAndProject(p_uuid, loc, strPath);
		
		DRIndicatorDefinitionDTO initDefDTO	= new DRIndicatorDefinitionDTO();
		initDefDTO.setExelog(exelog);
		
		initDefDTO.setIndicatorList(getDrIndicatorInitHandle().getIndicatorList());
		initDefDTO.setMaxCategoryId(getDrIndicatorInitHandle().getMaxCategoryID());
		initDefDTO.setProjNameArray(getDrIndicatorInitHandle().getProjNameArray());
		initDefDTO.setProjNameMap(getDrIndicatorInitHandle().getProjNameMap());
		initDefDTO.setTemplateArray(getDrIndicatorInitHandle().getTemplateArray());
		initDefDTO.setTemplateList(getDrIndicatorInitHandle().getTemplateList());
		
		return initDefDTO;
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.modelmanager.client.DRInitServiceInterface#getDRIndicatorDefinitionWithOutInitTable(java.lang.String, java.lang.String, java.lang.String)
	 */
	public DRIndicatorDefinitionDTO getDRIndicatorDefinitionWithOutInitTable(
			String p_uuid, String loc, String strPath) 
			throws RemoteException, com.ralnoro.services.ServiceException {

		// Packing is identical to getDRIndicatorDefinition; only the init step differs, using
		// initProjectIndicatorWithoutInitTable instead of initAllTableAndProject.
		ExecutionLog	exelog	=	getDrIndicatorInitHandle()
											.initProjectIndicatorWithoutInitTable(p_uuid, loc, strPath);
		
		DRIndicatorDefinitionDTO initDefDTO	= new DRIndicatorDefinitionDTO();
		initDefDTO.setExelog(exelog);
		
		initDefDTO.setIndicatorList(getDrIndicatorInitHandle().getIndicatorList());
		initDefDTO.setMaxCategoryId(getDrIndicatorInitHandle().getMaxCategoryID());
		initDefDTO.setProjNameArray(getDrIndicatorInitHandle().getProjNameArray());
		initDefDTO.setProjNameMap(getDrIndicatorInitHandle().getProjNameMap());
		initDefDTO.setTemplateArray(getDrIndicatorInitHandle().getTemplateArray());
		initDefDTO.setTemplateList(getDrIndicatorInitHandle().getTemplateList());
		
		return initDefDTO;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.modelmanager.client.DRInitServiceInterface#getDRRecipient(java.lang.String, java.lang.String, java.lang.String)
	 */
	public DRRecipientDTO getDRRecipient(String p_uuid, String loc,
			String strPath)  
			throws RemoteException, com.ralnoro.services.ServiceException {

		// Recipient data needs only the project status array and map plus the recipient list, all
		// read after initRecipientInfo.
		ExecutionLog	exelog	=	getDrIndicatorInitHandle()
										.initRecipientInfo(p_uuid, loc, strPath);

		DRRecipientDTO	recipientDTO	= new DRRecipientDTO();
		recipientDTO.setExelog(exelog);
		
		recipientDTO.setProStatusArray(getDrIndicatorInitHandle().getProjectStatusArray());
		recipientDTO.setProStatusMap(getDrIndicatorInitHandle().getProjectStatusMap());
		recipientDTO.setRecipientList(getDrIndicatorInitHandle().getRecipientList());
		
		return recipientDTO;
		
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.modelmanager.client.DRInitServiceInterface#getDRReport(java.lang.String, java.lang.String, java.lang.String)
	 */
	public DRReportDTO getDRReport(String p_uuid, String loc, String strPath)
			throws RemoteException, com.ralnoro.services.ServiceException {

		// Report data is read as array, list and map after initReportInfo has run.
		ExecutionLog	exelog	=	getDrIndicatorInitHandle()
										.initReportInfo(p_uuid, loc, strPath);
		
		DRReportDTO	reportDTO	= new DRReportDTO();
		reportDTO.setExelog(exelog);
		
		reportDTO.setReportArray(getDrIndicatorInitHandle().getReportArray());
		reportDTO.setReportList(getDrIndicatorInitHandle().getReportList());
		reportDTO.setReportMap(getDrIndicatorInitHandle().getReportMap());
		
		return reportDTO;
	}	
	
	
	/* (non-Javadoc)
	 * @see com.ralnoro.modelmanager.client.DRInitServiceInterface#getDRInitializaton(java.lang.String, java.lang.String, java.lang.String)
	 */
	public DRInitializatonDTO getDRInitializaton(String p_uuid, String loc,
			String strPath)
			throws RemoteException, com.ralnoro.services.ServiceException {

		// Combines all four result groups in one DTO: the indicator and project fields of
		// getDRIndicatorDefinition, the status and recipient fields of getDRRecipient and the
		// report fields of getDRReport, all read after a single initializeAllTables call.
		ExecutionLog	exelog	=	getDrIndicatorInitHandle()
										.initializeAllTables(p_uuid, loc, strPath);
		
		DRInitializatonDTO initDTO	= new DRInitializatonDTO();
		initDTO.setIndicatorList(getDrIndicatorInitHandle().getIndicatorList());
		initDTO.setMaxCategoryId(getDrIndicatorInitHandle().getMaxCategoryID());
		
		initDTO.setProjNameArray(getDrIndicatorInitHandle().getProjNameArray());
		initDTO.setProjNameMap(getDrIndicatorInitHandle().getProjNameMap());
		initDTO.setTemplateArray(getDrIndicatorInitHandle().getTemplateArray());
		initDTO.setTemplateList(getDrIndicatorInitHandle().getTemplateList());
		
		initDTO.setProStatusArray(getDrIndicatorInitHandle().getProjectStatusArray());
		initDTO.setProStatusMap(getDrIndicatorInitHandle().getProjectStatusMap());		
		initDTO.setRecipientList(getDrIndicatorInitHandle().getRecipientList());
		
		initDTO.setReportArray(getDrIndicatorInitHandle().getReportArray());
		initDTO.setReportList(getDrIndicatorInitHandle().getReportList());
		initDTO.setReportMap(getDrIndicatorInitHandle().getReportMap());
		
		// The log is set last here, unlike in the other methods; no step in between reads it, so
		// the order does not change the result.
		initDTO.setExelog(exelog);
		return initDTO;

	}	

	public boolean checkHaveIndicator(String strPath)
			throws RemoteException, com.ralnoro.services.ServiceException {
		
		// Passes the path straight through; unlike the other service methods it runs no init call
		// and builds no DTO.
		return getDrIndicatorInitHandle().checkHaveIndicator(strPath);
	}
	
	public DRIndicatorInitHandle getDrIndicatorInitHandle() {
		return drIndicatorInitHandle;
	}

	/**
	 * Must be called before any service method, or each of them fails with a NullPointerException
	 * on its first handle access.
	 */
	public void setDrIndicatorInitHandle(DRIndicatorInitHandle drInit) {
		this.drIndicatorInitHandle = drInit;
	}

	public RemoteModelManagementImpl getRemoteModelManagement() {
		return remoteModelManagement;
	}

	public void setRemoteModelManagement(
			RemoteModelManagementImpl remoteModelManagement) {
		this.remoteModelManagement = remoteModelManagement;
	}	
	
	

	
}
