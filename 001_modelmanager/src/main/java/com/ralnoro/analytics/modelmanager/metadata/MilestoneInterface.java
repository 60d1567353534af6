package com.ralnoro.analytics.modelmanager.metadata;

import com.ralnoro.analytics.modelmanager.core.types.MilestoneType;
import com.ralnoro.analytics.modelmanager.core.types.Status;
import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.List;

/**
 * A milestone is a folder-like object whose values are read and written under the KEY_ constants
 * above. Changing a constant's string changes which stored property is read. Only
 * getMilestoneActions, getPrecentageCompleted and updateStatus declare ServiceException. The plain
 * getters declare only RemoteException, so callers of those getters need not handle
 * ServiceException. The milestone id comes back as a boxed Integer, so unboxing it directly
 * assumes the implementation never returns null.
 */
public interface MilestoneInterface extends MMFolderInterface
{

	/**
	 * Milestone data type.
	 */
	static final String	MILESTONE_TYPE					= "Milestone";
	
	/**
	 * The name of the 'Action' property.
	 */
	static final String	KEY_ACTION					= "Action";
	
	/**
	 * The name of the 'Actual End Date' property.
	 */
	static final String	KEY_ACTUAL_END_DATE					= "ActualEndDate";
	
	/**
	 * The name of the 'Actual Start Date' property.
	 */
	static final String	KEY_ACTUAL_START_DATE					= "ActualStartDate";
	
	/**
	 * The name of the "Milestone Id" property.
	 */
	static final String	KEY_MILESTONE_ID					= "MilestoneId";
	
	/**
	 * The name of the "Milestone Type" property.
	 */
	static final String	KEY_MILESTONE_TYPE					= "MilestoneType";
	
	/**
	 * The name of the 'Notes' property.
	 */
	static final String	KEY_NOTES					= "Notes";
	
	/**
	 * The name of the 'Planned End Date' property.
	 */
	static final String	KEY_PLANNED_END_DATE					= "PlannedEndDate";
	
	/**
	 * The name of the 'Planned Start Date' property.
	 */
	static final String	KEY_PLANNED_START_DATE					= "PlannedStartDate";
	
	/**
	 * The name of the 'Status' property.
	 */
	static final String	KEY_STATUS					= "Status";
	
	
	
	/**
	 * Retrieves the milestone actions for the milestone
	 *
	 * @return the milestone actions for the milestone
	 * @throws RemoteException if there is a RemoteException
	 * @throws ServiceException if there is a ServiceException
	 */
	List<MilestoneActionInterface> getMilestoneActions() throws RemoteException,
			ServiceException;

	/**
	 * Retrieves the percentage completed for the milestone.
	 *
	 * @return the percentage completed for the milestone.
	 * @throws RemoteException if there is a RemoteException
	 * @throws ServiceException if there is a ServiceException
	 */
	int getPrecentageCompleted() throws RemoteException,
			ServiceException;
	
	/**
	 * Retrieves the milestone actual end date
	 *
	 * @return the milestone actual end date
	 * @throws RemoteException if there is a RemoteException
	 */
	Date getActualEndDate() throws RemoteException;
	
	/**
	 * Retrieves the milestone  actual start date
	 *
	 * @return milestone actual start date
	 * @throws RemoteException if there is a RemoteException
	 */
	Date getActualStartDate() throws RemoteException;
	
	/**
	 * Retrieves the id of the milestone
	 *
	 * @return the id of the milestone
	 * @throws RemoteException if there is a RemoteException
	 */
	Integer getMilestoneId() throws RemoteException;
	
	/**
	 * Retrieves the type of the milestone
	 *
	 * @return the type of the milestone
	 * @throws RemoteException if there is a RemoteException
	 */
	MilestoneType getMilestoneType() throws RemoteException;

	/**
	 * Retrieves the milestone planned end date
	 *
	 * @return the milestone planned end date
	 * @throws RemoteException if there is a RemoteException
	 */
	Date getPlannedEndDate() throws RemoteException;

	/**
	 * Retrieves the milestone planned start date
	 *
	 * @return the milestone planned start date
	 * @throws RemoteException if there is a RemoteException
	 */
	Date getPlannedStartDate() throws RemoteException;

	/**
	 * Retrieves the milestone status
	 *
	 * @return the milestone status
	 * @throws RemoteException if there is a RemoteException
	 */
	Status getStatus() throws RemoteException;


	/**
	 * Updates the milestone status.
	 *
	 * @throws RemoteException if there is a RemoteException
	 * @throws ServiceException if there is a ServiceException
	 */
	void updateStatus() throws RemoteException, ServiceException;
}
