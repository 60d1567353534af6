/*
 * Carries a dashboard report's style, run option and exclude list.
 */
package com.ralnoro.modelmanager.manager.dto;

import java.io.Serializable;
import java.util.List;

public class DashboardReportOption implements Serializable {
	private static final long serialVersionUID = 1L;
	public String style;
	public String runOption;
	public List<String> excludeList;
}
