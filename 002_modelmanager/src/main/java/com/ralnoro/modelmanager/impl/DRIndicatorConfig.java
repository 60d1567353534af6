/*
 * Turns dashboard edits and queries into SAS code, runs it through the injected Executor, and
 * reads results back through the model repository. Indicator, recipient and report edits arrive as
 * lists of maps keyed by column name, each with an ACTION code. createAllSASCode merges them into
 * one PROC SQL block, which updateIndicatorConfig executes and records in the repository audit
 * trail. The query methods first run catalog-loaded init macros in a session and then run SQL
 * against that session's results. projectsMap caches whether a project has indicators: a
 * successful update clears it, and a successful delete marks the project false.
 */
package com.ralnoro.modelmanager.impl;

import edu.emory.mathcs.backport.java.util.Collections;
import com.ralnoro.analytics.modelmanager.ExecutionResults;
import com.ralnoro.analytics.modelmanager.MMRepositoryInterface;
import com.ralnoro.analytics.modelmanager.core.types.ProjectState;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface;
import com.ralnoro.analytics.modelmanager.server.Configuration;
import com.ralnoro.analytics.modelmanager.server.Executor;
import com.ralnoro.analytics.modelmanager.server.RemoteModelManagementImpl;
import com.ralnoro.analytics.modelmanager.util.Utility;
import com.ralnoro.modelmanager.client.DRIndicatorConfigInterface;
import com.ralnoro.modelmanager.domain.DRIndicatorConfigDTO;
import com.ralnoro.modelmanager.domain.ExecutionLog;
import com.ralnoro.modelmanager.domain.ProjectIndicatorsDTO;
import com.ralnoro.modelmanager.util.WorkspaceServiceUtil;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.sg.datamodel.impl.SgDataModel;
import com.ralnoro.svcs.audit.client.AuditableAction;
import com.ralnoro.svcs.workspace.client.WorkspaceServiceInterface;
import com.ralnoro.text.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.log4j.Logger;

public class DRIndicatorConfig implements DRIndicatorConfigInterface {
	private static final long serialVersionUID = 310L;
	private Logger logger = Logger.getLogger(this.getClass());
	private RemoteModelManagementImpl remoteModelManagement;
	private Configuration configuration;
	private Executor executor;
	/**
	 * Cache keyed by lowercased project uuid, holding whether that project has rows in
	 * Mm_indicator_def; a missing key means unknown and forces a query. The map is wrapped so that
	 * each get and put is synchronized even when called from methods that are not.
	 */
	private Map<String, Boolean> projectsMap = Collections
			.synchronizedMap(new HashMap<String, Boolean>());

	/**
	 * Build the PROC SQL code for all indicator, recipient and report changes
	 * 
	 * @param strPath
	 * @param indicatorList
	 * @param statusChangeSql
	 * @param recipientList
	 * @param reportList
	 * @return
	 */
	public String createAllSASCode(String strPath, List<Map<String, Object>> indicatorList, String statusChangeSql,
			List<Map<String, Object>> recipientList, List<Map<String, Object>> reportList) {
		// sbf collects the bare statements, and rtnBf receives them only after they are wrapped in
		// the libname and PROC SQL framing.
		StringBuffer sbf = new StringBuffer();
		StringBuffer rtnBf = new StringBuffer();

		// Statements are emitted in a fixed order: status changes first, then indicators,
		// recipients and reports.
		sbf.append(statusChangeSql);
		sbf.append(createIndicatorSAScode(indicatorList));
		sbf.append(createRecipientSAScode(recipientList));
		sbf.append(createReportSAScode(reportList));

		String procLib = DRIndicatorInitHandle.createLibnameProc(strPath);

		// The block is wrapped only when at least one statement exists, so null or empty lists
		// plus an empty status SQL yield "" and the caller runs nothing. A single indicator add
		// yields the libname code, then "proc sql;\ninsert into DBRlib.Mm_indicator_def set
		// ...;\nquit;run;".
		if (!sbf.toString().equals(""))
			rtnBf.append(procLib).append("proc sql;\n").append(sbf.toString()).append("quit;")
					.append("run;");

		return rtnBf.toString();
	}

	/**
	 * Update Indicator Configuration
	 * 
	 * @param configDTO
	 * @throws ServiceException
	 * @throws RemoteException
	 */
	public synchronized ExecutionLog updateIndicatorConfig(DRIndicatorConfigDTO configDTO) throws ServiceException,
			RemoteException {

		ExecutionResults results = null;
		// The method is synchronized, so two updates never interleave their SAS runs or cache
		// changes; it returns null when no code was generated.
		String sascode = createAllSASCode(configDTO.getStrPath(), configDTO.getIndicatorList(), configDTO.getStatusChangeSql(),
				configDTO.getRecipientList(), configDTO.getReportList());

		System.out.println(sascode);
		if ((sascode != null) && (!sascode.equals("")))
		{
			results = getExecutor().execute(sascode, false);
			// 	Add audit recorder to the repository
			String auditInfo = Message.format(RB.getStringResource("dashboard.update.fmt.txt"),
					new Object[] { configDTO.getStrPath() });
			// The audit entry is written after execution whether or not SAS reported an error.
			getRemoteModelManagement().getRepository().addAuditRecorder("ProjectDashboard",
					"UpdateDashboard", auditInfo, AuditableAction.UPDATE.toString());
			try
			{
				ExecutionLog log = new ExecutionLog(results.getSASLog(), results.hasSASError(),
						results.hasWorkspaceError());

				// Any successful change may add or remove indicators for any project, so every
				// cached answer is discarded.
				if ((!results.hasSASError()) && (!results.hasWorkspaceError()))
					projectsMap.clear();

				// After clearing, the project of the first report row is cached as having
				// indicators; the uuid is lowercased to match the keys used by lookups.
				if ((!results.hasSASError()) && (!results.hasWorkspaceError()) && configDTO.getReportList() != null
						&& configDTO.getReportList().size() > 0 && (configDTO.getReportList().get(0) != null))
				{
					projectsMap.put(configDTO.getReportList().get(0).get("projectuuid").toString().toLowerCase(), true);
				}

				return log;
			}
			catch (RemoteException e) {
				logger.error(e.getMessage(), e);
				return new ExecutionLog(String.valueOf(e.getMessage()), true);
			}
			finally
			{
				// The session is closed on every path, and close failures are only printed so they
				// cannot replace the log already being returned.
				try
			{
				results.closeSession();
			}
			catch (Throwable e)
			{
				e.printStackTrace();
			}
		}
		}

		return null;
	}

	@Override
	public boolean checkDashboardAvailability() throws RemoteException {

		try {
			// The dashboard counts as present when the repository root holds an item named
			// index.html or DashboardReports.zip. A ServiceException is rethrown unchecked.
			MMFolderInterface mmroot = remoteModelManagement.getRepository().getRootFolder();
			List<MetadataInterface> children = mmroot.getChildren();
			for (MetadataInterface child : children) {
				if ("index.html".equals(child.getName())
						|| "DashboardReports.zip".equals(child.getName())) {
					return true;
				}
			}
		} catch (ServiceException e) {
			throw new RuntimeException(e);
		}
		return false;
	}

	@Override
	public String getDashboardReportUrl() throws ServiceException, RemoteException {
		// The URL is the root folder's entity URL followed by "/index.html", the same page
		// checkDashboardAvailability looks for.
		return new StringBuilder().append(
				remoteModelManagement.getRepository().getRootFolder().getEntityURL()).append("/")
				.append("index.html").toString();
	}

	@Override
	public List<ProjectIndicatorsDTO> queryAllProjectsIndicator(String dashboardPath,
			String languageLocale) throws ServiceException, RemoteException {
		// The init macros must run first in a session, because the follow-up SQL is evaluated
		// against that session through executeResult.
		String initialSql = this.createInitIndicatorCode(dashboardPath, languageLocale);
		List<ProjectIndicatorsDTO> list = new ArrayList<ProjectIndicatorsDTO>();
		String dataSource = "DBRlib.Mm_indicator_def";
		// Grouping gives one row per project with its indicator count, so the result has one DTO
		// per project that has indicators.
		String sql = "select projectuuid, count(indicator_name) as indicator_number from "
				+ dataSource + " group by projectuuid;";
		ExecutionResults executeResult = null;
		try {
			executeResult = getExecutor().executeWithSession(initialSql, true);
			SgDataModel dataModel = new SgDataModel();
			// If the init code reported a SAS error, no SQL runs and an empty list is returned.
			if (!executeResult.hasSASError()) {
				dataModel = getRemoteModelManagement().createResultsSetDataBySql(2000, sql,
						executeResult);
				ProjectIndicatorsDTO dto = null;
				for (int i = 0; i < dataModel.getNumObs(); i++) {
					final int projectUuidIndex = dataModel.findVarIndex("projectuuid");
					final String projectUuid = (String) dataModel.getValue(projectUuidIndex, i);
					final int indicatorIndex = dataModel.findVarIndex("indicator_number");
					// The count comes back as a Double, so String.valueOf gives text like "3.0",
					// and cutting at the last '.' leaves "3".
					String indicatorNumber = String.valueOf((Double) dataModel.getValue(
							indicatorIndex, i));
					indicatorNumber = indicatorNumber.substring(0,
							indicatorNumber.lastIndexOf("."));
					dto = new ProjectIndicatorsDTO();
					dto.setProjectUuid(projectUuid);
					dto.setIndicatorNumber(indicatorNumber);
					list.add(dto);
				}
				// fillProjectIndicators adds names and states, and drops any project it cannot
				// resolve.
				list = this.fillProjectIndicators(list);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			if (executeResult != null)
				executeResult.closeSession();
		}
		return list;
	}

	@Override
	public boolean isProjectExistIndicators(String projectUuid, String dashboardPath) throws ServiceException,
			RemoteException {
		// Lookups use the lowercased uuid, so a cached answer is reused whatever case the caller
		// passes.
		if (projectsMap.get(projectUuid.toLowerCase()) != null)
			return projectsMap.get(projectUuid.toLowerCase());

		boolean exist = false;
		// Unlike queryAllProjectsIndicator, the init code here uses the JVM default locale instead
		// of a caller-supplied one.
		String initialSql = this.createInitIndicatorCode(dashboardPath, Locale.getDefault().toString());
		String dataSource = "DBRlib.Mm_indicator_def";
		// The uuid goes through quoteSql before being placed inside the single-quoted SQL literal.
		String sql = "select projectuuid from " + dataSource + " where projectuuid = '"
				+ DRIndicatorInitHandle.quoteSql(projectUuid) + "';";
		ExecutionResults executeResult = null;
		try {
			executeResult = getExecutor().executeWithSession(initialSql, true);
			SgDataModel dataModel = new SgDataModel();
			if (!executeResult.hasSASError()) {
				dataModel = getRemoteModelManagement().createResultsSetDataBySql(2000, sql,
						executeResult);
				// Any matching row counts as existing; the actual row count is not used.
				final int number = dataModel.getNumObs();
				if (number > 0)
					exist = true;
				
				// The answer is cached only when the init code succeeded; after a SAS error, false
				// is returned uncached, so the next call queries again.
				projectsMap.put(projectUuid.toLowerCase(), exist);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			if (executeResult != null)
				executeResult.closeSession();
		}
		return exist;
	}

	/**
	 * Each DTO is resolved through the repository by uuid and gains the project's name and its
	 * "State" property as both an enum and a string.
	 */
	private List<ProjectIndicatorsDTO> fillProjectIndicators(List<ProjectIndicatorsDTO> list)
			throws ServiceException, RemoteException {
		MMRepositoryInterface reporitory = this.remoteModelManagement.getRepository();
		Iterator<ProjectIndicatorsDTO> iterator = list.iterator();
		ProjectIndicatorsDTO dto = null;
		String projectName = null;
		String projectUuid = null;
		ProjectInterface project = null;
		Map<String, Object> props = null;
		ProjectState projectStatus = null;
		List<ProjectIndicatorsDTO> result = new ArrayList<ProjectIndicatorsDTO>();
		while (iterator.hasNext()) {
			// Each item has its own try block. Any failure, such as an unknown uuid or a missing
			// State, logs the message and skips only that DTO. Survivors keep their input order.
			try {
				dto = iterator.next();
				projectUuid = dto.getProjectUuid();
				project = (ProjectInterface) reporitory.getObjectByUUID(projectUuid, new String[0]);
				props = project.getProperties();
				projectName = project.getName();
				projectStatus = (ProjectState) props.get("State");
				dto.setProjectName(projectName);
				dto.setProjectStatus(projectStatus);
				dto.setProjectStatusString(projectStatus.toString());
				result.add(dto);
			} catch (Exception e) {
				this.logger.error(e.getMessage());
				// The full stack trace is logged only at debug level; the error line carries just
				// the message.
				if (this.logger.isDebugEnabled()) {
					this.logger
							.debug(com.ralnoro.analytics.modelmanager.util.Utility.getStackTrace(e));
				}

			}

		}
		return result;
	}

	/**
	 * Delete Indicators for this project
	 * 
	 * @param dto
	 * @param dashboardPath
	 * @return
	 * @throws ServiceException
	 * @throws RemoteException
	 */
	@Override
	public ExecutionLog deleteProjectIndicators(ProjectIndicatorsDTO dto,
			String dashboardPath, String languageLocale) throws ServiceException, RemoteException {
		StringBuffer buffer = new StringBuffer();
		// One PROC SQL block removes the project's rows from all four dashboard tables:
		// recipients, reports, status definitions and then indicator definitions.
		String procLib = DRIndicatorInitHandle.createLibnameProc(dashboardPath);
		String projectStatusRecipient = "delete from DBRlib.Mm_proj_status_recipient where projectuuid = '"
				+ DRIndicatorInitHandle.quoteSql(dto.getProjectUuid()) + "';\n";
		String projectReport = "delete from DBRlib.Mm_proj_report where projectuuid = '"
				+ DRIndicatorInitHandle.quoteSql(dto.getProjectUuid()) + "';\n";
		String projectStatusDef = "delete from DBRlib.Mm_proj_status_def where projectuuid = '"
				+ DRIndicatorInitHandle.quoteSql(dto.getProjectUuid()) + "';\n";
		String indicatorDef = "delete from DBRlib.Mm_indicator_def where projectuuid = '"
				+ DRIndicatorInitHandle.quoteSql(dto.getProjectUuid()) + "';\n";

		buffer.append(procLib);
		buffer.append("proc sql;\n");
		buffer.append(projectStatusRecipient);
		buffer.append(projectReport);
		buffer.append(projectStatusDef);
		buffer.append(indicatorDef);
		buffer.append("quit;");
		buffer.append("run;");
		
		// The audit entry below is recorded whether or not the deletion succeeded.
		ExecutionResults executeResult = getExecutor().execute(buffer.toString(), false);

		// Add audit recorder to the repository
		String auditInfo = Message.format(RB.getStringResource("dashboard.delete.fmt.txt"),
				new Object[] { dashboardPath });
		getRemoteModelManagement().getRepository().addAuditRecorder("ProjectDashboard",
				"DeleteDashboard", auditInfo, AuditableAction.DELETE.toString());

		ExecutionLog log = new ExecutionLog(executeResult.getSASLog(), executeResult.hasSASError(),
				executeResult.hasWorkspaceError());

		// On success, the project is cached as having no indicators, so isProjectExistIndicators
		// can answer without running SAS.
		if ((!executeResult.hasSASError()) && (!executeResult.hasWorkspaceError()))
		{
			projectsMap.put(dto.getProjectUuid().toLowerCase(), false);
		}

		return log;
	}

	/**
	 * create init indicator code
	 * 
	 * @param dashboardPath
	 * @param languageLocale
	 * @return
	 */
	private String createInitIndicatorCode(String dashboardPath, String languageLocale) {
		// Two macros are each loaded from the sashelp catalog through a filename and %include pair
		// before being called. dashboardPath and languageLocale are inserted into the macro
		// arguments unquoted.
		StringBuffer initCode = new StringBuffer();
		initCode.append(
				"filename bireport catalog \"sashelp.modelmgr.mm_init_bidashboard.source\";\n")
				.append("%include bireport;\n")
				.append("%mm_init_bidashboard(dashboard_dir=" + dashboardPath + ", ")
				.append("loc = " + languageLocale + ", ").append("multicast_address = , ")
				.append("port_num = );\n").append("run;")
				.append("filename bireport catalog \"sashelp.modelmgr.mm_init_proj_indicator.source\";\n")
				.append("%include bireport;\n")
				.append("%mm_init_proj_indicator(dashboard_dir=" + dashboardPath + ",\n")
				.append("loc = " + languageLocale + ",\n").append("project_uuid = '');\n")
				.append("run;");
		return initCode.toString();
	}

	/**
	 * Create SAS code for adding, deleting and updating indicator information
	 * 
	 * @param indicatorList
	 * @return
	 */
	private String createIndicatorSAScode(List<Map<String, Object>> indicatorList) {
		// A null list produces no statements, and so does an empty one.
		if (indicatorList == null)
			return "";

		StringBuffer sbf = new StringBuffer();
		Iterator<Map<String, Object>> iter = indicatorList.iterator();
		String assignStatement;
		while (iter.hasNext()) {

			Map<String, Object> indicator = (Map<String, Object>) iter.next();
			// ACTION is parsed from its toString, so either an Integer or a numeric String works;
			// codes outside 1 to 3 emit nothing, and non-numeric text throws
			// NumberFormatException.
			int action = Integer.parseInt(indicator.get("ACTION").toString());

			// 1 = add, 2 = update, 3 = delete
			switch (action) {
			case 1:

				assignStatement = createAssignStatement(indicator);
				sbf.append("insert into ").append("DBRlib").append(".Mm_indicator_def set ")
						.append(assignStatement).append(";\n");

				break;
			case 2:

				assignStatement = createAssignStatement(indicator);
				// The WHERE clause matches the row by its _OLD name, project and template values,
				// so an update can change those key columns themselves. Only the name is
				// quote-escaped.
				sbf.append("update ").append("DBRlib").append(".Mm_indicator_def set ")
						.append(assignStatement).append(" where ").append("indicator_name")
						.append("= \"").append(escapeDoubleQuotes((String) indicator.get("indicator_name_OLD")))
						.append("\"").append(" and ").append("projectuuid").append("= \"")
						.append((String) indicator.get("projectuuid_OLD")).append("\"")
						.append(" and ").append("indicator_tmpl").append("= \"")
						.append((String) indicator.get("indicator_tmpl_OLD")).append("\"")
						.append(";\n");

				break;
			case 3:

				sbf.append("delete from ").append("DBRlib").append(".Mm_indicator_def where ")
						.append("indicator_name").append("= \"")
						.append(escapeDoubleQuotes((String) indicator.get("indicator_name"))).append("\"")
						.append(" and ").append("projectuuid").append("= \"")
						.append((String) indicator.get("projectuuid")).append("\"")
						.append(" and ").append("indicator_tmpl").append("= \"")
						.append((String) indicator.get("indicator_tmpl")).append("\"")
						.append(";\n");

				// When category_status is true, status definitions for the indicator's category
				// are removed too; category_id is appended unquoted as a numeric value.
				if (true == (Boolean) indicator.get("category_status")) {
					sbf.append("delete from ").append("DBRlib").append(".mm_proj_status_def where ")
							.append("projectuuid").append("= \"")
							.append((String) indicator.get("projectuuid")).append("\"")
							.append(" and ").append("category_id").append("=")
							.append((String) indicator.get("category_id")).append(";\n");
				}

				// When project_status is true, the project-level status definition is removed,
				// meaning the row whose category_id is SAS missing (".").
				if (true == (Boolean) indicator.get("project_status")) {
					sbf.append("delete from ").append("DBRlib").append(".mm_proj_status_def where ")
							.append("projectuuid").append("= \"")
							.append((String) indicator.get("projectuuid")).append("\"")
							.append(" and ").append("category_id").append("= .")
							.append(";\n");
				}

				break;
			}

		}

		return sbf.toString();
	}

	/**
	 * create "column assign to value" SAS statement
	 * 
	 * @param indicator
	 * @return
	 */
	private String createAssignStatement(Map<String, Object> indicator) {
		// The result is a comma-separated column=value list used after SET by both the insert and
		// the update in createIndicatorSAScode. Text columns are double-quoted, and only name and
		// description have embedded quotes doubled.
		StringBuffer sbf = new StringBuffer();
		sbf.append("indicator_name").append("= \"")
				.append(escapeDoubleQuotes((String) indicator.get("indicator_name"))).append("\", ")
				.append("projectuuid").append("= \"")
				.append((String) indicator.get("projectuuid")).append("\", ")
				.append("indicator_tmpl").append("= \"")
				.append((String) indicator.get("indicator_tmpl")).append("\", ")
				.append("indicator_desc").append("= \"")
				.append(escapeDoubleQuotes((String) indicator.get("indicator_desc"))).append("\", ")
				.append("cond").append("= \"").append((String) indicator.get("cond"))
				.append("\", ").append("range_max").append("= ");

		// Each empty range string becomes the SAS missing value "."; any other text is appended
		// unquoted as a number. For example, range_max "" and range_min "10" give "range_max= .,
		// ... range_min= 10".
		if (indicator.get("range_max").equals(""))
			sbf.append(".");
		else
			sbf.append((String) indicator.get("range_max"));

		sbf.append(", ");
		sbf.append("range_mid_1").append("= ");

		if (indicator.get("range_mid_1").equals(""))
			sbf.append(".");
		else
			sbf.append((String) indicator.get("range_mid_1"));

		sbf.append(", ");
		sbf.append("range_mid_2").append("= ");

		if (indicator.get("range_mid_2").equals(""))
			sbf.append(".");
		else
			sbf.append((String) indicator.get("range_mid_2"));

		sbf.append(", ");
		sbf.append("range_min").append("= ");

		if (indicator.get("range_min").equals(""))
			sbf.append(".");
		else
			sbf.append((String) indicator.get("range_min"));

		return sbf.toString();
	}

	/**
	 * create recipient table SAS code
	 * 
	 * @param recipientList
	 * @return
	 */
	private String createRecipientSAScode(List<Map<String, Object>> recipientList) {

		StringBuffer sbf = new StringBuffer();
		// Only ACTION 1 (insert) and 3 (delete) emit code; any other value, including 2, is
		// ignored. status_id is written unquoted as a number.
		if (recipientList == null)
			return "";

		Iterator<Map<String, Object>> iter = recipientList.iterator();
		while (iter.hasNext()) {

			Map<String, Object> recipient = (Map<String, Object>) iter.next();
			int action = Integer.parseInt(recipient.get("ACTION").toString());

			switch (action) {
			case 1:
				sbf.append("insert into ").append("DBRlib").append(".mm_proj_status_recipient set ")
						.append("projectuuid").append("= \"")
						.append((String) recipient.get("projectuuid")).append("\", ")
						.append("status_id").append("= ")
						.append((String) recipient.get("status_id")).append(", ")
						.append("recipient").append("= \"")
						.append((String) recipient.get("recipient")).append("\";\n");
				break;
			case 3:
				sbf.append("delete from ").append("DBRlib").append(".mm_proj_status_recipient where ")
						.append("recipient").append("= \"")
						.append((String) recipient.get("recipient"))
						.append("\"")
						.append(" and ").append("projectuuid").append("= \"")
						.append((String) recipient.get("projectuuid")).append("\"")
						.append(" and ").append("status_id").append("= ")
						.append((String) recipient.get("status_id")).append(";\n");
				break;
			}
		}

		return sbf.toString();
	}

	/**
	 * create report table SAS code
	 * 
	 * @param reportList
	 * @return
	 */
	private String createReportSAScode(List<Map<String, Object>> reportList) {

		// As with recipients, only ACTION 1 and 3 emit code, and report_id is written unquoted as
		// a number.
		if (reportList == null)
			return "";

		StringBuffer sbf = new StringBuffer();
		Iterator<Map<String, Object>> iter = reportList.iterator();
		while (iter.hasNext()) {

			Map<String, Object> report = (Map<String, Object>) iter.next();
			int action = Integer.parseInt(report.get("ACTION").toString());

			switch (action) {
			case 1:
				sbf.append("insert into ").append("DBRlib").append(".mm_proj_report set ")
						.append("report_id").append("= ")
						.append((String) report.get("report_id")).append(", ")
						.append("projectuuid").append("= \"")
						.append((String) report.get("projectuuid")).append("\";\n");
				break;
			case 3:
				sbf.append("delete from ").append("DBRlib").append(".mm_proj_report where ")
						.append("report_id").append("= ")
						.append((String) report.get("report_id")).append(" and ")
						.append("projectuuid").append("= \"")
						.append((String) report.get("projectuuid")).append("\";\n");
				break;
			}
		}

		return sbf.toString();
	}

	/**
	 * Execute "Update Dashboard Reports" task
	 * 
	 * @param style
	 * @param locale
	 * @param runOption
	 * @param excludeList
	 * @return
	 */
	public synchronized ExecutionLog createExeDashboard(String style, String locale, String runOption,
			List<String> excludeList) throws RemoteException, ServiceException {

		// The output directory comes from the server configuration, not from the caller, and is
		// also where the task code is saved.
		String strPath = this.getConfiguration().getDashboardWorkDir();

		MMFolderInterface mmroot = this.remoteModelManagement.getRepository().getRootFolder();
		List<MetadataInterface> mmrootChildren = mmroot.getChildren();

		// Any runOption other than null or "0" first deletes earlier output at the root: every
		// Package item and the Content item named index.html.
		if ((runOption != null) && (!runOption.equals("0"))) {
			for (MetadataInterface child : mmrootChildren) {
				if (("Package".equals(child.getType()))
						|| ("Content".equals(child.getType()) && "index.html".equals(child
								.getName()))) {
					child.delete();
				}
			}
		}

		String mmRootUrl = mmroot.getEntityURL();
		// The style name "SAS default" is matched case-insensitively and replaced with Htmlblue
		// before being passed on.
		if ("SAS default".equalsIgnoreCase(style)) {
			style = "Htmlblue";
		}
		StringBuffer exeCode = new StringBuffer();
		// These macro variables are set before %mm_update_dashboard runs. %nrstr wraps the root
		// URL so that any & or % in it is not resolved by the macro processor.
		exeCode.append("%GLOBAL _mm_single_signon;\n")
				.append("%let _mm_single_signon=")
				.append(Utility.isSingleSignOnEnv() ? "ON" : "OFF").append(";\n")
				.append("%let _mm_dashboard_dir = ").append(strPath).append(";\n")
				.append("%let _mm_report_format = html;\n")
				.append("%let _mm_report_style = ").append(DRIndicatorInitHandle.macroText(style)).append(";\n")
				.append("%let _mm_sas_locale = ").append(DRIndicatorInitHandle.macroText(locale)).append(";\n")
				.append("%let _mm_mmroot_url = %nrstr(").append(mmRootUrl).append(");\n");

		// "1" forces report regeneration and "2" forces data regeneration. Another non-"0" value,
		// such as "3", deletes old content but sets neither flag.
		if ((runOption != null) && (runOption.equals("1"))) {
			exeCode.append("%let _mm_force_run_dash_report = Y;\n");
		}

		if ((runOption != null) && (runOption.equals("2"))) {
			exeCode.append("%let _mm_force_run_dash_data = Y;\n");
		}

		// excludeList must be non-null. Each state is quoted with its double quotes doubled and
		// followed by a comma, and deleteCharAt removes the last comma. If macroText leaves the
		// states as they are, A and B give not in ("A","B").
		if (excludeList.size() > 0) {

			exeCode.append("%let _mm_project_filter = %str(lowcase(projectstate) not in (");
			Iterator<String> iter = excludeList.iterator();
			while (iter.hasNext()) {
				String strState = (String) iter.next();
				exeCode.append("\"").append(DRIndicatorInitHandle.macroText(String.valueOf(strState).replace("\"", "\"\""))).append("\",");
			}
			exeCode.deleteCharAt(exeCode.length() - 1);
			exeCode.append("));\n");
		}

		exeCode.append("filename uprptsrc catalog 'sashelp.modelmgr.mm_update_dashboard.source';\n")
				.append("%include uprptsrc;\n").append("%mm_update_dashboard;\n");

		// The saved copy starts with the executor's data-step logon statement; the code that is
		// actually executed does not include it.
		String demoCode = (getExecutor().getDataStepLogonStatment(false) + exeCode);

		// The file is saved before execution, and any failure to save is swallowed so the
		// dashboard run still proceeds.
		saveTaskCodeOnServer(strPath, demoCode);
		ExecutionResults results = getExecutor().execute(exeCode.toString(), false);
		// 	Add audit recorder to the repository
		String auditInfo = Message.format(RB.getStringResource("dashboard.create.fmt.txt"),
				new Object[] { strPath });
		getRemoteModelManagement().getRepository().addAuditRecorder("ProjectDashboard",
				"CreateDashboardReports", auditInfo, AuditableAction.CREATE.toString());
		try {
			ExecutionLog log = new ExecutionLog(results.getSASLog(), results.hasSASError(),
					results.hasWorkspaceError());

			return log;
		} catch (RemoteException e) {
			return new ExecutionLog("", true);
		}
	}

	/**
	 * The code is written to path/create_dashboard_report.sas on the local file system, replacing
	 * any existing file. Any exception abandons the write silently, and the writer is closed
	 * whenever it was opened.
	 */
	private void saveTaskCode(String path, String code) {

		String filePath = path + File.separator + "create_dashboard_report.sas";

		PrintWriter writer = null;
		try {
			writer = new PrintWriter(new FileOutputStream(filePath));
			writer.write(code);
		} catch (Exception e) {
			return;
		} finally {

			if (writer != null)
				writer.close();

		}
	}

	/**
	 * The code is written to the same file name, but through a workspace created for the
	 * configured logical server. The helper is destroyed in finally even when writing fails.
	 */
	private void saveTaskCodeOnServer(String path, String code) {
		String filePath = path + File.separator + "create_dashboard_report.sas";
		WorkspaceServiceInterface workspace;
		WorkspaceServiceUtil ws = null;
		try {
			workspace = getExecutor()
					.getWorkSpaceFactoryService()
					.newWorkspaceByLogicalName(
							getConfiguration().getLogicalWorkspaceServerName());
			ws = new WorkspaceServiceUtil(workspace);
			ws.init();
			ws.writeText(filePath, code);
		} catch (Exception e) {
			return;
		} finally {
			if (ws != null)
				ws.destroy();
		}
	}

	/**
	 * Doubling quotes lets a value sit inside a double-quoted SAS literal: a"b becomes a""b. Null
	 * is returned unchanged.
	 */
	private static String escapeDoubleQuotes(String value) {
		return value == null ? null : value.replace("\"", "\"\"");
	}

	public RemoteModelManagementImpl getRemoteModelManagement() {
		return remoteModelManagement;
	}

	/**
	 * The repository, configuration and executor are injected through these setters and must be
	 * set before any other method is called.
	 */
	public void setRemoteModelManagement(RemoteModelManagementImpl remoteModelManagement) {
		this.remoteModelManagement = remoteModelManagement;
	}

	public Configuration getConfiguration() {
		return configuration;
	}

	public void setConfiguration(Configuration configuration) {
		this.configuration = configuration;
	}

	public Executor getExecutor() {
		return executor;
	}

	public void setExecutor(Executor executor) {
		this.executor = executor;
	}
}
