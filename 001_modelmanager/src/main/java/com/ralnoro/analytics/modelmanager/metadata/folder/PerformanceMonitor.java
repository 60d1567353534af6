package com.ralnoro.analytics.modelmanager.metadata.folder;

import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Map;

/**
 * Monitoring folder of type "PerformanceMonitor" that also exposes job and flow scheduling
 * attributes as strings.
 */
public class PerformanceMonitor extends MonitorableFolder implements PerformanceMonitorInterface {
	/**
	 * Fixed so serialized instances stay compatible; changing it makes earlier serialized forms
	 * fail to deserialize.
	 */
	private static final long serialVersionUID = 310L;
	
	/**
	 * Constructor to create a new PerformanceMonitor object.
	 *
	 * @throws java.rmi.RemoteException 
	 *         Thrown by the underlying Java RMI implementation.
	 */
	public PerformanceMonitor() throws RemoteException {
		super();
	}	
	
	/**
	 * Constructor for the performance monitor.  Instantiates a performance monitor using an existing metadata object.
	 *
	 * @param objRef
	 *          Reference to the metadata object that represents a performance monitor to be instantiated.
	 *
	 * @throws java.rmi.RemoteException 
	 *           Thrown from the underlying Java RMI implementation.
	 *
	 */
	public PerformanceMonitor(Object objRef) throws RemoteException
	{
		super(objRef);
	}	
	
	/**
	 * Constructor the performance monitor. Creates an instance of a performance monitor using a Java class reference.
	 *
	 * @param theClass
	 *            Java class gets used for generating the metadata object UUID.
	 *
	 * @throws java.rmi.RemoteException 
	 *            Thrown by the underlying Java RMI implementation.
	 *
	 */
	protected PerformanceMonitor(Class theClass) throws RemoteException {
		super(theClass);
	}
	
	/**
	 * Constructor for the performance monitor. Instantiates a performance monitor using an existing metadata object. Creates a new instance
	 * using a Java class.
	 *
	 * @param objRef
	 *            Reference to the performance monitor metadata object.
	 * @param theClass
	 *            Java class gets used for generating the metadata object UUID.
	 *
	 * @throws java.rmi.RemoteException 
	 *            Thrown by the underlying Java RMI implementation.
	 *
	 */
	protected PerformanceMonitor(Object objRef, Class theClass) throws RemoteException {
		super(objRef,theClass);
	}

	@Override
	public String getType() throws RemoteException {
		return PERFORMANCEMONITOR_TYPE;
	}
	
	@Override
	public Map<String, String> getScheduleProperties() throws RemoteException {
		Map<String, String> props = new HashMap<String, String>();
		props.put("JES_JobID", super.getString("JES_JobID"));
		props.put("JES_JobName", super.getString("JES_JobName"));
		props.put("JES_JobServerName", super.getString("JES_JobServerName"));
		props.put("JES_JobSASFolderPath", super.getString("JES_JobSASFolderPath"));
		props.put("JES_JobTrigger", super.getString("JES_JobTrigger"));
		props.put("JES_JobWorkspaceServerName", super.getString("JES_JobWorkspaceServerName"));
		props.put("JF_JobID", super.getString("JF_JobID"));
		props.put("JF_JobName", super.getString("JF_JobName"));
		props.put("JF_JobServerName", super.getString("JF_JobServerName"));
		props.put("JF_JobSASFolderPath", super.getString("JF_JobSASFolderPath"));
		props.put("JF_JobTrigger", super.getString("JF_JobTrigger"));
		props.put("JF_FlowID", super.getString("JF_FlowID"));
		props.put("JF_FlowName", super.getString("JF_FlowName"));
		props.put("JF_FlowServerName", super.getString("JF_FlowServerName"));
		props.put("JF_FlowSASFolderPath", super.getString("JF_FlowSASFolderPath"));
		props.put("JF_FlowTrigger", super.getString("JF_FlowTrigger"));
		return props;		
	}
	
	@Override
	public void updateScheduleProperties(Map<String, String> props) throws RemoteException,ServiceException {
		// A null map is a no-op: nothing is written, updated or refreshed.
		if(props == null){
			return;
		}		
		// Every entry is written, not only the keys getScheduleProperties reads back. Update and
		// refresh then run once for the whole batch.
		super.setMMAttributes(props);
		super.update();
		super.refresh();
	}
}
