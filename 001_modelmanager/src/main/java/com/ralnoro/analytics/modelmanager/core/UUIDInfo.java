/*
 * Remote interface that maps a uuid to an entity key or a path string, and gets and sets a list of
 * model function names.
 */
package com.ralnoro.analytics.modelmanager.core;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.List;

public interface UUIDInfo extends Remote
{
	public String getEntityKey( String uuid, String ... parentEntityKey )
	throws RemoteException;
	
	public String getSMMPath( String key )
    throws RemoteException;
	
	public List<String> getModelFunctions( )
    throws RemoteException;
	
	public void setModelFunctions( List<String> funList )
    throws RemoteException;
}
