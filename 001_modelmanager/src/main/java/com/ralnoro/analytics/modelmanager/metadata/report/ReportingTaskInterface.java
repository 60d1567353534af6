package com.ralnoro.analytics.modelmanager.metadata.report;

import com.ralnoro.analytics.modelmanager.core.template.ReportTemplate;
import com.ralnoro.analytics.modelmanager.core.types.ReportType;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.analytics.modelmanager.metadata.TransformationInterface;
import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;
import java.util.Map;

/**
 * Contract shared by reporting tasks: key names, report formats, style names and the steps that
 * generate SAS code.
 */
public interface ReportingTaskInterface extends MMFolderInterface, TransformationInterface {
    static final String REPORTINGTASK_TYPE = "ReportingTask";
    static final String ADHOCREPORT_TYPE = "AdHocReport";
    /**
     * Key names shared through this interface. A changed spelling no longer matches values already
     * stored under the old one.
     */
    static final String KEY_REPORT_TYPE = "ReportType";
    static final String KEY_TEMPLATE_NAME = "TemplateName";
    static final String KEY_CODE_PATH = "CodePath";
    static final String KEY_TEMPLATE_PATH = "TemplatePath";
    static final String KEY_REPORT_FORMAT = "ReportFormat";
    /**
     * Key for the report style. Its values include the two style names below.
     */
    public final static String REPORT_STYLE = "Style";
    /**
     * Display name for the SAS default style, kept apart from the style name that is actually
     * applied.
     */
    public final static String STYLE_SAS_DEFAULT = "SAS default";
    /**
     * Style name used when none is chosen.
     */
    public final static String STYLE_DEFAULT = "Htmlblue";

    /**
     * These keys share the _MM_ prefix with the macro variables AdHocReport emits, such as
     * _MM_TaskDir.
     */
    static final String KEY_SAMPLE_SIZE = "_MM_SampleSize";
    static final String KEY_SAMPLE_SEED = "_MM_SampleSeed";
    /**
     * Keys naming the default test and training tables.
     */
    static final String KEY_DEFAULT_TEST_TABLE = "DefaultTestTable";
    static final String KEY_DEFAULT_TRAIN_TABLE = "DefaultTrainTable";
    static final String KEY_PRIOR_PROB = "_MM_Prior_Prob";
    static final String KEY_RANDOM_RESP = "_MM_Random_Resp";
    
    /**
     * Format names are lowercase file extensions. AdHocReport finds report files by looking for
     * these strings in item names.
     */
    static final String FORMAT_PDF = "pdf";
    static final String FORMAT_HTML = "html";
    static final String FORMAT_RTF = "rtf";
    static final String FORMAT_XLS = "xls";
    /**
     * Name of the macro that refers to the model list dataset.
     */
    static final String MODEL_LIST_DATASET_MACRO = "_MM_Model_Dataset";

    /**
     * Redeclared here so reporting tasks expose their properties as a String-to-Object map.
     */
    @Override
    public Map<String, Object> getProperties() throws RemoteException, ServiceException;

    /**
     * Takes the same map shape that getProperties returns.
     */
    @Override
    public void setProperties(Map<String, Object> properties) throws RemoteException, ServiceException;

    /**
     * Returns the template used for generating the transformation.
     * 
     * @return the template that was used for generating the TransformationInterface object.
     * @throws RemoteException
     */
    public ReportTemplate getTemplate() throws RemoteException, ServiceException;

    /**
     * Returns the name of the template that was used to create the report.
     * 
     * @return the template that was used for generating the ReportInterface object.
     * @throws RemoteException
     */
    public String getTemplateName() throws RemoteException;

    /**
     * Get the path to the report code directory on the application server.
     */
    public String getReportCodeDirectoryPath() throws RemoteException;

    /**
     * Getting the report template directory path on the application server, to the TemplateName.sas file.
     *
     * @throws RemoteException
     */
    public String getReportTemplateDirectoryPath() throws RemoteException;

    /*
     * Get the report type.
     */
    public ReportType getReportType() throws RemoteException;

    /**
     * If the report is stored as a file, the method return the URL of the file. The URL can be in any form .e.g. http,
     * tcp,ftp. If the report is stored in metadata, then it returns the entity string of the ContainerInterface that
     * stores the report
     *
     * @throws ServiceException
     * @throws RemoteException
     */
    public String getReportURL() throws RemoteException, ServiceException;

    
    /**
     * The method returns the generated ModelList dataset. The first element in the array is the name of the result. The 
     * second is the text for the summary Code.
     */
    public String [] generateModelListDataset() throws RemoteException, ServiceException;
    
    
    /**
     * The method takes the array of the array of the dataset information, and sets the information into the reporting, 
     * before generating the code.
     * @param dsInfo
     * 	the array of the array of the dataset information. Each entry is a entry in a models details table.
     * 
     * 
     * @throws RemoteException
     * @throws ServiceException
     */
    public void setDSInfo(String [][] dsInfo) throws RemoteException, ServiceException; 
    
    /*
     * Generate the SAS code. If something special has to be done in generating the code, then
     * this object should be responsible for the generation of the code.
     */
    public String generateCode() throws RemoteException, ServiceException;
    
    /*
     * Generate the SAS code for the first report.
     * If something special has to be done in generating the code, then
     * this object should be responsible for the generation of the code.
     * 
     * Aggregated reports are different from regular reports. The aggregated reports need to be
     * combined together when published. Therefore, the first report needs to be handled differently.
     * 
     * The parameters is the name for the report and the format of the report.
     */
    public String generateCodeForTheFirstAggregatedReport(String reportName, String format) throws RemoteException, ServiceException;
    
    /*
     * Generate the SAS code for the subsequent reports.
     * If something special has to be done in generating the code, then
     * this object should be responsible for the generation of the code.
     * 
     * Aggregated reports are different from regular reports. The aggregated reports need to be
     * combined together when published. Therefore, the subsequent reports also need to be handled
     * differently.
     */
    public String generateCodeForNonFirstAggregatedReport() throws ServiceException, RemoteException;
    
    /*
     * The path to the code.
     */
    public void setCodePath(String codePath) throws RemoteException;
    
    /**
     * Sets the path, in the dashboard, where the dashboard summary datasets should be placed.
     * 
     * @param dashboardDir
     */
    public void setDashboardDir(String dashboardDir) throws RemoteException;
    
    /**
     * Sets the style of the report
     * 
     * @throws ServiceException
     * @throws RemoteException
     */
    public void setStyle(String style) throws RemoteException, ServiceException;
    /**
     * Returns the content of the report file.
     *
     * @exception  RemoteException
     */
    public byte[] getReportBytes() throws RemoteException, ServiceException;
    
    public String getReportNameExtention() throws RemoteException, ServiceException;

   
}
