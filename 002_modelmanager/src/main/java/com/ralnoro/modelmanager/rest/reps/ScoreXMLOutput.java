/*
 * Builds the "Output" element of score XML from an array of Variable. A "count" attribute holds
 * the array length, and one "Variable" child per entry carries a zero-based index, a name, a type
 * and a length.
 */
package com.ralnoro.modelmanager.rest.reps;

import com.ralnoro.analytics.modelmanager.metadata.Variable;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "Output")
public class ScoreXMLOutput {
	// This represents the version.
	private static final int API_VERSION = 1;
	

	private final Variable[] vars;
	public ScoreXMLOutput()
	{
		vars = null;
	}	
	public ScoreXMLOutput(Variable[] vars)
	{
		this.vars = vars;
	}
	
	@XmlAttribute(name = "count")
	public String getOutputCount() {
		// A null array gives "0" instead of throwing.
		int outputVars = vars != null ? vars.length : 0;
		return ""+outputVars;
	}

	@XmlElement(name = "Variable")
	public List<ScoreXMLOutputVar> getOutputVar()
	{
		if(vars!=null)
		{
			List<ScoreXMLOutputVar> outputVars = new ArrayList<ScoreXMLOutputVar>();
			// The index follows the array position. The length is passed through, and
			// ScoreXMLOutputVarType later puts it in the Type element's length attribute.
			int i=0;
			for(Variable var: vars)
			{
				outputVars.add(new ScoreXMLOutputVar(""+i, var.getName(), var.getType(), var.getLength()));
				i++;
			}
			return outputVars;
		}
		else
		{
			// A null array gives null, so no Variable children are written.
			return null;
		}		
	}

}
