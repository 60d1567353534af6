/*
 * Marshals an array of variables as an Output element whose count is the array length, or 0 when
 * the array is null. Each variable becomes a Variable child carrying its position, name, type and
 * length.
 */
package com.ralnoro.modelmanager.web.reps;

import com.ralnoro.analytics.modelmanager.metadata.Variable;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * This class represents a ScoreXML Output variables list
 */

@XmlRootElement(name = "Output")
public class ScoreXMLOutput {
	private static final int API_VERSION = 1;
	private final Variable[] vars;

	public ScoreXMLOutput () {
		vars = null;
	}
	
	public ScoreXMLOutput(Variable[] vars) {
        this.vars = vars;
	}

	@XmlAttribute(name = "count")
	public String getOutputCount() {
		int outputVars = (vars == null) ? 0 : vars.length;
		return outputVars+"";
	}

	@XmlElement(name = "Variable")
	public List<ScoreXMLOutputVar> getOutputVar() {
		if (vars != null) {
			List<ScoreXMLOutputVar> outputVars = new ArrayList<ScoreXMLOutputVar>();
			int i = 0;
			for (Variable var : vars) {
				// Positions start at 0, so for three variables the indexes are "0", "1" and "2".
				outputVars.add(new ScoreXMLOutputVar(i+"", var.getName(), var.getType(), var.getLength()));
				i++;
			}
			return outputVars;
		} else {
			return null;
		}
	}

}
