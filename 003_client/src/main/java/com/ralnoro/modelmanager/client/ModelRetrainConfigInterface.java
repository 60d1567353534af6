package com.ralnoro.modelmanager.client;

import com.ralnoro.modelmanager.domain.MMJobStatusDTO;
import com.ralnoro.modelmanager.domain.MetadataDTO;
import com.ralnoro.modelmanager.domain.ModelRetrainConfigDTO;
import com.ralnoro.modelmanager.domain.ModelRetrainReportDTO;
import com.ralnoro.modelmanager.ws.client.MMServiceException;
import com.ralnoro.modelmanager.ws.client.job.types.MmJobDTO;
import com.ralnoro.scheduler.model.TriggerEventInfo;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.ItemAlreadyExistsException;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

/**
 * Declares retraining operations keyed mostly by project id. These build a retrain file under an
 * id from a ModelRetrainConfigDTO, read that config back, run the job and update its log, and list
 * reports and a report URL. They also create, read and delete a schedule. runModelRetrainJob is
 * the only one that also declares MMServiceException, and createSchedule returns its result as a
 * string map.
 */
public interface ModelRetrainConfigInterface {
	MetadataDTO createModelRetrainSasFile(String id, ModelRetrainConfigDTO dto) throws RemoteException, ItemAlreadyExistsException, ServiceException;
	ModelRetrainConfigDTO getModelRetrainDTOByProjectId(String projectId) throws RemoteException, ServiceException;
	MmJobDTO updateJobLog(String log, String retrainReportId) throws RemoteException, ServiceException;
	MMJobStatusDTO runModelRetrainJob(MetadataDTO modelretrainDTO, String projectId, String reportType, boolean doValidationCheck) throws RemoteException, ServiceException, MMServiceException;
	List<ModelRetrainReportDTO> getModelRetrainReports(String id) throws ServiceException, RemoteException;
	String getRetrainReportURL(String id) throws RemoteException, ServiceException;
	/**
	 * Takes a folder location, scheduling and batch server names and a TriggerEventInfo besides
	 * the project id; deleteSchedule and getSchedulingProperties need only the project id.
	 */
	Map<String, String> createSchedule(String projectId, String sasFolderLocation, String schedulingServerName, String batchServerName, TriggerEventInfo triggerEvent) throws RemoteException, ServiceException;
	void deleteSchedule(String projectId) throws RemoteException, ServiceException;
	Map<String, String> getSchedulingProperties(String projectId) throws RemoteException, ServiceException;
}
