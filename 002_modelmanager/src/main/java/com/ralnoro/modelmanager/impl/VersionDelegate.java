/*
 * Exposes the version operations of a remote model-management service over repository version
 * objects. Most methods look a version up by id with getMmRepository().getObject, cast it to
 * VersionInterface, and then either pass the call through or copy the result into DTOs. The static
 * fillInDTO helpers copy a version's state, dates and default data set names into a VersionDTO.
 * The genarateDatasetSummary methods build a macro script from a training table and the version's
 * resource folder, then run it through the remote executor. Champion changes and version removal
 * also write audit records, and removeVersion needs relationshipService to be set beforehand.
 */
package com.ralnoro.modelmanager.impl;

import com.ralnoro.analytics.modelmanager.core.types.VersionState;
import com.ralnoro.analytics.modelmanager.metadata.LifecycleInterface;
import com.ralnoro.analytics.modelmanager.metadata.MMPhysicalTableInterface;
import com.ralnoro.analytics.modelmanager.metadata.ScoringTaskInterface;
import com.ralnoro.analytics.modelmanager.metadata.TableDTO;
import com.ralnoro.analytics.modelmanager.metadata.Variable;
import com.ralnoro.analytics.modelmanager.metadata.folder.DocumentInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ModelInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ReportInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ResourceInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.TaskInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface;
import com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface;
import com.ralnoro.analytics.modelmanager.metadata.report.ReportingTaskInterface;
import com.ralnoro.analytics.modelmanager.score.ExecutionResultsImpl;
import com.ralnoro.analytics.modelmanager.util.Utility;
import com.ralnoro.modelmanager.client.VersionServiceInterface;
import com.ralnoro.modelmanager.domain.AdhocReportDTO;
import com.ralnoro.modelmanager.domain.MetadataDTO;
import com.ralnoro.modelmanager.domain.ModelDTO;
import com.ralnoro.modelmanager.domain.PerformanceDataDTO;
import com.ralnoro.modelmanager.domain.ProjectDTO;
import com.ralnoro.modelmanager.domain.ReportDTO;
import com.ralnoro.modelmanager.domain.ScoringTaskDTO;
import com.ralnoro.modelmanager.domain.VersionDTO;
import com.ralnoro.modelmanager.impl.dao.ModelDAO;
import com.ralnoro.modelmanager.impl.dao.ModelDavObject;
import com.ralnoro.modelmanager.ws.client.MMRelationshipServiceInterface;
import com.ralnoro.modelmanager.ws.client.dto.MMRelationshipDTO;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.svcs.audit.client.AuditableAction;
import com.ralnoro.svcs.content.framework.client.ObjectNotFoundException;
import com.ralnoro.svcs.content.relationship.client.RelationshipException;
import com.ralnoro.text.Message;

import edu.emory.mathcs.backport.java.util.Collections;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.log4j.Logger;

@SuppressWarnings("unchecked")
public class VersionDelegate extends MMFolderDelegate implements VersionServiceInterface {
	
	/**
	 * Used only by internalAddNewModelVersion, which logs its failures here instead of throwing
	 * them.
	 */
	private static Logger logger = Logger.getLogger(VersionDelegate.class.getName());
	/**
	 * Stays null until setRelationshipService is called; removeRelationshipsForModel, and so
	 * removeVersion, calls it directly.
	 */
	private MMRelationshipServiceInterface relationshipService;
	
	public MMRelationshipServiceInterface getRelationshipService() {
		return relationshipService;
	}
	public void setRelationshipService(MMRelationshipServiceInterface relationshipService) {
		this.relationshipService = relationshipService;
	}
	/**
	 * Fills the DTO through the three-argument overload with no champion UUID, so that overload
	 * leaves the champion field alone. The GUID of the version's current champion model is then
	 * set only if one exists. Any exception, checked or not, reaches the caller as a
	 * RuntimeException.
	 */
	public static void fillInDTO(VersionInterface version, VersionDTO dto) {
		fillInDTO(version, dto, null);
		try {
			AnalyticalModelInterface model = version.getChampionModel();
			if (model != null) {
				dto.setChampionModelId(model.getGUID());
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Copies the shared metadata first, then the state, the dates and the five default data set
	 * names. The champion id is written only when championModelUUID is non-null, so a null
	 * argument keeps whatever the DTO already holds.
	 */
	public static void fillInDTO(VersionInterface version, VersionDTO dto, String championModelUUID) {
		MetadataDelegate.fillInDTO(version, dto);
		try {
			// A null version state would throw NullPointerException here, which the catch below
			// wraps like any other failure.
			dto.setVersionState(version.getVersionState().toString());
			if (championModelUUID != null) {
				dto.setChampionModelId(championModelUUID);
			}
			dto.setProductionDate(version.getProductionDate());
			dto.setRetiredDate(version.getRetiredDate());
			dto.setFrozenDate(version.getFrozenDate());
			dto.setTrainingDate(version.getTrainingDataDate());
			// Each default data set name is read with searchParent set to true, so the DTO shows
			// the value the version itself reports when a parent search is allowed.
			dto.setScoreInputDS(version.getDefaultIDS(true));
			dto.setScoreOutputDS(version.getDefaultODS(true));
			dto.setResponseDS(version.getDefaultRDS(true));
			dto.setTestDS(version.getDefaultTDS(true));
			dto.setTrainDS(version.getDefaultNDS(true));
			dto.setIsFrozen(version.isFrozen());
			dto.setHasUserDefinedFormat(version.hasUserDefinedFormat());
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Builds one DTO per version without calling getChampionModel on each one. Only the version
	 * whose GUID equals defaultVersionGUID, ignoring case, gets championModelGUID. For example,
	 * with versions A and B, default B and champion "m1", only B's DTO carries "m1". The first
	 * version that fails aborts the whole call, and no partial list is returned.
	 */
	public static List<VersionDTO> fillInDTOs(List<VersionInterface> versions, String defaultVersionGUID, String championModelGUID) {
		List<VersionDTO> rList = new ArrayList<VersionDTO>();
		for (VersionInterface version : versions) {
			try {
				VersionDTO dto = new VersionDTO();
				MetadataDelegate.fillInDTO(version, dto);
				// If defaultVersionGUID is null, equalsIgnoreCase returns false, so no DTO gets a
				// champion id.
				if (version.getGUID().equalsIgnoreCase(defaultVersionGUID) && championModelGUID!=null) {
					dto.setChampionModelId(championModelGUID);
				}
				dto.setVersionState(version.getVersionState().toString());
				dto.setProductionDate(version.getProductionDate());
				dto.setRetiredDate(version.getRetiredDate());
				dto.setFrozenDate(version.getFrozenDate());
				dto.setTrainingDate(version.getTrainingDataDate());
				dto.setScoreInputDS(version.getDefaultIDS(true));
				dto.setScoreOutputDS(version.getDefaultODS(true));
				dto.setResponseDS(version.getDefaultRDS(true));
				dto.setTestDS(version.getDefaultTDS(true));
				dto.setTrainDS(version.getDefaultNDS(true));
				dto.setIsFrozen(version.isFrozen());
				dto.setHasUserDefinedFormat(version.hasUserDefinedFormat());
				rList.add(dto);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
		return rList;
	}
	
	public void freeze(String id) throws RemoteException, ServiceException {
		((VersionInterface) getMmRepository().getObject(id)).freeze();
	}

	/**
	 * Returns null rather than an empty DTO when the version has no champion model.
	 */
	public ModelDTO getChampionModel(String id) throws RemoteException, ServiceException {
		AnalyticalModelInterface model = ((VersionInterface) getMmRepository().getObject(id)).getChampionModel();
		if (model != null) {
			ModelDTO rtnVal = new ModelDTO(model);
			return rtnVal;
		} else {
			return null;
		}
	}

	/**
	 * The searchParent flag is passed through unchanged. The default data set, date, state and
	 * flag accessors below all follow this same look-up, cast and delegate pattern.
	 */
	public String getDefaultIDS(String id, boolean searchParent) throws RemoteException, ServiceException {
		return ((VersionInterface) getMmRepository().getObject(id)).getDefaultIDS(searchParent);
	}

	public String getDefaultNDS(String id, boolean searchParent) throws RemoteException, ServiceException {
		return ((VersionInterface) getMmRepository().getObject(id)).getDefaultNDS(searchParent);
	}

	/**
	 * Resolves the default training data set name, then the physical table it names. It returns
	 * null when the name is null or empty; the two-argument genarateDatasetSummary treats that
	 * null as "nothing to summarize".
	 */
	public TableDTO getDefaultNDSTable(String id, boolean searchParent) throws RemoteException, ServiceException {
		String defaultNDS = getDefaultNDS(id, searchParent);
		MMPhysicalTableInterface table = null;
		TableDTO tableDto = null;
		if(defaultNDS != null && !defaultNDS.equalsIgnoreCase("")){
			table = getRemoteModelManagement().getPhysicalTableInterface(defaultNDS);
			tableDto = new TableDTO(table);
		}	
		return tableDto;
	}

	public String getDefaultODS(String id, boolean searchParent) throws RemoteException, ServiceException {
		return ((VersionInterface) getMmRepository().getObject(id)).getDefaultODS(searchParent);
	}

	public String getDefaultRDS(String id, boolean searchParent) throws RemoteException, ServiceException {
		return ((VersionInterface) getMmRepository().getObject(id)).getDefaultRDS(searchParent);
	}

	public String getDefaultTDS(String id, boolean searchParent) throws RemoteException, ServiceException {
		return ((VersionInterface) getMmRepository().getObject(id)).getDefaultTDS(searchParent);
	}
	
	/**
	 * Uses the two-argument fillInDTO, so the champion model is looked up in the repository as
	 * well.
	 */
	public VersionDTO getVersion(String id) throws RemoteException, ServiceException {
		VersionInterface vi = ((VersionInterface) getMmRepository().getObject(id));
		VersionDTO dto = new VersionDTO();
		fillInDTO(vi, dto);
		return dto;
	}
	
	public VersionDTO getVersionByUUID(String uuid) throws RemoteException, ServiceException{
		// Passes an empty String array as the second argument of getObjectByUUID; the DTO is
		// filled the same way as in getVersion.
		VersionInterface vi = (VersionInterface) getMmRepository().getObjectByUUID(uuid, new String[]{});
		VersionDTO dto = new VersionDTO();
		fillInDTO(vi, dto);
		return dto;
	}

	public MetadataDTO getDocumentFolder(String id) throws RemoteException, ServiceException {
		DocumentInterface document = ((VersionInterface) getMmRepository().getObject(id)).getDocumentFolder();
		MetadataDTO rtnVal = new MetadataDTO();
		MetadataDelegate.fillInDTO(document, rtnVal);
		return rtnVal;
	}
	
	/**
	 * Converts each item of the version's document folder into a MetadataDTO, in the order
	 * getItems returns them.
	 */
	public List<MetadataDTO> getDocumentFolderFileList(String versionId) throws RemoteException, ServiceException {
		DocumentInterface document = ((VersionInterface) getMmRepository().getObject(versionId)).getDocumentFolder();
		List<MetadataInterface> files = document.getItems();
		List<MetadataDTO> filesDTO = new ArrayList<MetadataDTO>();
		for (MetadataInterface meta : files) {
			MetadataDTO rtnVal = new MetadataDTO();
			MetadataDelegate.fillInDTO(meta, rtnVal);
			filesDTO.add(rtnVal);
		}
		return filesDTO;
	}

	public Date getFrozenDate(String id) throws RemoteException, ServiceException {
		return ((VersionInterface) getMmRepository().getObject(id)).getFrozenDate();
	}

	public List<MetadataDTO> getLifecycles(String id) throws RemoteException, ServiceException {
		List<LifecycleInterface> lifecycleList = ((VersionInterface) getMmRepository().getObject(id)).getLifecycles();
		// The raw List cast passes the lifecycle list on as an untyped list; the class-level
		// unchecked suppression covers it.
		return MetadataDelegate.getDTOList((List) lifecycleList);
	}

	public MetadataDTO getModelFolder(String id) throws RemoteException, ServiceException {
		ModelInterface model = ((VersionInterface) getMmRepository().getObject(id)).getModelFolder();
		MetadataDTO rtnVal = new MetadataDTO();
		MetadataDelegate.fillInDTO(model, rtnVal);
		return rtnVal;
	}

	/**
	 * Wraps every model of the version in a ModelDTO, keeping the order of getModels.
	 */
	public List<ModelDTO> getModels(String id) throws RemoteException, ServiceException {
		List<ModelDTO> rtnVal = new ArrayList<ModelDTO>();
		List<AnalyticalModelInterface> modelList = ((VersionInterface) getMmRepository().getObject(id)).getModels();
		for (AnalyticalModelInterface analyticalModel: modelList) {
			rtnVal.add(new ModelDTO(analyticalModel));
		}
		return rtnVal;
	}

	public Date getProductionDate(String id) throws RemoteException, ServiceException {
		return ((VersionInterface) getMmRepository().getObject(id)).getProductionDate();
	}

	public MetadataDTO getReportFolder(String id) throws RemoteException, ServiceException {
		ReportInterface report = ((VersionInterface) getMmRepository().getObject(id)).getReportFolder();
		MetadataDTO rtnVal = new MetadataDTO();
		MetadataDelegate.fillInDTO(report, rtnVal);
		return rtnVal;
	}
	
	public List<MetadataDTO> getReportFolders(String id) throws RemoteException, ServiceException {
		List<ReportInterface> reportList = ((VersionInterface) getMmRepository().getObject(id)).getReportFolders();
		return MetadataDelegate.getDTOList(reportList);
	}
	
	/**
	 * Keeps only reports whose type is "AdHocReport" or that have a non-null template; all others
	 * are skipped. Ad hoc reports are built as AdhocReportDTO, and the cast to ReportDTO requires
	 * that class to be a ReportDTO. For example, an "AdHocReport" with no template is included,
	 * while any other type with no template is dropped.
	 */
	public List<ReportDTO> getReports(String id) throws RemoteException, ServiceException {
		List<ReportDTO> rtnVal = new ArrayList<ReportDTO>();
		ReportInterface reportFolder = ((VersionInterface) getMmRepository().getObject(id)).getReportFolder();
		List<ReportingTaskInterface> reportList = reportFolder.getReports();
		for (ReportingTaskInterface report: reportList) {
			// A report whose getType returns null would throw NullPointerException here.
			if (report.getType().equals("AdHocReport") || report.getTemplate() != null) {
				Object o;
				if(report.getType().equals("AdHocReport")){
					o = new AdhocReportDTO();
				}else{
					o = new ReportDTO();
				}
				ReportingTaskDelegate.fillInDTO(report, (ReportDTO) o);
				rtnVal.add((ReportDTO) o);
			}
		}
		return rtnVal;
	}

	public MetadataDTO getResourceFolder(String id) throws RemoteException, ServiceException {
		ResourceInterface resource = ((VersionInterface) getMmRepository().getObject(id)).getResourceFolder();
		MetadataDTO rtnVal = new MetadataDTO();
		MetadataDelegate.fillInDTO(resource, rtnVal);
		return rtnVal;
	}
	
	public List<MetadataDTO> getResourceFolders(String id) throws RemoteException, ServiceException {
		List<ResourceInterface> resourceList = ((VersionInterface) getMmRepository().getObject(id)).getResourceFolders();
		return MetadataDelegate.getDTOList(resourceList);
	}
	
	public List<MetadataDTO> getResourceFolderFileList(String versionId) throws RemoteException, ServiceException {
		ResourceInterface resource = ((VersionInterface) getMmRepository().getObject(versionId)).getResourceFolder();
		List<MetadataInterface> files = resource.getItems();
		List<MetadataDTO> filesDTO = new ArrayList<MetadataDTO>();
		for (MetadataInterface meta : files) {
			MetadataDTO rtnVal = new MetadataDTO();
			MetadataDelegate.fillInDTO(meta, rtnVal);
			filesDTO.add(rtnVal);
		}
		return filesDTO;
	}

	public Date getRetiredDate(String id) throws RemoteException, ServiceException {
		return ((VersionInterface) getMmRepository().getObject(id)).getRetiredDate();
	}

	public List<MetadataDTO> getScoringTasks(String id) throws RemoteException, ServiceException {
		List<ScoringTaskInterface> scoringTaskList = ((VersionInterface) getMmRepository().getObject(id)).getScoringTasks();
		return MetadataDelegate.getDTOList(scoringTaskList);
	}
	
	/**
	 * Unlike getScoringTasks, which returns generic metadata DTOs, this builds full
	 * ScoringTaskDTOs. It keeps only the elements that are ScoringTaskInterface instances, in a
	 * list sized to the source list.
	 */
	public List<ScoringTaskDTO> getScoringTasksByVersionID(String id) throws RemoteException, ServiceException {
	    List<ScoringTaskInterface> scoringTaskList = ((VersionInterface) getMmRepository().getObject(id)).getScoringTasks();
	    List<ScoringTaskDTO> scoringTasks = new ArrayList<ScoringTaskDTO>(scoringTaskList.size());
	    for (MetadataInterface mi : scoringTaskList) {
            if (mi instanceof ScoringTaskInterface) {
                scoringTasks.add(new ScoringTaskDTO((ScoringTaskInterface) mi));
            }
        }
        return scoringTasks;

	}

	public MetadataDTO getTaskFolder(String id) throws RemoteException, ServiceException {
		TaskInterface task = ((VersionInterface) getMmRepository().getObject(id)).getTaskFolder();
		MetadataDTO rtnVal = new MetadataDTO();
		MetadataDelegate.fillInDTO(task, rtnVal);
		return rtnVal;
	}

	public Date getTrainingDataDate(String id) throws RemoteException, ServiceException {
		return ((VersionInterface) getMmRepository().getObject(id)).getTrainingDataDate();
	}

	public VersionState getVersionState(String id) throws RemoteException, ServiceException {
		return ((VersionInterface) getMmRepository().getObject(id)).getVersionState();
	}

	public boolean isDefault(String id) throws RemoteException, ServiceException {
		return ((VersionInterface) getMmRepository().getObject(id)).isDefault();
	}
	
	/**
	 * Unlike the other accessors, this returns false instead of throwing NullPointerException when
	 * the repository returns no object for the id.
	 */
	public boolean isFrozen(String id) throws RemoteException, ServiceException {
		boolean rtnValue = false;
		VersionInterface version = ((VersionInterface) getMmRepository().getObject(id));
		if (version != null) {
			rtnValue = version.isFrozen();
		}
		return rtnValue;
	}

	public boolean isInProduction(String id) throws RemoteException, ServiceException {
		return ((VersionInterface) getMmRepository().getObject(id)).isInProduction();
	}

	public boolean isRetired(String id) throws RemoteException, ServiceException {
		return ((VersionInterface) getMmRepository().getObject(id)).isRetired();
	}

	/**
	 * The order is: resolve the model, set it as champion on the version, write a "SetChampion"
	 * audit record naming the model and project, then record a new model version. That last step
	 * logs failures and does not throw them, so the champion change stands even if the model
	 * version is not created.
	 */
	public void setChampionModel(String id, String championModelId, String projectName) throws RemoteException, ServiceException {
		AnalyticalModelInterface model = (AnalyticalModelInterface) getMmRepository().getObject(championModelId);
		//update champion model in the version
		((VersionInterface)getMmRepository().getObject(id)).setChampionModel(model);
		
		//add an audit record
		String auditInfo = Message.format(RB.getStringResource("project.championmodel.set.fmt.txt"), 
				new Object[]{
			   	  	 model.getName(), projectName
		              });
		    	  addAuditRecorder(model.getName(), "SetChampion", auditInfo, AuditableAction.ADD.toString());
		    	  
		    	  //add a new model Version
		    	  ModelDTO modelDTO = new ModelDTO(model);
		    	  // Message.format gets a null argument array, so the resource text is used
		    	  // without substitution.
		    	  internalAddNewModelVersion(modelDTO, Message.format(RB.getStringResource("model.version.set.champion.txt"), null));
	}
	
	public void setStateToProduction(String id) throws RemoteException, ServiceException {
		((VersionInterface) getMmRepository().getObject(id)).setStateToProduction();
	}

	public void setStateToRetired(String id) throws RemoteException, ServiceException {
		((VersionInterface) getMmRepository().getObject(id)).setStateToRetired();
	}

	public void setStateToUnderDevelopment(String id) throws RemoteException, ServiceException {
		((VersionInterface) getMmRepository().getObject(id)).setStateToUnderDevelopment();
	}

	public void setTrainingDataDate(String id, Date date) throws RemoteException, ServiceException {
		((VersionInterface) getMmRepository().getObject(id)).setTrainingDataDate(date);
	}

	public void unfreeze(String id) throws RemoteException, ServiceException {
		((VersionInterface) getMmRepository().getObject(id)).unfreeze();
	}
	
	/**
	 * Mirrors setChampionModel but writes a "SetChampion" counterpart, "UnsetChampion", with the
	 * REMOVE action, and creates no new model version.
	 */
	public void unsetChampionModel(String id, String championModelId, String projectName) throws RemoteException, ServiceException {
		AnalyticalModelInterface model = (AnalyticalModelInterface) getMmRepository().getObject(championModelId);
		//update champion model in the version
		((VersionInterface) getMmRepository().getObject(id)).unsetChampionModel(model);
		
		//add an audit record
		String auditInfo = Message.format(RB.getStringResource("project.championmodel.unset.fmt.txt"), 
	        new Object[]{
		   	  	 model.getName(), projectName
	              });
		  	 addAuditRecorder(model.getName(), "UnsetChampion", auditInfo, AuditableAction.REMOVE.toString());
	}
	
	public void copyVarFromProject(String id) throws RemoteException, ServiceException{
		  ((VersionInterface)getMmRepository().getObject(id)).copyVarFromProject();
	}
	
	/**
	 * Returns the version's variable array as given by the repository object; getOutputVars below
	 * works the same way.
	 */
	public Variable[] getInputVars(String id) throws RemoteException, ServiceException{
		return ((VersionInterface)getMmRepository().getObject(id)).getInputVars();
	}
	
	public Variable[] getOutputVars(String id)  throws RemoteException, ServiceException{
		return ((VersionInterface)getMmRepository().getObject(id)).getOutputVars();
	}
	
	/**
	 * Summarizes the version's default training table, found with parent search through
	 * getDefaultNDSTable. With no such table it returns false and runs nothing. Otherwise it runs
	 * the generated script and returns true exactly when the results report no workspace error.
	 */
	public boolean genarateDatasetSummary(String id, List<String> selectColumns) throws RemoteException, ServiceException{
		VersionInterface version = (VersionInterface)getMmRepository().getObject(id);
		ResourceInterface resource = version.getResourceFolder();
		TableDTO table = getDefaultNDSTable(id,true);
		if (table == null) {
			return false;
		}

		String code = genarateDatasetSummary(resource, table, selectColumns);
		// The executor's result is cast to ExecutionResultsImpl, because hasWorkspaceError is
		// called on that type.
		ExecutionResultsImpl executionResults = (ExecutionResultsImpl)getRemoteModelManagement().getExecutor().execute(code, true);
		
		return !executionResults.hasWorkspaceError();
	}
	
	/**
	 * Same as the overload above, except the caller names the training table. The version only
	 * supplies the resource folder that receives the output. A null or empty name returns false
	 * without running anything.
	 */
	public boolean genarateDatasetSummary(String id, List<String> selectColumns, String defaultNDS) throws RemoteException, ServiceException{
		VersionInterface version = (VersionInterface)getMmRepository().getObject(id);
		ResourceInterface resource = version.getResourceFolder();
		TableDTO tableDto = null;
		if(defaultNDS != null && !defaultNDS.equalsIgnoreCase("")){
			MMPhysicalTableInterface table = null;
			table = getRemoteModelManagement().getPhysicalTableInterface(defaultNDS);
			tableDto = new TableDTO(table);
		}

		if (tableDto == null) {
			return false;
		}
		String code = genarateDatasetSummary(resource, tableDto, selectColumns);
		ExecutionResultsImpl executionResults = (ExecutionResultsImpl)getRemoteModelManagement().getExecutor().execute(code, true);
		
		return !executionResults.hasWorkspaceError();
	}
	
	/**
	 * Builds the script in this order: repository startup code, a libref for the table, and a data
	 * macro that binds the table to _MM_TrainDS and _MM_TrainLib. Next come a libref SMMResrc on
	 * the resource folder, the keep-variable list and an included catalog source. Last are option
	 * settings and the MM_CreateTableSummary call, which writes four tables into the resource
	 * library. Every definition is emitted before the macro call that uses it.
	 */
	public String genarateDatasetSummary(ResourceInterface resource, TableDTO table, List<String> selectColumns) throws RemoteException, ServiceException{
		StringBuffer buffer = new StringBuffer();
		
		buffer.append(getMmRepository().getStartupCode()+"\n");
		
		buffer.append(table.getLibrefStatement()+"\n");
		buffer.append(getRemoteModelManagement().generateDataMacroCodeJob(table.getDataSource(), "_MM_TrainDS", "_MM_TrainLib")+"\n");
		buffer.append("\n");
		buffer.append(Utility.getWebdavLibStatement(resource, "SMMResrc", false, false));
		buffer.append("%let _MM_ResourcesLib=SMMResrc; \n");
		buffer.append("\n");
		// Every column name passes checkColumnName while the list is joined, so one rejected name
		// throws before any script is built or run.
		buffer.append(Utility.limitSascodLineLength(3900, "%let _MM_KeepVars=", getSelectDatasetColumns(selectColumns)));
		buffer.append("\n");
		
		// The catalog source is included through the temporary fileref "code", which is cleared
		// right after the include and before the macro call below.
		buffer.append("Filename code catalog \"sashelp.modelmgr.datasummary.source\"; \n");
		buffer.append("%include code; \n");
		buffer.append("Filename code; \n");
		buffer.append(" \n");
		buffer.append("%let _MM_IgnoreCase = YES; \n");
		buffer.append("%let _MM_MaxBins4Cate = 10; \n");
		buffer.append(" \n");
		buffer.append("%MM_CreateTableSummary \n");
		buffer.append("( \n");
		buffer.append("dataSource = &_MM_TrainDS, \n");
		buffer.append("keepVars = &_MM_KeepVars, \n");
		buffer.append("noBinning = N, \n");
		buffer.append("MaxBins = 10, \n");
		// The double dot is needed because the first dot ends the macro variable reference.
		// "&_MM_ResourcesLib..train_contents" therefore resolves to "SMMResrc.train_contents".
		buffer.append("OutTbContents = &_MM_ResourcesLib..train_contents, \n");
		buffer.append("OutTbNumSummary = &_MM_ResourcesLib..train_num_summary, \n");
		buffer.append("OutTbCharSummary = &_MM_ResourcesLib..train_char_summary, \n");	
		buffer.append("OutTbDistribution = &_MM_ResourcesLib..train_distribution\n");
		buffer.append(");");
		
		return buffer.toString();
	}
	
	/**
	 * Returns null when getObjectByUUID yields no model for the UUID.
	 */
	public String getChampionModelNameByUUID(String championModelUUID) throws RemoteException, ServiceException{
		String championModelName = null;
		
		AnalyticalModelInterface model = (AnalyticalModelInterface) getMmRepository().getObjectByUUID(championModelUUID, new String[]{});
		
		if(model != null){
			championModelName = model.getName();
		}
		
		return championModelName;
	}
	
	/**
	 * totalNum counts the expected performance table names. availableDatasets lists those names
	 * that also exist as sas7bdat files in the resource folder, sorted. For example, expected {a,
	 * b, c} and files a.sas7bdat, c.sas7bdat and x.sas7bdat give totalNum 3 and availableDatasets
	 * [a, c].
	 */
	public PerformanceDataDTO getPerformanceDataDTO(String versionId) throws RemoteException, ServiceException {
		PerformanceDataDTO rtnVal = new PerformanceDataDTO();
		
		VersionInterface version = (VersionInterface)getMmRepository().getObject(versionId);
		ResourceInterface resourceFolder = version.getResourceFolder();
		Set<String> completeNames = resourceFolder.getPresentPerformanceTableFileNames();
		
		rtnVal.totalNum = completeNames.size();
		
		List<ContentInterface> dataSetList = resourceFolder.getContentItemByFileNameExtension("sas7bdat");
		List<String> datasetNamesInResourceFolder = new ArrayList<String>();
		for (ContentInterface file : dataSetList) {
			String fileName = file.getName();
			// Strips everything from the last dot on, so "scores.v1.sas7bdat" becomes "scores.v1".
			// The extension filter above means each name has a dot.
			fileName = fileName.substring(0, fileName.lastIndexOf("."));
			datasetNamesInResourceFolder.add(fileName);
		}
		
		// CollectionUtils.intersection keeps a repeated name as many times as it appears in both
		// collections, up to the smaller count.
		Collection<String> intersection = CollectionUtils.intersection(completeNames, datasetNamesInResourceFolder);
		rtnVal.availableDatasets = new ArrayList<String>(intersection);
		Collections.sort(rtnVal.availableDatasets);
		
		return rtnVal;
	}
	
	/**
	 * Runs these steps in order. If the version has a champion, the project's challenger models
	 * are unset. Then the relationships of the sub-models stored under the version's path are
	 * removed, and these are found before the version is deleted. Last, the version is deleted and
	 * a "RemoveVersion" audit record is written.
	 */
	public void removeVersion(VersionDTO version, ProjectDTO project) throws ServiceException, RemoteException {
		//Check if champion model is set in the version
		VersionInterface versionInterface = ((VersionInterface) getMmRepository().getObject(version.getId()));
		if(versionInterface.getChampionModel() != null){
			unsetChallengerModels(project.getId());
			
		}
		
		//Remove all the relationships for sub models that also exist in this version
		ModelDAO modelDao = getModelDao();
		// Takes the text between "MMRoot/" and the first "(" in the id. For example,
		// "x/MMRoot/Proj/V1(Version)" gives "Proj/V1". With no "(" in the id, substring throws
		// StringIndexOutOfBoundsException.
		String path = version.getId().substring(version.getId().indexOf("MMRoot/") + "MMRoot/".length(),version.getId().indexOf("(") );
		List<ModelDavObject> subModels = modelDao.findByParentPath(path);
		for(ModelDavObject subModel : subModels){
			removeRelationshipsForModel(subModel.getGuid());
		}
		
		//Remove the Version
		delete(version.getId());
		
		//create auditRecord
		String auditInfo = Message.format(RB.getStringResource("version.delete.fmt.txt"), 
													   new Object[]{
																	version.getName(), project.getName()
				                                                   });
		addAuditRecorder(version.getName(), "RemoveVersion", auditInfo, AuditableAction.DELETE.toString());
	}
	
	/**
	 * Builds a relationship DTO from the model GUID and a fixed type code. It deletes all of the
	 * model's relationships, then the resource entry itself. Relationship and not-found errors are
	 * rethrown as ServiceException.
	 */
	private void removeRelationshipsForModel(String modelGUID) throws RemoteException, ServiceException{
		
		MMRelationshipDTO relDto = new MMRelationshipDTO();
		relDto.setUuid(modelGUID);
		relDto.setType(531001L);
		
			try {
				relationshipService.deleteAllRelationships(relDto);
				relationshipService.deleteResource(relDto);
			} catch (RelationshipException e1) {
				throw new ServiceException(e1);
			} catch (ObjectNotFoundException ex) {
				throw new ServiceException(ex);
			}
		
	}
	
	/**
	 * Resolves each challenger UUID of the project to a model. Only the UUIDs that resolve are
	 * unset, and their names are joined with spaces for the audit record. For example, ["u1",
	 * "u2"] where only u1 resolves to model "m1" unsets ["u1"] and records "m1 ". A null or empty
	 * challenger list does nothing, and no audit record is written.
	 */
	private void unsetChallengerModels(String id) throws RemoteException, ServiceException {
        ProjectInterface project = (ProjectInterface) getMmRepository().getObject(id);
        List<String> idList = project.getChallengerModels();
        
        if (idList != null && idList.size() > 0) {
            List<String> uuids = new ArrayList<String>(idList.size());
            StringBuffer challengerNames = new StringBuffer();
            for (String uuid : idList) {
                try {
                    AnalyticalModelInterface mi = (AnalyticalModelInterface) getMmRepository().getObjectByUUID(uuid, new String[] { });
                    ModelDTO model = new ModelDTO(mi);
                    // The UUID comes from the resolved model's DTO, not from the raw list entry.
                    uuids.add(model.getUuid());
                    challengerNames.append(model.getName()+" ");
                } catch (Exception e) {
                    //TODO - if we cant find the model by guid maybe delete it from Challengerlist? 
                }
            }
            project.unsetChallengerModels(uuids);
            
        
            //create audit record
            String auditInfo = Message.format(RB.getStringResource("project.challengermodel.unset.fmt.txt"), 
            		new Object[]{
                   	  	 challengerNames.toString(), project.getName()
                              });
        	addAuditRecorder(project.getName(), "UnsetChallenger", auditInfo, AuditableAction.REMOVE.toString());
        }
	}
		
	/**
	 * Joins the names with single spaces and trims the trailing space. For example, ["age",
	 * "income"] gives "age income", and an empty list gives "". A null list throws
	 * NullPointerException.
	 */
	private String getSelectDatasetColumns(List<String> selectColumns){
		StringBuffer buffer = new StringBuffer();
		String column = null;
		for(Iterator<String> iterator = selectColumns.iterator(); iterator.hasNext(); ){
			column = iterator.next();
			checkColumnName(column);
			buffer.append(column + " ");
		}
		
		String result = buffer.toString();
		if (result.length() > 0) {
			result = result.substring(0, result.length()-1);
		}
		return result;
	}
	
	/**
	 * Throws IllegalArgumentException for a null name, or for any name that contains a semicolon,
	 * percent sign, ampersand, single or double quote, or ISO control character. In the generated
	 * script these characters would end a statement, start macro processing or open a quoted
	 * string.
	 */
	private static void checkColumnName(String column) {
		if (column == null) {
			throw new IllegalArgumentException("Column name must not be null");
		}
		for (int i = 0; i < column.length(); i++) {
			char c = column.charAt(i);
			if (c == ';' || c == '%' || c == '&' || c == '\'' || c == '"' || Character.isISOControl(c)) {
				throw new IllegalArgumentException("Invalid column name: " + column);
			}
		}
	}
	
	/**
	 * Loads the model's versions through the DAO when the DTO has none, and stores them on the
	 * passed DTO as a side effect. It then creates a finalized MM_MODEL version keyed by the model
	 * UUID. Any exception is logged, with the stack trace at debug level, and swallowed, so
	 * callers carry on either way.
	 */
	private void internalAddNewModelVersion(ModelDTO model, String versionDescription) throws RemoteException, com.ralnoro.services.ServiceException  {
		com.ralnoro.dcm.versions.dto.VersionDTO versionDesc = new com.ralnoro.dcm.versions.dto.VersionDTO();
		
		//get the model versions and increment the model version
		try {
			 if (model.getVersions() == null) {
				 model.setVersions(getModelDao().getVersions(model));
			 }
			 
			 if (model.getVersions() != null)
	         {
		         // The new id is the current version count plus one, followed by ".0". For
		         // example, two existing versions give "3.0", and a null list even after the DAO
		         // lookup gives "1.0".
		         versionDesc.id = "" + (model.getVersions().size() + 1) + ".0";
			 }
			 else
			 {
				 versionDesc.id = "1.0";
			 }
			 //set finalized
			 versionDesc.finalized = true;
			 //set version description
			 versionDesc.description = versionDescription;
			 //set objectType
			 versionDesc.objectType = "MM_MODEL";
			 //set objectSK
			 versionDesc.objectSK = model.getUuid();
			 			 
			 getModelDao().createModelVersion(model.getUuid(), model, versionDesc);
			 
		 } catch (Exception e) {
		     logger.error(e.getMessage());
	         if (logger.isDebugEnabled()) logger.debug(Utility.getStackTrace(e));    
		}
		
	}
}
