/*
 * Lifecycle folder built on MMFolder. It reports its type as Lifecycle, adds the version and
 * default flag to its properties, records a history entry when properties are set, and exposes
 * participants and milestones. Participants come from the stored Participants map, which is read
 * once and cached in three fields: the participant-to-ID map, the list of participants, and a
 * reverse ID-to-participant map built from both. Milestones are the subfolders of type Milestone,
 * read again on each call after a refresh and sorted by milestone ID, and getMilestoneAction
 * searches them for a task ID. Nothing here clears the participant caches.
 */
package com.ralnoro.analytics.modelmanager.metadata;

import com.ralnoro.analytics.modelmanager.util.ResourceBundleHandler;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.text.Message;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Lifecycle extends MMFolder implements LifecycleInterface {

	private static final long serialVersionUID = 310L;
	
	private static final String className = Lifecycle.class.getName();
    /**
     * Bundle in this class's package, i.e. com.ralnoro.analytics.modelmanager.metadata.Resources.
     */
    private static final String resourceBundleName = className.substring(0, className.lastIndexOf(".")) + ".Resources";
	
	/**
	 * Participant-to-ID map read from the Participants attribute; it stays null until
	 * getParticipantMap first loads it.
	 */
	private Map<String, String> participants = null;
	/**
	 * Reverse ID-to-participant map, built lazily by getParticipant.
	 */
	private Map<String, String> participantsById = null;
	/**
	 * List of the participant map's keys, cached on the first call to getParticipants.
	 */
	private List<String> participantsList = null;
	
	public Lifecycle() throws RemoteException {
		super();
	}
	
	public Lifecycle(Object sasObject) throws RemoteException {
		super(sasObject);
	}
	
	protected Lifecycle(Class theClass) throws RemoteException {
		super(theClass);
	}
	
	protected Lifecycle(Object sasObj, Class theClass) throws RemoteException {
		super(sasObj, theClass);
	}

	@Override
	public String getType() throws RemoteException {
		return LifecycleInterface.LIFECYCLE_TYPE;
	}

	@Override
	public Map<String, Object> getProperties() throws RemoteException, ServiceException {
		Map<String, Object> props = super.getProperties();
		// Adds the version and default flag to the map from super, so that map must accept put
		// calls.
		props.put(KEY_VERSION, getVersionNumber());
		props.put(KEY_IS_DEFAULT, isDefault());
		return props;
	}

	@Override
	public void setProperties(Map<String, Object> props) throws RemoteException, ServiceException {
		// The key names are captured as text for the history message, for example "[Name,
		// Version]".
		String propNamesBeingSet = props.keySet().toString();
		super.setProperties(props);
		// An empty map is still passed to super but adds no history entry.
		if (props.size() > 0) {
			addHistory("SetProperties", Message.format(ResourceBundleHandler.getRBString("set.properties.mmfolder.object.fmt.txt", resourceBundleName),
					getName(), propNamesBeingSet));
		}
	}
	
	@Override
	public Boolean isDefault() throws RemoteException {
		// Only a stored value of true, in any case, counts as default; a missing value or any
		// other value gives false.
		String val = getMMAttribute(LifecycleInterface.KEY_IS_DEFAULT);
		if (val != null && "true".equalsIgnoreCase(val))
			return true;
		else
			return false;
	}
	
	@Override
	public Long getVersionNumber() throws RemoteException {
		return super.getLong(LifecycleInterface.KEY_VERSION);
	}
	
	@Override
	public String getParticipant(String participantId) throws RemoteException {
		// Builds the reverse map by inverting the participant map on first use; for example,
		// {p1=7} gives 7 → p1.
		if (participantsById == null) {
			List<String> participants = getParticipants();
			// With no participants this returns an empty string and leaves the reverse map null,
			// so the next call checks again. With participants present, an unknown ID returns
			// null.
			if (participants.size() < 1)
				return "";
			participantsById = new HashMap<String, String>();
			for (String participant : participants) {
				// The local list shadows the field of the same name, so this line reads the field,
				// the participant-to-ID map that getParticipants loaded through getParticipantMap.
				String id = this.participants.get(participant);
				participantsById.put(id, participant);
			}
		}
		return participantsById.get(participantId);
	}
	
	@Override
	public List<String> getParticipants() throws RemoteException {
		// An empty key set gives a mutable empty list. Otherwise Arrays.asList returns a
		// fixed-size list, so callers cannot add or remove elements.
		if (participantsList == null) {
			Map<String, String> map = this.getParticipantMap();
			Set<String> keySet = map.keySet();
			if (keySet == null || keySet.isEmpty()) {
				participantsList = new ArrayList<String>();
			}
			else {
				String[] keys = keySet.toArray(new String[keySet.size()]);
				participantsList = Arrays.asList(keys);
			}
		}
		return participantsList;
	}
	
	@Override
	public List<MilestoneInterface> getMilestones() throws ServiceException, RemoteException {
		List<MilestoneInterface> rtnVal = new ArrayList<MilestoneInterface>();
		// refresh runs before the subfolders are read on every call; the milestone list itself is
		// never cached.
		this.refresh();
        @SuppressWarnings("unchecked")
		List<FolderInterface> folders = super.getSubfolders();
        for (FolderInterface folder : folders) {
        	// Only subfolders whose type is exactly Milestone are kept, and the cast requires that
        	// such folders implement MilestoneInterface.
        	if ("Milestone".equals(folder.getType()))
        		rtnVal.add((MilestoneInterface) folder);
        }
        Collections.sort(rtnVal, new MilestoneComparator());
		return rtnVal;
	}
	
	@Override
	public Comparator<MetadataInterface> getComparator() throws RemoteException {
		return new MilestoneComparator();
	}
	
	/**
	 * Orders milestones by the natural order of their milestone IDs. A non-milestone argument or a
	 * RemoteException makes the pair compare equal, so the stable Collections.sort keeps those
	 * items in their existing relative order.
	 */
	public class MilestoneComparator implements Comparator<MetadataInterface> {
		@Override
		public int compare(MetadataInterface o1, MetadataInterface o2) {
			if (o1 instanceof MilestoneInterface && o2 instanceof MilestoneInterface) {
				try {
					return ((MilestoneInterface) o1).getMilestoneId().compareTo(((MilestoneInterface) o2).getMilestoneId());
				} catch (RemoteException e) {
					return 0;
				}
			}
			else
				return 0;
		}
	}
	
	@Override
	public MilestoneActionInterface getMilestoneAction(Integer taskId) throws RemoteException, ServiceException {
		// Walks the milestones in ID order and each milestone's actions in list order, and returns
		// the first action whose task ID equals taskId. It returns null when nothing matches, and
		// each call refreshes the folder through getMilestones.
		for (MilestoneInterface milestone : this.getMilestones()) {
			for (MilestoneActionInterface milestoneAction : milestone.getMilestoneActions()) {
				// A null taskId never matches, while an action whose own task ID is null throws
				// NullPointerException here.
				if (milestoneAction.getTaskId().equals(taskId))
					return milestoneAction;
			}
		}
		return null;
	}
	
	private Map<String, String> getParticipantMap() throws RemoteException {
		if (participants == null) {
			// Loaded once through the inherited getMap; later calls reuse it even if the stored
			// attribute changes.
			participants = super.getMap(LifecycleInterface.KEY_PARTICIPANTS);
		}
		return participants;
	}
}
