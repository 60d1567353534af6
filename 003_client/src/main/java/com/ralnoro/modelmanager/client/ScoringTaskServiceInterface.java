/*
 * Declares remote operations on a scoring task, each keyed by the task's string id. They read and
 * set its input and output tables, the model it uses, the output column mapping, the code run
 * before and after scoring, its status, its logs and its schedule. It extends
 * MMFolderServiceInterface, so an implementer must also supply the inherited operations. The three
 * job methods take or return MmJobDTO and MmJobStatus and throw only MMServiceException, while the
 * other methods throw RemoteException, most of them with ServiceException as well.
 */
package com.ralnoro.modelmanager.client;

import com.ralnoro.analytics.modelmanager.metadata.TableDTO;
import com.ralnoro.modelmanager.domain.ScoringTaskDTO;
import com.ralnoro.modelmanager.ws.client.MMServiceException;
import com.ralnoro.modelmanager.ws.client.dto.JobLogInfoList;
import com.ralnoro.modelmanager.ws.client.job.types.MmJobDTO;
import com.ralnoro.modelmanager.ws.client.job.types.MmJobStatus;
import com.ralnoro.scheduler.model.TriggerEventInfo;
import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

public interface ScoringTaskServiceInterface extends MMFolderServiceInterface {
	/**
	 * Looks up one entry of the task's output data map by column name and returns it as a string.
	 */
	String findOutputDataMapEntry(String id, String columnName) throws RemoteException;
	String getInputDSName(String id) throws RemoteException;
	String getInputLibraryName(String id) throws RemoteException, ServiceException;
	String getNumberOfObs(String id) throws RemoteException;
	String getOutputDSKey(String id) throws RemoteException;
	String getOutputDSName(String id) throws RemoteException;
	String getOutputLibraryName(String id) throws RemoteException, ServiceException;
	boolean isOutputDSFromMetadataServer(String id) throws RemoteException;
	void setInputDS(String id, TableDTO tableDTO) throws RemoteException, ServiceException;
	void setModel(String id, String modelId) throws RemoteException, ServiceException;
	void setOutputDS(String id, TableDTO tableDTO) throws RemoteException, ServiceException;
	/**
	 * Takes the mapping as two separate lists, mapFrom and mapTo, rather than as a map.
	 */
	void setOutputDataMap(String id, List<String> mapFrom, List<String> mapTo) throws RemoteException, ServiceException;
	/**
	 * Both the post code and the pre code have a second overload that takes a version name
	 * alongside the task id.
	 */
	String getPostCode(String id) throws RemoteException, ServiceException;
	String getPostCode(String id, String versionName) throws RemoteException, ServiceException;
	String getPreCode(String id) throws RemoteException, ServiceException;
	String getPreCode(String id, String versioName) throws RemoteException, ServiceException;
	String getSASLog(String id) throws RemoteException, ServiceException;
	String getSASOutput(String id) throws RemoteException, ServiceException;
	void setPostCode(String id, String code) throws RemoteException, ServiceException;
	void setPreCode(String id, String code) throws RemoteException, ServiceException;
	Map<String, String> getSchedulingProperties(String id) throws RemoteException;
	boolean checkOutputTableMapping(String id) throws ServiceException, RemoteException;
	/**
	 * Takes a whole job DTO instead of a task id and returns that job's status.
	 */
	MmJobStatus deployMMScoringJobImmediateWait(MmJobDTO jobDTO) throws MMServiceException;
	JobLogInfoList getJobLogInfoByJobUUID(String taskId) throws MMServiceException;
	void updateJobLog(MmJobDTO jobLog) throws MMServiceException;
	ScoringTaskDTO getScoringTask(String id) throws ServiceException, RemoteException;
	String getTaskStatus(String id) throws RemoteException, ServiceException;
	void setTaskStatus(String id, String status) throws RemoteException, ServiceException;
	/**
	 * Needs the task id, the job to run, a folder location, the scheduling and batch server names
	 * and a trigger event, and returns a map of strings.
	 */
	Map<String, String> createSchedule(String scoringTaskId, MmJobDTO scoringJob, String sasFolderLocation, String schedulingServerName, String batchServerName, TriggerEventInfo triggerEvent) throws RemoteException, ServiceException;
	/**
	 * Takes only the task id, so the task alone identifies the schedule to remove.
	 */
	void deleteSchedule(String scoringTaskId) throws RemoteException, ServiceException;
}
