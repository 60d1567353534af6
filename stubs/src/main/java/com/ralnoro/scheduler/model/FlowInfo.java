// Stand-in for the platform scheduler: a flow of deployed jobs run by a trigger.
package com.ralnoro.scheduler.model;

public class FlowInfo {
	private final String id;
	private final String name;
	private final String folder;
	private final TriggerEventInfo triggerEvent;
	private SchedulerServerInfo scheduler;
	private boolean exclusive;
	private boolean scheduled;

	public FlowInfo(String id, String name, String folder, TriggerEventInfo triggerEvent, SchedulerServerInfo scheduler) {
		this.id = id;
		this.name = name;
		this.folder = folder;
		this.triggerEvent = triggerEvent;
		this.scheduler = scheduler;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getFolder() {
		return folder;
	}

	public TriggerEventInfo getTriggerEvent() {
		return triggerEvent;
	}

	public SchedulerServerInfo getScheduler() {
		return scheduler;
	}

	public void setScheduler(SchedulerServerInfo scheduler) {
		this.scheduler = scheduler;
	}

	public void setExclusive(boolean exclusive) {
		this.exclusive = exclusive;
	}

	public boolean isScheduled() {
		return scheduled;
	}

	public void setScheduled(boolean scheduled) {
		this.scheduled = scheduled;
	}
}
