/*
 * Answers milestone queries and triggers status updates by id. Every method fetches the object
 * from getMmRepository() with the given id, casts it to MilestoneInterface and forwards the call,
 * so each call does its own lookup and nothing is kept between calls. A stored object of another
 * type makes the cast throw ClassCastException, and a null lookup result makes the forwarded call
 * throw NullPointerException.
 */
package com.ralnoro.modelmanager.impl;

import com.ralnoro.analytics.modelmanager.core.types.MilestoneType;
import com.ralnoro.analytics.modelmanager.core.types.Status;
import com.ralnoro.analytics.modelmanager.metadata.MilestoneActionInterface;
import com.ralnoro.analytics.modelmanager.metadata.MilestoneInterface;
import com.ralnoro.modelmanager.client.MilestoneServiceInterface;
import com.ralnoro.modelmanager.domain.MilestoneActionDTO;
import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.List;

public class MilestoneDelegate extends MMFolderDelegate implements MilestoneServiceInterface {

   public Date getActualEndDate(String id) throws RemoteException {
      return ((MilestoneInterface)getMmRepository().getObject(id)).getActualEndDate();
   }

   public Date getActualStartDate(String id) throws RemoteException {
      return ((MilestoneInterface)getMmRepository().getObject(id)).getActualStartDate();
   }

   public List<MilestoneActionDTO> getMilestoneActions(String id)
         throws RemoteException, ServiceException {
      // Actions are handed back as DTOs built by MilestoneActionDelegate.getMilestoneActionDtoList
      // rather than as the metadata objects themselves.
      List<MilestoneActionInterface> milestoneActionList = ((MilestoneInterface)getMmRepository().getObject(id)).getMilestoneActions();
      return MilestoneActionDelegate.getMilestoneActionDtoList(milestoneActionList);
   }

   public Integer getMilestoneId(String id) throws RemoteException {
      return ((MilestoneInterface)getMmRepository().getObject(id)).getMilestoneId();
   }

   public MilestoneType getMilestoneType(String id) throws RemoteException {
      return ((MilestoneInterface)getMmRepository().getObject(id)).getMilestoneType();
   }

   public Date getPlannedEndDate(String id) throws RemoteException {
      return ((MilestoneInterface)getMmRepository().getObject(id)).getPlannedEndDate();
   }

   public Date getPlannedStartDate(String id) throws RemoteException {
      return ((MilestoneInterface)getMmRepository().getObject(id)).getPlannedStartDate();
   }

   public int getPrecentageCompleted(String id)
         throws RemoteException, ServiceException {
      return ((MilestoneInterface)getMmRepository().getObject(id)).getPrecentageCompleted();
   }

   public Status getStatus(String id) throws RemoteException {
      return ((MilestoneInterface)getMmRepository().getObject(id)).getStatus();
   }

   /**
    * Takes no status value: the update is left entirely to the milestone object's own
    * updateStatus, and callers who need the outcome must read it with getStatus afterwards.
    */
   public void updateStatus(String id) throws RemoteException, ServiceException {
      ((MilestoneInterface)getMmRepository().getObject(id)).updateStatus();
   }

}
