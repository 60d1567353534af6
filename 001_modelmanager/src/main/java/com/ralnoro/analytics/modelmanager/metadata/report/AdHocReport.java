package com.ralnoro.analytics.modelmanager.metadata.report;

import com.ralnoro.analytics.modelmanager.core.types.ReportType;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ReportInterface;
import com.ralnoro.analytics.modelmanager.util.ResourceBundleHandler;
import com.ralnoro.io.ReaderAdapter;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.text.Message;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.StringReader;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.util.Strings;

/**
 * Ad hoc reporting task. Its transformation code is one SAS file stored as an item named
 * smm_userCode.sas, and its report is whichever stored item matches a known format.
 */
public class AdHocReport extends ReportingTask implements AdHocReportingTaskInterface {
    private static final long serialVersionUID = 310L;
    private static final String className = AdHocReport.class.getName();
    /**
     * Builds the bundle name from the package:
     * "com.ralnoro.analytics.modelmanager.metadata.report.AdHocReport" gives
     * "com.ralnoro.analytics.modelmanager.metadata.report.Resources".
     */
    private static final String resourceBundleName = className.substring(0, className.lastIndexOf(".")) + ".Resources";
    private static Logger logger = LogManager.getLogger(AdHocReport.class.getName());
    
    private static final String USER_CODE = "smm_userCode.sas";
    /**
     * getReportURL returns this text when no report file exists. It is a message, not a URL, so
     * callers must compare against it rather than parse it.
     */
    private static final String NOADHOCREPORT = "No Adhoc report found";
    
    /**
     * Basic constructor.
     *
     * @throws RemoteException
     */
    public AdHocReport() throws RemoteException {

    }


    /**
     * Basic constructor that creates the item in the framework repository.
     *
     * @param object
     *        parent folder location of repository item
     * @exception RemoteException
     *            thrown if there is a communications problem with the remote metadata repository
     */
    public AdHocReport(Object object) throws RemoteException {
        super(object);
    }

    /**
     * Basic constructor that persists the object in the metadata repository.
     *
     * @exception RemoteException
     */
    protected AdHocReport(Class theClass) throws RemoteException {
        super(theClass);
    }

    /**
     * Basic constructor that persists the object in the metadata repository. Form of this object is different than that
     * of MMFolder.
     *
     * @exception RemoteException
     */
    protected AdHocReport(Object object, Class theClass) throws RemoteException {
        super(object, theClass);
    }

    /**
     * Returns the type of the report( main objective).
     *
     * @return The type of the AdhocReport object.
     * @exception RemoteException
     */
    @Override
    public String getType() throws RemoteException {
        return ReportType.AD_HOC.toString();
    }

    /**
     * Not implemented; only logs a warning.
     * 
     * @throws ServiceException
     * @throws RemoteException
     */
    public void generateReport() throws RemoteException, ServiceException {
        // Only logs. No exception is thrown, so callers carry on as if the call succeeded.
        String message = Message.format(ResourceBundleHandler.getRBString("not.implemeted.txt", resourceBundleName), "generateReport()");
        logger.warn(message);
    }

    /**
     * 
     * @throws ServiceException
     * @throws RemoteException
     * @see com.ralnoro.analytics.modelmanager.metadata.report.ReportingTaskInterface#getPreCode()
     */
    @Override
    public String getPreCode() throws RemoteException, ServiceException {
        StringBuffer buf = new StringBuffer();
        // Defines _MM_TaskDir first, ahead of the library and catalog code. %nrstr keeps any % or
        // & in the URL from being resolved as macro triggers.
        buf.append( "\n%let _MM_TaskDir=%nrstr(" + ((MMFolderInterface)this).getEntityURL() + ");\n" );
        buf.append(this.getReportResourceLibCode());
        buf.append(this.generateModelCatalogContent());
        return buf.toString();
    }

    /**
     * Not implemented; only logs a message.
     * 
     * @param code
     * @throws ServiceException
     * @throws RemoteException
     */
    @Override
    public void setPreCode(String code) throws RemoteException, ServiceException {
        // Logged at info level, while generateReport logs at warn.
        String message = Message.format(ResourceBundleHandler.getRBString("not.implemeted.txt", resourceBundleName), "setPreCode(String code)");
        logger.info(message);
    }

    /**
     * 
     * @throws ServiceException
     * @throws RemoteException
     * @see com.ralnoro.analytics.modelmanager.metadata.report.ReportingTaskInterface#getTransformationCode()
     */
    @Override
    public List<String> getTransformationCode() throws RemoteException, ServiceException {
        List<String> rtnVal = new ArrayList<String>();
        // Always a one-element list. The element is an empty string when no user code is stored.
        rtnVal.add( getUserCode() );
        return rtnVal;
    }

    /**
     * Ad hoc reports have no post code.
     * 
     * @throws ServiceException
     * @throws RemoteException
     */
    @Override
    public String getPostCode() throws RemoteException, ServiceException {
        return "";
    }

    /**
     * Not implemented; only logs a message.
     * 
     * @param code
     * @throws ServiceException
     * @throws RemoteException
     */
    @Override
    public void setPostCode(String code) throws RemoteException, ServiceException {
        String message = Message.format(ResourceBundleHandler.getRBString("not.implemeted.txt", resourceBundleName), "setPostCode(String code)");
        logger.info(message);
    }

    /**
     * 
     * @param code
     * @throws ServiceException
     * @throws RemoteException
     * @see com.ralnoro.analytics.modelmanager.metadata.report.AdHocReportingTaskInterface#setUserCode(java.lang.String)
     */
    @Override
    public void setUserCode(String code) throws RemoteException, ServiceException {
        ContentInterface content  = null;
        
        try
        {
            // FileNotFoundException only means no user code has been saved yet, so content stays
            // null and the file is created below.
            content = super.getContent(USER_CODE);
        }
        catch (FileNotFoundException e)
        {
            //Not always an error
        }
       
        // The first save creates the file instead of updating existing content.
        if ( content == null  ) {
            ReaderAdapter readerAdapter = new ReaderAdapter( new StringReader( code ) );
            super.addTextFile( readerAdapter, USER_CODE, true );
            return;
        }

        String contents = content.getContentAsString();
        // Skips the remote write when the text is unchanged. A null code is not accepted: it
        // throws NullPointerException here or in StringReader.
        if ( code.equals(contents) )
            return;

        // Writes the change to the repository, then reloads the local content so later reads see
        // the stored text.
        content.setContent( code );
        content.update();
        content.refresh();
   
    }

    /**
     * 
     * @throws ServiceException
     * @throws RemoteException
     * @see com.ralnoro.analytics.modelmanager.metadata.report.AdHocReportingTaskInterface#getUserCode()
     */
    @Override
    public String getUserCode() throws RemoteException, ServiceException {
        String code = getTextFileAsString(USER_CODE);
        // Returns an empty string instead of null when no user code file exists.
        if (code == null)
            return "";
        return code;
    }

    /**
     * 
     * @throws ServiceException
     * @throws RemoteException
     * @see com.ralnoro.analytics.modelmanager.metadata.report.AdHocReportingTaskInterface#getMacroVariables()
     */
    @Override
    public String getMacroVariables() throws RemoteException, ServiceException {
        // The parent report's macro variables take precedence. The fallback lists three names,
        // each followed by ";\n".
        if (this.getParent() instanceof ReportInterface)
            return ((ReportInterface) getParent()).getReportMacroVariables();
        return "_MM_TaskDir;\n_MM_ReportLib;\n_MM_ResourcesLib;\n";
    }

    /**
     * Ad hoc reports define no macros.
     * 
     * @throws ServiceException
     * @throws RemoteException
     * @see com.ralnoro.analytics.modelmanager.metadata.report.AdHocReportingTaskInterface#getMacros()
     */
    @Override
    public String getMacros() throws RemoteException, ServiceException {
        return "";
    }


    /**
     * If the report is stored as a file, the method return the URL of the file. The URL can be in any form .e.g. http, 
     * tcp,ftp. If the report is stored in metadata, then it returns the entity string of the ContainerInterface that stores the report
     * @throws ServiceException
     * @throws RemoteException
     * @see com.ralnoro.analytics.modelmanager.metadata.report.ReportingTaskInterface#getReportURL()
     */
    @Override
    public String getReportURL() throws RemoteException, ServiceException {
        String name=getReportFileName();
        if(name!=null)
        {
            // The entity URL and the file name are joined with "/".
            return super.getEntityURL()+"/"+name;
        }
        return NOADHOCREPORT;
    }

    @Override
    public String getReportFileName() throws RemoteException, ServiceException {
        // Names are matched anywhere in the text, not only at the extension. A pdf, rtf, html or
        // xls name wins over a zip name. Among several matches, the last one in item order is
        // kept. Returns null when nothing matches.
        List<MetadataInterface> items=getItems();
        String zipFileName = Strings.EMPTY;
        String docFileName = Strings.EMPTY;
        if(items != null && items!=null) {
            for(MetadataInterface mi: items) {
                String fileName = mi.getName();
                if((fileName.indexOf("pdf") != -1) || (fileName.indexOf("rtf") != -1) || (fileName.indexOf("html") != -1) || (fileName.indexOf("xls") != -1)) {
                    docFileName = fileName;
                } else if(fileName.indexOf("zip") != -1) {
                    zipFileName = fileName;
                }
            }
        }
        if(Strings.isNotBlank(docFileName)) {
            return docFileName;
        } else if(Strings.isNotBlank(zipFileName)) {
            return zipFileName;
        }
        return null;
    }
        
    
        
        /**
         * Returns the content of the report file named by getReportFileName.
         *
         * @exception  RemoteException
         */
        @Override
        public byte[] getReportBytes() throws RemoteException, ServiceException {
            // Returns the item whose name getReportFileName gives. Returns null when nothing
            // matches.
            String reportName = getReportFileName();
            List<MetadataInterface> items=getItems();
            if(items != null && reportName != null) {
                for(MetadataInterface mi: items) {
                    String fileName = mi.getName();
                    if(reportName.equals(fileName)) {
                        // The cast assumes every matching item is a ContentInterface.
                        return ((ContentInterface)mi).getContentAsBytes();
                    }
                }
            }
            return null;
        }

   
}
