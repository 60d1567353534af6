package com.ralnoro.modelmanager.client;

import com.ralnoro.analytics.modelmanager.core.PreconditionNotMeetException;
import com.ralnoro.modelmanager.domain.PMDataDTO;
import com.ralnoro.modelmanager.domain.PMExecutionLog;
import com.ralnoro.modelmanager.domain.PerformanceMonitorTaskDTO;
import com.ralnoro.modelmanager.domain.PublishModelToDatabaseDTO;
import com.ralnoro.modelmanager.ws.client.job.types.MmJobDTO;
import com.ralnoro.scheduler.model.TriggerEventInfo;
import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

/**
 * Declares performance-monitoring tasks for a single id or a project group. These read and save a
 * PerformanceMonitorTaskDTO, execute it, validate its library and data source, and fetch data info
 * for a list of model uuids. They also list application, scheduling and batch servers and create,
 * read and delete a schedule. The DTO get and save methods declare only
 * PreconditionNotMeetException, while the execute methods and the group save declare nothing. The
 * rest declare RemoteException, most of them with ServiceException.
 */
public interface PerformanceMonitorTaskServiceInterface extends MMFolderServiceInterface {
	PerformanceMonitorTaskDTO getPerformanceMonitorTaskDTO(String id) throws PreconditionNotMeetException;
	PerformanceMonitorTaskDTO getPerformanceMonitorTaskDTOByProjectGroupId(String id) throws PreconditionNotMeetException;
	List<String> getApplicationServerList() throws RemoteException, com.ralnoro.services.ServiceException;
	List<String> getSchedulingServerNames() throws RemoteException, com.ralnoro.services.ServiceException;
	List<String> getBatchServerNames() throws RemoteException, ServiceException;
	void savePerformanceMonitorTask(String id, PerformanceMonitorTaskDTO taskDto) throws PreconditionNotMeetException;
	/**
	 * Same shape as updateJobLog on the retrain contract: a log string and a task id in, a
	 * MmJobDTO out.
	 */
	MmJobDTO updateJobLog(String log, String taskId) throws RemoteException, com.ralnoro.services.ServiceException;
	/**
	 * The single run returns a PMExecutionLog, while the group run takes the task DTO directly and
	 * returns a list of PublishModelToDatabaseDTO.
	 */
	PMExecutionLog executePerformanceMonitorTask(String id);
	void savePerformanceMonitorTaskForProjectGroup(String projGroupId, PerformanceMonitorTaskDTO taskDto);
	List<PublishModelToDatabaseDTO> executePerformanceMonitorTaskForProjectGroup(String projGroupId, PerformanceMonitorTaskDTO taskDto);
	String validateLibrary(String projectId, PerformanceMonitorTaskDTO taskDto) throws RemoteException, ServiceException;
	String validateDataSourceCondition(String id, PerformanceMonitorTaskDTO taskDto) throws RemoteException, com.ralnoro.services.ServiceException;
	Map<String, PMDataDTO> getDataInfo(String id, List<String> modelUUID) throws RemoteException, com.ralnoro.services.ServiceException;
	Map<String,String> getScheduleProperties(String id) throws RemoteException;
	/**
	 * Takes the same arguments as createSchedule on the retrain contract, with a performance
	 * folder id in place of the project id.
	 */
	Map<String, String> createPerformanceScheduler(String performanceFolderId, String sasFolderLocation, String schedulingServerName, String batchServerName, TriggerEventInfo triggerEvent) throws RemoteException, com.ralnoro.services.ServiceException;
	void deletePerformanceSchedule(String performanceFolderId) throws RemoteException, com.ralnoro.services.ServiceException;
}
