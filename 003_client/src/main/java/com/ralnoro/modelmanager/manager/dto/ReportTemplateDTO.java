/*
 * Serializable holder of a report template's name; the template constructor copies only the name
 * and needs a template that is not null.
 */
package com.ralnoro.modelmanager.manager.dto;

import com.ralnoro.analytics.modelmanager.core.template.ReportTemplate;

import java.io.Serializable;

public class ReportTemplateDTO implements Serializable {
	private static final long serialVersionUID = 1L;
	public String name;

	public ReportTemplateDTO() {
	}

	public ReportTemplateDTO(ReportTemplate template) {
		name = template.getName();
	}
}
