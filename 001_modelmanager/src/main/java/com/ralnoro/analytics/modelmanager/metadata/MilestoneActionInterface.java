package com.ralnoro.analytics.modelmanager.metadata;

import com.ralnoro.analytics.modelmanager.core.DependencyException;
import com.ralnoro.analytics.modelmanager.core.types.MilestoneActionType;
import com.ralnoro.analytics.modelmanager.core.types.Status;
import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.List;

/**
 * One task of a lifecycle milestone: who must do it (assignees), who must approve it (approvers),
 * which other tasks of the lifecycle it depends on, and its status, weight and dates. Values are
 * stored under the KEY_ constants.
 */
public interface MilestoneActionInterface extends MMFolderInterface {

	static final String MILESTONE_ACTION_TYPE = "MilestoneAction";

	static final String KEY_TASK_ID = "TaskId";
	static final String KEY_STATUS = "Status";
	static final String KEY_MILESTONE_ACTION_TYPE = "MilestoneActionType";
	static final String KEY_DURATION = "Duration";
	static final String KEY_WEIGHT = "Weight";
	static final String KEY_PLANNED_COMPLETION_DATE = "PlannedCompletionDate";
	static final String KEY_COMPLETED_BY = "CompletedBy";
	static final String KEY_COMPLETED_DATE = "CompletedDate";
	static final String KEY_APPROVED_BY = "ApprovedBy";
	static final String KEY_APPROVED_DATE = "ApprovedDate";
	static final String KEY_ASSIGNEES = "Assignees";
	static final String KEY_APPROVERS = "Approvers";
	static final String KEY_DEPENDENCIES = "Dependencies";

	Integer getTaskId() throws RemoteException;

	Status getStatus() throws RemoteException;

	MilestoneActionType getMilestoneActionType() throws RemoteException;

	Integer getDuration() throws RemoteException;

	Integer getWeight() throws RemoteException;

	Date getPlannedCompletionDate() throws RemoteException;

	String getCompletedBy() throws RemoteException;

	Date getCompletedDate() throws RemoteException;

	String getApprovedBy() throws RemoteException;

	Date getApprovedDate() throws RemoteException;

	List<String> getAssignees() throws RemoteException;

	List<Approver> getApprovers() throws RemoteException;

	List<Approver> getRequiredApprovers() throws RemoteException;

	void addApprover(String name, boolean required) throws RemoteException, ServiceException;

	void removeApprover(String name) throws RemoteException, ServiceException;

	boolean hasApproved(String name) throws RemoteException;

	/**
	 * True when the name is an approver of this task who has not approved it yet.
	 */
	boolean isAbleToApprove(String name) throws RemoteException;

	/**
	 * Records the approver's approval; when every required approver has approved, the task is
	 * completed and its milestone's status updated.
	 */
	void approveCompletion(String name) throws RemoteException, ServiceException;

	/**
	 * Withdraws the approver's approval; a completed task is in progress again.
	 */
	void unapproveCompletion(String name) throws RemoteException, ServiceException;

	List<Integer> getDependencies() throws RemoteException;

	void addDependencies(List<Integer> taskIds) throws RemoteException, ServiceException;

	void removeDependencies(List<Integer> taskIds) throws RemoteException, ServiceException;

	/**
	 * True when every task this one depends on is completed; a dependency on a task that the
	 * lifecycle does not hold throws DependencyException.
	 */
	boolean haveDependenciesBeenCompleted() throws RemoteException, ServiceException, DependencyException;

	List<String> getLifecycleParticipants() throws RemoteException;

	String getLifecycleParticipant(String participantId) throws RemoteException;
}
