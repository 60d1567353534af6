package com.ralnoro.analytics.modelmanager.metadata.report;

import com.ralnoro.analytics.modelmanager.core.template.ReportTemplate;
import com.ralnoro.analytics.modelmanager.core.template.ReportTemplateManager;
import com.ralnoro.analytics.modelmanager.core.types.ReportType;
import com.ralnoro.analytics.modelmanager.metadata.TransformationFolder;
import com.ralnoro.analytics.modelmanager.metadata.folder.ResourceInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface;
import com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface;
import com.ralnoro.analytics.modelmanager.util.Utility;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.ContentInterface;

import java.io.File;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A report of a version: runs the code of its report template over its models and keeps the
 * report file it writes. The template is kept as attributes (name, type, output file name, code
 * file); report properties are the attributes named like macro variables (_MM_...).
 */
public class ReportingTask extends TransformationFolder implements ReportingTaskInterface {

	private static final long serialVersionUID = 1L;

	public static final String KEY_TEMPLATE_OUTPUT_FILENAME = "OutputFilename";
	public static final String KEY_TEMPLATE_CODE_FILENAME = "CodeFilename";
	public static final String KEY_DASHBOARD_DIR = "DashboardDir";
	public static final String KEY_DS_INFO = "DSInfo";
	public static final String MODEL_LIST_DATASET = "work._mm_model_list";

	public ReportingTask() throws RemoteException {
		super();
	}

	public ReportingTask(Object source) throws RemoteException {
		super(source);
	}

	protected ReportingTask(Class subClass) throws RemoteException {
		super(subClass);
	}

	protected ReportingTask(Object source, Class subClass) throws RemoteException {
		super(source, subClass);
	}

	@Override
	public String getType() throws RemoteException {
		return REPORTINGTASK_TYPE;
	}

	@Override
	public Map<String, Object> getProperties() throws RemoteException, ServiceException {
		Map<String, Object> props = super.getProperties();
		props.putAll(getMMAttributes());
		props.put(KEY_REPORT_TYPE, getReportType());
		return props;
	}

	private void storeUnchecked(String name, String value) throws RemoteException {
		try {
			store(name, value);
		} catch (ServiceException e) {
			throw new RuntimeException(e);
		}
	}

	// ---------------------------------------------------------------- template

	/**
	 * Makes the template the report's template.
	 */
	public void setTemplate(ReportTemplate template) throws RemoteException, ServiceException {
		setMMAttribute(KEY_TEMPLATE_NAME, template.getName());
		setMMAttribute(KEY_REPORT_TYPE, template.getType());
		setMMAttribute(KEY_TEMPLATE_OUTPUT_FILENAME, template.getOutputFilename());
		setMMAttribute(KEY_TEMPLATE_CODE_FILENAME, template.getCodeFilename());
		update();
	}

	@Override
	public ReportTemplate getTemplate() throws RemoteException, ServiceException {
		return new ReportTemplate(getTemplateName(), getString(KEY_REPORT_TYPE), getString(KEY_TEMPLATE_OUTPUT_FILENAME),
				getString(KEY_TEMPLATE_CODE_FILENAME));
	}

	@Override
	public String getTemplateName() throws RemoteException {
		return getString(KEY_TEMPLATE_NAME);
	}

	@Override
	public ReportType getReportType() throws RemoteException {
		String type = getString(KEY_REPORT_TYPE);
		return ReportType.fromString(type.length() == 0 ? getType() : type);
	}

	@Override
	public String getReportCodeDirectoryPath() throws RemoteException {
		return getString(KEY_CODE_PATH);
	}

	@Override
	public String getReportTemplateDirectoryPath() throws RemoteException {
		return getString(KEY_TEMPLATE_PATH);
	}

	@Override
	public void setCodePath(String codePath) throws RemoteException {
		storeUnchecked(KEY_CODE_PATH, codePath);
	}

	@Override
	public void setDashboardDir(String dashboardDir) throws RemoteException {
		storeUnchecked(KEY_DASHBOARD_DIR, dashboardDir);
	}

	@Override
	public void setStyle(String style) throws RemoteException, ServiceException {
		store(REPORT_STYLE, style);
	}

	// ---------------------------------------------------------------- report file

	/**
	 * The extension of the report file: the first of the report's formats, html when none is set.
	 */
	@Override
	public String getReportNameExtention() throws RemoteException, ServiceException {
		List<String> formats = getList(KEY_REPORT_FORMAT);
		return formats.isEmpty() ? FORMAT_HTML : formats.get(0).trim().toLowerCase();
	}

	/**
	 * The template's output file name (the report's name when it has no template) with the
	 * report's extension.
	 */
	private String reportFileName() throws RemoteException, ServiceException {
		String name = getTemplate().getOutputFilename();
		return (name.length() == 0 ? getName() : name) + "." + getReportNameExtention();
	}

	@Override
	public String getReportURL() throws RemoteException, ServiceException {
		return getEntityURL() + "/" + reportFileName();
	}

	/**
	 * The bytes of the report file, or null when the report has not been produced.
	 */
	@Override
	public byte[] getReportBytes() throws RemoteException, ServiceException {
		ContentInterface report = findFile(reportFileName());
		return report == null ? null : report.getContentAsBytes();
	}

	// ---------------------------------------------------------------- code

	/**
	 * Values of the data set macro variables: each row is a macro variable name and its value.
	 */
	@Override
	public void setDSInfo(String[][] dsInfo) throws RemoteException, ServiceException {
		List<String> rows = new ArrayList<String>();
		for (String[] row : dsInfo)
			rows.add(row[0] + "=" + (row.length > 1 && row[1] != null ? row[1] : ""));
		setMMAttribute(KEY_DS_INFO, Utility.join(rows, LIST_SEPARATOR));
		update();
	}

	/**
	 * The code that makes the data set listing the report's models (name, UUID and location):
	 * the macro variable naming it, then the data step.
	 */
	@Override
	public String[] generateModelListDataset() throws RemoteException, ServiceException {
		StringBuilder sb = new StringBuilder();
		sb.append("data ").append(MODEL_LIST_DATASET).append(";\n");
		sb.append("   length name $256 uuid $64 url $1024;\n");
		for (AnalyticalModelInterface model : getModels()) {
			sb.append("   name=").append(quote(model.getName())).append("; uuid=").append(quote(model.getGUID()))
					.append("; url=").append(quote(model.getEntityURL())).append("; output;\n");
		}
		sb.append("   stop;\nrun;\n");
		return new String[] { "%let " + MODEL_LIST_DATASET_MACRO + "=" + MODEL_LIST_DATASET + ";\n", sb.toString() };
	}

	private static String quote(String s) {
		return "'" + (s == null ? "" : s.replace("'", "''")) + "'";
	}

	/**
	 * Macro variables naming each model of the report: _MM_ModelCount and, per model,
	 * _MM_Model{i}_Name, _UUID and _Url.
	 */
	public String generateModelCatalogContent() throws RemoteException, ServiceException {
		StringBuilder sb = new StringBuilder();
		List<AnalyticalModelInterface> models = getModels();
		sb.append("%let _MM_ModelCount=").append(models.size()).append(";\n");
		for (int i = 0; i < models.size(); i++) {
			AnalyticalModelInterface model = models.get(i);
			sb.append("%let _MM_Model").append(i + 1).append("_Name=%nrstr(").append(model.getName()).append(");\n");
			sb.append("%let _MM_Model").append(i + 1).append("_UUID=").append(model.getGUID()).append(";\n");
			sb.append("%let _MM_Model").append(i + 1).append("_Url=%nrstr(").append(model.getEntityURL()).append(");\n");
		}
		return sb.toString();
	}

	/**
	 * Libraries for the version's resources and for this report's own folder, with the macro
	 * variables naming them.
	 */
	public String getReportResourceLibCode() throws RemoteException, ServiceException {
		StringBuilder sb = new StringBuilder();
		VersionInterface version = findParentVersion();
		ResourceInterface resources = version == null ? null : version.getResourceFolder();
		if (resources != null) {
			sb.append(Utility.getWebdavLibStatement(resources, "SMMResrc", true, false));
			sb.append("%let _MM_ResourcesLib=SMMResrc;\n");
		}
		sb.append(Utility.getWebdavLibStatement(this, "SMMRpt", false, false));
		sb.append("%let _MM_ReportLib=SMMRpt;\n");
		sb.append("%let _MM_ReportDir=%nrstr(").append(getEntityURL()).append(");\n");
		return sb.toString();
	}

	/**
	 * The report's libraries, model macro variables and user pre code.
	 */
	@Override
	public String getPreCode() throws RemoteException, ServiceException {
		return getReportResourceLibCode() + generateModelCatalogContent() + super.getPreCode();
	}

	private String macroVariables() throws RemoteException, ServiceException {
		StringBuilder sb = new StringBuilder();
		for (String row : getList(KEY_DS_INFO)) {
			int eq = row.indexOf('=');
			sb.append("%let ").append(row.substring(0, eq)).append("=").append(row.substring(eq + 1)).append(";\n");
		}
		for (Map.Entry<String, String> e : getMMAttributes().entrySet()) {
			if (e.getKey().startsWith("_MM_"))
				sb.append("%let ").append(e.getKey()).append("=%nrstr(").append(e.getValue()).append(");\n");
		}
		for (String line : generateModelListDataset())
			sb.append(line);
		return sb.toString();
	}

	private String header() throws RemoteException, ServiceException {
		return startSMMGenerated + getPreCode() + macroVariables() + endSMMGenerated;
	}

	private String main() throws RemoteException, ServiceException {
		StringBuilder sb = new StringBuilder();
		for (String code : getTransformationCode())
			sb.append(code).append('\n');
		sb.append(getPostCode()).append('\n');
		return sb.toString();
	}

	/**
	 * The inclusion of the template's code file from the directory where the template manager
	 * keeps the report's template.
	 */
	@Override
	public List<String> getTransformationCode() throws RemoteException, ServiceException {
		List<String> rtnVal = new ArrayList<String>();
		File templateDir = ReportTemplateManager.getInstance().getReportTemplateFactory().getFileForComponent(getTemplateName())
				.getParentFile();
		rtnVal.add("%include \"" + new File(templateDir, getTemplate().getCodeFilename()).getPath() + "\";");
		return rtnVal;
	}

	private String odsOpen(String file, String format) throws RemoteException {
		return "ods " + format + " file=\"" + file + "\" style=" + style() + ";\n";
	}

	private String style() throws RemoteException {
		String style = getString(REPORT_STYLE);
		return style.length() == 0 || STYLE_SAS_DEFAULT.equals(style) ? STYLE_DEFAULT : style;
	}

	/**
	 * The report program: the template's code between the opening and closing of the report file
	 * in the report's format and style. It is stored as the task's code file, labelled with the
	 * name of the project version that holds the report.
	 */
	@Override
	public String generateCode() throws RemoteException, ServiceException {
		String format = getReportNameExtention();
		String code = header() + odsOpen("&_MM_ReportDir/" + reportFileName(), format) + main() + "ods " + format + " close;\n";
		labelWithVersion(storeText(taskCodeFilename, code));
		return code;
	}

	/**
	 * Labels the newest revision of the report's file with the name of the project version that
	 * holds the report, by which the file is read for that version.
	 */
	public void labelWithVersion(ContentInterface file) throws RemoteException, ServiceException {
		VersionInterface version = findParentVersion();
		if (version != null)
			file.setVersionLabel(version.getName());
	}

	/**
	 * The code of this report as the first part of an aggregated report: it opens the aggregated
	 * report file (the report name given with the folder that is to hold the file), which later
	 * parts write into and the caller closes.
	 */
	@Override
	public String generateCodeForTheFirstAggregatedReport(String reportName, String format) throws RemoteException, ServiceException {
		return header() + odsOpen(reportName + "." + format, format) + main();
	}

	/**
	 * The code of this report as a later part of an aggregated report, written into the file the
	 * first part opened.
	 */
	@Override
	public String generateCodeForNonFirstAggregatedReport() throws ServiceException, RemoteException {
		return header() + main();
	}
}
