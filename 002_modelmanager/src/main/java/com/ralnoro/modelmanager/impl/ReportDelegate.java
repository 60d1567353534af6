/*
 * Reads report data by id, fetching the object from getMmRepository() and casting it to
 * ReportInterface on each call.
 */
package com.ralnoro.modelmanager.impl;

import com.ralnoro.analytics.modelmanager.metadata.folder.ReportInterface;
import com.ralnoro.modelmanager.client.ReportServiceInterface;
import com.ralnoro.modelmanager.domain.MetadataDTO;
import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;
import java.util.List;

public class ReportDelegate extends MMFolderDelegate implements ReportServiceInterface {

   public String getReportMacroVariables(String id) throws RemoteException, ServiceException {
      return ((ReportInterface)getMmRepository().getObject(id)).getReportMacroVariables();
   }

   @Override
   public List<MetadataDTO> getReports(String id) throws ServiceException, RemoteException {
      // Reports are turned into DTOs by MetadataDelegate.getDTOList, whose result is cast
      // unchecked to List<MetadataDTO>.
      return (List<MetadataDTO>) MetadataDelegate.getDTOList(((ReportInterface)getMmRepository().getObject(id)).getReports());
   }

}
