/*
 * Builds and reads aggregated reports in the model repository. A new report goes under the
 * parent's system Document folder, which is created first when the folder service reports none. It
 * always gets a child "Output" object, and its definition (document list, format, header) is then
 * saved and can be run at once. Reading back turns the stored report and its member reporting
 * tasks into DTOs. The collaborators are set through setters before use; the read and update
 * methods need only remoteModelManagement.
 */
package com.ralnoro.modelmanager.impl;

import com.ralnoro.analytics.modelmanager.ExecutionResults;
import com.ralnoro.analytics.modelmanager.MMRepositoryInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.AggregatedReportInterface;
import com.ralnoro.analytics.modelmanager.metadata.report.ReportingTaskInterface;
import com.ralnoro.analytics.modelmanager.server.RemoteModelManagementImpl;
import com.ralnoro.modelmanager.client.AggregatedReportDefineServiceInterface;
import com.ralnoro.modelmanager.client.MMFolderServiceInterface;
import com.ralnoro.modelmanager.client.MMRepositoryServiceInterface;
import com.ralnoro.modelmanager.domain.AggregatedDefinitionDTO;
import com.ralnoro.modelmanager.domain.AggregatedReportDTO;
import com.ralnoro.modelmanager.domain.ExecutionLog;
import com.ralnoro.modelmanager.domain.MetadataDTO;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.FolderInterface;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AggregatedReportDefineService implements AggregatedReportDefineServiceInterface {

	/**
	 * Supplies the repository for every lookup and create here, and runs the report in
	 * createAndExecuteAggregatedReportDefinition.
	 */
	private RemoteModelManagementImpl remoteModelManagement;

	/**
	 * Tells whether the parent has a system Document folder and returns it when it does.
	 */
	private MMFolderServiceInterface mmFolderDelegate;

	/**
	 * Used only to create the Document folder when the parent has none.
	 */
	private MMRepositoryServiceInterface mmRepositoryDelegate;

	public MMRepositoryServiceInterface getMmRepositoryDelegate() {
		return mmRepositoryDelegate;
	}

	public void setMmRepositoryDelegate(MMRepositoryServiceInterface mmRepository) {
		this.mmRepositoryDelegate = mmRepository;
	}

	public RemoteModelManagementImpl getRemoteModelManagement() {
		return remoteModelManagement;
	}

	public void setRemoteModelManagement(RemoteModelManagementImpl remoteModelManagement) {
		this.remoteModelManagement = remoteModelManagement;
	}

	/**
	 * The repository is asked for on each call rather than cached, so a null remoteModelManagement
	 * fails here with NullPointerException.
	 */
	protected MMRepositoryInterface getMMRepository() {
		return remoteModelManagement.getRepository();
	}

	/**
	 * @return the mmFolderDelegate
	 */
	public MMFolderServiceInterface getMmFolderDelegate() {
		return mmFolderDelegate;
	}

	/**
	 * @param mmFolderDelegate
	 *            the mmFolderDelegate to set
	 */
	public void setMmFolderDelegate(MMFolderServiceInterface mmFolderDelegate) {
		this.mmFolderDelegate = mmFolderDelegate;
	}

	/**
	 * Creates the aggregated report, named after the report, under the Document folder of the given parent and
	 * saves its definition.
	 * 
	 * @throws ServiceException
	 * @throws RemoteException
	 */
	public void createAggregatedReportDefinition(String id, String name, String desc, String format, String header, List<String> docList) throws RemoteException, ServiceException {
		AggregatedReportInterface aggregatedReportInterface = createAggregatedReportFolder(id, name, desc);
		aggregatedReportInterface.saveDefinition(docList, format, header);

	}

	@Override
	public Map<String, Object> createAndExecuteAggregatedReportDefinition(String id, String name, String desc, String format, String header, List<String> docList) throws RemoteException, ServiceException {
		// Same create and save steps as createAggregatedReportDefinition, followed by execution.
		AggregatedReportInterface aggregatedReportInterface = createAggregatedReportFolder(id, name, desc);
		aggregatedReportInterface.saveDefinition(docList, format, header);

		// Execution comes only after saveDefinition, so the definition is already stored when the
		// run starts.
		ExecutionResults results = remoteModelManagement.execute(aggregatedReportInterface);
		AggregatedReportDTO ag = new AggregatedReportDTO(aggregatedReportInterface);
		// The format is read back from the saved report through getDefineFormat, not taken from
		// the format argument.
		ag.setFormat(aggregatedReportInterface.getDefineFormat());

		// The result map holds two keys: "log", with the SAS log and its SAS and workspace error
		// flags, and "report", with the report DTO.
		ExecutionLog log = new ExecutionLog(results.getSASLog(), results.hasSASError(), results.hasWorkspaceError());
		Map<String, Object> ret = new HashMap<String, Object>();
		ret.put("log", log);
		ret.put("report", ag);
		return ret;
	}

	public AggregatedReportInterface createAggregatedReportFolder(String id, String name, String desc) throws RemoteException, ServiceException {

		MetadataDTO documentsDTO;
		// An empty map means the parent has no system Document folder; any entry means one exists.
		Map<String, String> folderTypeInfo = mmFolderDelegate.isExistSystemDocumentFolder(id);

		if (folderTypeInfo.size() == 0) {
			// Both branches yield a DTO whose id is then resolved as a repository path.
			documentsDTO = mmRepositoryDelegate.createDocumentFolderObject(id, "Document");
		} else {
			documentsDTO = mmFolderDelegate.getSystemDocumentFolder(id);
		}

		// Look up the Document folder that will hold the report
		FolderInterface parentDoc = (FolderInterface) getMMRepository().getObjectByPath(documentsDTO.getId());

		// The report is created with type "AggregatedReport" under the Document folder; its id,
		// not the parent's, is what the read and update methods take.
		AggregatedReportInterface aggregateReport = (AggregatedReportInterface) getMMRepository().createNamedObject(name, desc, parentDoc, "AggregatedReport");

		// Each new report gets one child of type "AggregatedReportOutput", named "Output", with an
		// empty description.
		getMMRepository().createNamedObject("Output", "", aggregateReport, "AggregatedReportOutput");

		return aggregateReport;
	}

	/**
	 * Wraps each reporting task of the report in a MetadataDTO in the order getReports returns
	 * them; a report with no tasks gives an empty list.
	 */
	public List<MetadataDTO> getDefinedReports(String id) throws RemoteException, ServiceException {
		List<MetadataDTO> dList = new ArrayList<MetadataDTO>();
		AggregatedReportInterface aggregateReport = (AggregatedReportInterface) getMMRepository().getObjectByPath(id);
		List<ReportingTaskInterface> reportList = aggregateReport.getReports();
		Iterator<ReportingTaskInterface> iter = reportList.iterator();
		while (iter.hasNext()) {
			ReportingTaskInterface report = (ReportingTaskInterface) iter.next();
			MetadataDTO reportDTO = new MetadataDTO(report);
			dList.add(reportDTO);
		}
		return dList;
	}

	/**
	 * Gathers name, description, format, header and member reports. The report is looked up twice,
	 * once here and once inside getDefinedReports.
	 */
	public AggregatedDefinitionDTO getDefinitionDTO(String id) throws RemoteException, ServiceException {
		AggregatedDefinitionDTO aggDTO = new AggregatedDefinitionDTO();
		AggregatedReportInterface aggregateReport = (AggregatedReportInterface) getMMRepository().getObjectByPath(id);
		aggDTO.setName(aggregateReport.getName());
		aggDTO.setDesc(aggregateReport.getDescription());
		aggDTO.setFormat(aggregateReport.getDefineFormat());
		aggDTO.setHeader(aggregateReport.getDefineHeader());
		aggDTO.setReportDTOList(this.getDefinedReports(id));
		return aggDTO;
	}

	/**
	 * Updates an existing report in place. This saveDefinition call also takes desc, and no folder
	 * or Output object is created.
	 */
	public void updateAggregatedReportDefinition(String id, String desc, String format, String header, List<String> docList) throws RemoteException, ServiceException {
		AggregatedReportInterface aggregatedReport = (AggregatedReportInterface) getMMRepository().getObjectByPath(id);
		aggregatedReport.saveDefinition(docList, desc, format, header);
	}
}
