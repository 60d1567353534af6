/*
 * Remote (RMI) interface to a repository of mining results. Description, server, name, repository
 * ID and model root URL can be read and set, while port and user name are read-only. Results are
 * fetched by query and locale, by ID or by key, or listed as model groups, and they are deleted
 * with a user and password passed on each call. connect takes credentials, an endpoint and a
 * protocol and returns a boolean. Every method can throw RemoteException.
 */
package com.ralnoro.analytics.modelmanager.eminer;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Map;

public interface ModelRepository extends Remote 
{
   public void setDescription(String repoDesc) throws RemoteException;
   public String getDescription() throws RemoteException;

   public void setServer(String server) throws RemoteException;
   public String getServer() throws RemoteException;

   public String getPort() throws RemoteException;

   public void setName(String name) throws RemoteException;
   public String getName() throws RemoteException;

   public String getUserName() throws RemoteException;

   public void setRepoID(String repoID) throws RemoteException;
   public String getRepoID() throws RemoteException;

   public void setModelRootUrl(String modelRootUrl) throws RemoteException;
   public String getModelRootUrl() throws RemoteException;

   public MiningResults[] getMiningResults(String query, String locale) throws RemoteException;
   public MiningResults getMiningResultsByID(String uri) throws RemoteException;
   public EMModelGroup[] getModelGroups() throws RemoteException;
   /**
    * Deletion takes its own user and password arguments and can also fail with
    * MiningResultsDeleteException.
    */
   public void deleteMiningResultsByID(String key, String user, String pass) throws RemoteException,MiningResultsDeleteException;
   public void deleteMiningResults(MiningResults mr, String user, String pass) throws RemoteException,MiningResultsDeleteException;
   public String getText(String key,String localeString) throws RemoteException;
   public boolean connect(String user, String passwd, String endPoint, String protocol) throws RemoteException, MRMetaServerException, MRContentServerException;
   /**
    * The property map is raw, so its key and value types are not checked at compile time.
    */
   public void init(Map props) throws RemoteException;
   
   /**
    * This method returns MiningResults objects by the mining result key.
    */
   public MiningResults getMiningResultsByKey(String resultKey) throws RemoteException;
}
