/*
 * Marshals an array of variables as an Input element whose count attribute is the array length.
 * Each Variable child pairs a variable's name and type with its position. A null array, as the
 * no-argument constructor leaves it, yields count 0 and no children.
 */
package com.ralnoro.modelmanager.web.reps;

import com.ralnoro.modelmanager.rest.reps.ScoreXMLInputVar;
import com.ralnoro.analytics.modelmanager.metadata.Variable;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * This class represents a ScoreXML Input variables list
 */

@XmlRootElement(name = "Input")
public class ScoreXMLInput {
	private static final int API_VERSION = 1;
	private final Variable[] vars;

	public ScoreXMLInput () {
		vars = null;
	}
	
	public ScoreXMLInput(Variable[] vars) {
        this.vars = vars;
	}

	@XmlAttribute(name = "count")
	public String getInputCount() {
		int inputVars = (vars == null) ? 0 : vars.length;
		return inputVars+"";
	}

	@XmlElement(name = "Variable")
	public List<ScoreXMLInputVar> getInputVar() {
		if (vars != null) {
			List<ScoreXMLInputVar> inputVars = new ArrayList<ScoreXMLInputVar>();
			int i = 0;
			for (Variable var : vars) {
				// The index is the zero-based position as a string, so the third variable gets
				// "2".
				inputVars.add(new ScoreXMLInputVar(i+"", var.getName(),var.getType()));
				i++;
			}
			return inputVars;
		} else {
			return null;
		}
	}

}
