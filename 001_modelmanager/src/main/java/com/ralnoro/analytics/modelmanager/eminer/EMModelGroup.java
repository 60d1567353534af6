package com.ralnoro.analytics.modelmanager.eminer;

import java.io.Serializable;

/**
 * A model group of a modeling repository, as ModelRepository.getModelGroups lists them.
 */
public class EMModelGroup implements Serializable {

	private static final long serialVersionUID = 1L;
}
