/*
 * A ReportDTO that also carries a user code, held in a public field.
 */
package com.ralnoro.modelmanager.domain;

public class AdhocReportDTO extends ReportDTO {
	private static final long serialVersionUID = 1L;
	public String userCode;
}
