/*
 * Declares dashboard indicator operations. These are updating a configuration, checking
 * availability, fetching the report URL, and querying or deleting per-project indicators under a
 * dashboard path and locale. A dashboard can also be created from a style, locale, run option and
 * exclude list. Update, delete and create each return an ExecutionLog.
 */
package com.ralnoro.modelmanager.client;

import com.ralnoro.modelmanager.domain.DRIndicatorConfigDTO;
import com.ralnoro.modelmanager.domain.ExecutionLog;
import com.ralnoro.modelmanager.domain.ProjectIndicatorsDTO;
import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;
import java.util.List;

public interface DRIndicatorConfigInterface {
	ExecutionLog updateIndicatorConfig(DRIndicatorConfigDTO configDTO) throws ServiceException, RemoteException;
	/**
	 * The only method here that declares RemoteException alone.
	 */
	boolean checkDashboardAvailability() throws RemoteException;
	String getDashboardReportUrl() throws ServiceException, RemoteException;
	List<ProjectIndicatorsDTO> queryAllProjectsIndicator(String dashboardPath, String languageLocale) throws ServiceException, RemoteException;
	boolean isProjectExistIndicators(String projectUuid, String dashboardPath) throws ServiceException, RemoteException;
	ExecutionLog deleteProjectIndicators(ProjectIndicatorsDTO dto, String dashboardPath, String languageLocale) throws ServiceException, RemoteException;
	ExecutionLog createExeDashboard(String style, String locale, String runOption, List<String> excludeList) throws RemoteException, ServiceException;
}
