/*
 * Exposes a reporting task held in the model-manager repository through id-based service calls.
 * Almost every method looks the object up with getMmRepository().getObject(id), casts it to
 * ReportingTaskInterface and forwards the call, returning the result unchanged. The static
 * fillInDTO copies common metadata through MetadataDelegate, then adds the report type, the URL
 * and either a PDF-exists flag or the ad-hoc user code. getModels and setModels convert between
 * analytical model objects and MetadataDTOs, and setModels resolves each DTO back to its
 * repository object by id. The class declares no fields of its own, so all state lives in the
 * repository objects.
 */
package com.ralnoro.modelmanager.impl;

import com.ralnoro.analytics.modelmanager.core.template.ReportTemplate;
import com.ralnoro.analytics.modelmanager.core.types.Frequency;
import com.ralnoro.analytics.modelmanager.core.types.ReportType;
import com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface;
import com.ralnoro.analytics.modelmanager.metadata.report.AdHocReportingTaskInterface;
import com.ralnoro.analytics.modelmanager.metadata.report.ReportingTaskInterface;
import com.ralnoro.modelmanager.client.ReportingTaskServiceInterface;
import com.ralnoro.modelmanager.domain.AdhocReportDTO;
import com.ralnoro.modelmanager.domain.MetadataDTO;
import com.ralnoro.modelmanager.domain.ReportDTO;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.MetadataInterface;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Provides access on a newly created Reporting Task object to build report metadata.
 */
public class ReportingTaskDelegate extends MMFolderDelegate implements ReportingTaskServiceInterface {
    /**
     * Fills in the DTO object from the given metadata object.
     * @param report  the metadata representation of a report
     * @param dto    the DTO to be filled in
     */
    public static void fillInDTO(ReportingTaskInterface report, ReportDTO dto) {
		// Common metadata fields are filled first, and the report-specific fields below are added
		// on top of them.
		MetadataDelegate.fillInDTO(report, dto);
		
		// Any failure in this block, such as a null report type or template, reaches the caller as
		// an unchecked RuntimeException.
		try {
			dto.reportType = report.getReportType().toString();
			// An uninitialized type gets an empty URL without asking the report for one, and this
			// comparison ignores case.
			if (!dto.reportType.equalsIgnoreCase(ReportType.UNINITIALIZED.toString())) {
				dto.reportURL = report.getReportURL();
			} else
				dto.reportURL = "";
			// This test is case-sensitive. The ad-hoc branch casts both arguments, so for
			// "AdHocReport" the caller must pass an AdhocReportDTO and an ad-hoc task, or the cast
			// error is wrapped below.
			if (!dto.reportType.equals("AdHocReport")) {
				String reportFileName = report.getTemplate().getOutputFilename();
				List<MetadataInterface> items = report.getItems();
				if (items != null) {
					for (MetadataInterface mi : items) {
						// Only the text before the first dot is compared, so an item "summary.pdf"
						// matches an output file name "Summary". A name with no dot is compared
						// whole.
						String reportName = mi.getName().split("\\.")[0];
						if (reportName.equalsIgnoreCase(reportFileName)) {
							// The flag is only ever set to true here, so it keeps its prior value
							// when no item matches.
							dto.isPdfExist = true;
						}
					}
				}
			} else {
				((AdhocReportDTO) dto).userCode = ((AdHocReportingTaskInterface) report).getUserCode();
			}
		} catch (Exception e) {
			// Checked and unchecked exceptions alike are wrapped, which keeps the method signature
			// free of throws clauses.
			throw new RuntimeException(e);
		}
	}
    
    public String[] generateModelListDataset(String id) throws RemoteException, ServiceException {
        return ((ReportingTaskInterface) getMmRepository().getObject(id)).generateModelListDataset();
    }

    public String getReportCodeDirectoryPath(String id) throws RemoteException {
        return ((ReportingTaskInterface) getMmRepository().getObject(id)).getReportCodeDirectoryPath();
    }

    public String getReportTemplateDirectoryPath(String id) throws RemoteException {
        return ((ReportingTaskInterface) getMmRepository().getObject(id)).getReportTemplateDirectoryPath();
    }

    public ReportType getReportType(String id) throws RemoteException {
    	// This is the only accessor that checks the lookup result: it returns null for an unknown
    	// id, where the others dereference the result directly.
    	ReportingTaskInterface reportTask = ((ReportingTaskInterface) getMmRepository().getObject(id));
    	if(reportTask != null) {
    		return reportTask.getReportType();
    	}
        return null;
    }

    @Override
    public String getReportURL(String id) throws RemoteException, ServiceException {
        return ((ReportingTaskInterface) getMmRepository().getObject(id)).getReportURL();
    }

    public ReportTemplate getTemplate(String id) throws RemoteException, ServiceException {
        return ((ReportingTaskInterface) getMmRepository().getObject(id)).getTemplate();
    }

    public String getTemplateName(String id) throws RemoteException {
        return ((ReportingTaskInterface) getMmRepository().getObject(id)).getTemplateName();
    }

    public void setDSInfo(String id, String[][] value) throws RemoteException, ServiceException {
        ((ReportingTaskInterface) getMmRepository().getObject(id)).setDSInfo(value);
    }

    public String generateCode(String id) throws RemoteException, ServiceException {
        return ((ReportingTaskInterface) getMmRepository().getObject(id)).generateCode();
    }

    public Frequency getFrequency(String id) throws RemoteException {
        return ((ReportingTaskInterface) getMmRepository().getObject(id)).getFrequency();
    }

    public String getLastTransformedBy(String id) throws RemoteException {
        return ((ReportingTaskInterface) getMmRepository().getObject(id)).getLastTransformedBy();
    }

    public Date getLastTransformedDate(String id) throws RemoteException {
        return ((ReportingTaskInterface) getMmRepository().getObject(id)).getLastTransformedDate();
    }

    public List<String> getModelIds(String id) throws RemoteException {
        return ((ReportingTaskInterface) getMmRepository().getObject(id)).getModelIds();
    }

    public List<String> getModelNames(String id) throws RemoteException, ServiceException {
        return ((ReportingTaskInterface) getMmRepository().getObject(id)).getModelNames();
    }

    public List<MetadataDTO> getModels(String id) throws RemoteException, ServiceException {
        // The list returned by the task is iterated directly, so it must not be null.
        List<AnalyticalModelInterface> models = ((ReportingTaskInterface) getMmRepository().getObject(id)).getModels();

        List<MetadataDTO> modelList = new ArrayList<MetadataDTO>();
        // Each model goes through the generic metadata filler, so the DTOs carry only common
        // metadata fields.
        for(AnalyticalModelInterface obj: models){
        	MetadataDTO metadataDTO = new MetadataDTO();
        	MetadataDelegate.fillInDTO(obj, metadataDTO);
        	modelList.add(metadataDTO);
        }

        return modelList;

    }

    public String getPostCode(String id) throws RemoteException, ServiceException {
        return ((ReportingTaskInterface) getMmRepository().getObject(id)).getPostCode();
    }

    public String getPreCode(String id) throws RemoteException, ServiceException {
        return ((ReportingTaskInterface) getMmRepository().getObject(id)).getPreCode();
    }

    public String getSASCode(String id) throws RemoteException, ServiceException {
        return ((ReportingTaskInterface) getMmRepository().getObject(id)).getSASCode();
    }

    /**
     * The version name is passed through untouched to select which stored code version is
     * returned.
     */
    public String getSASCodeVersion(String id, java.lang.String versionName) throws RemoteException, ServiceException {
        return ((ReportingTaskInterface) getMmRepository().getObject(id)).getSASCodeVersion(versionName);
    }

    public String getSASLog(String id) throws RemoteException, ServiceException {
        return ((ReportingTaskInterface) getMmRepository().getObject(id)).getSASLog();
    }

    public String getSASLogVersion(String id, java.lang.String versionName) throws RemoteException, ServiceException {
        return ((ReportingTaskInterface) getMmRepository().getObject(id)).getSASLogVersion(versionName);
    }

    public String getSASOutput(String id) throws RemoteException, ServiceException {
        return ((ReportingTaskInterface) getMmRepository().getObject(id)).getSASOutput();
    }

    public String getServerName(String id) throws RemoteException {
        return ((ReportingTaskInterface) getMmRepository().getObject(id)).getServerName();
    }

    public List<String> getTransformationCode(String id) throws RemoteException, ServiceException {
        return ((ReportingTaskInterface) getMmRepository().getObject(id)).getTransformationCode();
    }

    public void setModels(String id, List<MetadataDTO> models) throws RemoteException, ServiceException {
    	List<AnalyticalModelInterface> modelList = new ArrayList<AnalyticalModelInterface>();
    	// Only each DTO's id is used. The resolved objects form a new list that replaces the
    	// task's models in one call.
    	for(MetadataDTO obj: models){
    		modelList.add((AnalyticalModelInterface) getMmRepository().getObject(obj.getId()));
    	}
        ((ReportingTaskInterface) getMmRepository().getObject(id)).setModels(modelList);
    }

    public void setPostCode(String id, String value) throws RemoteException, ServiceException {
        ((ReportingTaskInterface) getMmRepository().getObject(id)).setPostCode(value);
    }

    public void setPreCode(String id, String value) throws RemoteException, ServiceException {
        ((ReportingTaskInterface) getMmRepository().getObject(id)).setPreCode(value);
    }
}
