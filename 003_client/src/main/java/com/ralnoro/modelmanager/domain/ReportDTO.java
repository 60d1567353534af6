/*
 * Carries a report's type, URL, PDF flag and project version, on top of the fields inherited from
 * MetadataDTO.
 */
package com.ralnoro.modelmanager.domain;

public class ReportDTO extends MetadataDTO {
	private static final long serialVersionUID = 1L;
	public String reportType;
	public String reportURL;
	public boolean isPdfExist;
	public String projectVersion;
}
