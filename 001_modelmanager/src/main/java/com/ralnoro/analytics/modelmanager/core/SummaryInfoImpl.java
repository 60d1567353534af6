package com.ralnoro.analytics.modelmanager.core;

import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.net.ssl.SSLRMISocketFactories;
import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Implementation of the SummaryInfo interface.
 * @see SummaryInfo
 */
public class SummaryInfoImpl extends UnicastRemoteObject implements SummaryInfo 
{
	/**
	 * Changing this value breaks reading instances serialized under the old value.
	 */
	private static final long serialVersionUID = 4L;
    
	/**
	 * Only instance of this class, use <code>getInstance()</code> to access
	 * this instance.
	 */
	private static SummaryInfoImpl SELF=null;
	
	/**
	 * Returns the only instance of this class, creating it on first use.
	 */
	public static SummaryInfoImpl getInstance()
	throws RemoteException, ServiceException
	{
		// Created on first call; construction also exports the object for RMI, which is why this
		// can throw RemoteException.
		if( SELF == null )
		{
			SELF = new SummaryInfoImpl();
		}
		return SELF;
	}
		
	/**
	 * See {@link SummaryInfo#find(MMFolderInterface,boolean)}
	 */
    @Override
    public SummaryDetail find(MMFolderInterface node, boolean caseSensitive)
    throws RemoteException, ServiceException
    {    	
    	// Rejected before any loading; IllegalArgumentException is unchecked, so it is absent from
    	// the throws clause.
    	if( node == null )
    	{
    		throw new IllegalArgumentException();
    	}
    	
        List<DAVTreeData.RawObjData> objs = DAVTreeData.load( node );
        return summarize( objs, caseSensitive );
    }
    
    /**
     * Closed constructor, use {@link #getInstance( )} to obtain the only 
     * instance of this class
     */
    private SummaryInfoImpl() throws RemoteException 
	{
    	// Port 0 lets RMI pick an anonymous port; both socket factories come from
    	// SSLRMISocketFactories for this class.
    	super(
    		0, 
    		SSLRMISocketFactories.getInstance().getRMIClientSocketFactoryForClass( SummaryInfoImpl.class ),
			  SSLRMISocketFactories.getInstance().getRMIServerSocketFactoryForClass( SummaryInfoImpl.class )
		    );
    }
        
    /**
     * Used for accumulating statistics while we walk the objects.
     */
    private static final class Summary
    {
		/** number of track objects found*/
		short trackCnt = 0;
		/** number of model objects found*/
		short modelCnt = 0;
		/** number of report ojbects found*/
		short reportCnt = 0;
		/** number of scoring task objects found */
		short scoringTaskCnt = 0;
		/** number of input variables in folder */
		int inputVarCnt = 0;
		/** number of target variables in folder */
		int targetVarCnt = 0;
		/** Map of input variable name to number of times input variable appears
		 * in folder */
		Map<String,Integer> iVars = new TreeMap<String,Integer>();
		/** Map of target variable name to number of times target variable appears
		 * in folder */
		Map<String,Integer> tVars = new TreeMap<String,Integer>();
		
		Summary(){}
    }    

    /**
     * Count the loaded dav objects by type.
     * 
     * @param objs the objects loaded from the folder tree
     * @param caseSensitive if true, the variable count routines are case sensitive,
     * 		otherwise they are case insensitive. 
     * @return SummaryDetail with the counts; empty if there are no objects
     */
    private SummaryDetail summarize( List<DAVTreeData.RawObjData> objs, boolean caseSensitive )
    {
        // A null or empty list yields zero counts and empty maps.
        if( objs == null || objs.size() == 0 )
        {
        	return new SummaryDetail();
        }
        Summary summary = new Summary();
        Integer varCnt = null;
        String varName = null;
        
        for(DAVTreeData.RawObjData o : objs )
        {
        	// Null entries are skipped, not counted.
        	if( o == null )
        	{
        		continue;
        	}
            // Type codes other than the six listed are ignored.
            switch (o.type)
            {
	        case 4: // track
	        	// These counters are shorts; the 32768th increment wraps to -32768.
	        	summary.trackCnt++;
	        	break;
            case 10: // model
            	summary.modelCnt++;
                break;
            case 13: // report
                summary.reportCnt++;
                break;
            case 14: // scoring task
            	summary.scoringTaskCnt++;
            	break;
            case 11: // input variable
            	summary.inputVarCnt++;
            	varName = o.name;
            	// Folding uses the default locale. The name must not be null: toLowerCase would
            	// throw, and so would the TreeMap lookup by natural ordering.
            	if( !caseSensitive )
            	{
            		varName = o.name.toLowerCase();
            	}
            	varCnt = summary.iVars.get(varName);
            	// A name's first occurrence stores 1, its third stores 3.
            	varCnt = Integer.valueOf(varCnt == null ? 1 : varCnt.intValue()+1 );
            	summary.iVars.put(varName, varCnt);
            	break;
            case 12: // target variable
            	summary.targetVarCnt++;
            	varName = o.name;
            	if( !caseSensitive )
            	{
            		varName = o.name.toLowerCase();
            	}
            	varCnt = summary.tVars.get(varName);
            	varCnt = Integer.valueOf(varCnt == null ? 1 : varCnt.intValue() + 1 );
            	summary.tVars.put(varName, varCnt);
            	break;
            default:
                break;
            }
        }
        // Maps are handed over without copying; arguments follow the constructor's parameter
        // order.
        return new SummaryDetail(
        		summary.trackCnt,
        		summary.modelCnt,
        		summary.reportCnt,
        		summary.scoringTaskCnt,
        		summary.inputVarCnt,
        		summary.targetVarCnt,
        		summary.iVars,
        		summary.tVars);
    }
}
