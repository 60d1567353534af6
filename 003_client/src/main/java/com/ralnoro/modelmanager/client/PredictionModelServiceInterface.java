package com.ralnoro.modelmanager.client;

import com.ralnoro.analytics.modelmanager.metadata.model.PredictionModelInterface;

public interface PredictionModelServiceInterface extends AnalyticalModelServiceInterface {
	/** The type that prediction models report, as the repository's prediction models do. */
	String PREDICTIONMODEL_TYPE = PredictionModelInterface.PREDICTIONMODEL_TYPE;
}
