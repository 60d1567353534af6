package com.ralnoro.analytics.modelmanager.server;

import com.ralnoro.analytics.modelmanager.dto.HPPInfoDTO;
import com.ralnoro.analytics.modelmanager.dto.IndbInfoDTO;
import com.ralnoro.analytics.modelmanager.dto.ReportInfoDTO;
import com.ralnoro.svcs.config.client.StubSettings;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;

/**
 * The server's configuration values, read from the settings (the file modelmanager.properties or
 * system properties of the same names). The in-database, high-performance and report settings are
 * read property by property under the prefixes {@code mm.indb.}, {@code mm.hpp.} and
 * {@code mm.report.} (for example {@code mm.indb.databaseType}).
 */
public class Configuration {

	public String getLogicalWorkspaceServerName() {
		return StubSettings.get("mm.workspace.server", "WorkspaceServer");
	}

	/** Directory of the dashboard data library (DBRlib) on the compute server. */
	public String getDashboardWorkDir() {
		return StubSettings.dir("mm.dashboard.dir", "${user.dir}/mmdata/workspace/dashboard").getPath();
	}

	public String getAuditFolderPath() {
		return StubSettings.dir("mm.audit.dir", "${user.dir}/mmdata/audit").getPath();
	}

	public boolean getFMAutoChampionPromotion() {
		return Boolean.parseBoolean(StubSettings.get("mm.fm.autoChampionPromotion", "false"));
	}

	/** The statement put before high-performance procedures. */
	public String getHPPerformanceStmt() {
		return StubSettings.get("mm.hpp.performanceStmt", "performance details;");
	}

	/** The account used for repository archive and restore. */
	public String getSecureUserId() {
		return StubSettings.get("mm.secure.user", StubSettings.get("mm.user", "mmuser"));
	}

	public String getPasswordOfSecureUser() {
		return StubSettings.get("mm.secure.password", "");
	}

	public String[] getDashboardStyle() {
		return list("mm.dashboard.styles", "Seaside,Meadow,Sketch,Harvest");
	}

	public String[] getReportFormat() {
		return list("mm.report.formats", "html,pdf,rtf,xls");
	}

	/** The most rows read from a table for display. */
	public int getTableObsLimitation() {
		return Integer.parseInt(StubSettings.get("mm.table.obsLimit", "1000").trim());
	}

	public boolean isMetadatUsedWhenPublishScoring() {
		return Boolean.parseBoolean(StubSettings.get("mm.publish.useMetadata", "false"));
	}

	public String getMMWorkflowURL() {
		return "http://" + StubSettings.get("mm.server.host", "localhost") + ":"
				+ StubSettings.get("mm.server.port", "8080") + "/";
	}

	public IndbInfoDTO getIndbInfo() {
		IndbInfoDTO dto = new IndbInfoDTO();
		dto.setDefaultModelName("Model");
		return fill(dto, "mm.indb.");
	}

	public HPPInfoDTO getHPPInfoDTO() {
		return fill(new HPPInfoDTO(), "mm.hpp.");
	}

	public ReportInfoDTO getReportInfoDTO() {
		return fill(new ReportInfoDTO(), "mm.report.");
	}

	private static String[] list(String name, String defaultValue) {
		return StubSettings.get(name, defaultValue).trim().split("\\s*,\\s*");
	}

	/** Sets each writable String, boolean or int property that has a setting under the prefix. */
	private static <T> T fill(T dto, String prefix) {
		try {
			BeanInfo info = Introspector.getBeanInfo(dto.getClass(), Object.class);
			for (PropertyDescriptor pd : info.getPropertyDescriptors()) {
				Method setter = pd.getWriteMethod();
				String value = StubSettings.get(prefix + pd.getName(), null);
				if (setter == null || value == null) {
					continue;
				}
				Class<?> type = pd.getPropertyType();
				if (type == String.class) {
					setter.invoke(dto, value);
				} else if (type == boolean.class || type == Boolean.class) {
					setter.invoke(dto, Boolean.valueOf(value.trim()));
				} else if (type == int.class || type == Integer.class) {
					setter.invoke(dto, Integer.valueOf(value.trim()));
				}
			}
			return dto;
		} catch (Exception e) {
			throw new IllegalStateException("Cannot read settings " + prefix + "*", e);
		}
	}
}
