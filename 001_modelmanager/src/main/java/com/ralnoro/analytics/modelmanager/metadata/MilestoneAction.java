/*
 * Keeps one milestone task as folder attributes: task id, status, type, duration, weight, dates,
 * assignees, approvers and dependency ids. Approver changes follow a read-modify-write cycle.
 * getApprovers decodes the stored list, findApprover picks the entry by name, setApprovers writes
 * the list back and update persists it. approveCompletion and unapproveCompletion also set the
 * status and completion fields, then have the parent milestone recompute its status. Dependencies
 * are task ids resolved through the enclosing lifecycle, which also answers the participant
 * lookups.
 */
package com.ralnoro.analytics.modelmanager.metadata;

import com.ralnoro.analytics.modelmanager.core.DependencyException;
import com.ralnoro.analytics.modelmanager.core.types.MilestoneActionType;
import com.ralnoro.analytics.modelmanager.core.types.Status;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.FolderInterface;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A task of a milestone, kept as a folder below its milestone. Approvers are stored as the
 * concatenation of their Approver.writeToString() forms, dependencies and assignees as lists.
 */
public class MilestoneAction extends MMFolder implements MilestoneActionInterface {

	private static final long serialVersionUID = 1L;

	public MilestoneAction() throws RemoteException {
		super();
	}

	public MilestoneAction(Object source) throws RemoteException {
		super(source);
	}

	protected MilestoneAction(Class subClass) throws RemoteException {
		super(subClass);
	}

	protected MilestoneAction(Object source, Class subClass) throws RemoteException {
		super(source, subClass);
	}

	@Override
	public String getType() throws RemoteException {
		return MILESTONE_ACTION_TYPE;
	}

	@Override
	public Integer getTaskId() throws RemoteException {
		return getInteger(KEY_TASK_ID);
	}

	@Override
	public Status getStatus() throws RemoteException {
		return Status.fromString(getString(KEY_STATUS));
	}

	@Override
	public MilestoneActionType getMilestoneActionType() throws RemoteException {
		return MilestoneActionType.fromString(getString(KEY_MILESTONE_ACTION_TYPE));
	}

	@Override
	public Integer getDuration() throws RemoteException {
		return getInteger(KEY_DURATION);
	}

	@Override
	public Integer getWeight() throws RemoteException {
		return getInteger(KEY_WEIGHT);
	}

	@Override
	public Date getPlannedCompletionDate() throws RemoteException {
		return getDate(KEY_PLANNED_COMPLETION_DATE);
	}

	@Override
	public String getCompletedBy() throws RemoteException {
		return getString(KEY_COMPLETED_BY);
	}

	@Override
	public Date getCompletedDate() throws RemoteException {
		return getDate(KEY_COMPLETED_DATE);
	}

	@Override
	public String getApprovedBy() throws RemoteException {
		return getString(KEY_APPROVED_BY);
	}

	@Override
	public Date getApprovedDate() throws RemoteException {
		return getDate(KEY_APPROVED_DATE);
	}

	@Override
	public List<String> getAssignees() throws RemoteException {
		return getList(KEY_ASSIGNEES);
	}

	@Override
	public List<Approver> getApprovers() throws RemoteException {
		List<Approver> rtnVal = new ArrayList<Approver>();
		List<String> fields = getList(KEY_APPROVERS);
		// The stored list is read in groups of three fields, and each group is rejoined with ';'
		// for readFromString. Leftover fields are ignored: 7 fields give two approvers and the
		// seventh is dropped, and an empty list gives no approvers.
		for (int i = 0; i + 2 < fields.size(); i += 3) {
			Approver approver = new Approver();
			approver.readFromString(fields.get(i) + ";" + fields.get(i + 1) + ";" + fields.get(i + 2));
			rtnVal.add(approver);
		}
		return rtnVal;
	}

	/**
	 * Replaces the whole stored value but does not call update(), so each caller persists the
	 * change itself.
	 */
	private void setApprovers(List<Approver> approvers) throws RemoteException, ServiceException {
		StringBuilder sb = new StringBuilder();
		for (Approver approver : approvers)
			sb.append(approver.writeToString());
		setMMAttribute(KEY_APPROVERS, sb.toString());
	}

	/**
	 * Exact, case-sensitive name match; the first matching entry is returned, null when none
	 * matches.
	 */
	private Approver findApprover(List<Approver> approvers, String name) {
		for (Approver approver : approvers) {
			if (approver.getApprover().equals(name))
				return approver;
		}
		return null;
	}

	@Override
	public List<Approver> getRequiredApprovers() throws RemoteException {
		List<Approver> rtnVal = new ArrayList<Approver>();
		for (Approver approver : getApprovers()) {
			if (approver.isRequired())
				rtnVal.add(approver);
		}
		return rtnVal;
	}

	@Override
	public void addApprover(String name, boolean required) throws RemoteException, ServiceException {
		List<Approver> approvers = getApprovers();
		Approver approver = findApprover(approvers, name);
		// A new approver starts unapproved. An existing one keeps its approval and only its
		// required flag changes, so a name is never listed twice.
		if (approver == null)
			approvers.add(new Approver(name, false, required));
		else
			approver.setRequired(required);
		setApprovers(approvers);
		update();
	}

	@Override
	public void removeApprover(String name) throws RemoteException, ServiceException {
		List<Approver> approvers = getApprovers();
		Approver approver = findApprover(approvers, name);
		// An unknown name leaves the action untouched and writes nothing.
		if (approver != null) {
			approvers.remove(approver);
			setApprovers(approvers);
			update();
		}
	}

	@Override
	public boolean hasApproved(String name) throws RemoteException {
		Approver approver = findApprover(getApprovers(), name);
		// Unknown names give false here and in isAbleToApprove.
		return approver != null && approver.hasApproved();
	}

	@Override
	public boolean isAbleToApprove(String name) throws RemoteException {
		Approver approver = findApprover(getApprovers(), name);
		return approver != null && !approver.hasApproved();
	}

	@Override
	public void approveCompletion(String name) throws RemoteException, ServiceException {
		List<Approver> approvers = getApprovers();
		Approver approver = findApprover(approvers, name);
		// Throws before anything is changed, so an unknown approver leaves the stored state as it
		// was.
		if (approver == null)
			throw new ServiceException(name + " is not an approver of " + getName());
		// Approving twice is allowed and stamps ApprovedBy and ApprovedDate again.
		approver.setApproved(true);
		setApprovers(approvers);
		Date now = new Date();
		setMMAttribute(KEY_APPROVED_BY, name);
		setDate(KEY_APPROVED_DATE, now);
		boolean complete = true;
		// Only required approvers decide completion. Example: A required and approved, B optional
		// and not approved, C required and not approved gives false, so the status is IN_PROGRESS.
		// With no required approvers, the first approval completes the action.
		for (Approver a : approvers)
			complete &= !a.isRequired() || a.hasApproved();
		if (complete) {
			setMMAttribute(KEY_STATUS, "" + Status.COMPLETED.hashCode());
			setMMAttribute(KEY_COMPLETED_BY, name);
			setDate(KEY_COMPLETED_DATE, now);
		} else {
			setMMAttribute(KEY_STATUS, "" + Status.IN_PROGRESS.hashCode());
		}
		// This action is persisted first; then the parent milestone recomputes its status from its
		// actions.
		update();
		updateMilestone();
	}

	@Override
	public void unapproveCompletion(String name) throws RemoteException, ServiceException {
		List<Approver> approvers = getApprovers();
		Approver approver = findApprover(approvers, name);
		// Does nothing for an unknown name or for an approver who has not approved.
		if (approver == null || !approver.hasApproved())
			return;
		approver.setApproved(false);
		setApprovers(approvers);
		// Only a completed action is set back to IN_PROGRESS with its completion fields cleared;
		// ApprovedBy and ApprovedDate keep their last values.
		if (Status.COMPLETED.equals(getStatus())) {
			setMMAttribute(KEY_STATUS, "" + Status.IN_PROGRESS.hashCode());
			setMMAttribute(KEY_COMPLETED_BY, null);
			setMMAttribute(KEY_COMPLETED_DATE, null);
		}
		update();
		updateMilestone();
	}

	private void updateMilestone() throws RemoteException, ServiceException {
		// When the parent is not a milestone, no status is recomputed.
		FolderInterface parent = findParentObject();
		if (parent instanceof MilestoneInterface)
			((MilestoneInterface) parent).updateStatus();
	}

	@Override
	public List<Integer> getDependencies() throws RemoteException {
		List<Integer> rtnVal = new ArrayList<Integer>();
		// Each stored id is trimmed and then parsed, so " 12" reads as 12; a non-numeric entry
		// throws NumberFormatException.
		for (String id : getList(KEY_DEPENDENCIES))
			rtnVal.add(Integer.valueOf(id.trim()));
		return rtnVal;
	}

	private void setDependencies(List<Integer> taskIds) throws RemoteException, ServiceException {
		List<String> ids = new ArrayList<String>();
		for (Integer id : taskIds)
			ids.add(id.toString());
		// Unlike setApprovers, this writer calls update() itself, so addDependencies and
		// removeDependencies persist directly.
		setMMAttribute(KEY_DEPENDENCIES, com.ralnoro.analytics.modelmanager.util.Utility.join(ids, LIST_SEPARATOR));
		update();
	}

	@Override
	public void addDependencies(List<Integer> taskIds) throws RemoteException, ServiceException {
		List<Integer> dependencies = getDependencies();
		for (Integer id : taskIds) {
			// Ids already present are skipped and order is kept: existing [3, 5] plus [5, 7]
			// becomes [3, 5, 7].
			if (!dependencies.contains(id))
				dependencies.add(id);
		}
		setDependencies(dependencies);
	}

	@Override
	public void removeDependencies(List<Integer> taskIds) throws RemoteException, ServiceException {
		List<Integer> dependencies = getDependencies();
		// removeAll drops every occurrence of each given id; ids not present are ignored.
		dependencies.removeAll(taskIds);
		setDependencies(dependencies);
	}

	@Override
	public boolean haveDependenciesBeenCompleted() throws RemoteException, ServiceException, DependencyException {
		LifecycleInterface lifecycle = findParentLifecycle();
		// With no dependencies the result is true even outside a lifecycle. Otherwise a missing
		// lifecycle or an unknown task id throws. The loop returns false at the first incomplete
		// task, so an unknown id later in the list goes unreported.
		for (Integer taskId : getDependencies()) {
			MilestoneActionInterface action = lifecycle == null ? null : lifecycle.getMilestoneAction(taskId);
			if (action == null)
				throw new DependencyException("Task " + getTaskId() + " depends on task " + taskId + ", which the lifecycle does not hold.");
			if (!Status.COMPLETED.equals(action.getStatus()))
				return false;
		}
		return true;
	}

	/**
	 * Turns both a missing lifecycle and a ServiceException into RemoteException, so the
	 * participant getters need to declare only RemoteException.
	 */
	private LifecycleInterface lifecycle() throws RemoteException {
		try {
			LifecycleInterface lifecycle = findParentLifecycle();
			if (lifecycle == null)
				throw new RemoteException(getName() + " is not in a lifecycle.");
			return lifecycle;
		} catch (ServiceException e) {
			throw new RemoteException(e.getMessage(), e);
		}
	}

	@Override
	public List<String> getLifecycleParticipants() throws RemoteException {
		try {
			// getParticipants itself may throw ServiceException, which is wrapped the same way.
			return lifecycle().getParticipants();
		} catch (ServiceException e) {
			throw new RemoteException(e.getMessage(), e);
		}
	}

	@Override
	public String getLifecycleParticipant(String participantId) throws RemoteException {
		return lifecycle().getParticipant(participantId);
	}
}
