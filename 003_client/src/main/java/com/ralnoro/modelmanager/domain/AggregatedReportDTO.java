/*
 * Extends MetadataDTO with a format string. The constructor that takes a report passes the report
 * to the superclass and leaves format null.
 */
package com.ralnoro.modelmanager.domain;

import com.ralnoro.analytics.modelmanager.metadata.folder.AggregatedReportInterface;

public class AggregatedReportDTO extends MetadataDTO {
	private static final long serialVersionUID = 1L;
	private String format;

	public AggregatedReportDTO() {
	}

	public AggregatedReportDTO(AggregatedReportInterface report) {
		super(report);
	}

	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}
}
