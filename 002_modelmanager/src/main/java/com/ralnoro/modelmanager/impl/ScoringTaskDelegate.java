package com.ralnoro.modelmanager.impl;

import com.ralnoro.analytics.modelmanager.core.types.Frequency;
import com.ralnoro.analytics.modelmanager.core.types.ScoringTaskType;
import com.ralnoro.analytics.modelmanager.metadata.ColumnDTO;
import com.ralnoro.analytics.modelmanager.metadata.MMLibraryInterface;
import com.ralnoro.analytics.modelmanager.metadata.MMPhysicalTableInterface;
import com.ralnoro.analytics.modelmanager.metadata.ScoringTaskInterface;
import com.ralnoro.analytics.modelmanager.metadata.TableDTO;
import com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface;
import com.ralnoro.modelmanager.client.ScoringTaskServiceInterface;
import com.ralnoro.modelmanager.domain.MetadataDTO;
import com.ralnoro.modelmanager.domain.ScoringTaskDTO;
import com.ralnoro.modelmanager.ws.client.JobManagementServiceInterface;
import com.ralnoro.modelmanager.ws.client.MMServiceException;
import com.ralnoro.modelmanager.ws.client.dto.JobLogInfoList;
import com.ralnoro.modelmanager.ws.client.job.types.MMJobConstants;
import com.ralnoro.modelmanager.ws.client.job.types.MmJobDTO;
import com.ralnoro.modelmanager.ws.client.job.types.MmJobInfo;
import com.ralnoro.modelmanager.ws.client.job.types.MmJobStatus;
import com.ralnoro.scheduler.model.TriggerEventInfo;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PhysicalTableInterface;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This class is a gateway for all the scoring task services.
 */
public class ScoringTaskDelegate extends MMFolderDelegate implements
		ScoringTaskServiceInterface {

	/**
	 * Used by the job, log and schedule methods below. It is set only through setJobService, so
	 * those methods need it wired before first use. The getter and the direct field reads return
	 * the same reference.
	 */
	private JobManagementServiceInterface jobService;

	public JobManagementServiceInterface getJobService() {
		return jobService;
	}

	public void setJobService(JobManagementServiceInterface jobService) {
		this.jobService = jobService;
	}

	public ScoringTaskDelegate() {
	}

	/**
	 * Empties all the input data map entries.
	 * 
	 * @param id
	 *            The UUID of the scoring task
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public void clearInputDataMap(String id) throws RemoteException,
			ServiceException {
		((ScoringTaskInterface) getMmRepository().getObject(id))
				.clearInputDataMap();
	}

	/**
	 * Empties all the output data map entries.
	 * 
	 * @param id
	 *            The UUID of the scoring task
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public void clearOutputDataMap(String id) throws RemoteException,
			ServiceException {
		((ScoringTaskInterface) getMmRepository().getObject(id))
				.clearOutputDataMap();
	}

	/**
	 * Returns the name of the scoring table's field that corresponds to a given
	 * model. The parameter columnName is the column name in the model
	 * definition.
	 * 
	 * @param id
	 *            The UUID of the scoring task
	 * @return The name of the scoring table's field that corresponds to a given
	 *         model
	 * @throws RemoteException
	 */
	public String findInputDataMapEntry(String id, String columnName)
			throws RemoteException {
		// Each accessor looks the task up again by id and casts the result, so nothing is cached
		// between calls. An id that resolves to an object of another type throws
		// ClassCastException. A null lookup result throws NullPointerException on the call.
		return ((ScoringTaskInterface) getMmRepository().getObject(id))
				.findInputDataMapEntry(columnName);
	}

	/**
	 * Returns the name of the scoring tables field that corresponds to a given
	 * model. The parameter columnName is the column name in the model
	 * definition.
	 * 
	 * @param id
	 *            The UUID of the scoring task
	 * @return The name of the scoring tables field that corresponds to a given
	 *         model
	 * @throws RemoteException
	 */
	public String findOutputDataMapEntry(String id, String columnName)
			throws RemoteException {
		return ((ScoringTaskInterface) getMmRepository().getObject(id))
				.findOutputDataMapEntry(columnName);
	}

	/**
	 * @param id
	 *            The UUID of the scoring task
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public String generatePreCodeAssignments(String id) throws RemoteException,
			ServiceException {
		return ((ScoringTaskInterface) getMmRepository().getObject(id))
				.generatePreCodeAssignments();
	}

	/**
	 * @param id
	 *            The UUID of the scoring task
	 * @return return creation date
	 * @throws RemoteException
	 */
	public Long getCreationDate(String id) throws RemoteException {
		return ((ScoringTaskInterface) getMmRepository().getObject(id))
				.getCreationDate();
	}

	/**
	 * Returns the input delimited text file or remote physical table metadata
	 * identifier key.
	 * 
	 * @param id
	 *            The UUID of the scoring task
	 * @return The identifier key. if it is a delimited text file or remote
	 *         physical table metadata identifier key.
	 * @throws RemoteException
	 */
	public String getInputDSKey(String id) throws RemoteException {
		return ((ScoringTaskInterface) getMmRepository().getObject(id))
				.getInputDSKey();
	}

	/**
	 * Returns the input data set map.
	 * 
	 * @param id
	 *            The UUID of the scoring task
	 * @return the input data set map.
	 * @throws RemoteException
	 */
	public Map<String, String> getInputDSMap(String id) throws RemoteException {
		return ((ScoringTaskInterface) getMmRepository().getObject(id))
				.getInputDSMap();
	}

	/**
	 * @param id
	 *            The UUID of the scoring task
	 * @return the input data set's name. if it is a delimited text file or
	 *         remote physical table metadata identifier key.
	 * @throws RemoteException
	 */
	public String getInputDSName(String id) throws RemoteException {
		return ((ScoringTaskInterface) getMmRepository().getObject(id))
				.getInputDSName();
	}

	/**
	 * Returns the system-based input data set name if the type of input wraps
	 * SBIP.
	 * 
	 * @param id
	 *            The UUID of the scoring task
	 * @return The system-based input data set name if the type of input wraps
	 *         SBIP.
	 * @throws RemoteException
	 */
	public String getInputDSSBIP(String id) throws RemoteException {
		String sbip = ((ScoringTaskInterface) getMmRepository().getObject(id))
				.getInputDSSBIP();
		return sbip;
	}

	/**
	 * @param id
	 *            The UUID of the scoring task
	 * @return the SAS library that contains the input data set, if the data set
	 *         is a remote physical table or SAS data set.
	 * @throws RemoteException
	 */
	public String getInputLibraryName(String id) throws RemoteException,
			ServiceException {
		return ((ScoringTaskInterface) getMmRepository().getObject(id))
				.getInputLibraryName();
	}

	/**
	 * Checks if the input data set is from the metadata server.
	 * 
	 * @param id
	 *            The UUID of the scoring task
	 * @return True if the input data set is from the metadata server.
	 * @throws RemoteException
	 */
	public boolean isInputDSFromMetadataServer(String id)
			throws RemoteException {
		return ((ScoringTaskInterface) getMmRepository().getObject(id))
				.isInputDSFromMetadataServer();
	}

	/**
	 * @param id
	 *            The UUID of the scoring task
	 * @return the LIBNAME statement inserted in the generated code to define a
	 *         location from where the scoring model definition is fetched. In
	 *         other words, it is the placement of Model Manager classes,
	 *         modelfiv8.jar file, for example.
	 * @throws RemoteException
	 */
	public String getMmModelLibStmt(String id) throws RemoteException {
		return ((ScoringTaskInterface) getMmRepository().getObject(id))
				.getMmModelLibStmt();
	}

	/**
	 * @param id
	 *            The UUID of the scoring task
	 * @return the LIBNAME statement inserted in the generated code to define a
	 *         location from where the data to be scored is accessed.
	 * @throws RemoteException
	 */
	public String getMmSourceLibRef(String id) throws RemoteException {
		return ((ScoringTaskInterface) getMmRepository().getObject(id))
				.getMmSourceLibRef();
	}

	/**
	 * @param id
	 *            The UUID of the scoring task
	 * @return the LIBNAME statement inserted in the generated code to define a
	 *         location from where the data to be scored is accessed.
	 * @throws RemoteException
	 */
	public String getMmSourceLibStmt(String id) throws RemoteException {
		return ((ScoringTaskInterface) getMmRepository().getObject(id))
				.getMmSourceLibStmt();
	}

	/**
	 * @param id
	 *            The UUID of the scoring task
	 * @return the LIBNAME statement inserted in the generated code to define a
	 *         location from where the scored data is accessed.
	 * @throws RemoteException
	 */
	public String getMmTargetLibRef(String id) throws RemoteException {
		return ((ScoringTaskInterface) getMmRepository().getObject(id))
				.getMmTargetLibRef();
	}

	/**
	 * @param id
	 *            The UUID of the scoring task
	 * @return the LIBNAME statement inserted in the generated code to define a
	 *         location from where the scored data is accessed.
	 * @throws RemoteException
	 */
	public String getMmTargetLibStmt(String id) throws RemoteException {
		return ((ScoringTaskInterface) getMmRepository().getObject(id))
				.getMmTargetLibStmt();
	}

	/**
	 * @param id
	 *            The UUID of the scoring task
	 * @return the Output data set system-based input data set name.
	 * @throws RemoteException
	 */
	public String getMmTargetSBIP(String id) throws RemoteException {
		return ((ScoringTaskInterface) getMmRepository().getObject(id))
				.getMmTargetSBIP();
	}

	/**
	 * If single model is specified, then that model is returned.
	 * 
	 * @param id
	 *            The UUID of the scoring task
	 * @return the single analytical model.
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public MetadataDTO getModel(String id) throws RemoteException,
			ServiceException {
		return new MetadataDTO(
				((ScoringTaskInterface) getMmRepository().getObject(id))
						.getModel());
	}

	/**
	 * @param id
	 *            The UUID of the scoring task
	 * @return the single model's identifier
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public String getModelId(String id) throws RemoteException, ServiceException {
		return ((ScoringTaskInterface) getMmRepository().getObject(id))
				.getModelId();
	}

	/**
	 * @param id
	 *            The UUID of the scoring task
	 * @return the name of the single model.
	 * @throws RemoteException
	 */
	public String getModelName(String id) throws RemoteException {
		return ((ScoringTaskInterface) getMmRepository().getObject(id))
				.getModelName();
	}

	/**
	 * @param id
	 *            The UUID of the scoring task
	 * @return notes of this scoring task
	 * @throws RemoteException
	 */
	public String getNotes(String id) throws RemoteException {
		return ((ScoringTaskInterface) getMmRepository().getObject(id))
				.getNotes();
	}

	/**
	 * @param id
	 *            The UUID of the scoring task
	 * @return Returns the number of observations or records to be sampled is
	 *         returned.
	 * @throws RemoteException
	 */
	public String getNumberOfObs(String id) throws RemoteException {
		return ((ScoringTaskInterface) getMmRepository().getObject(id))
				.getNumberOfObs();
	}

	/**
	 * @param id
	 *            The UUID of the scoring task
	 * @return the Database Table member name for the output data set.
	 * @throws RemoteException
	 */
	public String getOutputDBTableName(String id) throws RemoteException {
		return ((ScoringTaskInterface) getMmRepository().getObject(id))
				.getOutputDBTableName();
	}

	/**
	 * Returns the output delimited text file or remote physical table metadata
	 * identifier key.
	 * 
	 * @param id
	 *            The UUID of the scoring task
	 * @return The Identifier key if it is a delimited text file or remote
	 *         physical table metadata identifier key.
	 * @throws RemoteException
	 */
	public String getOutputDSKey(String id) throws RemoteException {
		return ((ScoringTaskInterface) getMmRepository().getObject(id))
				.getOutputDSKey();
	}

	/**
	 * Returns the output data set map.
	 * 
	 * @param id
	 *            The UUID of the scoring task
	 * @return The output data set map.
	 * @throws RemoteException
	 */
	public Map<String, String> getOutputDSMap(String id) throws RemoteException {
		return ((ScoringTaskInterface) getMmRepository().getObject(id))
				.getOutputDSMap();
	}

	/**
	 * Returns the system-based output data set name if the type of input wraps
	 * SBIP.
	 * 
	 * @param id
	 *            The UUID of the scoring task
	 * @return The system-based output data set name if the type of input wraps
	 *         SBIP.
	 * @throws RemoteException
	 */
	public String getOutputDSSBIP(String id) throws RemoteException {
		String sbip = ((ScoringTaskInterface) getMmRepository().getObject(id))
				.getOutputDSSBIP();
		return sbip;
	}

	/**
	 * @param id
	 *            The UUID of the scoring task
	 * @return The output data set's name if it is a delimited text file or
	 *         remote physical table, for example.
	 * @throws RemoteException
	 */
	public String getOutputDSName(String id) throws RemoteException {
		return ((ScoringTaskInterface) getMmRepository().getObject(id))
				.getOutputDSName();
	}

	/**
	 * @param id
	 *            The UUID of the scoring task
	 * @return the SAS library that contains the output data set, if the data
	 *         set is a remote physical table or SAS data set.
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public String getOutputLibraryName(String id) throws RemoteException,
			ServiceException {
		return ((ScoringTaskInterface) getMmRepository().getObject(id))
				.getOutputLibraryName();
	}

	/**
	 * @param id
	 *            The UUID of the scoring task
	 * @return true if the output data set is from the metadata server.
	 * @throws RemoteException
	 */
	public boolean isOutputDSFromMetadataServer(String id)
			throws RemoteException {
		return ((ScoringTaskInterface) getMmRepository().getObject(id))
				.isOutputDSFromMetadataServer();
	}

	/**
	 * @param id
	 *            The UUID of the scoring task
	 * @return the scoring task type;
	 * @throws RemoteException
	 */
	public ScoringTaskType getScoringTaskExecutionType(String id)
			throws RemoteException {
		return ((ScoringTaskInterface) getMmRepository().getObject(id))
				.getScoringTaskExecutionType();
	}

	/**
	 * @param id
	 *            The UUID of the scoring task
	 * @return the scoring task type;
	 * @throws RemoteException
	 */
	public ScoringTaskType getScoringTaskType(String id) throws RemoteException {
		return ((ScoringTaskInterface) getMmRepository().getObject(id))
				.getScoringTaskType();
	}

	/**
	 * @param id
	 *            The UUID of the scoring task
	 * @param tableDTO
	 *            The new inputDS
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public void setInputDS(String id, TableDTO tableDTO)
			throws RemoteException, ServiceException {
		// Only the data source of the DTO is read, and the library comes from the resolved table
		// rather than from the DTO. The table is resolved before the task is fetched, so a failed
		// lookup leaves the task's input untouched.
		MMPhysicalTableInterface table = getRemoteModelManagement()
				.getPhysicalTableInterface(tableDTO.getDataSource());
		MMLibraryInterface library = table.getLibrary();

		((ScoringTaskInterface) getMmRepository().getObject(id)).setInputDS(
				library, table);
	}

	/**
	 * Sets the input data set map.
	 * 
	 * @param id
	 *            The UUID of the scoring task
	 * @param mapFrom
	 *            The source fields
	 * @param mapTo
	 *            The target fields
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public void setInputDataMap(String id, List<String> mapFrom,
			List<String> mapTo) throws RemoteException, ServiceException {
		((ScoringTaskInterface) getMmRepository().getObject(id))
				.setInputDataMap(mapFrom, mapTo);
	}

	/**
	 * @param id
	 *            The UUID of the scoring task
	 * @param modelId
	 *            The UUID of the new model
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public void setModel(String id, String modelId) throws RemoteException,
			ServiceException {
		// The model comes from the same repository as the task. A null lookup result passes
		// through the cast and reaches setModel as null.
		AnalyticalModelInterface model = (AnalyticalModelInterface) getMmRepository()
				.getObject(modelId);
		((ScoringTaskInterface) getMmRepository().getObject(id)).setModel(model);
	}

	/**
	 * @param id
	 *            The UUID of the scoring task
	 * @param tableDTO
	 *            The new outputDS
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public void setOutputDS(String id, TableDTO tableDTO)
			throws RemoteException, ServiceException {
		// Same resolution as setInputDS: only the data source is read, and the library is taken
		// from the resolved table.
		MMPhysicalTableInterface table = getRemoteModelManagement()
				.getPhysicalTableInterface(tableDTO.getDataSource());
		MMLibraryInterface library = table.getLibrary();

		((ScoringTaskInterface) getMmRepository().getObject(id)).setOutputDS(
				library, table);
	}

	/**
	 * Sets the output data set map.
	 * 
	 * @param id
	 *            The UUID of the scoring task
	 * @param mapFrom
	 *            The source fields
	 * @param mapTo
	 *            The target fields
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public void setOutputDataMap(String id, List<String> mapFrom,
			List<String> mapTo) throws RemoteException, ServiceException {
		((ScoringTaskInterface) getMmRepository().getObject(id))
				.setOutputDataMap(mapFrom, mapTo);
	}

	/**
	 * @param id
	 *            The UUID of the scoring task
	 * @return generated SAS script code.
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public String generateCode(String id) throws RemoteException,
			ServiceException {
		return ((ScoringTaskInterface) getMmRepository().getObject(id))
				.generateCode();
	}

	/**
	 * @param id
	 *            The UUID of the scoring task
	 * @return the frequency with which the scoring task is to be executed.
	 * @throws RemoteException
	 */
	public Frequency getFrequency(String id) throws RemoteException {
		return ((ScoringTaskInterface) getMmRepository().getObject(id))
				.getFrequency();
	}

	/**
	 * @param id
	 *            The UUID of the scoring task
	 * @return retrieves who has last transformed this scoring task
	 * @throws RemoteException
	 */
	public String getLastTransformedBy(String id) throws RemoteException {
		return ((ScoringTaskInterface) getMmRepository().getObject(id))
				.getLastTransformedBy();
	}

	/**
	 * @param id
	 *            The UUID of the scoring task
	 * @return retrieves when this scoring task was last transformed/updated
	 * @throws RemoteException
	 */
	public Date getLastTransformedDate(String id) throws RemoteException {
		return ((ScoringTaskInterface) getMmRepository().getObject(id))
				.getLastTransformedDate();
	}

	/**
	 * @param id
	 *            The UUID of the scoring task
	 * @return all the models identifiers of this scoring task
	 * @throws RemoteException
	 */
	public List<String> getModelIds(String id) throws RemoteException {
		return ((ScoringTaskInterface) getMmRepository().getObject(id))
				.getModelIds();
	}

	/**
	 * @param id
	 *            The UUID of the scoring task
	 * @return all the names of the models
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public List<String> getModelNames(String id) throws RemoteException,
			ServiceException {
		return ((ScoringTaskInterface) getMmRepository().getObject(id))
				.getModelNames();
	}

	/**
	 * @param id
	 *            The UUID of the scoring task
	 * @return analytical models associated to this scoring task
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public List<MetadataDTO> getModels(String id) throws RemoteException,
			ServiceException {
		// Each model becomes a fresh DTO filled by MetadataDelegate, and the task's order is kept.
		// An empty model list gives an empty list, never null.
		List<AnalyticalModelInterface> models = ((ScoringTaskInterface) getMmRepository()
				.getObject(id)).getModels();
		List<MetadataDTO> modelList = new ArrayList<MetadataDTO>();
		for (AnalyticalModelInterface obj : models) {
			MetadataDTO metadataDTO = new MetadataDTO();
			MetadataDelegate.fillInDTO(obj, metadataDTO);
			modelList.add(metadataDTO);
		}
		return modelList;
	}

	/**
	 * @param id
	 *            The UUID of the scoring task
	 * @return SAS code that is inserted after the model SAS code
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public String getPostCode(String id) throws RemoteException,
			ServiceException {
		return ((ScoringTaskInterface) getMmRepository().getObject(id))
				.getPostCode();
	}

	/**
	 * @param id
	 *            The UUID of the scoring task
	 * @return SAS code that is inserted after the model SAS code
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public String getPostCode(String id, String versionName)
			throws RemoteException, ServiceException {
		return ((ScoringTaskInterface) getMmRepository().getObject(id))
				.getPostCode(versionName);
	}

	/**
	 * @param id
	 *            The UUID of the scoring task
	 * @return SAS code that is inserted before the model SAS code.
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public String getPreCode(String id) throws RemoteException,
			ServiceException {
		return ((ScoringTaskInterface) getMmRepository().getObject(id))
				.getPreCode();
	}

	/**
	 * @param id
	 *            The UUID of the scoring task
	 * @return SAS code that is inserted before the model SAS code.
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public String getPreCode(String id, String versioName)
			throws RemoteException, ServiceException {
		return ((ScoringTaskInterface) getMmRepository().getObject(id))
				.getPreCode(versioName);
	}

	/**
	 * @param id
	 *            The UUID of the scoring task
	 * @return returns the SAS code to test the model.
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public String getSASCode(String id) throws RemoteException,
			ServiceException {
		return ((ScoringTaskInterface) getMmRepository().getObject(id))
				.getSASCode();
	}

	/**
	 * @param id
	 *            The UUID of the scoring task
	 * @return the SAS Log of generated SAS code once it has been successfully
	 *         executed.
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public String getSASLog(String id) throws RemoteException, ServiceException {
		return ((ScoringTaskInterface) getMmRepository().getObject(id))
				.getSASLog();
	}

	/**
	 * @param id
	 *            The UUID of the scoring task
	 * @return the SAS Output of generated SAS code once it has been
	 *         successfully executed.
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public String getSASOutput(String id) throws RemoteException,
			ServiceException {
		return ((ScoringTaskInterface) getMmRepository().getObject(id))
				.getSASOutput();
	}

	/**
	 * Returns the name of a logical server configuration at which to execute
	 * the scoring task.
	 * 
	 * @param id
	 *            The UUID of the scoring task
	 * @return name of the defined logical server configuration
	 * @throws RemoteException
	 */
	public String getServerName(String id) throws RemoteException {
		return ((ScoringTaskInterface) getMmRepository().getObject(id))
				.getServerName();
	}

	/**
	 * @param id
	 *            The UUID of the scoring task
	 * @return transformation code
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public List<String> getTransformationCode(String id)
			throws RemoteException, ServiceException {
		return ((ScoringTaskInterface) getMmRepository().getObject(id))
				.getTransformationCode();
	}

	/**
	 * @param id
	 *            The UUID of the scoring task
	 * @param models
	 *            The new models
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public void setModels(String id, List<MetadataDTO> models)
			throws RemoteException, ServiceException {
		// Every model id is resolved before the task is touched, so a failing lookup aborts with
		// the task's models unchanged. Only getId is read from each DTO, and duplicates are passed
		// on as given.
		List<AnalyticalModelInterface> modelList = new ArrayList<AnalyticalModelInterface>();
		for (MetadataDTO obj : models) {
			modelList.add((AnalyticalModelInterface) getMmRepository()
					.getObject(obj.getId()));
		}
		((ScoringTaskInterface) getMmRepository().getObject(id))
				.setModels(modelList);
	}

	/**
	 * @param id
	 *            The UUID of the scoring task
	 * @param code
	 *            The code to set
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public void setPostCode(String id, String code) throws RemoteException,
			ServiceException {
		((ScoringTaskInterface) getMmRepository().getObject(id))
				.setPostCode(code);
	}

	/**
	 * @param id
	 *            The UUID of the scoring task
	 * @param code
	 *            The code to set
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public void setPreCode(String id, String code) throws RemoteException,
			ServiceException {
		((ScoringTaskInterface) getMmRepository().getObject(id)).setPreCode(code);
	}

	/**
	 * When the repository yields null for the id, this returns null instead of throwing.
	 * deleteSchedule dereferences the result without a check.
	 */
	public Map<String, String> getSchedulingProperties(String id)
			throws RemoteException {
		ScoringTaskInterface st = (ScoringTaskInterface) getMmRepository()
				.getObject(id);
		if (st == null) {
			return null;
		}
		return st.getSchedulingProperties();
	}

	/**
	 * Updates the properties related to the schedule for this object.
	 * 
	 * @param id
	 *            The UUID of the scoring task
	 * @param props
	 *            the Scheduling properties to set
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public void updateSchedulingProperties(String id,
			Map<String, String> props) throws RemoteException, ServiceException {
		// A null lookup result makes this a silent no-op. createSchedule and deleteSchedule use it
		// to store and to blank the schedule keys.
		ScoringTaskInterface scoring = (ScoringTaskInterface) getMmRepository()
				.getObject(id);
		if (scoring != null) {
			scoring.updateSchedulingProperties(props);
		}
	}

	/**
	 * 检查ScoreTaskContent中Scoring tab页中Scored Data中的VAR Mapping现在是否已经map完了
	 * 
	 * @param id
	 *            The UUID of the scoring task
	 */
	public boolean checkOutputTableMapping(String id)
			throws ServiceException, RemoteException {
		// The output table is found by its stored metadata key when there is one, otherwise it is
		// rebuilt from the library and table names. The check passes only when every column maps
		// to a non-empty output field, so a table with no columns passes.
		TableDTO tableDTO = null;
		String key = getOutputDSKey(id);
		if (!"".equals(key) && key != null) {
			MetadataInterface table = null;
			try {
				// Any exception from the key lookup is swallowed. That exception, or a key naming
				// something other than a physical table, leaves tableDTO null and sends control to
				// the name-based fallback.
				table = getRemoteModelManagement().getObjectByID(key);
			} catch (Exception e) {

			}
			// instanceof is already false for null, so the explicit null test adds no extra
			// condition.
			if (table != null && table instanceof PhysicalTableInterface) {
				tableDTO = new TableDTO((PhysicalTableInterface) table);
			}
		}

		if (tableDTO == null) {
			String libraryName = getOutputLibraryName(id);
			String tableName = getOutputDSName(id);
			boolean isFromMetadata = isOutputDSFromMetadataServer(id);
			// Example: library "MYLIB" and table "SCORED" give "MYLIB.SCORED". When the table is
			// not from the metadata server, the result is "MYLIB.SCORED:sas-library".
			String dataSource = libraryName + "." + tableName;
			if (!isFromMetadata)
				dataSource += ":sas-library";
			tableDTO = new TableDTO(getRemoteModelManagement()
					.getPhysicalTableInterface(dataSource));
		}

		Map<String, ColumnDTO> vars = tableDTO.getColumns();
		Iterator<?> iter = vars.keySet().iterator();
		// Stops at the first unmapped column. Each column costs one more repository lookup through
		// findOutputDataMapEntry.
		while (iter.hasNext()) {
			ColumnDTO column = vars.get(iter.next());
			String mappingColumn = findOutputDataMapEntry(id, column.getName());
			if (mappingColumn == null || "".equals(mappingColumn)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Note: this method use Synchronous method call(execute remote job in
	 * remote server -- deployMMScoringJobImmediateWait()).
	 */

	@Override
	public MmJobStatus deployMMScoringJobImmediateWait(MmJobDTO jobDTO)
			throws MMServiceException {
		// Blocks until the remote scoring job has run and returns its final status.
		return getJobService().deployMMScoringJobImmediateWait(jobDTO);
	}

	/**
	 * Reads the field directly, the same reference getJobService returns.
	 */
	@Override
	public JobLogInfoList getJobLogInfoByJobUUID(String taskId)
			throws MMServiceException {
		return jobService.getJobLogInfoByJobUUID(taskId);
	}

	@Override
	public void updateJobLog(MmJobDTO jobLog) throws MMServiceException {
		jobService.updateJobLog(jobLog);
	}

	/**
	 * According to the input uuid to retrieve scoring task from DI server.
	 * 
	 * @param id
	 *            The UUID of the scoring task
	 * @return the scoring task object DTO.
	 * @throws ServiceException
	 * @throws RemoteException
	 */
	public ScoringTaskDTO getScoringTask(String id) throws ServiceException,
			RemoteException {
		ScoringTaskInterface scoring = (ScoringTaskInterface) getMmRepository()
				.getObject(id);
		ScoringTaskDTO scoringTask = null;
		if (scoring != null) {
			scoringTask = new ScoringTaskDTO(scoring);
		}
		return scoringTask;
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * com.ralnoro.modelmanager.client.ScoringTaskServiceInterface#getTaskStatus
	 * (java.lang.String)
	 */
	@Override
	public String getTaskStatus(String id) throws RemoteException,
			ServiceException {
		return ((ScoringTaskInterface) getMmRepository().getObject(id))
				.getTaskStatus();
	}

	@Override
	public void setTaskStatus(String id, String status)
			throws RemoteException, ServiceException {
		((ScoringTaskInterface) getMmRepository().getObject(id))
				.setTaskStatus(status);
	}

	/**
	 * Overwrites the action type on the caller's DTO before deploying. The job is deployed first
	 * and its returned IDs are written to the task afterwards, so a failure while storing leaves a
	 * deployed schedule with no recorded IDs. Every exception leaves as a RuntimeException, so the
	 * declared checked exceptions are never thrown from here.
	 */
	@Override
	public Map<String, String> createSchedule(String scoringTaskId,
			MmJobDTO scoringJob, String sasFolderLocation,
			String schedulingServerName, String batchServerName,
			TriggerEventInfo triggerEvent) throws RemoteException,
			ServiceException {
		try {
			String actionType = MMJobConstants.ACTION_TYPE_SCORING;
			scoringJob.setActionType(actionType);
			MmJobStatus status = getJobService().deployMMJobScheduling(
					scoringJob, sasFolderLocation, schedulingServerName,
					batchServerName, triggerEvent);

			Map<String, String> scheduleStatus = fillScheduleProperties(status);
			updateSchedulingProperties(scoringTaskId, scheduleStatus);
			return scheduleStatus;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Reads the IDs written by fillScheduleProperties. A null property map fails here with
	 * NullPointerException, and missing keys reach deleteScheduledJob as null.
	 */
	@Override
	public void deleteSchedule(String scoringTaskId) throws RemoteException,
			ServiceException {
		Map<String, String> scheduleProps = getSchedulingProperties(scoringTaskId);
		String jesJobId = scheduleProps.get("JES_JobID");
		String jfJobId = scheduleProps.get("JF_JobID");
		String jfFlowId = scheduleProps.get("JF_FlowID");
		try {
			// On failure only the message survives, rethrown as a RemoteException. The clearing
			// below is skipped, so the stored IDs remain on the task.
			getJobService().deleteScheduledJob(jfFlowId, jfJobId, jesJobId);
		} catch (MMServiceException e) {
			e.printStackTrace();
			throw new RemoteException(e.getMessage());
		}

		// Keys are overwritten with empty strings rather than removed, so a later read finds each
		// key present but blank.
		Map<String, String> emptyProps = clearScheduleProperties();
		updateSchedulingProperties(scoringTaskId, emptyProps);
	}

	/**
	 * Builds the map from the three parts of the deployment status: 6 JES keys plus 5 each for the
	 * JF job and the JF flow, 16 in all. Each of the three info objects must be non-null. The key
	 * names must match clearScheduleProperties and the reads in deleteSchedule.
	 */
	private Map<String, String> fillScheduleProperties(MmJobStatus status) {
		Map<String, String> schedulingProperties = new HashMap<String, String>();
		MmJobInfo jobInfo = status.getJESJobInfo();
		schedulingProperties.put("JES_JobID", jobInfo.getId());
		schedulingProperties.put("JES_JobName", jobInfo.getName());
		schedulingProperties.put("JES_JobSASFolderPath", jobInfo.getPath());
		schedulingProperties.put("JES_JobServerName", jobInfo.getServerName());
		schedulingProperties
				.put("JES_JobTrigger", jobInfo.getTriggerDisplay());
		// Only the JES job records a workspace server, so the JF job and flow have no matching
		// key.
		schedulingProperties.put("JES_JobWorkspaceServerName",
				jobInfo.getServerContext());

		jobInfo = status.getJFJobInfo();
		schedulingProperties.put("JF_JobID", jobInfo.getId());
		schedulingProperties.put("JF_JobName", jobInfo.getName());
		schedulingProperties.put("JF_JobSASFolderPath", jobInfo.getPath());
		schedulingProperties.put("JF_JobServerName", jobInfo.getServerName());
		schedulingProperties.put("JF_JobTrigger", jobInfo.getTriggerDisplay());

		jobInfo = status.getJFFlowInfo();
		schedulingProperties.put("JF_FlowID", jobInfo.getId());
		schedulingProperties.put("JF_FlowName", jobInfo.getName());
		schedulingProperties.put("JF_FlowSASFolderPath", jobInfo.getPath());
		schedulingProperties.put("JF_FlowServerName", jobInfo.getServerName());
		schedulingProperties.put("JF_FlowTrigger", jobInfo.getTriggerDisplay());
		return schedulingProperties;
	}

	/**
	 * Must list the same 16 keys as fillScheduleProperties so that every stored value is blanked
	 * by deleteSchedule.
	 */
	private Map<String, String> clearScheduleProperties() {
		Map<String, String> sheduleProps = new HashMap<String, String>();
		sheduleProps.put("JES_JobID", "");
		sheduleProps.put("JES_JobName", "");
		sheduleProps.put("JES_JobSASFolderPath", "");
		sheduleProps.put("JES_JobServerName", "");
		sheduleProps.put("JES_JobTrigger", "");
		sheduleProps.put("JES_JobWorkspaceServerName", "");

		sheduleProps.put("JF_JobID", "");
		sheduleProps.put("JF_JobName", "");
		sheduleProps.put("JF_JobSASFolderPath", "");
		sheduleProps.put("JF_JobServerName", "");
		sheduleProps.put("JF_JobTrigger", "");

		sheduleProps.put("JF_FlowID", "");
		sheduleProps.put("JF_FlowName", "");
		sheduleProps.put("JF_FlowSASFolderPath", "");
		sheduleProps.put("JF_FlowServerName", "");
		sheduleProps.put("JF_FlowTrigger", "");
		return sheduleProps;
	}

}
