/*
 * Stores an aggregated report definition as three metadata attributes on a folder: a list of
 * document ids, a format and a header. saveDefinition joins the id list with the shared delimiter,
 * writes all three attributes, then calls update and refresh. getDefineReportList and getReports
 * split that same attribute back apart, and getReports also resolves each id through a repository
 * search. The stored id list is the state they share, so both readers depend on the delimiter used
 * when saving.
 */
package com.ralnoro.analytics.modelmanager.metadata.folder;

import com.ralnoro.analytics.modelmanager.metadata.MMFolder;
import com.ralnoro.analytics.modelmanager.metadata.report.ReportingTaskInterface;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.FilterComponent;
import com.ralnoro.services.information.metadata.MetadataInterface;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AggregatedReport extends MMFolder implements AggregatedReportInterface{

	private static final long serialVersionUID = 2L;

    /**
     * Qualified property name used as the search key in getReports; each stored id is matched
     * against this property.
     */
    private final String BIP_GUID_NAMESPACE = "{http://www.ralnoro.com/xml/namespace/services.webdav-1.1}guid";

    public AggregatedReport() throws RemoteException {
		super();
		
	}

	public AggregatedReport(Class theClass) throws RemoteException {
		super(theClass);
		
	}

	public AggregatedReport(Object o, Class theClass) throws RemoteException {
		super(o, theClass);
		
	}

	public AggregatedReport(Object o) throws RemoteException {
		super(o);
		
	}
	

	@Override
	public String getType() throws RemoteException {
		return AGGREGATEDREPORT_TYPE;
	}

	@Override
	public List<String> getDefineReportList() throws RemoteException,
			ServiceException {
		// Returns null, not an empty list, when no id list has been saved.
		List<String> rtnVal = null;
		String strProp = getMMAttribute(DOC_LIST);
		if(strProp != null){
			rtnVal = new ArrayList<String>();
			// split treats delim as a regex and drops trailing empty strings. So the stored
			// "a_0x00_b_0x00_" yields [a, b], even though saveDefinition adds a delimiter after
			// the last id.
			String[] props = strProp.split(delim);
			for(String prop:props){
				rtnVal.add(prop);
			}	
		}
		return rtnVal;
	}

	@Override
	public String getDefineFormat() throws RemoteException, ServiceException {
		return getMMAttribute(DOC_FORMAT);
		
	}

	@Override
	public String getDefineHeader() throws RemoteException, ServiceException {
		return getMMAttribute(DOC_HEADER);
	}

	@Override
	public void saveDefinition(List<String> docList, String format,
			String header) throws RemoteException, ServiceException {
		//Join docList into one delimited String for metadata storage
		StringBuffer strBuf = new StringBuffer();
		Iterator<String> iter = docList.iterator();
		while(iter.hasNext()){
			String uuid = iter.next();
			// Every id, the last one included, is followed by the delimiter; the readers rely on
			// split discarding the empty piece after the final one.
			strBuf.append(uuid).append(delim);
		}
		setMMAttribute(DOC_LIST, strBuf.toString());
		setMMAttribute(DOC_FORMAT, format);
		setMMAttribute(DOC_HEADER, header);
        // update and refresh run only after all three attributes are set, so the definition is
        // written as a whole.
        update();
        refresh();
	}

	@Override
	public void saveDefinition(List<String> docList, String desc, String format,
			String header) throws RemoteException, ServiceException {
		// The description is set first so it is already on the object when the delegated overload
		// calls update and refresh.
		setDescription(desc);
		saveDefinition(docList, format, header);
	}

	@Override
	public List<ReportingTaskInterface> getReports() throws ServiceException, RemoteException {
		List<ReportingTaskInterface> rtnVal = new ArrayList<ReportingTaskInterface>();	
		String strProp = getMMAttribute(DOC_LIST);
		// Unlike getDefineReportList, this returns an empty list rather than null when nothing is
		// saved.
		if(strProp == null){
			return rtnVal;
		}
		String[] props = strProp.split(delim);
		// One Filter is shared by every search; its component is set again for each id before that
		// id's search runs.
		Filter filter = new Filter();
		for(String prop:props){
            FilterComponent fc = new FilterComponent(BIP_GUID_NAMESPACE, 0, prop);
            filter.setFilterComponent(fc);
			List<MetadataInterface> list = getRepository().search(filter);
			// Only the first hit is kept and ids that match nothing are skipped, so the result can
			// be shorter than the stored list; each hit is cast to ReportingTaskInterface.
			if(list != null && list.size() > 0){
				rtnVal.add((ReportingTaskInterface)list.get(0));
			}	
		}		
		return rtnVal;	
	}

}
