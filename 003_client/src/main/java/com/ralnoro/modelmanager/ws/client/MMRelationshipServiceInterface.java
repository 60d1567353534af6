/*
 * Contract for relationships between resources, each named by an MMRelationshipDTO: create or
 * delete one from-to link, list a resource's links, delete all of them, delete the resource
 * itself, or rename its label.
 */
package com.ralnoro.modelmanager.ws.client;

import com.ralnoro.modelmanager.ws.client.dto.MMRelationshipDTO;
import com.ralnoro.modelmanager.ws.client.dto.MMRelationshipResourceDTO;
import com.ralnoro.services.ServiceException;
import com.ralnoro.svcs.content.framework.client.ObjectExistsException;
import com.ralnoro.svcs.content.framework.client.ObjectNotFoundException;
import com.ralnoro.svcs.content.relationship.client.RelationshipException;

import java.rmi.RemoteException;
import java.util.List;

public interface MMRelationshipServiceInterface {
	/**
	 * Creating can fail with ObjectExistsException, while the deletes below can fail with
	 * ObjectNotFoundException.
	 */
	void createRelationship(MMRelationshipDTO fromDTO, MMRelationshipDTO toDTO) throws RelationshipException, ObjectExistsException, RemoteException;
	/**
	 * The only method here that declares no checked exception.
	 */
	void renameResourceLabel(MMRelationshipDTO resourceDTO, String newName);
	List<MMRelationshipResourceDTO> getAllRelationships(MMRelationshipDTO mmDTO) throws RelationshipException, RemoteException, ServiceException;
	void deleteRelationship(MMRelationshipDTO fromDTO, MMRelationshipDTO toDTO) throws RelationshipException, ObjectNotFoundException, RemoteException;
	/**
	 * Unlike the single deleteRelationship, the bulk delete and deleteResource declare no
	 * RemoteException.
	 */
	void deleteAllRelationships(MMRelationshipDTO mmDTO) throws RelationshipException, ObjectNotFoundException;
	void deleteResource(MMRelationshipDTO mmDTO) throws RelationshipException, ObjectNotFoundException;
}
