/*
 * Subtype of the reporting-task contract that declares no operations of its own.
 */
package com.ralnoro.modelmanager.client;

public interface AdHocReportingTaskServiceInterface extends ReportingTaskServiceInterface {
}
