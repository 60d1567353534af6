/*
 * Builds the "Input" element of score XML from an array of Variable. A "count" attribute holds the
 * array length, and one "Variable" child per entry carries a zero-based index, a name and a type.
 */
package com.ralnoro.modelmanager.rest.reps;

import com.ralnoro.analytics.modelmanager.metadata.Variable;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "Input")
public class ScoreXMLInput {
	// This represents the version.
	private static final int API_VERSION = 1;
	

	private final Variable[] vars;
	public ScoreXMLInput()
	{
		vars = null;
	}	
	public ScoreXMLInput(Variable[] vars)
	{
		this.vars = vars;
	}
	
	@XmlAttribute(name = "count")
	public String getInputCount() {
		// A null array gives "0" instead of throwing.
		int inputVars = vars != null ? vars.length : 0;
		return ""+inputVars;
	}

	@XmlElement(name = "Variable")
	public List<ScoreXMLInputVar> getInputVar()
	{
		if(vars!=null)
		{
			List<ScoreXMLInputVar> inputVars = new ArrayList<ScoreXMLInputVar>();
			// The index follows the array position, so three variables get "0", "1" and "2".
			int i=0;
			for(Variable var: vars)
			{
				inputVars.add(new ScoreXMLInputVar(""+i, var.getName(), var.getType()));
				i++;
			}
			return inputVars;
		}
		else
		{
			// A null array gives null, so no Variable children are written.
			return null;
		}		
	}

}
