// Stand-in for the platform job execution service: how a task ended.
package com.ralnoro.svcs.jobexecution.client;

public enum CompletionCode {
	NORMAL, EXCEPTION
}
