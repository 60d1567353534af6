/*
 * Interface for lifecycle folders that extends the folder interface with attribute keys and
 * accessors for the version, default flag, participants, milestones and milestone actions, each of
 * which can throw RemoteException.
 */
package com.ralnoro.analytics.modelmanager.metadata;

import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;
import java.util.List;

public interface LifecycleInterface extends MMFolderInterface {
	public static final String LIFECYCLE_TYPE = "Lifecycle";
	
	public static final String KEY_VERSION = "Version";  // long
	public static final String KEY_IS_DEFAULT = "IsDefault";  // boolean
	/**
	 * The attribute holding the participant map, whose keys getParticipants returns.
	 */
	public static final String KEY_PARTICIPANTS = "Participants";
	
	public Long getVersionNumber() throws RemoteException;
	
	public Boolean isDefault() throws RemoteException;
	
	public List<String> getParticipants() throws RemoteException, ServiceException;
	
	/**
	 * Looks up a participant by ID rather than by name.
	 */
	public String getParticipant(String participantId) throws RemoteException;
	
	public List<MilestoneInterface> getMilestones() throws RemoteException, ServiceException;
	
	public MilestoneActionInterface getMilestoneAction(Integer taskId) throws RemoteException, ServiceException;
}
