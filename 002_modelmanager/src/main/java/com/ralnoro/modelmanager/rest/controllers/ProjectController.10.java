package com.ralnoro.modelmanager.rest.controllers;

import com.ralnoro.analytics.modelmanager.metadata.ColumnDTO;
import com.ralnoro.analytics.modelmanager.metadata.Variable;
import com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface;
import com.ralnoro.commons.rest.util.ResourceCollection;
import com.ralnoro.dcm.workflow.client.WorkflowFacadeInterface;
import com.ralnoro.dcm.workflow.dto.InstanceInformationDTO;
import com.ralnoro.dcm.workflow.dto.WorkflowObjectStateDTO;
import com.ralnoro.modelmanager.client.EDMMMFacadeInterface;
import com.ralnoro.modelmanager.client.MMRepositoryServiceInterface;
import com.ralnoro.modelmanager.client.MetadataServiceInterface;
import com.ralnoro.modelmanager.client.ModelManagementServiceInterface;
import com.ralnoro.modelmanager.client.PerformanceMonitorTaskServiceInterface;
import com.ralnoro.modelmanager.client.ProjectServiceInterface;
import com.ralnoro.modelmanager.domain.DatasetDTO;
import com.ralnoro.modelmanager.domain.MetadataDTO;
import com.ralnoro.modelmanager.domain.ModelDTO;
import com.ralnoro.modelmanager.domain.PMDataDTO;
import com.ralnoro.modelmanager.domain.PerformanceDataDTO;
import com.ralnoro.modelmanager.domain.PerformanceMonitorTaskDTO;
import com.ralnoro.modelmanager.domain.ProjectDTO;
import com.ralnoro.modelmanager.domain.PropertiesDTO;
import com.ralnoro.modelmanager.domain.PublishModelToDatabaseDTO;
import com.ralnoro.modelmanager.domain.ResultsetInfo;
import com.ralnoro.modelmanager.domain.ScoringTaskDTO;
import com.ralnoro.modelmanager.domain.UserPropertyDTO;
import com.ralnoro.modelmanager.domain.VersionDTO;
import com.ralnoro.modelmanager.impl.VersionDelegate;
import com.ralnoro.modelmanager.impl.dao.ModelDAO;
import com.ralnoro.modelmanager.impl.dao.ModelDavObject;
import com.ralnoro.modelmanager.manager.dto.ChampionInfoDTO;
import com.ralnoro.services.ServiceException;
import java.rmi.RemoteException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

@RequestMapping ( "/" )
@Controller
public class ProjectController {
	@Autowired
	private MMRepositoryServiceInterface repositoryService;

	@Autowired
	private ModelManagementServiceInterface modelManagementService;

	@Autowired
	private ProjectServiceInterface projectService;

	@Autowired
	private WorkflowFacadeInterface dcmWorkflowFacade;

	@Autowired
	private ModelDAO modelDAO;

	@Autowired
	@Qualifier ( "metadata" )
	private MetadataServiceInterface metadataService;

	@Autowired
	private EDMMMFacadeInterface facade;

	@Autowired
	private PerformanceMonitorTaskServiceInterface performanceMonitorTaskService;

	@RequestMapping ( value = "/versions/{versionId}/performanceData", method = RequestMethod.GET )
	public ResponseEntity<DatasetDTO> getPerformanceData (
		@PathVariable 
		String versionId,
		@RequestParam(value = "dataset", required = true) 
		String uri,
		@RequestParam ( value = "startRow", required = false, defaultValue = "0" ) 
		int startRow,
		@RequestParam(value = "rowCount", required = false, defaultValue = "-1")
		int rowCount, 
		@RequestParam ( value = "dataVersion", required = false, defaultValue = "" ) 
		String version,
		@RequestParam ( value = "championOnly", required = false, defaultValue = "true" ) 
		boolean championOnly ) throws RemoteException, ServiceException, SQLException
	{
		// Both values are decoded before the '..' check, so an encoded parent segment is caught as
		// well as a literal one.
		uri = urlDecode ( uri );
		version = urlDecode ( version );
		if ( hasParentSegment ( uri ) ) {
			throw new ServiceException ( "Dataset value is invalid." );
		}
		if ( hasParentSegment ( version ) ) {
			throw new ServiceException ( "Data version value is invalid." );
		}
		DatasetDTO dataset = new DatasetDTO ();
		String versionPath = this.getSbipPathfromUUID ( versionId );
		// The version path's "(Version)" suffix becomes a resource path. For example,
		// ".../v1(Version)" with dataset "perf" gives ".../v1/Resources/perf.sas7bdat(MMContent)".
		String contentId = versionPath.replace ( "(Version)", "/Resources/" + uri + ".sas7bdat(MMContent)" );

		// A rowCount of -1 means all rows. Zero and anything below -1 are rejected; positive
		// counts pass.
		if ( rowCount == 0 || rowCount < -1 ) {
			throw new ServiceException ( "Row count value is invalid." );
		} else {
			if ( startRow < 0 ) {
				throw new ServiceException ( "Start row value is invalid" );
			}

			// A non-empty data version takes precedence over the other branches. rowCount is
			// passed through unchanged, including -1, and championOnly is not applied on this
			// path.
			if ( version != null && version.length () > 0 ) {
				dataset = this.fetchDataVersionInRows ( contentId, startRow, rowCount, version );
			} else {
				
				if (rowCount != -1){
					dataset = this.fetchDataInRows ( contentId, startRow, rowCount );
				} else{
					// On the all-rows path startRow is validated but not used. The read passes 0,
					// 0 and false instead of a row window.
					ResultsetInfo rsinfo = null;
					rsinfo = modelManagementService.openSasDataset ( contentId );
					String libraryStatement = rsinfo.getLibrefStatement ();
					String fullTableName = rsinfo.getLibrefMemeber ();
					// With championOnly the read is filtered to rows where model_flg is '0'.
					// Otherwise every row is returned.
					if ( championOnly ) {
						dataset = modelManagementService.readLocalSasDataset ( fullTableName, libraryStatement, "model_flg='0'", 0, 0, false );
					} else {
						dataset = modelManagementService.readLocalSasDataset ( fullTableName, libraryStatement, null, 0, 0, false );
					}
				}
			}

			return new ResponseEntity<DatasetDTO> ( dataset, HttpStatus.OK );
		}
	}

	// Returns true if any segment between '/' or '\' separators is '..' after trimming, so " .. "
	// also counts. Null and empty input both give false.
	private static boolean hasParentSegment ( String value )
	{
		if ( value == null ) {
			return false;
		}
		// The limit of -1 keeps trailing empty segments, so a trailing separator still produces a
		// segment to inspect.
		for ( String segment : value.split ( "[/\\\\]", -1 ) ) {
			if ( segment.trim ().equals ( ".." ) ) {
				return true;
			}
		}
		return false;
	}

	private DatasetDTO fetchDataInRows ( String contentId, int anchor, int countOfRow ) throws RemoteException, ServiceException, SQLException
	{
		DatasetDTO dataset = new DatasetDTO ();
		ResultsetInfo rsinfo = null;
		String libraryStatement;
		String fullTableName;
		// An id with neither .sas7bdat(MMContent) nor .sas7bdat(Content) is read as a physical
		// table. An id with either suffix is opened as a SAS dataset.
		if ( contentId.indexOf ( ".sas7bdat(MMContent)" ) == -1 && contentId.indexOf ( ".sas7bdat(Content)" ) == -1 ) {
			rsinfo = modelManagementService.getPhysicalTableData ( contentId );
			libraryStatement = rsinfo.getLibrefStatement ();
			fullTableName = rsinfo.getLibrefMemeber ();
		} else {
			rsinfo = modelManagementService.openSasDataset ( contentId );
			libraryStatement = rsinfo.getLibrefStatement ();
			fullTableName = rsinfo.getLibrefMemeber ();
		}

		dataset = modelManagementService.readLocalSasDataset ( fullTableName, libraryStatement, null, anchor, countOfRow, true );

		return dataset;
	}

	private DatasetDTO fetchDataVersionInRows ( String contentId, int anchor, int countOfRow, String version ) throws RemoteException, ServiceException,
		SQLException
	{
		DatasetDTO dataset = new DatasetDTO ();
		ResultsetInfo rsinfo = null;
		String libraryStatement;
		String fullTableName;
		if ( contentId.indexOf ( ".sas7bdat(MMContent)" ) == -1 && contentId.indexOf ( ".sas7bdat(Content)" ) == -1 ) {
			rsinfo = modelManagementService.getPhysicalTableData ( contentId );
			libraryStatement = rsinfo.getLibrefStatement ();
			fullTableName = rsinfo.getLibrefMemeber ();
		} else {
			// "_versions_/<version>" is inserted before the file name, and fileId keeps its
			// leading '/'. For example, "a/Resources/t.sas7bdat(MMContent)" with version "2" gives
			// "a/Resources/_versions_/2/t.sas7bdat(MMContent)". An id with no '/' makes substring
			// throw.
			String basePath = contentId.substring ( 0, contentId.lastIndexOf ( '/' ) );
			String fileId = contentId.substring ( contentId.lastIndexOf ( '/' ) );
			String versionedContentId = basePath + "/_versions_/" + version + fileId;

			rsinfo = modelManagementService.openSasDataset ( versionedContentId );
			libraryStatement = rsinfo.getLibrefStatement ();
			fullTableName = rsinfo.getLibrefMemeber ();
		}

		dataset = modelManagementService.readLocalSasDataset ( fullTableName, libraryStatement, null, anchor, countOfRow, true );

		return dataset;
	}

	/**
	 * Retrieves the performance monitor task of the specified project, together with the
	 * existing performance datasets of its models.
	 */
	@RequestMapping ( value = "/projects/{projectId}/performanceTasks", method = RequestMethod.GET )
	public ResponseEntity<PerformanceMonitorTaskDTO> getPerformanceMonitorTaskDTOFromVersion ( @PathVariable ( "projectId" )String projectId ) throws RemoteException, ServiceException {
		PerformanceMonitorTaskDTO rtnVal = new PerformanceMonitorTaskDTO ();
		ProjectDTO projectMetadata = projectService.getProjectDTOByProjectUUID ( projectId );
		String performanceNodeId = projectService.getPerformanceMonitorFolder ( projectMetadata.getId () ).getId ();
		rtnVal = performanceMonitorTaskService.getPerformanceMonitorTaskDTO ( performanceNodeId );
		ArrayList<String> modelUUIDs = new ArrayList<String> ();
		// When the task has no models, modelUUIDs stays empty and getDataInfo is not called.
		if ( rtnVal.models != null ) {
			for ( PublishModelToDatabaseDTO model : rtnVal.models ) {
				modelUUIDs.add ( model.getModelUUID () );
			}
		}
		Map<String, PMDataDTO> existingDatasets = new HashMap<String, PMDataDTO> ();
		if ( modelUUIDs.size () > 0 ) {
			existingDatasets = performanceMonitorTaskService.getDataInfo ( performanceNodeId, modelUUIDs );
		}
		// existingDatasets is never null here. It is an empty map when there are no model UUIDs.
		rtnVal.existingDatasets = existingDatasets;
		return new ResponseEntity<PerformanceMonitorTaskDTO> ( rtnVal, HttpStatus.OK );
	}

	/**
	 * Retrieves the performance metadata for a specified version.
	 */
	@RequestMapping ( value = "/versions/{versionId}/performanceMetadata", method = RequestMethod.GET )
	public ResponseEntity<PerformanceDataDTO> getPerformanceDataDTOFromVersion ( @PathVariable ( "versionId" )String versionId ) throws RemoteException, ServiceException {
		String versionPath = this.getSbipPathfromUUID ( versionId );
		return new ResponseEntity<PerformanceDataDTO> ( this.getVersionService ().getPerformanceDataDTO ( versionPath ), HttpStatus.OK );
	}

	/**
	 * Retrieves the performance metadata for the specified project.
	 */
	@RequestMapping ( value = "/projects/{projectId}/performanceMetadata", method = RequestMethod.GET )
	public ResponseEntity<PerformanceDataDTO> getPerformanceDataDTOFromProject ( @PathVariable ( "projectId" )String projectId ) throws RemoteException, ServiceException {
		String projectPath = this.getSbipPathfromUUID ( projectId );
		return new ResponseEntity<PerformanceDataDTO> ( projectService.getPerformanceDataDTO ( projectPath ), HttpStatus.OK );
	}

	/**
	 * Retrieve project champion model info from project
	 */
	@RequestMapping ( value = "/projects/{projectId}/projectChampionModelInfo", method = RequestMethod.GET )
	public ResponseEntity<ChampionInfoDTO> getProjectChampionModelInfoFromProject ( @PathVariable ( "projectId" )String projectId ) throws RemoteException, ServiceException
	{
		String projectPath = this.getSbipPathfromUUID ( projectId );
		ChampionInfoDTO championInfoDTO = facade.getProjectChampionModelInfoFromProject ( projectPath );
		return new ResponseEntity<ChampionInfoDTO> ( championInfoDTO, HttpStatus.OK );
	}

	// Each model is copied field by field. If any step throws, the exception is printed and the
	// partly filled DTO is still added, so the list always has one entry per DAO object.
	private List<ModelDTO> getAllModels () throws ServiceException
	{
		List<ModelDavObject> models = modelDAO.findAll ();
		List<ModelDTO> modelDTOs = new ArrayList<ModelDTO> ();
		for ( ModelDavObject rawModel : models ) {
			ModelDTO modelDTO = new ModelDTO ();
			try {
				modelDTO.setName ( rawModel.getName () );
				modelDTO.setId ( rawModel.getGuid () );
				modelDTO.setDescription ( rawModel.getDescription () );
				modelDTO.setSmmPath ( rawModel.getSmmPath () );
				modelDTO.setType ( rawModel.getType () );
				modelDTO.setUuid ( rawModel.getGuid () );
				modelDTO.algorithm = rawModel.getAlgorithm ();
				modelDTO.copiedFrom = rawModel.getCopiedFrom ();
				modelDTO.setCreationDate ( new Date () );
				modelDTO.expirationDate = rawModel.getExpirationDate ();
				modelDTO.setModificationDate ( rawModel.getModificationDate () );
				modelDTO.function = rawModel.getFunction ();
				modelDTO.lastPublished = rawModel.getLastPublished ();
				modelDTO.modeler = rawModel.getModeler ();
				modelDTO.modelLabel = rawModel.getModelLabel ();
				modelDTO.performanceTable = rawModel.getPerformanceTable ();
				modelDTO.projectId = rawModel.getProjectId ();
				modelDTO.projectName = rawModel.getProjectName ();
				modelDTO.projectUUID = rawModel.getProjectUUID ();
				modelDTO.scoreCodeType = rawModel.getScoreCodeType ();
				modelDTO.scoringTaskInputTable = rawModel.getScoringTaskInputTable ();
				modelDTO.scoringTaskOutputTable = rawModel.getScoringTaskOutputTable ();
				modelDTO.targetVariable = rawModel.getTargetVariable ();
				modelDTO.templateName = rawModel.getTemplateName ();
				modelDTO.tool = rawModel.getTool ();
				modelDTO.trainTable = rawModel.getTrainTable ();
				modelDTO.versionName = rawModel.getVersionName ();
				modelDTO.userProperties = new ArrayList<UserPropertyDTO> ();
				if ( rawModel.getUserProperties () != null ) {
					for ( UserPropertyDTO rawUserProp : rawModel.getUserProperties () ) {
						UserPropertyDTO userProp = new UserPropertyDTO ();
						userProp.key = rawUserProp.key;
						userProp.value = rawUserProp.value;
						// When several type entries share a key, the last match sets the type.
						if ( rawModel.getUserPropertyTypes () != null ) {
							for ( UserPropertyDTO rawUserType : rawModel.getUserPropertyTypes () ) {
								if ( rawUserType.key.equals ( userProp.key ) ) {
									userProp.type = rawUserType.value;
								}
							}
						}
						modelDTO.userProperties.add ( userProp );
					}
				}
				ArrayList<Variable> inputVars = new ArrayList<Variable> ();
				if ( rawModel.getModelInput () != null ) {
					for ( UserPropertyDTO rawInputVarDesc : rawModel.getModelInput () ) {
						int index = -1;
						// find index of variable in model from key
						String key = rawInputVarDesc.key;
						// A key of the form "order<N>_<name>" gives the position and the variable
						// name. For example, "order2_age" gives index 2 and key "age". A key
						// containing "order" but no '_', or a non-numeric N, throws and ends the
						// copy of this model.
						if ( key.contains ( "order" ) ) {
							index = Integer.valueOf ( key.substring ( "order".length (), key.indexOf ( '_' ) ) );
							key = key.substring ( key.indexOf ( '_' ) + 1 );
						}
						// split remaining variable attributes from value
						String varinfo[] = rawInputVarDesc.getValue ().split ( "\\|\\$", -2 );
						// convert name
						key = Variable.antiMapSpecial ( key );
						// create input variable based on tokens
						Variable inputVar = null;
						// Five or more tokens use the six-argument constructor. Fewer than four
						// tokens throw out of bounds, which the outer catch absorbs.
						if ( varinfo.length >= 5 ) {
							inputVar = new Variable ( key, varinfo[0], varinfo[1], varinfo[2], varinfo[3], varinfo[4] );
						} else {
							inputVar = new Variable ( key, varinfo[0], varinfo[1], varinfo[2], varinfo[3] );
						}
						// add to arrayList
						if ( index != -1 && index <= inputVars.size () ) {
							inputVars.add ( index, inputVar );
						} else {
							inputVars.add ( inputVar );
						}
					}
				}
				modelDTO.modelInput = inputVars.toArray ( new Variable[0] );
				modelDTO.keywords = new ArrayList<String> ();
				if ( rawModel.getKeywords () != null ) {
					for ( String keyword : rawModel.getKeywords () ) {
						modelDTO.keywords.add ( keyword );
					}
				}
			} catch ( Exception e ) {
				e.printStackTrace ();
			}
			modelDTOs.add ( modelDTO );
		}
		return modelDTOs;
	}

	// Fills in the dto's output and input scoring variables and the model-to-project variable map.
	// Keys that are absent leave an empty name, giving "." as the table. A present key whose value
	// is null, or is not of the expected type, throws when it is cast or unboxed.
	public ScoringTaskDTO getProjectScoringOutputVars ( ScoringTaskDTO dto ) throws Exception
	{
		String outputTableName = "";
		String libraryName = "";
		Boolean isMetadataServer = false;
		String inputTableName = "";
		String inputlibraryName = "";
		Boolean inputisMetadataServer = false;
		List<PropertiesDTO> properties = dto.properties;
		for ( PropertiesDTO value : properties ) {
			if ( value.key.equals ( "OutputDSName" ) ) {
				outputTableName = (String)value.value;
			} else if ( value.key.equals ( "OutputDSLibraryName" ) ) {
				libraryName = (String)value.value;
			} else if ( value.key.equals ( "OutputDSFromMetadataServer" ) ) {
				isMetadataServer = (Boolean)value.value;
			} else if ( value.key.equals ( "InputDSName" ) ) {
				inputTableName = (String)value.value;
			} else if ( value.key.equals ( "InputDSLibraryName" ) ) {
				inputlibraryName = (String)value.value;
			} else if ( value.key.equals ( "InputDSFromMetadataServer" ) ) {
				inputisMetadataServer = (Boolean)value.value;
			}
		}
		// Tables not taken from the metadata server get the ":sas-library" suffix. For example,
		// library "LIB" and table "OUT" give "LIB.OUT:sas-library".
		String outputDS = !isMetadataServer ? libraryName + "." + outputTableName + ":sas-library" : libraryName + "." + outputTableName;
		String inputDS = !inputisMetadataServer ? inputlibraryName + "." + inputTableName + ":sas-library" : inputlibraryName + "." + inputTableName;
		Variable[] outputVar = getProjectScoringOutputVars ( outputDS );
		dto.projScoringOutputVariables = new ArrayList<Variable> ();
		for ( Variable var : outputVar ) {
			dto.projScoringOutputVariables.add ( var );
		}

		Variable[] inputVar = getProjectScoringOutputVars ( inputDS );
		dto.projScoringInputVariables = new ArrayList<Variable> ();
		for ( Variable var : inputVar ) {
			dto.projScoringInputVariables.add ( var );
		}
		Map<String, String> mapVars = getModelService ().getModelProjectVarMap ( dto.model.getId () );
		// putAll adds to the existing map, so modelProjMapVariables must already be non-null on
		// the incoming dto.
		dto.modelProjMapVariables.putAll ( mapVars );
		return dto;
	}

	// Variables follow the key iteration order of the returned map. The column length is stored as
	// a decimal string.
	private Variable[] getProjectScoringOutputVars ( String id ) throws Exception
	{
		Map<String, ColumnDTO> columns = modelManagementService.getColumns ( id );
		List<Variable> vars = new ArrayList<Variable> ();
		Iterator<?> iter = columns.keySet ().iterator ();
		while ( iter.hasNext () ) {
			ColumnDTO column = columns.get ( iter.next () );
			Variable var = new Variable ();
			var.setName ( column.getName () );
			var.setLength ( Integer.toString ( column.getSasColumnLen () ) );
			var.setType ( column.getSasColumnType () );
			var.setDescription ( column.getDescription () );
			vars.add ( var );
		}
		return vars.toArray ( new Variable[vars.size ()] );
	}

	private List<com.ralnoro.dcm.versions.dto.VersionDTO> loadVersionsByProjectID ( String projectID )
		throws ServiceException, RemoteException
	{
		ProjectDTO project = projectService.getProjectDTOByProjectId ( projectID );
		List<com.ralnoro.dcm.versions.dto.VersionDTO> versions = getVersions ( project, "MM_PROJECT" );
		for ( com.ralnoro.dcm.versions.dto.VersionDTO version : versions ) {
			// Every version is expected to carry an "mmVersion" attribute of the model-manager
			// VersionDTO type. A missing one fails at the champion check.
			VersionDTO mmVersion = (VersionDTO)version.customAttributes.get ( "mmVersion" );
			// isChampion is true only when the version's champion model id is non-null and equals
			// the project's champion model UUID.
			if ( mmVersion.getChampionModelId () != null &&
				mmVersion.getChampionModelId ().equals ( project.getChampionModelUuid () ) ) {
				version.customAttributes.put ( "isChampion", Boolean.TRUE );
			} else {
				version.customAttributes.put ( "isChampion", Boolean.FALSE );
			}
			InstanceInformationDTO workflowInfo = dcmWorkflowFacade
				.getActiveInstanceInformationForObjectVersion ( project.getUuid (), mmVersion.getUuid (),
					"MM_PROJECT" );
			if ( workflowInfo != null ) {
				// approvalState is "APPROVED" when at least one state is both active and APPROVED,
				// and "" in every other case.
				if ( workflowInfo.getActiveStates () != null && workflowInfo.getActiveStates ().size () > 0 ) {
					boolean isApproved = false;
					for ( WorkflowObjectStateDTO activeState : workflowInfo.getActiveStates () ) {
						if ( activeState.getStateActive () && activeState.getObjectState ().equals ( "APPROVED" ) ) {
							isApproved = true;
							break;
						}
					}
					if ( isApproved ) {
						version.customAttributes.put ( "approvalState", "APPROVED" );
					} else {
						version.customAttributes.put ( "approvalState", "" );
					}
				} else {
					version.customAttributes.put ( "approvalState", "" );
				}
				version.customAttributes.put ( "instanceStatus", workflowInfo.getStatus () );
				version.customAttributes.put ( "instanceType", workflowInfo.getInstanceType () );
			} else {
				// Without workflow information all three attributes are set to "", so callers
				// always find the keys.
				version.customAttributes.put ( "approvalState", "" );
				version.customAttributes.put ( "instanceStatus", "" );
				version.customAttributes.put ( "instanceType", "" );
			}
		}
		return versions;
	}

	private VersionDTO createProjectVersion ( VersionDTO versionDesc, String projectId ) throws RemoteException, ServiceException
	{
		VersionInterface version = repositoryService.createVersionInterface ( versionDesc.getName (), versionDesc
			.getDescription (), projectId );
		VersionDTO rtnVersion = new VersionDTO ();
		VersionDelegate.fillInDTO ( version, rtnVersion );
		return rtnVersion;
	}

	@RequestMapping ( value = "/projects/{projectId}/versions", method = RequestMethod.GET, produces = "application/vnd.sas.modelmanager.common.version+json" )
	public ResponseEntity<ResourceCollection<com.ralnoro.dcm.versions.dto.VersionDTO>> getCommonVersions ( @PathVariable ( "projectId" )String projectId )
	{
		List<com.ralnoro.dcm.versions.dto.VersionDTO> versions = getVersions ( projectId, "MM_PROJECT" );
		ResourceCollection<com.ralnoro.dcm.versions.dto.VersionDTO> rc = new ResourceCollection<com.ralnoro.dcm.versions.dto.VersionDTO> ( versions, null, null, (long)versions.size (), null, null );

		return new ResponseEntity<ResourceCollection<com.ralnoro.dcm.versions.dto.VersionDTO>> ( rc, HttpStatus.CREATED );
	}

	/**
	 * Returns the workflow instances of all projects found in the specified folder or any sub-folders.
	 * 
	 * @param folderUuid uuid of the given folder
	 * @return List of workflows.
	 */
	@RequestMapping ( value = "/folders/{folderId}/workflows", method = RequestMethod.GET )
	public ResponseEntity<ResourceCollection<InstanceInformationDTO>> getWorkflowsForSubItems ( @PathVariable ( "folderId" )String folderUuid ) throws RemoteException, ServiceException {
		MetadataDTO metaObject = repositoryService.getObjectByUUID ( folderUuid );
		String folderId = metaObject.getId ();
		List<ProjectDTO> projList = repositoryService.getAllProjectsBriefDTO ();
		List<InstanceInformationDTO> metaList = new ArrayList<InstanceInformationDTO> ();
		// Keeps the part of the folder id from "//" up to "(ModelGroup)". For example,
		// "x//Root/F(ModelGroup)" gives "//Root/F". Project paths are matched against it as a
		// plain prefix. An id lacking either marker makes substring throw.
		String folderPath = folderId.substring ( folderId.indexOf ( "//" ), folderId.indexOf ( "(ModelGroup)" ) );
		for ( ProjectDTO proj : projList ) {
			if ( proj.getSmmPath ().startsWith ( folderPath ) ) {
				List<InstanceInformationDTO> instanceInfo = dcmWorkflowFacade.getInstanceInformationForObject ( proj
					.getUuid (), "MM_PROJECT" );
				// Projects with a null or empty instance list add nothing to the result.
				if ( instanceInfo != null && instanceInfo.size () > 0 ) {
					metaList.addAll ( instanceInfo );
				}
			}
		}
		ResourceCollection<InstanceInformationDTO> rc = new ResourceCollection<InstanceInformationDTO> ( metaList, null, null, (long)metaList.size (), null, null );
		ResponseEntity<ResourceCollection<InstanceInformationDTO>> response = new ResponseEntity<ResourceCollection<InstanceInformationDTO>> ( rc, HttpStatus.OK );
		return response;
	}

	/**
	 * Checks to see if the specific model exists. This will check by existence in metadata only.
	 * 
	 * @param id The ID of the model.
	 * @return Returns true if the model is found, otherwise false.
	 */
	@RequestMapping ( value = "/models/{modelId}/exists", method = RequestMethod.GET )
	public ResponseEntity<String> checkModelExist ( @PathVariable ( "modelId" )String id ) {
		String path = getSbipPathfromUUID ( id );
		String found = "true";
		try {
			// The metadata is refreshed before the second lookup, so the result reflects the
			// current repository state rather than a cached one.
			if ( repositoryService.getObjectByPath ( path ).toString () != null ) {
				metadataService.refresh ( path );
			}
			if ( repositoryService.getObjectByPath ( path ).toString () == null )
				found = "false";
		} catch ( RemoteException e ) {
			e.printStackTrace ();
		} catch ( ServiceException e ) {
			e.printStackTrace ();
		}
		return new ResponseEntity<String> ( found, HttpStatus.OK );
	}

}
