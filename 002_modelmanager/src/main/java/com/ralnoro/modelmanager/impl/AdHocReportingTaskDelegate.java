/*
 * Exposes ad hoc reporting task fields by repository id. Each method fetches the object from the
 * repository inherited from ReportingTaskDelegate, casts it to AdHocReportingTaskInterface, and
 * reads or writes one value, so no state is kept between calls. An id that names an object of
 * another type fails at the cast with ClassCastException.
 */
package com.ralnoro.modelmanager.impl;

import com.ralnoro.analytics.modelmanager.metadata.report.AdHocReportingTaskInterface;
import com.ralnoro.modelmanager.client.AdHocReportingTaskServiceInterface;
import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;

public class AdHocReportingTaskDelegate extends ReportingTaskDelegate implements AdHocReportingTaskServiceInterface {

	public String getMacroVariables(String id) throws java.rmi.RemoteException, com.ralnoro.services.ServiceException {
		AdHocReportingTaskInterface rInterface = (AdHocReportingTaskInterface) getMmRepository().getObject(id);
		String rtn = rInterface.getMacroVariables();
		return (rtn);
	}

	public String getMacros(String id) throws java.rmi.RemoteException, com.ralnoro.services.ServiceException {
		AdHocReportingTaskInterface rInterface = (AdHocReportingTaskInterface) getMmRepository().getObject(id);
		String rtn = rInterface.getMacros();
		return (rtn);
	}

	public String getUserCode(String id) throws java.rmi.RemoteException, com.ralnoro.services.ServiceException {
		AdHocReportingTaskInterface rInterface = (AdHocReportingTaskInterface) getMmRepository().getObject(id);
		String rtn = rInterface.getUserCode();
		return (rtn);
	}

	public void setUserCode(String id, String code) throws java.rmi.RemoteException, com.ralnoro.services.ServiceException {
		AdHocReportingTaskInterface rInterface = (AdHocReportingTaskInterface) getMmRepository().getObject(id);
		// Unlike the getters, this changes the fetched object, and no update or refresh call
		// follows here.
		rInterface.setUserCode(code);
	}

}
