// Stand-in for the platform job execution service: whether a job runs now or when its schedule fires.
package com.ralnoro.svcs.jobexecution.client;

public enum JobExecutionType {
	IMMEDIATE, SCHEDULED
}
