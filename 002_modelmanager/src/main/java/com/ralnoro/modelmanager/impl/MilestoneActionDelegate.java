/*
 * Handles milestone actions by URI. Most methods fetch the object from the repository inherited
 * from MMFolderDelegate, cast it to MilestoneActionInterface and forward the call. The static pair
 * fillInMilestoneActionDTO and getMilestoneActionDtoList converts actions into MilestoneActionDTO
 * objects, and LifecycleDelegate also uses this pair for a milestone's actions. getProperties and
 * setProperties instead treat the object as MMFolderInterface, and setProperties turns every value
 * into text before storing it.
 */
package com.ralnoro.modelmanager.impl;

import com.ralnoro.analytics.modelmanager.core.DependencyException;
import com.ralnoro.analytics.modelmanager.core.types.MilestoneActionType;
import com.ralnoro.analytics.modelmanager.core.types.Status;
import com.ralnoro.analytics.modelmanager.metadata.Approver;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.analytics.modelmanager.metadata.MilestoneActionInterface;
import com.ralnoro.modelmanager.client.MilestoneActionServiceInterface;
import com.ralnoro.modelmanager.domain.MilestoneActionDTO;
import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MilestoneActionDelegate extends MMFolderDelegate implements
	MilestoneActionServiceInterface {

	public MilestoneActionDelegate() {
		super();
	}
	
	/**
	 * Copies the base metadata through fillInDTO, then the action fields; the planned completion
	 * date is stored as the DTO's projected date. Any failure, including a null status or a null
	 * approver list, is rethrown as RuntimeException, and fields already set before the failure
	 * stay on the target.
	 */
	public static void fillInMilestoneActionDTO(MilestoneActionInterface srcVal, MilestoneActionDTO targetVal) {
		fillInDTO(srcVal, targetVal);
		try {
			targetVal.setApprovedBy(srcVal.getApprovedBy());
			targetVal.setApprovedDate(srcVal.getApprovedDate());
			targetVal.setApprovers(srcVal.getApprovers());
			targetVal.setAssignees(srcVal.getAssignees());
			targetVal.setCompletedBy(srcVal.getCompletedBy());
			targetVal.setCompletedDate(srcVal.getCompletedDate());
			targetVal.setDependencies(srcVal.getDependencies());
			targetVal.setDuration(srcVal.getDuration());
			targetVal.setMilestoneActionType(srcVal.getMilestoneActionType());
			targetVal.setProjectedDate(srcVal.getPlannedCompletionDate());
			targetVal.setStatus(srcVal.getStatus());
			targetVal.setWeight(srcVal.getWeight());
			// Status also kept as text
			targetVal.setActionStatus(srcVal.getStatus().toString());		
			// The action approver is the first approver's name, and only when the list is
			// non-empty; with no approvers the field is left unset.
			if (srcVal.getApprovers().size()>0) {
				targetVal.setActionApprover(srcVal.getApprovers().get(0).getApprover());
			}
		}
		catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Produces one DTO per action in list order. Empty input gives an empty list, and the first
	 * action that fails to convert aborts the whole conversion.
	 */
	public static List<MilestoneActionDTO> getMilestoneActionDtoList(List<MilestoneActionInterface> milestoneActionList) {
		List<MilestoneActionDTO> rtnVal = new ArrayList<MilestoneActionDTO>();
		for (MilestoneActionInterface srcMilestoneAction : milestoneActionList) {
			MilestoneActionDTO targetMilestoneAction = new MilestoneActionDTO();
			fillInMilestoneActionDTO(srcMilestoneAction, targetMilestoneAction);
			rtnVal.add(targetMilestoneAction);
		}
		return rtnVal;
	}	
	
	@Override
	public Map<String, Object> getProperties(String uri) throws RemoteException, ServiceException {
		return ((MMFolderInterface)getMmRepository().getObject(uri)).getProperties();
	}

	@Override
	public void setProperties(String uri, Map<String, Object> props) throws RemoteException, ServiceException {
		// A separate map is built so the caller's map is left unchanged and every stored value is
		// text or null. The whole map is filled before the single repository call, so a failing
		// toString() leaves the stored object untouched.
		Map<String, Object> persistenceMap = new HashMap<String, Object>();
		for (String key: props.keySet()) {
			Object value = props.get(key);
			// Only a Status value under the exact key Status is treated specially: it is stored as
			// the decimal text of its hashCode(). Any other value, including a non-Status under
			// that key, is stored through toString(), and a null value stays null. Example:
			// {Status: s, Weight: 3} becomes {Status: Integer.toString(s.hashCode()), Weight:
			// "3"}.
			if ((key.equals("Status")) && (value instanceof Status) ) {
				Status val = (Status)value;
				persistenceMap.put(key, Integer.toString(val.hashCode()));
			}
			else  {
				String valToStore = (value == null) ? null : value.toString();
				persistenceMap.put(key, valToStore);	
			}			
		}
		((MMFolderInterface)getMmRepository().getObject(uri)).setProperties(persistenceMap);	
	}
	
	/**
	 * Changing calls such as addApprover, approveCompletion, removeApprover and removeDependencies
	 * act on the looked-up action directly and pass names and task ids through unchanged.
	 */
	public void addApprover(String uri, String name, boolean required)	throws RemoteException, ServiceException {
		((MilestoneActionInterface)getMmRepository().getObject(uri)).addApprover(name, required);
	}

	public void addDependencies(String uri, List<Integer> taskIds) throws RemoteException, ServiceException {
		((MilestoneActionInterface)getMmRepository().getObject(uri)).addDependencies(taskIds);
	}

	public void approveCompletion(String uri, String name)
			throws RemoteException, ServiceException {
		((MilestoneActionInterface)getMmRepository().getObject(uri))
		.approveCompletion(name);
	}

	/**
	 * The getters from here on declare only RemoteException, so neither the lookup nor the read
	 * raises a checked ServiceException.
	 */
	public String getApprovedBy(String uri) throws RemoteException {
		return ((MilestoneActionInterface)getMmRepository().getObject(uri)).getApprovedBy();
	}

	public Date getApprovedDate(String uri) throws RemoteException {
		return ((MilestoneActionInterface)getMmRepository().getObject(uri)).getApprovedDate();
	}

	public List<Approver> getApprovers(String uri) throws RemoteException {
		return ((MilestoneActionInterface)getMmRepository().getObject(uri)).getApprovers();
	}

	public List<String> getAssignees(String uri) throws RemoteException {	
		return ((MilestoneActionInterface)getMmRepository().getObject(uri)).getAssignees();
	}

	public String getCompletedBy(String uri) throws RemoteException {
		return ((MilestoneActionInterface)getMmRepository().getObject(uri)).getCompletedBy();
	}

	public Date getCompletedDate(String uri) throws RemoteException {
		return ((MilestoneActionInterface)getMmRepository().getObject(uri)).getCompletedDate();
	}

	public List<Integer> getDependencies(String uri) throws RemoteException {
		return ((MilestoneActionInterface)getMmRepository().getObject(uri)).getDependencies();
	}

	public Integer getDuration(String uri) throws RemoteException {
		return ((MilestoneActionInterface)getMmRepository().getObject(uri)).getDuration();
	}	

	public String getLifecycleParticipant(String uri, String participantId) throws RemoteException {
		return ((MilestoneActionInterface)getMmRepository().getObject(uri)).getLifecycleParticipant(participantId);
	}

	public List<String> getLifecycleParticipants(String uri) throws RemoteException {
		return ((MilestoneActionInterface)getMmRepository().getObject(uri)).getLifecycleParticipants();
	}

	public MilestoneActionType getMilestoneActionType(String uri) throws RemoteException {
		return ((MilestoneActionInterface)getMmRepository().getObject(uri)).getMilestoneActionType();
	}

	public Date getPlannedCompletionDate(String uri) throws RemoteException {
		return ((MilestoneActionInterface)getMmRepository().getObject(uri)).getPlannedCompletionDate();
	}

	public List<Approver> getRequiredApprovers(String uri) throws RemoteException {
		return ((MilestoneActionInterface)getMmRepository().getObject(uri)).getRequiredApprovers();
	}

	public Status getStatus(String uri) throws RemoteException {
		return ((MilestoneActionInterface)getMmRepository().getObject(uri)).getStatus();
	}

	public Integer getTaskId(String uri) throws RemoteException {
		return ((MilestoneActionInterface)getMmRepository().getObject(uri)).getTaskId();
	}

	public Integer getWeight(String uri) throws RemoteException {
		return ((MilestoneActionInterface)getMmRepository().getObject(uri)).getWeight();
	}

	public boolean hasApproved(String uri, String name) throws RemoteException {
		return ((MilestoneActionInterface)getMmRepository().getObject(uri))
		.hasApproved(name);
	}

	/**
	 * A DependencyException raised by the action reaches the caller unchanged, along with the
	 * usual lookup exceptions.
	 */
	public boolean haveDependenciesBeenCompleted(String uri) throws RemoteException, ServiceException, DependencyException {
		return ((MilestoneActionInterface)getMmRepository().getObject(uri)).haveDependenciesBeenCompleted();
	}

	public boolean isAbleToApprove(String uri, String name) throws RemoteException {
		return ((MilestoneActionInterface)getMmRepository().getObject(uri))
		.isAbleToApprove(name);
	}	

	public void removeApprover(String uri, String name) throws RemoteException, ServiceException {
		((MilestoneActionInterface)getMmRepository().getObject(uri))
		.removeApprover(name);
	}

	public void removeDependencies(String uri, List<Integer> taskIds) throws RemoteException, ServiceException {
		((MilestoneActionInterface)getMmRepository().getObject(uri))
		.removeDependencies(taskIds);	
	}

	public void unapproveCompletion(String uri, String name)
			throws RemoteException, ServiceException {
		((MilestoneActionInterface)getMmRepository().getObject(uri))
			.unapproveCompletion(name);
	}


}
