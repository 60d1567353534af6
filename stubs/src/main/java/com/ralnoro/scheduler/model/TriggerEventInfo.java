// Stand-in for the platform scheduler: the trigger of a flow.
package com.ralnoro.scheduler.model;

import java.io.Serializable;

public class TriggerEventInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String nameDataBinding;
	private String typeDataBinding;
	private TimeEventInfo timeEventDataBinding;
	private SchedulerServerInfo scheduler;

	public void setNameDataBinding(String nameDataBinding) {
		this.nameDataBinding = nameDataBinding;
	}

	public void setTypeDataBinding(String typeDataBinding) {
		this.typeDataBinding = typeDataBinding;
	}

	public TimeEventInfo getTimeEventDataBinding() {
		return timeEventDataBinding;
	}

	public void setTimeEventDataBinding(TimeEventInfo timeEventDataBinding) {
		this.timeEventDataBinding = timeEventDataBinding;
	}

	public void setScheduler(SchedulerServerInfo scheduler) {
		this.scheduler = scheduler;
	}
}
