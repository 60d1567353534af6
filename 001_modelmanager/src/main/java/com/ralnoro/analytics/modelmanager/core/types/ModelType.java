package com.ralnoro.analytics.modelmanager.core.types;

/**
 * Kinds of analytical model. The string form is the repository type token of the model class.
 */
public enum ModelType {
	ANALYTICAL("AnalyticalModel"),
	PREDICTION("PredictionModel"),
	CLASSIFICATION("ClassificationModel"),
	CLUSTERING("ClusteringModel"),
	MINING("MiningModel");

	private final String typeName;

	private ModelType(String typeName) {
		this.typeName = typeName;
	}

	@Override
	public String toString() {
		return typeName;
	}

	/**
	 * All model type tokens joined with '|', the form a repository filter takes for "any of them".
	 */
	public static String getTypeForQuery() {
		StringBuilder sb = new StringBuilder();
		for (ModelType type : values()) {
			if (sb.length() > 0)
				sb.append('|');
			sb.append(type.typeName);
		}
		return sb.toString();
	}
}
