// Stand-in for the platform job execution service: its job-definition service (handed to the code, not called by it).
package com.ralnoro.svcs.jobexecution.client;

public interface JobDefinitionServiceInterface {
}
