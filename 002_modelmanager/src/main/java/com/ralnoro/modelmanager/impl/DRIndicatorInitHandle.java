package com.ralnoro.modelmanager.impl;

import com.ralnoro.analytics.modelmanager.ExecutionResults;
import com.ralnoro.analytics.modelmanager.server.Configuration;
import com.ralnoro.analytics.modelmanager.server.Executor;
import com.ralnoro.analytics.modelmanager.server.RemoteModelManagementImpl;
import com.ralnoro.modelmanager.domain.ExecutionLog;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.sg.datamodel.impl.SgDataModel;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * This class is used to initialize and load the indicator data of a project.
 */
public class DRIndicatorInitHandle  {

	/** List to store details of indicator */
	private List<Map<String, Object>> indicatorList;

	/** List to store details of templates */
	private List<Map<String, String>> templateList;
	
	/**
	 * Highest category_id in the template table. It is 0 until initializeIndicator reads one row.
	 */
	private int max_category_id;
	
	/** Array to store names of template */
	private String[] templateArray;
	
	/**
	 * Names of the other projects that have indicator definitions, in query order.
	 */
	private String[] projNameArray;
	
	/**
	 * Maps each project name to its UUID.
	 */
	private Map<String,String> projNameMap;

	/** List to store details of recipients & status */
	private List<Map<String, Object>> recipientList;

	/** Array to store details of project status */
	private String[] proStatusArray;

	/** Map to store details of project status */
	private Map<String, String> proStatusMap;
	
	/**
	 * Report rows of the current project, each with a Select flag, report_id and report_desc.
	 */
	private List<Map<String,Object>> reportList;
	
	/**
	 * Descriptions of all reports, in query order.
	 */
	private String[] reportArray;
	
	/**
	 * Maps each report description to its id string, for example 2.0.
	 */
	private Map<String,String> reportMap;

	/** Resource of results from executing init code */
	private ExecutionResults executeResult;

	/** Remote Model Management implementation Object */
	private RemoteModelManagementImpl remoteModelManagement;

	/** Configuration object */
	private Configuration configuration;

	/** Executor object */
	private Executor executor;

	/**
	 * Gets list of indicator definition
	 * @return Returns list of indicator definition.
	 */
	public List<Map<String, Object>> getIndicatorList() {
		// Null until one of the init methods has loaded indicators. The live list is returned, not
		// a copy.
		return indicatorList;
	}

	/**
	 * Gets list of templates
	 * @return Returns list of templates.
	 */
	public List<Map<String, String>> getTemplateList() {
		return templateList;
	}

	/**
	 * Gets array contains name of templates it is used to show the name of templates in combobox
	 * @return Returns array of name of templates used to show in combobox.
	 */
	public String[] getTemplateArray() {
		return templateArray;
	}
	
	public int getMaxCategoryID(){
		return max_category_id;
	}

	/**
	 * Gets list of receipents and status id
	 * @return Returns list of recipients with status.
	 */
	public List<Map<String, Object>> getRecipientList() {
		return recipientList;
	}

	/**
	 * Gets array list of project status id and it's description
	 * @return Returns array of project status id and status description.
	 */
	public String[] getProjectStatusArray() {
		return proStatusArray;
	}

	/**
	 * Gets map of project status id and it's description
	 * @return Returns map of project status id and status description.
	 */
	public Map<String, String> getProjectStatusMap() {
		return proStatusMap;
	}
	
	public List<Map<String,Object>> getReportList(){
		return reportList;
	}
	
	public String[] getReportArray(){
		return reportArray;
	}
	
	public Map<String,String> getReportMap(){
		return reportMap;
	}
	
	public String[] getProjNameArray(){
		return projNameArray;
	}
	
	public Map<String,String> getProjNameMap(){
		return projNameMap;
	}

	/**
	 *
	 * This method will initialize all tables required for solution.
	 *
	 */
	public ExecutionLog initAllTableAndProject(String p_uuid, String loc,
			String strPath) throws RemoteException, ServiceException {

		String initSASCode = createInitIndicatorCode(strPath, p_uuid, loc);

		try {
			executeResult = this.getExecutor().executeWithSession(initSASCode.toString(),
					true);
			// The loaders query through the session held in executeResult. They run only when the
			// SAS step reported no error, and before the finally block closes that session.
			if (!executeResult.hasSASError()) {
				initializeIndicator(p_uuid);

				initializeTemplate();
				this.initProjectArray(p_uuid);
			}
			// The log and error flags are read here, before the finally block closes the session.
			return new ExecutionLog(executeResult.getSASLog(),
					executeResult.hasSASError(), executeResult.hasWorkspaceError());
		} finally {
			try {
				executeResult.closeSession();
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 *
	 * This method will initialize indicator at project-level.
	 *
	 */
	public ExecutionLog initProjectIndicatorWithoutInitTable(String p_uuid, String loc,
			String strPath) throws RemoteException, ServiceException {

		String initSASCode = createInitProjectIndicatorCode(p_uuid, loc, strPath);

		try {
			executeResult = this.getExecutor().executeWithSession(initSASCode.toString(),
					true);
			if (!executeResult.hasSASError()) {
				initializeIndicator(p_uuid);
				initializeTemplate();

				this.initProjectArray(p_uuid);
			}
			return new ExecutionLog(executeResult.getSASLog(),
					executeResult.hasSASError(), executeResult.hasWorkspaceError());
		} finally {
			try {
				executeResult.closeSession();
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 *
	 * This method will initialize the project indicators and load the recipient information.
	 *
	 */
	public ExecutionLog initRecipientInfo(String p_uuid, String loc, String strPath)
			throws RemoteException, ServiceException {

		String initSASCode = this.createInitProjectIndicatorCode(p_uuid, loc, strPath);
		try {
			executeResult = this.getExecutor().executeWithSession(
					initSASCode, true);
			if (!executeResult.hasSASError()) {
				// Only the recipient and status data are reloaded. Indicator, template and project
				// data keep whatever an earlier call left.
				initRecipient(p_uuid);
			}
			return new ExecutionLog(executeResult.getSASLog(),
					executeResult.hasSASError(), executeResult.hasWorkspaceError());
		} finally {
			try {
				executeResult.closeSession();
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 *
	 * This method will initialize the project indicators and load the report information.
	 *
	 */
	public ExecutionLog initReportInfo(String p_uuid, String loc, String strPath)
			throws RemoteException, ServiceException {

		String initSASCode = this.createInitProjectIndicatorCode(p_uuid, loc, strPath);
		try {
			executeResult = this.getExecutor().executeWithSession(
					initSASCode, true);
			if (!executeResult.hasSASError()) {
				// Only the report data is reloaded. The other lists keep their earlier values.
				initProjReport(p_uuid);
			}
			return new ExecutionLog(executeResult.getSASLog(),
					executeResult.hasSASError(), executeResult.hasWorkspaceError());
		} finally {
			try {
				executeResult.closeSession();
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * This is used to initialize all the tables and load indicators, templates,
	 * recipients, reports and other projects.
	 *
	 * @param p_uuid
	 *            the UUID of the project
	 * @param loc
	 *            the name of the LOC
	 * @param strPath
	 *            the dashboard directory path
	 * @return the log of the SAS execution
	 */
	public ExecutionLog initializeAllTables(String p_uuid, String loc, String strPath)
			throws RemoteException, ServiceException {
		StringBuffer sasInitializeTable = new StringBuffer();
		String initSASCode = createInitIndicatorCode(strPath, p_uuid, loc);
		sasInitializeTable.append(initSASCode);

		try {
			executeResult = this.getExecutor().executeWithSession(
					sasInitializeTable.toString(), true);
			// Unlike initAllTableAndProject, this also loads recipients and reports, so every
			// getter is filled after one call.
			if (!executeResult.hasSASError()) {
				initializeIndicator(p_uuid);

				initializeTemplate();

				initRecipient(p_uuid);
				initProjReport(p_uuid);
				this.initProjectArray(p_uuid);
			}
			return new ExecutionLog(executeResult.getSASLog(),
					executeResult.hasSASError(), executeResult.hasWorkspaceError());
		} finally {
			try {
				executeResult.closeSession();
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Creating SAS program to call mm_init_bidashboard and mm_init_proj_indicator
	 *
	 * @param strPath
	 *            the dashboard directory path
	 * @param project_uuid
	 *            the UUID of the project
	 * @param strLoc
	 *            the name of the LOC
	 */
	private String createInitIndicatorCode(String strPath, String project_uuid,
			String strLoc) {
		StringBuffer initCode = new StringBuffer();
		// Runs mm_init_bidashboard and then mm_init_proj_indicator. The bireport fileref is
		// reassigned before the second include, so each include reads its own catalog entry.
		// multicast_address and port_num are passed empty.
		initCode.append("filename bireport catalog \"sashelp.modelmgr.mm_init_bidashboard.source\";\n")
				.append("%include bireport;\n")
				.append("%mm_init_bidashboard(dashboard_dir=" + macroText(strPath) + ", ")
				.append("loc = " + macroText(strLoc) + ", ").append("multicast_address =, ")
				.append("port_num = " + ");\n").append("run;")

				.append("filename bireport catalog \"sashelp.modelmgr.mm_init_proj_indicator.source\";\n")
				.append("%include bireport;\n")
				.append("%mm_init_proj_indicator(dashboard_dir=" + macroText(strPath) + ",\n")
				.append("loc = " + macroText(strLoc) + ",\n")
				.append("project_uuid = '" + quoteSql(project_uuid) + "');\n").append("run;");

		return initCode.toString();
	}

	/**
	 * Creating SAS program to call mm_init_proj_indicator
	 *
	 * @param p_uuid
	 *            the UUID of the project
	 * @param loc
	 *            the name of the LOC
	 * @param strPath
	 *            the dashboard directory path
	 */
	private String createInitProjectIndicatorCode(String p_uuid, String loc,
			String strPath) {
		StringBuffer initCode = new StringBuffer();
		// Runs only the project-level macro. The dashboard-wide init is skipped, which the callers
		// of this method rely on.
		initCode.append("filename bireport catalog \"sashelp.modelmgr.mm_init_proj_indicator.source\";\n")
				.append("%include bireport;\n")
				.append("%mm_init_proj_indicator(dashboard_dir=" + macroText(strPath) + ",\n")
				.append("loc = " + macroText(loc) + ",\n")
				.append("project_uuid = '" + quoteSql(p_uuid) + "');\n").append("run;");
		return initCode.toString();
	}

	/**
	 * Doubles single quotes so the value can be placed inside a quoted SQL literal.
	 */
	static String quoteSql(String value) {
		// Example: O'Neil becomes O''Neil. Null is returned as null, and string concatenation then
		// writes it as the text null.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Passes a value to the SAS macro processor as a single-quoted literal that is
	 * dequoted and macro-quoted at execution time, so its text is taken literally.
	 */
	public static String macroText(String value) {
		// Example: a'b becomes %qsysfunc(dequote('a''b')), so quotes, commas, semicolons and
		// ampersands stay inside the literal and cannot end the macro argument. A null value is
		// written as the text null.
		return "%qsysfunc(dequote('" + String.valueOf(value).replace("'", "''") + "'))";
	}

	/**
	 * This method is used to Load the Indicator table values to an UI table
	 *
	 * @param pro_uuid
	 *            the UUID of the project
	 */
	private void initializeIndicator(String pro_uuid) {
		// The list is replaced before querying, so after a failure the getter returns an empty or
		// partial list rather than the previous project's rows.
		indicatorList = new ArrayList<Map<String, Object>>();
		StringBuffer sqlSelect = new StringBuffer();
		sqlSelect.append("select * from indicator_info;");

		SgDataModel dataModel = new SgDataModel();
		try {
			String maxCate = "select max(category_id) as category_id from DBRlib.Mm_indicator_template";
			dataModel = this.getRemoteModelManagement().createResultsSetDataBySql(1, maxCate, executeResult);
			// max_category_id is set only when exactly one row comes back. Otherwise it keeps its
			// earlier value, which is 0 on a new instance.
			if(dataModel.getNumObs() ==1){
				int cIndex = dataModel.findVarIndex("category_id");
				Double max_cate_d = (Double) dataModel.getValue(cIndex, 0);
				// intValue truncates toward zero. For example, 12.0 gives 12.
				this.max_category_id = max_cate_d.intValue();
			}
			
			dataModel = this.getRemoteModelManagement().createResultsSetDataBySql(	2000,sqlSelect.toString(),
							executeResult);
			for (int i = 0; i < dataModel.getNumObs(); i++) {
				int tmplIndex = dataModel.findVarIndex("indicator_tmpl");
				String indicator_template = (String) dataModel.getValue(tmplIndex, i);
				
				int nameIndex = dataModel.findVarIndex("indicator_name");
				String indicator_name = (String) dataModel.getValue(nameIndex, i);
				
				int cIndex = dataModel.findVarIndex("category_desc");
				// Backslash escape sequences in the stored description are turned back into
				// characters. A null description throws here.
				String category_desc = StringEscapeUtils.unescapeJava(dataModel.getValue(cIndex, i).toString());
				
				int cidIndex = dataModel.findVarIndex("category_id");
				// The Double is rendered with Double.toString, so an id of 3 is stored as the
				// string 3.0. Lookups by category_id must use that form.
				String category_id = "" + ((Double) dataModel.getValue(cidIndex, i));
				
				int csIndex = dataModel.findVarIndex("category_status");
				String category_status;
				// Double.equals treats NaN as equal to NaN, unlike ==, so a missing value that
				// arrives as NaN is caught here as well as null. Both become an empty string.
				if(dataModel.getValue(csIndex, i) == null || dataModel.getValue(csIndex, i).equals(Double.NaN)){
					category_status = "";
				}else{
					category_status = "" + ((Double) dataModel.getValue(csIndex, i));
				}
				
				int psIndex = dataModel.findVarIndex("project_status");
				String project_status = (String) dataModel.getValue(psIndex, i);
				
				int condIndex = dataModel.findVarIndex("cond");
				String indicator_cond = (String) dataModel.getValue(condIndex, i);
				
				int descIndex = dataModel.findVarIndex("indicator_desc");
				String indicator_desc = (String) dataModel.getValue(descIndex, i);
				
				int maxIndex = dataModel.findVarIndex("range_max");
				String range_max;
				if(dataModel.getValue(maxIndex, i) == null || dataModel.getValue(maxIndex, i).equals(Double.NaN)){
					range_max = "";
				}else{
					range_max = "" + ((Double) dataModel.getValue(maxIndex, i));
				}
				
				int mid_1_Index = dataModel.findVarIndex("range_mid_1");
				String range_mid_1;
				if(dataModel.getValue(mid_1_Index, i) == null || dataModel.getValue(mid_1_Index, i).equals(Double.NaN)){
					range_mid_1 = "";
				}else{
					range_mid_1 = "" + ((Double) dataModel.getValue(mid_1_Index, i));
				}
				
				int mid_2_Index = dataModel.findVarIndex("range_mid_2");
				String range_mid_2;
				if(dataModel.getValue(mid_2_Index, i) == null || dataModel.getValue(mid_2_Index, i).equals(Double.NaN)){
					range_mid_2 = "";
				}else{
					range_mid_2 = "" + ((Double) dataModel.getValue(mid_2_Index, i));
				}
				
				int minIndex = dataModel.findVarIndex("range_min");
				String range_min;
				if(dataModel.getValue(minIndex, i) == null || dataModel.getValue(minIndex, i).equals(Double.NaN)){
					range_min = "";
				}else{
					range_min = "" + ((Double) dataModel.getValue(minIndex, i));
				}
				
				Map<String, Object> indicator = new HashMap<String, Object>();
				
				indicator.put("Select", false);

				indicator.put("indicator_name", indicator_name);
				indicator.put("projectuuid", pro_uuid);
				indicator.put("indicator_tmpl", indicator_template);
				indicator.put("indicator_desc",indicator_desc);
				
				indicator.put("cond", indicator_cond);
				indicator.put("range_max", range_max);
				indicator.put("range_mid_1", range_mid_1);
				indicator.put("range_mid_2", range_mid_2);
				indicator.put("range_min", range_min);
				
				indicator.put("category_desc", category_desc);
				indicator.put("category_id", category_id);
				// Any non-missing category_status, including 0.0, becomes true. Only null or NaN
				// gives false.
				if(!category_status.equals("")){
					indicator.put("category_status", true);
				}else{
					indicator.put("category_status", false);
				}
				
				// Any non-empty project_status becomes true.
				if(!project_status.equals("")){
					indicator.put("project_status", true);
				}else{
					indicator.put("project_status", false);
				}
				
				indicatorList.add(indicator);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}

	}

	/**
	 * This method is used to Load the Template table values into a list
	 *
	 */
	private void initializeTemplate() {
		templateList = new ArrayList<Map<String, String>>();
		SgDataModel dataModel = new SgDataModel();
		StringBuffer sqlTemplate = new StringBuffer();
		// Only displayable, non-override templates are returned. DISTINCT collapses identical
		// rows, so templateArray and templateList have the same length.
		sqlTemplate.append(
				"select distinct a.indicator_name, a.cond, a.table, a.formula, a.sub_indicators,")
				.append("a.big_bad_flg, a.override_flg, b.category_desc, a.category_id, c.indicator_desc")
				.append(" from DBRlib.Mm_indicator_template a, category_desc b, indicator_desc c")
				.append(" where a.display_flg = 'Y' and a.override_flg='N' and a.category_id = b.category_id and a.indicator_name = c.indicator_name");
		try {
			dataModel = this.getRemoteModelManagement()
					.createResultsSetDataBySql(2000, sqlTemplate.toString(), executeResult);
			// The array is sized to the row count before the loop. Entry i matches templateList
			// entry i, and if a row throws, the remaining slots stay null.
			this.templateArray =  new String[dataModel.getNumObs()];
			for (int i = 0; i < dataModel.getNumObs(); i++) {
				
				int tIndex = dataModel.findVarIndex("indicator_name");
				String indicator_template = (String) dataModel.getValue(tIndex, i);
				
				int cIndex = dataModel.findVarIndex("category_desc");
				String category_desc = StringEscapeUtils.unescapeJava(dataModel.getValue(cIndex, i).toString());
				
				int descIndex = dataModel.findVarIndex("indicator_desc");
				String indicator_desc = (String) dataModel.getValue(descIndex, i);
				
				int cidIndex = dataModel.findVarIndex("category_id");
				String category_id = "" + ((Double) dataModel.getValue(cidIndex, i));
				
				int condIndex = dataModel.findVarIndex("cond");
				String indicator_cond = (String) dataModel.getValue(condIndex, i);
				
				
				int tableIndex =  dataModel.findVarIndex("table");
				String table = (String) dataModel.getValue(tableIndex, i);
				
				int formulaIndex = dataModel.findVarIndex("formula");
				String formula =  (String) dataModel.getValue(formulaIndex, i);
				
				int subIndex = dataModel.findVarIndex("sub_indicators");
				String sub_indicators = (String) dataModel.getValue(subIndex, i);
				
				int bigIndex = dataModel.findVarIndex("big_bad_flg");
				String big_bad_flg = (String) dataModel.getValue(bigIndex, i);
				
				int overrideIndex = dataModel.findVarIndex("override_flg");
				String override_flg = (String) dataModel.getValue(overrideIndex, i);
				
				templateArray[i] = indicator_template;

				Map<String, String> tmplMap = new HashMap<String, String>();
				tmplMap.put("indicator_name", indicator_template);
				tmplMap.put("category_id", category_id);
				tmplMap.put("category_desc",category_desc);
				tmplMap.put("cond",indicator_cond);
				tmplMap.put("table", table);
				tmplMap.put("formula", formula);
				tmplMap.put("sub_indicators", sub_indicators);
				tmplMap.put("big_bad_flg", big_bad_flg);
				tmplMap.put("override_flg", override_flg);
				tmplMap.put("indicator_desc", indicator_desc);
				
				templateList.add(tmplMap);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * This method is used to Load the Recipient information from proj_recipient table to an UI
	 * table
	 *
	 * @param pro_uuid
	 *            the UUID of the project
	 */
	private void initRecipient(String pro_uuid) {
		recipientList = new ArrayList<Map<String, Object>>();
		StringBuffer sqlSelect = new StringBuffer();
		sqlSelect.append(
				"select distinct a.recipient, b.status_desc, b.status_id\n")
				.append(" from DBRlib.mm_proj_status_recipient a, status_desc b\n")
				.append(" where  projectuuid = '").append(quoteSql(pro_uuid)).append("'")
				.append(" and a.status_id = b.status_id");
		SgDataModel dataModel = new SgDataModel();
		try {
			dataModel = this.getRemoteModelManagement().createResultsSetDataBySql(
					200, sqlSelect.toString(), executeResult);
			for (int i = 0; i < dataModel.getNumObs(); i++) {
				int idIndex = dataModel.findVarIndex("status_id");
				String status_id = "" + ((Double) dataModel.getValue(idIndex, i));
				
				int recIndex = dataModel.findVarIndex("recipient");
				String recMail = (String)dataModel.getValue(recIndex, i);
				
				int descIndex = dataModel.findVarIndex("status_desc");
				String status_desc = (String)dataModel.getValue(descIndex, i);

				Map<String, Object> recpent = new HashMap<String, Object>();

				recpent.put("Select", false);
				recpent.put("status_id", status_id);
				recpent.put("recipient", recMail);
				recpent.put("status_desc", status_desc);

				recipientList.add(recpent);
			}

			String sql_status = "select status_desc, status_id from status_desc";
			dataModel = this.getRemoteModelManagement().createResultsSetDataBySql(
					200, sql_status, executeResult);

			// The status array keeps every row in query order, while the map below is keyed by
			// description.
			proStatusArray = new String[dataModel.getNumObs()];
			proStatusMap = new HashMap<String, String>();

			for (int i = 0; i < dataModel.getNumObs(); i++) {

				String status_desc = (String) dataModel.getValue(
						dataModel.findVarIndex("status_desc"), i);
				String status_id = "" + ((Double) dataModel.getValue(
						dataModel.findVarIndex("status_id"), i));

				proStatusArray[i] = status_desc;
				// If two statuses share a description, the map keeps the id of the later row.
				proStatusMap.put(status_desc, status_id);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * This method is used to Load the Report information from proj_report
	 * table to an UI table
	 * 
	 * @param pro_uuid
	 *            the UUID of the project
	 */
	private void initProjReport(String pro_uuid) {
		this.reportList = new ArrayList<Map<String, Object>>();
		StringBuffer sqlSelect = new StringBuffer();
		sqlSelect
				.append("select distinct a.report_id, b.report_desc\n")
				.append(" from DBRlib.mm_proj_report a, report_desc b\n")
				.append(" where projectuuid = '")
				.append(quoteSql(pro_uuid)).append("'")
				.append(" and a.report_id = b.report_id");
		SgDataModel dataModel = new SgDataModel();
		try {
			dataModel = this.getRemoteModelManagement().createResultsSetDataBySql(200, sqlSelect.toString(), executeResult);
			for (int i = 0; i < dataModel.getNumObs(); i++) {
				int idIndex = dataModel.findVarIndex("report_id");
				String report_id = "" + ((Double) dataModel.getValue(idIndex, i));
				
				int dIndex = dataModel.findVarIndex("report_desc");
				String report_desc = (String)dataModel.getValue(dIndex, i);
				
				Map<String,Object> projReport = new HashMap<String,Object>();
				projReport.put("Select", false);
				projReport.put("report_id", report_id);
				projReport.put("report_desc",report_desc);
				
				this.reportList.add(projReport);
			}

			String sql_status = "select report_desc,report_id from report_desc";
			dataModel = this.getRemoteModelManagement().createResultsSetDataBySql(
					200, sql_status, executeResult);

			// The array keeps every report description, while the map is keyed by description.
			this.reportArray = new String[dataModel.getNumObs()];
			this.reportMap = new HashMap<String,String>();
			
			for (int i = 0; i < dataModel.getNumObs(); i++) {

				String report_desc = (String) dataModel.getValue(dataModel.findVarIndex("report_desc"), i);
				String report_id = "" + ((Double) dataModel.getValue(dataModel.findVarIndex("report_id"), i));

				this.reportArray[i] = report_desc;
				// If descriptions are duplicated, the map keeps the later report id.
				this.reportMap.put(report_desc, report_id);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}

	}

	private void initProjectArray(String pro_uuid){
		SgDataModel dataModel = new SgDataModel();
		StringBuffer sqlProjuuid = new StringBuffer();
		sqlProjuuid.append("select distinct projectuuid")
			.append(" from DBRlib.mm_indicator_def")
			.append(" where projectuuid <> '").append(quoteSql(pro_uuid)).append("'");
		
		try {
			dataModel = this.getRemoteModelManagement().createResultsSetDataBySql(200, sqlProjuuid.toString(), executeResult);
			List<String> projNameList = new ArrayList<String>();
			this.projNameMap = new HashMap<String,String>();
			for(int i =0;i<dataModel.getNumObs();i++){
				// Column 0 is projectuuid, the only column selected.
				String proj_uuid = (String)dataModel.getValue(0, i);
				
				MetadataInterface mmobj = null;
				try{
					mmobj = remoteModelManagement.getRepository().getObjectByUUID(proj_uuid, new String[0]);
				}catch(Throwable e){
					// A project whose metadata lookup fails is skipped, and so is one the
					// repository returns as null. Neither stops the loop.
					continue;
				}
				
				if(mmobj!=null){
					String proj_name = mmobj.getName();
					projNameList.add(proj_name);
					// If two projects share a name, the map keeps the UUID of the later one, while
					// the list holds the name twice.
					this.projNameMap.put(proj_name, proj_uuid);
				}
			}
			
			// The array is assigned only after the loop finishes. If the loop fails, projNameArray
			// keeps its earlier value while projNameMap may be partly filled.
			this.projNameArray = projNameList.toArray(new String[projNameList.size()]);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * This method is used to Check whether the indicator definition table
	 * in the dashboard directory has values
	 *
	 * @param strPath
	 *            the dashboard directory path
	 */
	
	public boolean checkHaveIndicator(String strPath) throws RemoteException, ServiceException {
		boolean rtnVal = false;
		
		// A null path returns false without opening a SAS session.
		if(strPath == null){
			return rtnVal;
		}
		// Code to check nonmetadata indicator table count
		SgDataModel dataModel = new SgDataModel();

		try {
			// The libname code must run first because the query reads the DBRlib library it
			// assigns.
			executeResult = this.getExecutor().executeWithSession(this.createLibnameProc(strPath), true);
			String checkIndicator = "select * from dbrlib.mm_indicator_def;";
			dataModel = this.getRemoteModelManagement().createResultsSetDataBySql(1, checkIndicator, executeResult);
			
			// Any failure in the execution or the query leaves the result false.
			if(dataModel.getNumObs() > 0){
				rtnVal = true;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				executeResult.closeSession();
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}

		return rtnVal;
	}
	
	/**
	 * This method is used to create libname procedure which will be used by all other executions.
	 *
	 * @param strPath
	 *            the dashboard directory path
	 */
	public static String createLibnameProc(String strPath) {

		StringBuffer procLib = new StringBuffer();
        // The fileref, the macro variables and the DBRlib libref persist in the session, so later
        // SQL in the same session can read DBRlib tables.
        procLib.append("filename sepsrc catalog 'sashelp.modelmgr.mm_set_mmfilesep.source';\n")
                .append("%include sepsrc;\n")
                .append("%let dashboard_dir = " + macroText(strPath) + ";\n")
                .append("%mm_set_mmfilesep(&dashboard_dir);\n")
                .append("%let _dbr_data_dir = &dashboard_dir.&_mmfilesep.data;\n")
                .append("libname DBRlib base \"&_dbr_data_dir\";\n");

        return procLib.toString();
	}

	/**
	 * This method is used to get the configuration object
	 *
	 * @return the configuration object
	 */
	public Configuration getConfiguration() {
		return configuration;
	}

	/**
	 * This method is used to set the configuration
	 *
	 * @param configuration
	 */
	public void setConfiguration(Configuration configuration) {
		this.configuration = configuration;
	}

	/**
	 * This method is used to get the executor object
	 *
	 * @return the executor object
	 */
	public Executor getExecutor() {
		return executor;
	}

	/**
	 * This method is used to set the executor
	 *
	 * @param executor
	 */
	public void setExecutor(Executor executor) {
		this.executor = executor;
	}

	/**
	 * This method is used to get the RemoteModelManagement implementation object
	 *
	 * @return the RemoteModelManagementImpl object
	 */
	public RemoteModelManagementImpl getRemoteModelManagement() {
		return remoteModelManagement;
	}

	/**
	 * This method is used to set the RemoteModelManagementImpl
	 *
	 * @param remoteModelManagement
	 */
	public void setRemoteModelManagement(
			RemoteModelManagementImpl remoteModelManagement) {
		this.remoteModelManagement = remoteModelManagement;
	}

}
