/*
 * Carries the input and output variable lists of a model's metadata.
 */
package com.ralnoro.modelmanager.manager.dto;

import com.ralnoro.analytics.modelmanager.metadata.Variable;

import java.io.Serializable;
import java.util.List;

public class InputOutputMetadataRequest implements Serializable {
	private static final long serialVersionUID = 1L;
	public List<Variable> input;
	public List<Variable> output;
}
