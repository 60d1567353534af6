/*
 * Reads a model group's child groups and projects by id, fetching the object from
 * getMmRepository() and casting it to ModelGroupInterface on each call.
 */
package com.ralnoro.modelmanager.impl;

import com.ralnoro.analytics.modelmanager.metadata.folder.ModelGroupInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface;
import com.ralnoro.modelmanager.client.ModelGroupServiceInterface;
import com.ralnoro.modelmanager.domain.MetadataDTO;
import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

public class ModelGroupDelegate extends MMFolderDelegate implements ModelGroupServiceInterface {

   public List<ModelGroupInterface> getModelGroups(String id)
         throws RemoteException, ServiceException {
      return ((ModelGroupInterface)getMmRepository().getObject(id)).getModelGroups();
   }

   public List<MetadataDTO> getProjects(String id)
         throws ServiceException, RemoteException {
      // Each project becomes a MetadataDTO whose id is its path URL as a string and whose type is
      // copied; order follows the group's list, and an empty project list gives an empty result.
      List<MetadataDTO> rtnVal = new ArrayList<MetadataDTO>();
      List<ProjectInterface> projectList = ((ModelGroupInterface)getMmRepository().getObject(id)).getProjects();
      for ( ProjectInterface project : projectList)
      {
         MetadataDTO dto = new MetadataDTO();
         dto.setId(project.getPathUrl().toString());
         dto.setType(project.getType());
         rtnVal.add(dto);
      }
      return rtnVal;
   }
}
