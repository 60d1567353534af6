/*
 * Gives retrain reports their own type; all instance state comes from ReportDTO.
 */
package com.ralnoro.modelmanager.domain;

public class ModelRetrainReportDTO extends ReportDTO {
	private static final long serialVersionUID = 1L;
}
