/*
 * Models a lifecycle milestone: its attributes hold its dates, id, type and status, and its
 * subfolders include its actions. getMilestoneActions gathers those actions sorted by task id, and
 * both the percentage and the status calculation walk that list. updateStatus derives the status
 * from the actions, stamps the actual start and end dates the first time they apply, and persists
 * the result. MilestoneAction calls it on its parent after each approval change, so the milestone
 * follows its actions.
 */
package com.ralnoro.analytics.modelmanager.metadata;

import com.ralnoro.analytics.modelmanager.core.types.MilestoneType;
import com.ralnoro.analytics.modelmanager.core.types.Status;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.FolderInterface;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * A milestone of a lifecycle: a folder whose subfolders are its milestone actions.
 */
public class Milestone extends MMFolder implements MilestoneInterface {

	private static final long serialVersionUID = 1L;

	public Milestone() throws RemoteException {
		super();
	}

	public Milestone(Object source) throws RemoteException {
		super(source);
	}

	protected Milestone(Class subClass) throws RemoteException {
		super(subClass);
	}

	protected Milestone(Object source, Class subClass) throws RemoteException {
		super(source, subClass);
	}

	@Override
	public String getType() throws RemoteException {
		return MILESTONE_TYPE;
	}

	/**
	 * The actions of the milestone in task id order.
	 */
	@Override
	public List<MilestoneActionInterface> getMilestoneActions() throws RemoteException, ServiceException {
		refresh();
		List<MilestoneActionInterface> rtnVal = new ArrayList<MilestoneActionInterface>();
		for (FolderInterface folder : getSubfolders()) {
			// Subfolders that are not actions are skipped and do not affect counts or percentages.
			if (folder instanceof MilestoneActionInterface)
				rtnVal.add((MilestoneActionInterface) folder);
		}
		Collections.sort(rtnVal, new Comparator<MilestoneActionInterface>() {
			@Override
			public int compare(MilestoneActionInterface a, MilestoneActionInterface b) {
				try {
					Integer x = a.getTaskId();
					Integer y = b.getTaskId();
					// Actions without a task id sort before all numbered ones, and two unnumbered
					// actions compare equal; for example, ids 4, null, 2 sort as null, 2, 4.
					return x == null ? (y == null ? 0 : -1) : (y == null ? 1 : x.compareTo(y));
				} catch (RemoteException e) {
					// A failed remote lookup treats the pair as equal, and because
					// Collections.sort is stable those actions keep their subfolder order.
					return 0;
				}
			}
		});
		return rtnVal;
	}

	/**
	 * The share of the actions' weight that is completed, in percent; actions without a weight
	 * count one each.
	 */
	@Override
	public int getPrecentageCompleted() throws RemoteException, ServiceException {
		int total = 0;
		int done = 0;
		for (MilestoneActionInterface action : getMilestoneActions()) {
			Integer weight = action.getWeight();
			int w = weight == null ? 1 : weight.intValue();
			total += w;
			if (Status.COMPLETED.equals(action.getStatus()))
				done += w;
		}
		// Integer division truncates, and no actions or a total weight of zero gives 0 instead of
		// a division by zero. Example: weights 2, none and 3, with the first and last completed,
		// give total 6 and done 5, so 500 / 6 = 83.
		return total == 0 ? 0 : done * 100 / total;
	}

	@Override
	public Date getActualEndDate() throws RemoteException {
		return getDate(KEY_ACTUAL_END_DATE);
	}

	@Override
	public Date getActualStartDate() throws RemoteException {
		return getDate(KEY_ACTUAL_START_DATE);
	}

	@Override
	public Integer getMilestoneId() throws RemoteException {
		return getInteger(KEY_MILESTONE_ID);
	}

	@Override
	public MilestoneType getMilestoneType() throws RemoteException {
		return MilestoneType.fromString(getString(KEY_MILESTONE_TYPE));
	}

	@Override
	public Date getPlannedEndDate() throws RemoteException {
		return getDate(KEY_PLANNED_END_DATE);
	}

	@Override
	public Date getPlannedStartDate() throws RemoteException {
		return getDate(KEY_PLANNED_START_DATE);
	}

	@Override
	public Status getStatus() throws RemoteException {
		return Status.fromString(getString(KEY_STATUS));
	}

	/**
	 * Derives the status from the actions: completed when all are, in progress when any has
	 * started, else not started. The actual start and end dates are set when the milestone first
	 * starts and completes.
	 */
	@Override
	public void updateStatus() throws RemoteException, ServiceException {
		List<MilestoneActionInterface> actions = getMilestoneActions();
		int completed = 0;
		boolean started = false;
		for (MilestoneActionInterface action : actions) {
			Status s = action.getStatus();
			if (Status.COMPLETED.equals(s))
				completed++;
			// A null status also counts as started, because it is not NOT_STARTED.
			started |= !Status.NOT_STARTED.equals(s);
		}
		// A milestone without actions is NOT_STARTED, never COMPLETED. Example: statuses
		// COMPLETED, NOT_STARTED, NOT_STARTED give 1 of 3 completed with started true, so the
		// result is IN_PROGRESS.
		Status status = !actions.isEmpty() && completed == actions.size() ? Status.COMPLETED
				: (started ? Status.IN_PROGRESS : Status.NOT_STARTED);
		Date now = new Date();
		// The dates are written only while empty, so repeated calls keep the first start and
		// completion times, and a milestone that drops back from COMPLETED keeps its end date.
		if (!Status.NOT_STARTED.equals(status) && getActualStartDate() == null)
			setDate(KEY_ACTUAL_START_DATE, now);
		if (Status.COMPLETED.equals(status) && getActualEndDate() == null)
			setDate(KEY_ACTUAL_END_DATE, now);
		// The status is stored as the string of its hashCode, the same form MilestoneAction writes
		// for its own status; update then persists it together with the dates.
		setMMAttribute(KEY_STATUS, "" + status.hashCode());
		update();
	}
}
