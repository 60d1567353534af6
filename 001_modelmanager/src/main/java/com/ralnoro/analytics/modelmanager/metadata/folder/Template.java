/*
 * Serves a folder whose lifecycle subfolders act as templates, and fills in blank status and type
 * attributes on their milestones and milestone actions before returning them.
 * getLifecycleTemplates refreshes the folder, keeps the subfolders that implement
 * LifecycleInterface, and writes defaults into their milestones and actions in place. The two
 * lookup methods call it and then choose one lifecycle by a case-insensitive name match, so every
 * lookup also runs this fill-in pass and its remote updates.
 */
package com.ralnoro.analytics.modelmanager.metadata.folder;

import com.ralnoro.analytics.modelmanager.core.types.MilestoneActionType;
import com.ralnoro.analytics.modelmanager.core.types.MilestoneType;
import com.ralnoro.analytics.modelmanager.core.types.Status;
import com.ralnoro.analytics.modelmanager.metadata.LifecycleInterface;
import com.ralnoro.analytics.modelmanager.metadata.MMFolder;
import com.ralnoro.analytics.modelmanager.metadata.MilestoneActionInterface;
import com.ralnoro.analytics.modelmanager.metadata.MilestoneInterface;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.FolderInterface;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

/**
 * The Class Template.
 * 
 */
public class Template extends MMFolder implements TemplateInterface {

	private static final long serialVersionUID = 310L;

	/**
	 * Constructor.
	 * 
	 * @throws RemoteException
	 *             the remote exception
	 */
	public Template() throws RemoteException {
		super();
	}

	/**
	 * Construct a new Template object.
	 * 
	 * @param object
	 *            the object
	 * @throws RemoteException
	 *             the remote exception
	 */
	public Template(Object object) throws RemoteException {
		super(object);
	}

	/**
	 * Instantiates a new template.
	 * 
	 * @param theClass
	 *            the the class
	 * @throws RemoteException
	 *             the remote exception
	 */
	protected Template(Class theClass) throws RemoteException {
		super(theClass);
	}

	/**
	 * Instantiates a new template.
	 * 
	 * @param object
	 *            the object
	 * @param theClass
	 *            the the class
	 * @throws RemoteException
	 *             the remote exception
	 */
	protected Template(Object object, Class theClass) throws RemoteException {
		super(object, theClass);
	}

	@Override
	public String getType() throws RemoteException {
		return TEMPLATE_TYPE;
	}

	@Override
	public List<LifecycleInterface> getLifecycleTemplates() throws ServiceException, RemoteException {

		// refresh() runs before getSubfolders(), so the children are read only after this folder
		// has been refreshed.
		refresh();
		List<LifecycleInterface> rtnVal = new ArrayList<LifecycleInterface>();
		List<FolderInterface> children = getSubfolders();
		for (FolderInterface folder : children) {
			// Subfolders that are not lifecycles are skipped, and the result keeps the order that
			// getSubfolders returns.
			if (folder instanceof LifecycleInterface) {
				LifecycleInterface lifecycle = ((LifecycleInterface) folder);
				List<MilestoneInterface> milestones = lifecycle.getMilestones();
				if (milestones != null) {
					for (MilestoneInterface milestone : milestones) {
						// fill in missing status and type attributes with defaults
						try {
							String status = milestone.getMMAttribute("Status");
							// An attribute counts as missing only when it is null or empty, so a
							// value made only of spaces is left as it is.
							if (status == null || status.length() < 1) {
								// The default is stored as the decimal text of the constant's
								// hashCode().
								milestone.setMMAttribute("Status", "" + Status.NOT_STARTED.hashCode());
							}
							String type = milestone.getMMAttribute("MilestoneType");
							if (type == null || type.length() < 1) {
								milestone.setMMAttribute("MilestoneType", "" + MilestoneType.UNINITIALIZED.hashCode());
							}
							// This tests the values read before any defaults were set, so the
							// milestone is saved and refreshed only if at least one attribute was
							// filled in. For example, status "" and type "3" set Status only and
							// cause one update.
							if (status == null || status.length() < 1 || type == null || type.length() < 1) {
								milestone.update();
								milestone.refresh();
							}
						} catch (Throwable t) {
						}


						// Actions are still processed if the milestone block above threw, because
						// that block discards every Throwable.
						List<MilestoneActionInterface> actions = milestone.getMilestoneActions();
						if (actions != null) {
							for (MilestoneActionInterface action : actions) {
								try {
									String status = action.getMMAttribute("Status");
									if (status == null || status.length() < 1) {
										action.setMMAttribute("Status", "" + Status.NOT_STARTED.hashCode());
									}
									// Actions take their type from the MilestoneActionType
									// attribute, not from MilestoneType.
									String type = action.getMMAttribute("MilestoneActionType");
									if (type == null || type.length() < 1) {
										action.setMMAttribute("MilestoneActionType", "" + MilestoneActionType.UNINITIALIZED.hashCode());
									}
									if (status == null || status.length() < 1 || type == null || type.length() < 1) {
										action.update();
										action.refresh();
									}
								} catch (Throwable t) {
								}

							}
						}

					}
				}
				// The lifecycle is added even when getMilestones returned null.
				rtnVal.add(lifecycle);
			}
		}
		return rtnVal;
	}

	@Override
	public LifecycleInterface getDefaultLifeCycleTemplate() throws ServiceException, RemoteException {
		LifecycleInterface lifeCycle = null;
		List<LifecycleInterface> allLifeCycles = getLifecycleTemplates();
		for (LifecycleInterface temp : allLifeCycles) {
			// The first lifecycle named "basic", in any letter case, is returned, and the method
			// returns null if there is none.
			if (temp.getName().equalsIgnoreCase("basic")) {
				lifeCycle = temp;
				break;
			}
		}
		return lifeCycle;
	}

	@Override
	public LifecycleInterface getLifeCycleTemplateByName(String templateName) throws ServiceException, RemoteException {
		LifecycleInterface lifeCycle = null;
		List<LifecycleInterface> allLifeCycles = getLifecycleTemplates();
		for (LifecycleInterface temp : allLifeCycles) {
			// A null templateName matches nothing, because equalsIgnoreCase(null) returns false,
			// so the method returns null.
			if (temp.getName().equalsIgnoreCase(templateName)) {
				lifeCycle = temp;
				break;
			}
		}
		return lifeCycle;
	}

}
