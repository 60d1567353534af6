package com.ralnoro.analytics.modelmanager.metadata.model;

import com.ralnoro.analytics.modelmanager.core.types.ModelType;

/**
 * An interface for a SAS&reg; Model Manager model that organizes data points into groups having 
 * similarities.
 *
 * @see AnalyticalModelInterface
 */
public interface ClusteringModelInterface  extends AnalyticalModelInterface {

	/**
	 * The type string returned by ClusteringModel.getType.
	 */
	public final static String CLUSTERINGMODEL_TYPE = ModelType.CLUSTERING.toString();
	
}
