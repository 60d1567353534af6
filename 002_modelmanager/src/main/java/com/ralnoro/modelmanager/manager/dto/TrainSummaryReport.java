/*
 * Serializable holder of a report's settings (name, description, chosen columns, format, style,
 * template and properties) as public fields with no checks.
 */
package com.ralnoro.modelmanager.manager.dto;

import java.io.Serializable;
import java.util.List;

public class TrainSummaryReport implements Serializable {
	private static final long serialVersionUID = 1L;
	public String name;
	public String desc;
	public List<String> selectColumns;
	public String format;
	public String style;
	public ReportTemplateDTO template;
	public List<ReportPropertyDTO> properties;
}
