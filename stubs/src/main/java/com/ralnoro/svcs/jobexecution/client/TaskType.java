// Stand-in for the platform job execution service: the kinds of task a job holds.
package com.ralnoro.svcs.jobexecution.client;

public enum TaskType {
	SAS_CODE
}
