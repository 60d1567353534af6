/*
 * Serves prediction-model data by id on top of AnalyticalModelDelegate: the target variables, two
 * named stability datasets fetched with getItem, and a helper that parses encoded variable
 * descriptions into Variable objects.
 */
package com.ralnoro.modelmanager.impl;

import com.ralnoro.analytics.modelmanager.metadata.Variable;
import com.ralnoro.analytics.modelmanager.metadata.model.PredictionModelInterface;
import com.ralnoro.modelmanager.client.PredictionModelServiceInterface;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.ContentInterface;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

public class PredictionModelDelegate extends AnalyticalModelDelegate implements
		PredictionModelServiceInterface {

	private static final long serialVersionUID = 310L;



	@Override
	public String getType(String id) throws RemoteException {
		// Ignores id and always reports the prediction-model type constant.
		return PREDICTIONMODEL_TYPE;
	}


	public Variable[] getTarget(String id) throws RemoteException, ServiceException {
		return ((PredictionModelInterface) getMmRepository().getObject(id)).getTarget();
	}

	public ContentInterface getStatbilityDataset(String id)
			throws RemoteException, ServiceException {
		// The cast throws ClassCastException if the item with this name is not ContentInterface.
		return (ContentInterface) this.getItem(id,"smm_stabilitysummary.sas7bdat");
	}

	public ContentInterface getStatbilityDeviationDataset(String id)
			throws RemoteException, ServiceException {
		return (ContentInterface) this.getItem(id, "smm_stabilitydeviation.sas7bdat");
	}

	protected Variable[] getVars(Map<String,String> vars){
		if ( vars == null ) throw new IllegalArgumentException("The map argument was null.");
		ArrayList<Variable> rtnVal = new ArrayList<Variable>();
		Set<String> keySet = vars.keySet();
		for ( String key : keySet  ) {
			String values = vars.get(key);
			// Values hold four fields split on the two characters |$, escaped as regex
			// metacharacters; the negative limit keeps trailing empties, so "a|$b|$c|$" gives a,
			// b, c and an empty fourth. Fewer than four fields throws
			// ArrayIndexOutOfBoundsException.
			String[] varinfo = values.split("\\|\\$",-2) ;
			key = Variable.antiMapSpecial(key);
			rtnVal.add(new Variable(key,varinfo[0],varinfo[1],varinfo[2],varinfo[3]));
		}
		return (Variable[])rtnVal.toArray(new Variable[rtnVal.size()]);
	}

}
