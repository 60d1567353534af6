/*
 * Maintains dependency links between model-manager objects in a relationship content service and
 * records audit entries when a link is created or removed. Each object is addressed as a resource
 * keyed by its numeric type plus an id of the form uuid/typeName, built the same way in every
 * method, and getMMRelationshipResource splits returned ids back on that slash. Creating a link
 * fetches or creates both resources, refreshes their attributes, attaches a "D" relationship on
 * the target that points at the source, then audits; deleting a link removes that same "D"
 * relationship. The relationship, audit, repository and session collaborators are injected through
 * setters and must be set before use.
 */
package com.ralnoro.modelmanager.ws.impl;

import com.ralnoro.analytics.modelmanager.util.AuditRecorderHelper;
import com.ralnoro.modelmanager.client.MMRepositoryServiceInterface;
import com.ralnoro.modelmanager.ws.client.MMRelationshipServiceInterface;
import com.ralnoro.modelmanager.ws.client.dto.MMRelationshipDTO;
import com.ralnoro.modelmanager.ws.client.dto.MMRelationshipResourceDTO;
import com.ralnoro.services.ServiceException;
import com.ralnoro.svcs.audit.client.Audit;
import com.ralnoro.svcs.audit.client.AuditRecorderInterface;
import com.ralnoro.svcs.audit.client.AuditableAction;
import com.ralnoro.svcs.authentication.helper.UserSessionFactory;
import com.ralnoro.svcs.content.framework.client.ObjectExistsException;
import com.ralnoro.svcs.content.framework.client.ObjectNotFoundException;
import com.ralnoro.svcs.content.relationship.client.Relationship;
import com.ralnoro.svcs.content.relationship.client.RelationshipDirection;
import com.ralnoro.svcs.content.relationship.client.RelationshipException;
import com.ralnoro.svcs.content.relationship.client.RelationshipModel;
import com.ralnoro.svcs.content.relationship.client.RelationshipService;
import com.ralnoro.svcs.content.relationship.client.Resource;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;

public class MMRelationshipService implements MMRelationshipServiceInterface{
	/**
	 * Injected by Spring autowiring under the qualifier below; every resource lookup and link
	 * change goes through it.
	 */
	private RelationshipService relationshipService;

	/**
	 * Read only through its getter, when writing audit records for creating and deleting a single
	 * link.
	 */
	AuditRecorderInterface auditRecorderService;

	private MMRepositoryServiceInterface repositoryService;

	private static Logger logger = Logger.getLogger(MMRelationshipService.class.getName());

	/**
	 * Supplies the current user's name and session key for audit records.
	 */
	UserSessionFactory userSessionFactory;

	public UserSessionFactory getUserSessionFactory() {
		return userSessionFactory;
	}	

	public void setUserSessionFactory(UserSessionFactory userSessionFactory) {
		this.userSessionFactory = userSessionFactory;
	}

	public AuditRecorderInterface getAuditRecorderService() {
		return auditRecorderService;
	}

	public void setAuditRecorderService(
			AuditRecorderInterface auditRecorderService) {
		this.auditRecorderService = auditRecorderService;
	}	

	@Autowired
	public void setRelationshipService(@Qualifier("runAsRelationshipContentService") RelationshipService relationshipService){
		this.relationshipService = relationshipService;
	}

	public void setRepositoryService(MMRepositoryServiceInterface repositoryService) {
		this.repositoryService = repositoryService;
	}	

	@Override
	public void createRelationship(MMRelationshipDTO fromDTO,
			MMRelationshipDTO toDTO) throws RelationshipException, ObjectExistsException,
			RemoteException {						
		// The resource is looked up first and created only when absent, so repeated calls reuse
		// it; either way its attributes are set from the DTO properties and saved.
		Resource fromRes = relationshipService.getResource(fromDTO.getType(), fromDTO.getUuid()+"/"+getTypeName(fromDTO));
		if(null == fromRes){
			fromRes = relationshipService.createResource(fromDTO.getName(), fromDTO.getType(), fromDTO.getUuid()+"/"+getTypeName(fromDTO));
		}	
		fromRes.setAttributes(fromDTO.getProperties());
		relationshipService.updateResource(fromRes);

		Resource toRes = relationshipService.getResource(toDTO.getType(), toDTO.getUuid()+"/"+getTypeName(toDTO));
		if(null == toRes){
			toRes = relationshipService.createResource(toDTO.getName(), toDTO.getType(), toDTO.getUuid()+"/"+getTypeName(toDTO));
		}	
		toRes.setAttributes(toDTO.getProperties());
		relationshipService.updateResource(toRes);
		// The model is built on the target resource and the added relationship points at the
		// source with kind "D"; deleteRelationship removes that kind from the target's side, so
		// both methods must keep this direction.
		RelationshipModel toModel = new RelationshipModel(toRes);

		Relationship fromDep = new Relationship(fromRes, "D");
		toModel.addRelationship(fromDep);                    
		relationshipService.addRelationships(toModel); 		

		//add audit recorder
		addAuditRecorder(fromDTO, toDTO, "SetRelationShip", AuditableAction.ADD.toString());
	}

	/**
	 * Add audit record
	 * @param fromDTO
	 * @param toDTO
	 * @param type
	 * @param action
	 * @throws RemoteException 
	 */
	private void addAuditRecorder(MMRelationshipDTO fromDTO, MMRelationshipDTO toDTO, String type, String action) throws RemoteException {

		// User and session are read without null checks, so a missing local user or session makes
		// the audit, and the call, fail after the link change has already been saved.
		String username = getUserSessionFactory().getLocalUser().getPerson().getName();
		String sessionId = getUserSessionFactory().getLocalSession().getEntityKey(); 			

		// For from name "A", to name "B" and type "SetRelationShip" this yields
		// "A/SetRelationShip/relationship:A -> B".
		String auditInfo = fromDTO.getName() + "/" + type + "/" + "relationship" + ":" +  fromDTO.getName() + " -> " + toDTO.getName();

		Audit audit = AuditRecorderHelper.getPropertyChangeAuditInfo(username, sessionId, fromDTO.getUuid(),
				"relationship", "relationship", type, auditInfo, action, "", toDTO.getName());

		getAuditRecorderService().log(audit);
	}

	@Override
	public void renameResourceLabel(MMRelationshipDTO resourceDTO, String newName){
		try{
			Resource resource = relationshipService.getResource(resourceDTO.getType(), resourceDTO.getUuid()+"/"+getTypeName(resourceDTO));
			// A missing resource makes the rename a silent no-op.
			if (resource != null) {
				resource.setLabel(newName);
				relationshipService.updateResource(resource);
			}
		} catch(Exception e) {
			// Any failure, checked or not, is logged with its stack trace and rethrown unchecked,
			// since this method declares no checked exceptions.
			logger.error(e.getMessage(), e);
			throw new RuntimeException(e);
		}		
	}

	@Override
	public List<MMRelationshipResourceDTO> getAllRelationships(MMRelationshipDTO mmDTO) throws RelationshipException, RemoteException, ServiceException {
		List<MMRelationshipResourceDTO> resourceList = new ArrayList<MMRelationshipResourceDTO>();

		Resource mmRes = relationshipService.getResource(mmDTO.getType(), mmDTO.getUuid()+"/"+getTypeName(mmDTO));
		// An unknown resource yields an empty list, and fillMMRelationshipInfo is not called for
		// it.
		if(null == mmRes)
			return resourceList;


		// Links in both directions are requested, with null for the remaining two arguments.
		RelationshipModel returned = 		
				relationshipService.getRelationships(mmRes, null, 
						RelationshipDirection.BOTH, null);
		List<Relationship> returnedList = returned.getRelationships();	
		resourceList = getMMRelationshipResource(returnedList);
		repositoryService.fillMMRelationshipInfo(resourceList);

		return resourceList;
	}

	@Override
	public void deleteRelationship(MMRelationshipDTO fromDTO,
			MMRelationshipDTO toDTO) throws RelationshipException, ObjectNotFoundException,
			RemoteException {

		Resource fromRes = relationshipService.getResource(fromDTO.getType(), fromDTO.getUuid()+"/"+getTypeName(fromDTO));
		// If either resource does not exist there is nothing to remove, so the method returns
		// without writing an audit record.
		if(fromRes == null)
			return;
		Resource toRes = relationshipService.getResource(toDTO.getType(), toDTO.getUuid()+"/"+getTypeName(toDTO));
		if(toRes == null)
			return;


		List<Resource> fromResourceList = new ArrayList<Resource>();
		fromResourceList.add(fromRes);

		// Removes the "D" relationships held by the target that point at the listed source,
		// mirroring how createRelationship adds them.
		relationshipService.removeRelationships(toRes, "D",
				fromResourceList);

		//add audit recorder
		addAuditRecorder(fromDTO, toDTO, "RemoveRelationShip", AuditableAction.REMOVE.toString());
	}

	@Override
	public void deleteAllRelationships(MMRelationshipDTO mmDTO) throws RelationshipException, ObjectNotFoundException {
		Resource mmRes = relationshipService.getResource(mmDTO.getType(), mmDTO.getUuid()+"/"+getTypeName(mmDTO));
		if(mmRes == null)
			return;
		// Unlike the single-link delete, this method and deleteResource write no audit record.
		relationshipService.removeAllRelationships(mmRes);	
	}

	@Override
	public void deleteResource(MMRelationshipDTO mmDTO) throws RelationshipException, ObjectNotFoundException {
		Resource mmRes = relationshipService.getResource(mmDTO.getType(), mmDTO.getUuid()+"/"+getTypeName(mmDTO));
		if(mmRes == null)
			return;
		relationshipService.deleteResource(mmRes);
	}

	private String getTypeName(MMRelationshipDTO dto) {	
		// Three fixed type codes map to fixed type names; any other type uses the name carried in
		// the DTO, so the resource key for such objects depends on the caller setting typeName.
		if(dto.getType() == 531001L)
			return "ModelManagerModel";
		else if(dto.getType() == 531002L)
			return "ModelManagerProject";
		else if(dto.getType() == 531003L)
			return "ModelManagerProjectVersion";
		else return dto.getTypeName();
	}

	private List<MMRelationshipResourceDTO> getMMRelationshipResource(List<Relationship> relationships){
		List<MMRelationshipResourceDTO> mmDTOList = new ArrayList<MMRelationshipResourceDTO>();
		if(relationships != null){
			for(Relationship relationship : relationships){
				MMRelationshipResourceDTO dto = new MMRelationshipResourceDTO();
				dto.setAttributes(relationship.getAttributes());
				dto.setType(relationship.getResource().getObjectType());
				dto.setName(relationship.getResource().getLabel());
				String id = relationship.getResource().getId();
				// Splitting on "/" reverses the uuid/typeName key; an id without a slash makes
				// reading element 1 throw an ArrayIndexOutOfBoundsException.
				String[] ids = (id).split("/");
				dto.setUuid((ids)[0]);
				dto.setTypeName((ids)[1]);

				// Directions other than TO or FROM leave the direction key unset.
				if(RelationshipDirection.TO.equals(relationship.getDirection())){
					dto.setDirectionKey("mm.relationship.to.txt");
				}else if(RelationshipDirection.FROM.equals(relationship.getDirection())){
					dto.setDirectionKey("mm.relationship.from.txt");
				}
				mmDTOList.add(dto);           
			}
		}
		return mmDTOList;
	}
}
