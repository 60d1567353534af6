/*
 * Serves lifecycle data by URI. Methods look up a LifecycleInterface, or a version folder, in the
 * repository inherited from MMFolderDelegate, then either forward the call or convert milestones
 * into MilestoneDTO objects. The static helpers fillInMilestoneDTO and getMilestoneDtoList form
 * the conversion path and pass each milestone's actions to
 * MilestoneActionDelegate.getMilestoneActionDtoList. getMilestonesByVersionId chains a version
 * lookup into getMilestones through the first lifecycle's path URL.
 */
package com.ralnoro.modelmanager.impl;

import com.ralnoro.analytics.modelmanager.metadata.LifecycleInterface;
import com.ralnoro.analytics.modelmanager.metadata.MilestoneActionInterface;
import com.ralnoro.analytics.modelmanager.metadata.MilestoneInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface;
import com.ralnoro.modelmanager.client.LifecycleServiceInterface;
import com.ralnoro.modelmanager.domain.MilestoneDTO;
import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

public class LifecycleDelegate extends MMFolderDelegate implements
	LifecycleServiceInterface {

	public LifecycleDelegate() {
		super();
	}

	/**
	 * Copies the base metadata fields first, then the milestone fields. Dates become epoch
	 * milliseconds through getTime(). A null actual start or end date is left unset, while a
	 * null planned date, id, type or action list fails the copy.
	 * Every failure, checked or not, is rethrown as RuntimeException.
	 */
	public static void fillInMilestoneDTO(MilestoneInterface srcVal, MilestoneDTO targetVal) {
		fillInDTO(srcVal, targetVal);
		try {
			if (srcVal.getActualStartDate() != null) {
				targetVal.setActualStartDate(srcVal.getActualStartDate().getTime());
			}
			if (srcVal.getActualEndDate() != null) {
				targetVal.setActualEndDate(srcVal.getActualEndDate().getTime());
			}
			targetVal.setMilestoneId(srcVal.getMilestoneId().toString());
			targetVal.setMilestoneType(srcVal.getMilestoneType().toString());
			targetVal.setPlannedStartDate(srcVal.getPlannedStartDate().getTime());
			targetVal.setPlannedEndDate(srcVal.getPlannedEndDate().getTime());
			// String.valueOf turns the state into text; for a null object reference it gives the
			// text null instead of failing.
			targetVal.setStatus(String.valueOf(srcVal.getState()));
			targetVal.setPrecentageCompleted(srcVal.getPrecentageCompleted());
			// Nested conversion of the milestone's actions; a RuntimeException thrown there is
			// caught below and wrapped once more.
			targetVal.setMilestoneActions(MilestoneActionDelegate.getMilestoneActionDtoList(srcVal.getMilestoneActions()));
		}
		catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Produces one DTO per milestone in list order. An empty list gives an empty result, and the
	 * first milestone that fails to convert aborts the whole call.
	 */
	public static List<MilestoneDTO> getMilestoneDtoList(List<MilestoneInterface> milestoneList) {
		List<MilestoneDTO> rtnVal = new ArrayList<MilestoneDTO>();
		for (MilestoneInterface srcMilestone : milestoneList) {
			MilestoneDTO targetMilestone = new MilestoneDTO();
			fillInMilestoneDTO(srcMilestone, targetMilestone);
			rtnVal.add(targetMilestone);
		}
		return rtnVal;
	}

	public MilestoneActionInterface getMilestoneAction(String uri, Integer taskId) throws RemoteException, ServiceException {
		return ((LifecycleInterface)getMmRepository().getObject(uri)).getMilestoneAction(taskId);
	}


	public List<MilestoneDTO> getMilestonesByVersionId(String versionFolderId) throws RemoteException, ServiceException {
		// Stays null, not an empty list, when the version has no lifecycles or the first one has
		// no path URL, so callers must check for null.
		List<MilestoneDTO> rtnVal = null;
		VersionInterface versionFolder = (VersionInterface)getMmRepository().getObject(versionFolderId);
		List<LifecycleInterface> lifecycleList = (List<LifecycleInterface>)versionFolder.getLifecycles();
		if (lifecycleList.size() > 0) {
			// Only the first lifecycle is used; its path URL, as a string, is the key that
			// getMilestones resolves back to a lifecycle.
			if (lifecycleList.get(0).getPathUrl() != null) {
				rtnVal = getMilestones(lifecycleList.get(0).getPathUrl().toString());
			}
		}
		return rtnVal;
	}
	
	public List<MilestoneDTO> getMilestones(String milestoneId) throws RemoteException, ServiceException {
		// The argument is looked up and cast to LifecycleInterface, so it has to identify a
		// lifecycle object.
		List<MilestoneInterface> milestoneList = ((LifecycleInterface)getMmRepository().getObject(milestoneId)).getMilestones();
		return getMilestoneDtoList(milestoneList);
	}

	public String getParticipant(String uri, String participantId)
			throws RemoteException {
		return ((LifecycleInterface)getMmRepository().getObject(uri)).getParticipant(participantId);
	}

	public List<String> getParticipants(String uri) throws RemoteException,
			ServiceException {
		return ((LifecycleInterface)getMmRepository().getObject(uri)).getParticipants();
	}

	/**
	 * Boxed values come straight from the lifecycle, so a null there reaches the caller as null.
	 */
	public Long getVersionNumber(String uri) throws RemoteException {
		return ((LifecycleInterface)getMmRepository().getObject(uri)).getVersionNumber();
	}

	public Boolean isDefault(String uri) throws RemoteException {
		return ((LifecycleInterface)getMmRepository().getObject(uri)).isDefault();
	}

}
