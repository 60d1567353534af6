/*
 * Holds a transformation as input variables, output variables and a list of steps. Each list
 * starts empty, and the getters return the live lists, so callers can fill them in place. The
 * setters swap in a different list reference instead of copying.
 */
package com.ralnoro.modelmanager.client.reps;

import com.google.common.collect.Lists;

import java.io.Serializable;
import java.util.List;

public class TransformationRep implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public static String TRANSFORMATION_NAME_INITIAL = "initialTransformation";
	public static String TRANSFORMATION_NAME_MODEL = "modelTransformation";

	/**
	 * These fields are package-private, so classes in this package can read or replace them
	 * without the accessors.
	 */
	List<TransformationVariableRep> inputVariables = Lists.newArrayList();
	List<TransformationVariableRep> outputVariables = Lists.newArrayList();
	List<TransformationStepRep> steps = Lists.newArrayList();

	public List<TransformationVariableRep> getInputVariables() {
		return inputVariables;
	}

	public void setInputVariables(List<TransformationVariableRep> inputVariables) {
		this.inputVariables = inputVariables;
	}

	public List<TransformationVariableRep> getOutputVariables() {
		return outputVariables;
	}

	public void setOutputVariables(
			List<TransformationVariableRep> outputVariables) {
		this.outputVariables = outputVariables;
	}

	public List<TransformationStepRep> getSteps() {
		return steps;
	}

	public void setSteps(List<TransformationStepRep> steps) {
		this.steps = steps;
	}
}
