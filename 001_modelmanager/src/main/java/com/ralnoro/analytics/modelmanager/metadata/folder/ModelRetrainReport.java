package com.ralnoro.analytics.modelmanager.metadata.folder;

import com.ralnoro.analytics.modelmanager.metadata.MMFolder;
import com.ralnoro.services.ServiceException;

import java.io.File;
import java.rmi.RemoteException;

/**
 * Metadata folder holding a ModelRetrain report
 * 
 * 
 */
public class ModelRetrainReport extends MMFolder implements ModelRetrainReportInterface {
	
	/**
	 * Changing serialVersionUID makes previously serialized instances unreadable.
	 */
	private static final long serialVersionUID = 2L;

    /**
     * Constructor.
     */
    public ModelRetrainReport() throws RemoteException {
        super();
    }

    /**
     * 
     * @return
     * @throws RemoteException
     */
    public String getReportType() throws RemoteException {
        return getString(ModelRetrainReportInterface.REPORT_TYPE);
    }

    /**
     * Sets the report type for the report.  The report type is used to build the report name
     * based on the format requested.
     * 
     * 
     * @param reportType
     * @throws RemoteException
     * @throws ServiceException
     */
    public void setReportType(String reportType) throws RemoteException, ServiceException {
      // Unlike the plain setters in MonitorableFolder, this one calls update() and refresh()
      // straight after setting the attribute.
      setMMAttribute(ModelRetrainReportInterface.REPORT_TYPE, reportType);
      update();
      refresh();
    }


    /**
     * Constructor.
     * 
     * @param theClass
     *                Class
     */
    public ModelRetrainReport(Class theClass) throws RemoteException {
        super(theClass);
    }

    /**
     * Constructor.
     * 
     * @param theClass
     *                Class
     * @param o
     *                Object
     */
    public ModelRetrainReport(Object o, Class theClass) throws RemoteException {
        super(o, theClass);
    }

    /**
     * Constructor.
     * 
     * @param o
     *                Object
     */
    public ModelRetrainReport(Object o) throws RemoteException {
        super(o);
    }

    /**
     * Get the Report Url
     * 
     * @return reporturl
     * @throws RemoteException
     */
	public String getReportURL() throws RemoteException, ServiceException {

		String ext = getReportType();
		
		String reportFileName = "ModelRetrain";
		
		// With no report type there is no extension, so the URL is the empty string, not null.
		if (ext != null) {
			// only the part before the first '|' is the file extension
			if (ext.indexOf("|")!=-1) {
				// For example, a type of "pdf|x" gives the extension "pdf" and a URL ending in
				// ModelRetrain.pdf. An empty type, or one starting with '|', leaves a name ending
				// in a bare dot.
				ext  = ext.substring(0, ext.indexOf("|"));
			}
			return super.getEntityURL() + "/" + reportFileName + "." + ext;
		} else {
			return ""; 
		}

	}

	@Override
    public String getType() throws RemoteException {
        return ModelRetrainReportInterface.MODELRETRAIN_REPORT_TYPE;
    }
}
