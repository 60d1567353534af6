/*
 * Folder that holds reports. getReports refreshes the folder, keeps only subfolders whose type is
 * "ReportingTask" or "AdHocReport", and casts them to ReportingTaskInterface.
 * getReportMacroVariables asks the parent version which default datasets exist and lists the
 * matching macro variable names.
 */
package com.ralnoro.analytics.modelmanager.metadata.folder;

import com.ralnoro.analytics.modelmanager.metadata.report.ReportingTaskInterface;
import com.ralnoro.services.information.metadata.FolderInterface;

import java.util.ArrayList;
import java.util.List;

public class Report extends com.ralnoro.analytics.modelmanager.metadata.MMFolder implements com.ralnoro.analytics.modelmanager.metadata.folder.ReportInterface {

	private static final long serialVersionUID = 310L;

	public Report() throws java.rmi.RemoteException {
		super();
	}

	public Report(Object obj) throws java.rmi.RemoteException {
		super(obj);
	}

	protected Report(Class aClass) throws java.rmi.RemoteException {
		super(aClass);
	}

	protected Report(Object obj, Class aClass) throws java.rmi.RemoteException {
		super(obj, aClass);
	}

	public String getType()	throws java.rmi.RemoteException {
		return REPORT_TYPE;
	}

	public List<ReportingTaskInterface> getReports() throws java.rmi.RemoteException, com.ralnoro.services.ServiceException {
		refresh();
		List<ReportingTaskInterface> rtnVal = new ArrayList<ReportingTaskInterface>();
		List<FolderInterface> folders = super.getSubfolders();
		for (FolderInterface folder : folders) {
			// The cast relies on folders of these two types implementing ReportingTaskInterface;
			// any other type is skipped, so a folder with no such subfolders yields an empty list.
			if ("ReportingTask".equals(folder.getType()) || "AdHocReport".equals(folder.getType() ) ) {
				rtnVal.add((ReportingTaskInterface) folder);
			}
		}
		return rtnVal;
	}

	public String getReportMacroVariables() throws java.rmi.RemoteException, com.ralnoro.services.ServiceException {
		// Each default dataset present adds two names, library then dataset, each followed by ";"
		// and a newline; the last three names are always added. Example: with only input and test
		// datasets present the result is _MM_InputLib, _MM_InputDS, _MM_TestLib, _MM_TestDS,
		// _MM_ReportDir, _MM_ReportLib, _MM_ResourcesLib.
		VersionInterface version = findParentVersion();
		StringBuffer buf = new StringBuffer();
		if (version.getDefaultIDS(true) != null)
			buf.append("_MM_InputLib;\n_MM_InputDS;\n");
		if (version.getDefaultODS(true) != null)
			buf.append("_MM_OutputLib;\n_MM_OutputDS;\n");
		if (version.getDefaultTDS(true) != null)
			buf.append("_MM_TestLib;\n_MM_TestDS;\n");
		if (version.getDefaultRDS(true) != null)
			buf.append("_MM_PerformanceLib;\n_MM_PerformanceDS;\n");
		if (version.getDefaultNDS(true) != null)
			buf.append("_MM_TrainLib;\n_MM_TrainDS;\n");

		buf.append("_MM_ReportDir;\n_MM_ReportLib;\n_MM_ResourcesLib;\n");

		return buf.toString();
	}
}
