/*
 * Carries a report's name, desc, model ids, template, format, style, code and report properties as
 * public fields.
 */
package com.ralnoro.modelmanager.manager.dto;

import java.io.Serializable;
import java.util.List;

public class ReportRequest implements Serializable {
	private static final long serialVersionUID = 1L;
	public String name;
	public String desc;
	public List<String> modelIds;
	public ReportTemplateDTO templateDTO;
	public String format;
	public String style;
	public String code;
	public List<ReportPropertyDTO> properties;
}
