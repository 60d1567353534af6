/*
 * Bridges the model repository and the workflow engine. It answers whether workflow definitions,
 * instances and work-list items exist, updates instance variables when a project or version is
 * renamed, and writes milestone logs into a project's or version's document folder. Every workflow
 * query is limited to flows tagged "mmapi" and asks for Integer.MAX_VALUE items; most also keep
 * only root tasks. Repository objects are fetched by UUID through modelManagement, and the current
 * user comes from userSessionFactory. These collaborators and the three workflow services are
 * injected through setters and must be set before the query methods run.
 */
package com.ralnoro.modelmanager.impl;

import com.ralnoro.analytics.modelmanager.MMRepositoryInterface;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.DocumentInterface;
import com.ralnoro.analytics.modelmanager.server.Initializer;
import com.ralnoro.analytics.modelmanager.server.RemoteModelManagementImpl;
import com.ralnoro.analytics.modelmanager.util.Utility;
import com.ralnoro.io.BytesInputStream;
import com.ralnoro.io.ReaderAdapter;
import com.ralnoro.modelmanager.client.WorkflowManagementInterface;
import com.ralnoro.modelmanager.domain.AceDTO;
import com.ralnoro.modelmanager.domain.MetadataDTO;
import com.ralnoro.modelmanager.domain.ProcessDTO;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.IdentityGroupInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.RoleInterface;
import com.ralnoro.services.user.SimpleUserIdentity;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.svcs.authentication.helper.UserSessionFactory;
import com.ralnoro.workflow.framework.client.DataFormatException;
import com.ralnoro.workflow.framework.client.DataObject;
import com.ralnoro.workflow.framework.client.Participant;
import com.ralnoro.workflow.framework.client.ProcessDefinitionInfo;
import com.ralnoro.workflow.framework.client.QueryArguments;
import com.ralnoro.workflow.framework.client.QueryOptions;
import com.ralnoro.workflow.framework.client.Task;
import com.ralnoro.workflow.framework.client.TaskDataMap;
import com.ralnoro.workflow.framework.client.TaskInfo;
import com.ralnoro.workflow.framework.client.WorkListItem;
import com.ralnoro.workflow.framework.client.WorkListQueryOptions;
import com.ralnoro.workflow.framework.client.WorkflowDefinitionService;
import com.ralnoro.workflow.framework.client.WorkflowServiceException;
import com.ralnoro.workflow.framework.client.WorkflowTaskQueryService;
import com.ralnoro.workflow.framework.client.WorkflowTaskService;
import com.ralnoro.workflow.framework.client.impl.TaskDataObject;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.rmi.RemoteException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.XMLWriter;

public class WorkflowManagement implements WorkflowManagementInterface {
	private static final String CLASSNAME = WorkflowManagement.class.getName();
	private static Logger logger = Logger.getLogger(CLASSNAME);




	/**
	 * Repository gateway: every UUID lookup, the group list and the repository used to create
	 * document folders all go through this object.
	 */
	private RemoteModelManagementImpl modelManagement;

	/**
	 * isInitialized and initWorkflowManagementService simply delegate to this object.
	 */
	private Initializer initializer;

	/**
	 * The Workflow Task Query Service.
	 */
	private WorkflowTaskQueryService workflowTaskQueryService;

	/**
	 * The Workflow Task Service.
	 */
	private WorkflowTaskService workflowTaskService;

	/**
	 * The Workflow Definition Service.
	 */
	private WorkflowDefinitionService workflowDefinitionService;
	
	/**
	 * Base name shared by the milestone XML file and the milestone text log; ".xml" or ".txt" is
	 * appended when the file is written or looked up.
	 */
	private static final String MILESTONELOGNAME = "MS_Milestone"; 

	
	/**
	 * Source of the local user context behind hasWorkList, getUserContextInfo and participant
	 * assignment.
	 */
	private UserSessionFactory userSessionFactory;
	


	/**
	 * @return the userSessionFactory
	 */
	public UserSessionFactory getUserSessionFactory() {
		return userSessionFactory;
	}

	/**
	 * @param userSessionFactory the userSessionFactory to set
	 */
	public void setUserSessionFactory(UserSessionFactory userSessionFactory) {
		this.userSessionFactory = userSessionFactory;
	}

	/**
	 * @return the modelManagement
	 */
	public RemoteModelManagementImpl getModelManagement() {
		return modelManagement;
	}

	/**
	 * @param modelManagement the modelManagement to set
	 */
	public void setModelManagement(RemoteModelManagementImpl modelManagement) {
		this.modelManagement = modelManagement;
	}

	/**
	 * @return the initializer
	 */
	public Initializer getInitializer() {

		return initializer;
	}

	/**
	 * @param initializer the initializer to set
	 */
	public void setInitializer(final Initializer initializer) {
		this.initializer = initializer;
	}

	/**
	 * @return the workflowTaskQueryService
	 */
	public WorkflowTaskQueryService getWorkflowTaskQueryService() {

		return workflowTaskQueryService;
	}

	/**
	 * @param workflowTaskQueryService the workflowTaskQueryService to set
	 */
	public void setWorkflowTaskQueryService(
			final WorkflowTaskQueryService workflowTaskQueryService) {
		this.workflowTaskQueryService = workflowTaskQueryService;
	}

	/**
	 * @return the workflowTaskService
	 */
	public WorkflowTaskService getWorkflowTaskService() {

		return workflowTaskService;
	}

	/**
	 * @param workflowTaskService the workflowTaskService to set
	 */
	public void setWorkflowTaskService(
			final WorkflowTaskService workflowTaskService) {
		this.workflowTaskService = workflowTaskService;
	}

	public WorkflowDefinitionService getWorkflowDefinitionService() {
		return workflowDefinitionService;
	}

	public void setWorkflowDefinitionService(
			final WorkflowDefinitionService workflowDefinitionService) {
		this.workflowDefinitionService = workflowDefinitionService;
	}

	
	public String getMileStoneLogName(){
		return WorkflowManagement.MILESTONELOGNAME;
	}

	@Override
	public boolean isInitialized() {
		return getInitializer().isInitialized();
	}

	@Override
	public void initWorkflowManagementService() {
		getInitializer().init();
	}

	@Override
	public boolean hasDefinition() throws Exception {
		// True as soon as the tagged-definition query returns at least one entry; only the count
		// is used, not the definitions themselves.
		boolean rtnVal = false;

		QueryOptions options = new QueryOptions();
		options.addTag("mmapi");
		options.setTagsAreORed(true);
		options.setOnlyTaggedFlows(true);
		options.setMaxItems(Integer.MAX_VALUE);

		final Set<ProcessDefinitionInfo> definitions = this.workflowDefinitionService
				.getWorkflowDefinitions(options);
		if (definitions.size() > 0) {
			rtnVal = true;
		}

		return rtnVal;
	}

	@Override
	public boolean hasInstance(String uuid) throws Exception {
		boolean rtnVal = false;

		WorkListQueryOptions options = new WorkListQueryOptions();
		options.setRootOnly(true);

		options.addTag("mmapi");
		options.setTagsAreORed(true);
		options.setOnlyTaggedFlows(true);
		options.setMaxItems(Integer.MAX_VALUE);

		// started or finished instances
		List<TaskInfo.TaskState> states = new ArrayList<TaskInfo.TaskState>();
		states.add(TaskInfo.TaskState.STARTED);
		states.add(TaskInfo.TaskState.FINISHED);

		// uuid=value
		List<DataObject> dataObjects = new ArrayList<DataObject>();
		// The data object's initial text is empty and is replaced by the uuid, which makes it an
		// equality filter on that variable.
		DataObject dataObject = new TaskDataObject(
				DataObject.ObjectType.TEXT, "_process_UUID", "");
		dataObject.setText(uuid);
		dataObjects.add(dataObject);

		List<Task> taskList = this.workflowTaskQueryService.queryDetails(
				options, true, QueryArguments.or(states), null,
				QueryArguments.and(dataObjects), null);

		if (taskList.size() > 0) {
			rtnVal = true;
		}

		return rtnVal;
	}

	@Override
	public boolean hasActiveInstance(String uuid) throws Exception {
		boolean rtnVal = false;

		WorkListQueryOptions options = new WorkListQueryOptions();
		options.setRootOnly(true);

		options.addTag("mmapi");
		options.setTagsAreORed(true);
		options.setOnlyTaggedFlows(true);
		options.setMaxItems(Integer.MAX_VALUE);

		// started instances only
		List<TaskInfo.TaskState> states = new ArrayList<TaskInfo.TaskState>();
		states.add(TaskInfo.TaskState.STARTED);

		// uuid=value
		List<DataObject> dataObjects = new ArrayList<DataObject>();
		DataObject dataObject = new TaskDataObject(
				DataObject.ObjectType.TEXT, "_process_UUID", "");
		dataObject.setText(uuid);
		dataObjects.add(dataObject);

		List<Task> taskList = this.workflowTaskQueryService.queryDetails(
				options, true, QueryArguments.or(states), null,
				QueryArguments.and(dataObjects), null);

		if (taskList.size() > 0) {
			rtnVal = true;
		}

		return rtnVal;
	}

	@Override
	public boolean hasWorkList() throws Exception {
		boolean rtnVal = false;
		Set<Task> myWorkList=new HashSet<Task>();
		
		UserContextInterface userContext = this.getUserSessionFactory().getLocalUser();
		// The principal taken from the user's identities is compared against participant names
		// below.
		SimpleUserIdentity userIdentity = Utility.getUserInfo(userContext.getIdentities());

		final WorkListQueryOptions options = new WorkListQueryOptions();

		options.addTag("mmapi");
		options.setTagsAreORed(true);
		options.setOnlyTaggedFlows(true);
		options.setMaxItems(Integer.MAX_VALUE);

		// Unlike the instance queries, this one does not set rootOnly, so work-list items at any
		// depth are considered.
		final List<Task> worklist = this.workflowTaskQueryService.queryWorkListDetails(options, false, false, null, null, null);
		for (Task task : worklist) {
			final Set<Participant> participants = task.getParticipants();
			for (final Participant p : participants) {
				// A participant matches if its name is the user's principal, a group the user is
				// in, or a role the user holds; getUserContextInfo fetches a fresh local user
				// context on each check.
				if (p.getName().equals(userIdentity.getPrincipal()) || getUserContextInfo().isInGroup(p.getName())
						|| getUserContextInfo().isInRole(p.getName())) {
					// A task whose label equals its title is a system task and is not counted
					if (!task.getLabel().equals(task.getTitle())) {
						// A set is used so a task that matches through several participants is
						// recorded once; only emptiness matters for the result.
						myWorkList.add(task);
					}
				}
			}

		}

		if (myWorkList.size() > 0) {
			rtnVal = true;
		}

		return rtnVal;
	}

	@Override
	public UserContextInterface getUserContextInfo()
	{    
	    
		// A new context is obtained from the session factory on every call; nothing is cached in
		// this class.
		UserContextInterface userContext=this.getUserSessionFactory().getLocalUser();
		return userContext;

	}
	
	/**
	 * True only when the object behind the uuid is a folder of type "Project" or "Version",
	 * ignoring case. Service or remote failures are logged and yield false.
	 */
	public boolean verifyUUID(String uuid){
		Boolean rtnVal =false;
		MMFolderInterface parentFolder;
		try {
			parentFolder = (MMFolderInterface) this.modelManagement.getOBjectByUUID(uuid);
			if (parentFolder.getType().equalsIgnoreCase("Project") || parentFolder.getType().equalsIgnoreCase("Version"))
				rtnVal = true;
		} catch (ServiceException e) {
			logger.error("ServiceException ", e);
			rtnVal = false;
		} catch (RemoteException e) {
			logger.error("RemoteException ", e);
			rtnVal = false;
		}
		return rtnVal;
	}
	
	@Override
	public MetadataDTO getPorjectByUUID(String uuid) {
		MetadataDTO metadataDTO=null;
		try {
			MetadataInterface metadataInterface = this.modelManagement.getOBjectByUUID(uuid);
			if (metadataInterface.getType().equals("Project"))
				metadataDTO = new MetadataDTO(metadataInterface);
		} catch (RemoteException e) {
			logger.error("ServiceException ", e);
		} catch (ServiceException e) {
			logger.error("ServiceException ", e);
		} catch (Exception e) {
			logger.error("Exception ", e);
		}
		return metadataDTO;
		
	}
	
	@Override
	public MetadataDTO getVersionFromUUID(String uuid) {
		MetadataDTO metadataDTO =null;
		try {
			MMFolderInterface folder = (MMFolderInterface) this.modelManagement.getOBjectByUUID(uuid);
			if (folder.getType().equalsIgnoreCase("Version")) 
				metadataDTO =  new MetadataDTO(folder);
		} catch (ServiceException e) {
			logger.error("ServiceException ", e);
		} catch (RemoteException e) {
			logger.error("RemoteException ", e);
		}
		return metadataDTO;
	}
	

	
	@Override
	public boolean identifyUserWorkflowACE(AceDTO ace,String userID) {
		try{
			String aceName = ace.name;
			// A USER entry whose name differs from userID falls through; because its type is
			// neither GROUP nor ORGANIZATIONAL_ROLE, it ends with false after the group list is
			// loaded.
			if (ace.type.equalsIgnoreCase(String.valueOf(Participant.ParticipantType.USER))) {
				if (userID.equals(aceName))
					return true;
			}
			boolean rtnVal =false;
			// The full group list is fetched on each call, even for USER entries.
			List<IdentityGroupInterface> groups = this.getModelManagement().getAllGroups();
			if (ace.type.equalsIgnoreCase(String.valueOf(Participant.ParticipantType.GROUP))) {
				for (final IdentityGroupInterface group : groups) {
					if (group.getName().equals(aceName) && group instanceof RoleInterface) {
						rtnVal =true;
						break;
					}
				}
				return rtnVal;
			} else if (ace.type.equalsIgnoreCase(String.valueOf(Participant.ParticipantType.ORGANIZATIONAL_ROLE))) {
				for (final IdentityGroupInterface group : groups) {
					if (group.getName().equals(aceName) && group instanceof RoleInterface) {
						rtnVal =true;
						break;
					}
				}
			}
			return rtnVal;
		} catch(Exception e){
			logger.error("Match ACE failed.",e);
			return false;
		}
	}
	
	@Override
	public void pushXMLFileToDocumentFolder(String uuid,Document XMLDoc) throws ServiceException, IOException {
		boolean documentExistFlag = false;

		MMFolderInterface parentFolder = null;

		parentFolder = (MMFolderInterface) this.modelManagement.getOBjectByUUID(uuid);
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Pretty-printed UTF-8 output is written into memory once; the same bytes feed every
		// upload.
		final OutputFormat format = OutputFormat.createPrettyPrint();
		format.setEncoding("UTF-8");
		XMLWriter writer = new XMLWriter(out, format);
		writer.write(XMLDoc);
		writer.flush();
		// This stream is used only for the newly created folder. Each existing subfolder below
		// gets its own BytesInputStream over the same bytes, because a stream that has been read
		// once cannot supply the content again.
		InputStream inputStream = new BytesInputStream(out.toByteArray());
		List<MMFolderInterface> subfolds = parentFolder.getSubfolders();
		for (MMFolderInterface subfold : subfolds) {
			// The type check ignores case, and the loop does not stop at the first match, so
			// several document subfolders each receive a copy.
			if (subfold.getType().equalsIgnoreCase("Document")) {
				subfold.addBinaryFile(new BytesInputStream(out.toByteArray()), WorkflowManagement.MILESTONELOGNAME+".xml", true);
				documentExistFlag = true;
			}

		}
		if (!documentExistFlag) {
			MMRepositoryInterface repository = this.modelManagement.getRepository();
			DocumentInterface document = (DocumentInterface) repository
					.createDocumentFolder(parentFolder);
			document.addBinaryFile(inputStream, WorkflowManagement.MILESTONELOGNAME+".xml", true);
		}

	}
	
	@Override
	public void pushTXTFileToDocumentFolder(String uuid, String instanceLabel,
			String log,String userID,boolean onceCreateInstance) throws ServiceException, IOException {
		boolean documentExistFlag = false;
		StringBuffer fileBuffer = new StringBuffer();
		MMFolderInterface parentFolder = null;
		parentFolder = (MMFolderInterface) this.modelManagement.getOBjectByUUID(uuid);
		List<MMFolderInterface> subfolds = parentFolder.getSubfolders();
		for (MMFolderInterface subfold : subfolds) {
			if (subfold.getType().equalsIgnoreCase("Document")) {
				// The buffer is reset for each subfolder so the log read from one subfolder is
				// never written into another.
				fileBuffer = new StringBuffer();
				if(!onceCreateInstance){
					List<ContentInterface> fileContents = subfold.getContentItems(false);
					for (ContentInterface fileContent : fileContents) {
						String filename = fileContent.getName();
						// The existing log is found by a case-insensitive name match; if no item
						// matches, the buffer stays empty and the file ends up with only the new
						// line.
						if (filename.equalsIgnoreCase(WorkflowManagement.MILESTONELOGNAME+".txt")){
							ReaderAdapter isReader = (ReaderAdapter) subfold.getTextFile(WorkflowManagement.MILESTONELOGNAME+".txt");
							fileBuffer = readMilestoneLog(isReader);
						}
					}
				}
				// For example, an existing one-line log gains a second line of the form
				// "<timestamp>;[u1];Started;" for userID "u1" and log "Started".
				fileBuffer.append(getMilestoneLog(log,userID));
				
				ReaderAdapter readerAdapter = new ReaderAdapter(
						new StringReader(fileBuffer.toString()));
				subfold.addTextFile(readerAdapter, WorkflowManagement.MILESTONELOGNAME+".txt", true);
				documentExistFlag = true;
			}

		}
		// Reached only when no document subfolder exists; fileBuffer is still the empty initial
		// buffer here, so the new folder's log holds exactly one entry.
		if (!documentExistFlag) {
			MMRepositoryInterface repository = this.modelManagement.getRepository();
			DocumentInterface document = (DocumentInterface) repository
					.createDocumentFolder(parentFolder);
			fileBuffer.append(getMilestoneLog(log, userID));
			ReaderAdapter readerAdapter = new ReaderAdapter(new StringReader(fileBuffer.toString()));
			document.addTextFile(readerAdapter, WorkflowManagement.MILESTONELOGNAME+".txt", true);
		}
	}
	
	
	/**
	 * Parse the milestone XML document and return its tasks as ProcessDTOs
	 * 
	 * @param xml
	 * @return the parsed milestones
	 */
	@Override
	public Set<ProcessDTO> getMileStonesByParsingXML(Document xml) {
		// The root element holds one child per task; every child becomes one ProcessDTO.
		Set<ProcessDTO> procs = new HashSet<ProcessDTO>();
		Element tableElement = xml.getRootElement();
		List<Element> taskElements = tableElement.elements();
		for (Element taskElement : taskElements) {
			ProcessDTO proc = new ProcessDTO();
			// TASKID is optional. NAME, STARTDATE, ENDDATE, UPDATEDBY and STATE are dereferenced
			// directly, so each task element must contain them.
			if (taskElement.element("TASKID") !=null)
				proc.id = taskElement.element("TASKID").getText();
			// instanceLabel comes from the root element's attribute, so every DTO from one
			// document shares the same label.
			proc.instanceLabel=tableElement.attributeValue("instanceLabel");
			proc.label = taskElement.element("NAME").getText();
			// Empty date text leaves the field at its default. Non-empty text must be a plain
			// long, e.g. "12345" parses to 12345L; anything else throws NumberFormatException.
			if (!taskElement.element("STARTDATE").getText().equals(""))
				proc.startDate = Long.parseLong(taskElement.element("STARTDATE")
					.getText());
			if (!taskElement.element("ENDDATE").getText().equals(""))
				proc.endDate = Long.parseLong(taskElement.element("ENDDATE").getText());
			if (!taskElement.element("UPDATEDBY").getText().equals(""))
				proc.updatedBy = taskElement.element("UPDATEDBY").getText();
			if (!taskElement.element("STATE").getText().equals(""))
				proc.state = taskElement.element("STATE").getText();
			procs.add(proc);
		}
		return procs;
	}

	@Override
	public Set<String> getInstancesIdByUUID(String uuid, String name)
			throws DataFormatException, WorkflowServiceException,
			ServiceException, RemoteException {
		Set<String> instanceIds = new HashSet<String>();

		if (uuid == null || uuid.equals("")) {
			if (name == null || name.equals(""))
				return null;
		}

		MetadataInterface medadata = (MMFolderInterface) this.modelManagement.getOBjectByUUID(uuid);

		final WorkListQueryOptions options = new WorkListQueryOptions();
		options.setMaxItems(Integer.MAX_VALUE);
		options.setRootOnly(true);
		options.addTag("mmapi");
		options.setTagsAreORed(true);
		options.setOnlyTaggedFlows(true);
		options.setMaxItems(Integer.MAX_VALUE);

		// Filter values are keyed by variable path. If the map stays empty, no data filter is set,
		// so the query returns every tagged root item.
		final TaskDataMap valuesMap = new TaskDataMap();

		if (uuid != null && !uuid.equals("")) {
			valuesMap.add("/_process_UUID", uuid);
		}


		// The name is matched against the version or the project name variable, depending on the
		// object's type. For other types the name adds no filter. With no object (no uuid) the name
		// is matched as a project name here and as a version name in the second query below.
		if (name != null && !name.equals("")) {
			// Example: for a Version with name "v2", the first query filters on "/_process_UUID" =
			// uuid and "/MM_VersionName" = "v2".
			if (medadata != null && medadata.getType().equalsIgnoreCase("Version") )
				valuesMap.add("/MM_VersionName", name);
			else if (medadata == null || medadata.getType().equalsIgnoreCase("Project") )
				valuesMap.add("/MM_ProjectName", name);
		}


		if (valuesMap.size() > 0) {
			options.setDataValues(valuesMap);
		}

		Set<WorkListItem> worklist = this.workflowTaskQueryService.getWorkList(options);
		for (final WorkListItem workitem : worklist) {
			final TaskInfo taskInfo = workitem.getTask();
			instanceIds.add(taskInfo.getId());
		}
		// versions may also be referenced through the version UUID variable
		if (medadata == null || medadata.getType().equalsIgnoreCase("Version")) {
			final WorkListQueryOptions options2 = new WorkListQueryOptions();
			options2.setMaxItems(Integer.MAX_VALUE);
			options2.setRootOnly(true);
			options2.addTag("mmapi");
			options2.setTagsAreORed(true);
			options2.setOnlyTaggedFlows(true);
			options2.setMaxItems(Integer.MAX_VALUE);
			final TaskDataMap valuesMap2 = new TaskDataMap();
			if (uuid != null && !uuid.equals("")) {
				valuesMap2.add("/MM_VersionUUID", uuid);
			}

			if (name != null && !name.equals("")) {
				valuesMap2.add("/MM_VersionName", name);
			}
			options2.setDataValues(valuesMap2);

			Set<WorkListItem> worklist2 = this.workflowTaskQueryService.getWorkList(options2);
			for (final WorkListItem workitem : worklist2) {
				final TaskInfo taskInfo = workitem.getTask();
				instanceIds.add(taskInfo.getId());
			}
		}
		return instanceIds;
	}
	
	@Override
	public void resetVersionOrProjectName(Set<String> instanceIds, String uuid,
			String newName) throws WorkflowServiceException, ServiceException,
			RemoteException, DataFormatException {
		if (instanceIds == null || instanceIds.size() == 0)
			return;
		for (final String instanceId : instanceIds) {
			final WorkListQueryOptions options = new WorkListQueryOptions();
			options.setMaxItems(Integer.MAX_VALUE);
			options.setRootOnly(true);
			options.addTag("mmapi");
			options.setTagsAreORed(true);
			options.setOnlyTaggedFlows(true);
			options.setMaxItems(Integer.MAX_VALUE);
			// rootId restricts the work list to items under this one instance.
			options.setRootId(instanceId);
			Set<WorkListItem> worklist = this.workflowTaskQueryService
					.getWorkList(options);
			for (final WorkListItem workitem : worklist) {
				final TaskInfo taskInfo = workitem.getTask();

				// Full details are loaded because the work-list item does not expose the
				// instance's data objects.
				final Task instanceTask = this.workflowTaskService
						.getDetails(taskInfo.getId());
				Map<String, DataObject> dataObjectList = instanceTask
						.getDataObjects();

				// reset instance
				TaskDataMap dataMap = new TaskDataMap();
				// The object is looked up again for every work-list item; its type decides which
				// variable is renamed.
				MetadataInterface medadata = (MMFolderInterface) this.modelManagement.getOBjectByUUID(uuid);
				if (medadata.getType().equalsIgnoreCase("Version") ){
					// A variable is only overwritten if the task already carries it, so instances
					// that never stored a version name are left untouched.
					if (dataObjectList.get("/MM_VersionName") != null)
						dataMap.put("/MM_VersionName", newName);
				}else if (medadata.getType().equalsIgnoreCase("Project") ){
					if (dataObjectList.get("/MM_ProjectName") != null)
						dataMap.put("/MM_ProjectName", newName);
				}



				if (dataMap.size() > 0) {
					// set the variables with the new values
					this.workflowTaskService.setDataObjects(instanceId, dataMap);
				}
			}
		}
	}
	
	
	
	@Override
	public void abortProcess(String processId) throws WorkflowServiceException, RemoteException{
		assignParticipant(processId,Participant.ParticipantType.USER,Participant.WorkflowRole.ACTUAL_OWNER);
		this.workflowTaskService.abort(processId);
	}
	
	@Override
	public void assignParticipant(String processId,
			Participant.ParticipantType type, Participant.WorkflowRole role)
			throws WorkflowServiceException, RemoteException {
		// The participant is named after the current local user context's name, not after any id
		// passed in.
		final Participant participant = new Participant(getUserContextInfo().getName(), type,
				role);
		Set<Participant> participants = new HashSet<Participant>();
		participants.add(participant);
		this.workflowTaskService.addParticipants(processId, participants);
	}
	
	/**
	 * Builds one log line: current date and time in the default locale's medium style, the
	 * bracketed user id and the message. Each field is followed by ";" and the line ends with a
	 * newline. The method uses no remote calls.
	 */
	private String getMilestoneLog(String log, String userID) throws RemoteException{
		DateFormat dataFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM);
		StringBuffer buf = new StringBuffer();
		buf.append(dataFormat.format(new Date()) + ";");
		buf.append("[" + userID + "];");
		buf.append(log + ";");
		buf.append("\n");
		return buf.toString();
	}
	
	/**
	 * Copies the reader line by line, ending every line with "\n", so a last line without a
	 * terminator gains one. A null reader gives an empty buffer.
	 */
	private StringBuffer readMilestoneLog(ReaderAdapter isReader) throws IOException{
		StringBuffer fileBuffer = new StringBuffer();
		if (isReader != null) {
			BufferedReader bfReader = new BufferedReader(isReader);
			try {
				String line = null;
				while ((line = bfReader.readLine()) != null) {
					fileBuffer.append(line);
					fileBuffer.append("\n");
				}
			} finally {
				// The reader is closed in finally, so it is released even when a read fails.
				bfReader.close();
			}

		}
		return fileBuffer;
	}
}
