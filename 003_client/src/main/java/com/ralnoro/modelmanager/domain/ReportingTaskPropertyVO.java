/*
 * Serializable pair of a report template property type and that property's value as a string; both
 * fields are public and start null.
 */
package com.ralnoro.modelmanager.domain;

import com.ralnoro.analytics.modelmanager.core.template.ReportTemplate;

import java.io.Serializable;

public class ReportingTaskPropertyVO implements Serializable {
	private static final long serialVersionUID = 1L;
	public ReportTemplate.ReportPropertyType type;
	public String value;
}
