/*
 * Declares the workflow operations of the model manager. They check for definitions, instances and
 * work lists, read the user context, push XML and text files into a document folder by UUID, parse
 * milestones from an XML document, rename the version or project recorded on workflow instances,
 * and abort processes or assign participants. It extends no other interface, and its methods
 * declare a mix of checked exceptions; four of them declare plain Exception.
 */
package com.ralnoro.modelmanager.client;

import com.ralnoro.modelmanager.domain.AceDTO;
import com.ralnoro.modelmanager.domain.MetadataDTO;
import com.ralnoro.modelmanager.domain.ProcessDTO;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.workflow.framework.client.DataFormatException;
import com.ralnoro.workflow.framework.client.Participant;
import com.ralnoro.workflow.framework.client.WorkflowServiceException;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Set;

import org.dom4j.Document;

public interface WorkflowManagementInterface {
	boolean isInitialized();
	void initWorkflowManagementService();
	boolean hasDefinition() throws Exception;
	boolean hasInstance(String uuid) throws Exception;
	boolean hasActiveInstance(String uuid) throws Exception;
	boolean hasWorkList() throws Exception;
	UserContextInterface getUserContextInfo();
	MetadataDTO getPorjectByUUID(String uuid);
	MetadataDTO getVersionFromUUID(String uuid);
	boolean identifyUserWorkflowACE(AceDTO ace, String userID);
	void pushXMLFileToDocumentFolder(String uuid, Document XMLDoc) throws ServiceException, IOException;
	void pushTXTFileToDocumentFolder(String uuid, String instanceLabel, String log, String userID, boolean onceCreateInstance) throws ServiceException, IOException;
	/**
	 * Works on a dom4j Document already in memory and declares no checked exceptions, unlike the
	 * two methods that push files into folders.
	 */
	Set<ProcessDTO> getMileStonesByParsingXML(Document xml);
	Set<String> getInstancesIdByUUID(String uuid, String name) throws DataFormatException, WorkflowServiceException, ServiceException, RemoteException;
	/**
	 * Takes a set of instance ids of the same type that getInstancesIdByUUID returns, together
	 * with the UUID and the new name.
	 */
	void resetVersionOrProjectName(Set<String> instanceIds, String uuid, String newName) throws WorkflowServiceException, ServiceException, RemoteException, DataFormatException;
	void abortProcess(String processId) throws WorkflowServiceException, RemoteException;
	void assignParticipant(String processId, Participant.ParticipantType type, Participant.WorkflowRole role) throws WorkflowServiceException, RemoteException;
}
