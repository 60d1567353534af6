package com.ralnoro.analytics.modelmanager.metadata.model;

import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;

/**
 * Represents an instance of the ClusteringModel class. This class groups  
 * inferences into clusters based on similarities in the inference values.
 */
public class ClusteringModel	extends		AnalyticalModel
								implements	ClusteringModelInterface {
	/**
	 * Fixed serial version. Changing it breaks deserialization of previously written instances.
	 */
	private static final long serialVersionUID = 310L;

	public ClusteringModel()
		throws RemoteException 
	{
		super();
	}
	
	public ClusteringModel( Object containerContextObj)
		throws RemoteException 
	{
		super( containerContextObj );
	}
	
	protected ClusteringModel( Class theClass )
		throws RemoteException 
	{
		super( theClass );
	}
	
	protected ClusteringModel( Object containerContextObj, Class theClass )
		throws RemoteException 
	{
		super( containerContextObj, theClass);
	}
	
	/**
	 * Returns the type string for this MetadataObject.
	 * @return The type of `this` object as a string.
	 */
	@Override
	public String getType()
		throws RemoteException 
	{
		// This string identifies the model kind. It is taken from ModelType.CLUSTERING.
		return CLUSTERINGMODEL_TYPE;
	}

	@Override
	public String getModelTypeDisplayName() throws RemoteException, ServiceException {
		// Localized display name read from the resource bundle key.
		return RB.getStringResource("cluster.model.type.display.name.txt");
	}
}
