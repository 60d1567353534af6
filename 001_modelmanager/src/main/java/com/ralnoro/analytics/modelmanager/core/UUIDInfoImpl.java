/*
 * Resolves uuids to metadata entity keys by searching a repository, and turns such keys into path
 * strings; the object is exported over RMI with SSL socket factories. getInstance creates one
 * instance lazily. setMMRepository must supply the repository before getEntityKey can find
 * anything. getSMMPath first passes any key without "//" through getEntityKey, then trims the
 * result with trimKey. The model function list is shared state that callers read and replace.
 */
package com.ralnoro.analytics.modelmanager.core;

import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.net.ssl.SSLRMISocketFactories;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.FilterComponent;
import com.ralnoro.services.information.metadata.MetadataInterface;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class UUIDInfoImpl extends UnicastRemoteObject implements UUIDInfo
{
	private static final long serialVersionUID = 310L;
	
	/**
	 * Qualified property name that the search filter matches the uuid against.
	 */
	public static final String BIP_GUID_NAMESPACE = "{http://www.ralnoro.com/xml/namespace/services.webdav-1.1}guid";
		
	private static final String className = UUIDInfoImpl.class.getName();
    private static Logger logger = LogManager.getLogger( className );
    
    private DumbForDependencyInterface mmRepo = null;
    private MMFolderInterface rootFolder = null;
    private static UUIDInfoImpl SELF = null;
    
    private List<String> modelFuntions = new ArrayList<String>(); 
    
    
    /**
     * Creates the single instance on the first call; every later call returns that same object.
     */
    public static UUIDInfoImpl getInstance()
    throws RemoteException
    {
    	if( SELF == null )
    	{
    		SELF = new UUIDInfoImpl();
    	}
    	return SELF;
    }
	
	public void setMMRepository( DumbForDependencyInterface mmRepo )
	{
		this.mmRepo = mmRepo;
	}
	
	public void setMMRoot( MMFolderInterface root )
	{
		this.rootFolder = root;
	}

	@Override
	public String getEntityKey( String uuid, String ... parentEntityKey )
	throws RemoteException 
	{
		String key = null;
		
		// A null or empty uuid returns null without searching.
		if( uuid == null || uuid.equals( "" ))
		{
			return null;
		}
		try
		{
			MetadataInterface meta;
			
		    Filter simpleFilter = new Filter();
		    FilterComponent fc = new FilterComponent( BIP_GUID_NAMESPACE, 0, uuid );
	        simpleFilter.setFilterComponent(fc);
    	
	        // If no repository has been set, the exception this raises is caught below and the
	        // method returns null.
	        List<MetadataInterface> list = mmRepo.getDavRepo().search( simpleFilter );
	        if( list != null && list.size()>0)
	        {
	        	// each uuid starts with its own namespace so we should only
	        	// ever find one; the first match is used.
	        	meta = list.get(0);
	    		key = meta.getEntityKey(); 
			}			
		}
		catch( ServiceException se )
		{
			logger.error( se );
		}
		catch( Exception e )
		{
			logger.error( e ); 
		}
		// Null when nothing matches or the search fails; failures are only logged, not rethrown.
		return key;
	}
	
	@Override
	public String getSMMPath( String key )
    throws RemoteException
	{
		// if not looks like a mm key, guess key is really a uuid
		if( key.indexOf("//") == -1 )
		{
			key = getEntityKey( key );
		}
		// A failed uuid lookup passes null here, which trimKey turns into an empty string.
		return trimKey( key );
	}
	
	
	@Override
	public List<String> getModelFunctions()
	throws RemoteException 
	{
		// Returns the held list itself rather than a copy.
		return modelFuntions;
	}

	@Override
	public void setModelFunctions( List<String> funList )
	throws RemoteException 
	{
		modelFuntions = funList;
	}
    
	private UUIDInfoImpl()
	throws RemoteException
	{
		// Port 0 exports the object on an anonymous port chosen by the RMI runtime.
		super( 
			0, 
			  SSLRMISocketFactories.getInstance().getRMIClientSocketFactoryForClass(UUIDInfoImpl.class), 
			  SSLRMISocketFactories.getInstance().getRMIServerSocketFactoryForClass(UUIDInfoImpl.class )
			 );
	}
	
    /**
     * Example: "a//b/c/d" has "//" at index 1 and its last '/' at index 6, giving "//b/c". A key
     * without "//" comes back unchanged, and null gives "".
     */
    private String trimKey( String key )
    {
        String rtnVal = "";
        if( key != null )
        {
            rtnVal = key;
            int start = key.indexOf( "//" );
            int end = key.lastIndexOf('/');
            if(start > -1 )
            {
                if( end > -1 )
                {
                   rtnVal = key.substring(start, end);
                }
                else
                {
                   key.substring( start );
                }
            }
        }
        return rtnVal;
    }
}
