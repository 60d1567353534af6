package com.ralnoro.modelmanager.domain;

import com.ralnoro.analytics.modelmanager.metadata.Variable;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A Factory Miner model read from a local folder. Its template, targets, segments and
 * properties come from the folder's mining result.
 */
public class FactoryMinerModel extends GenericModel {
	private static final long serialVersionUID = 1L;
	private static final String DEFAULT_TEMPLATE = "AnalyticalModel";
	private FMModelMiningResult miningResult;

	public FMModelMiningResult getMiningResult() {
		return miningResult;
	}

	public void setMiningResult(FMModelMiningResult miningResult) {
		this.miningResult = miningResult;
	}

	/** The template the mining result names, else the generic analytical model template. */
	public String getTemplateName() {
		return miningResult != null && miningResult.getTemplateName() != null ? miningResult.getTemplateName()
				: DEFAULT_TEMPLATE;
	}

	public List<Variable> getTargetVars() {
		return miningResult == null ? Collections.<Variable>emptyList() : miningResult.getTargets();
	}

	public List<Variable> getSegmentVars() {
		return miningResult == null ? Collections.<Variable>emptyList() : miningResult.getSegments();
	}

	/** The Factory Miner properties (names starting with FM_), kept as model attributes. */
	public Map<String, String> getFMProperties() {
		return selectProperties(true);
	}

	/** The other properties of the mining result, which the model template defines. */
	public Map<String, Object> getSpecificProperties() {
		return new HashMap<String, Object>(selectProperties(false));
	}

	private Map<String, String> selectProperties(boolean factoryMiner) {
		Map<String, String> selected = new HashMap<String, String>();
		if (miningResult != null) {
			for (Map.Entry<String, String> property : miningResult.getProperties().entrySet()) {
				if (property.getKey().startsWith(FMModelMiningResult.FM_PREFIX) == factoryMiner) {
					selected.put(property.getKey(), property.getValue());
				}
			}
		}
		return selected;
	}
}
