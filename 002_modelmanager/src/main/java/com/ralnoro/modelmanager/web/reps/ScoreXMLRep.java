/*
 * Assembles a score document from arrays of input and output variables. It holds a constant
 * Producer block, an empty TargetList, and Input and Output elements that are built anew from one
 * of the arrays on every get. Null arrays are passed through, and the child elements render them
 * as a zero count with no variables.
 */
package com.ralnoro.modelmanager.web.reps;

import com.ralnoro.analytics.modelmanager.metadata.Variable;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * This class represents a ScoreXML document with its producer,
 * input and output variables.
 * 
 */
@XmlRootElement(name="Score")
public class ScoreXMLRep {
	private static final int API_VERSION = 1;
	
	private final Variable[] inputVars;
	private final Variable[] outputVars;
	
	public ScoreXMLRep () {
		this.inputVars = null;
		this.outputVars = null;
	}
	
	public ScoreXMLRep(Variable[] inputs, Variable[] outputs) {
        this.inputVars = inputs;
        this.outputVars = outputs;
	} 
		
	@XmlElement(name = "Producer")
	public ScoreXMLProducer getProducer() {
        return new ScoreXMLProducer();
	}
	
	@XmlElement(name = "TargetList")
	public String getTargetList(){
		return "";
	}
	
	@XmlElement(name = "Input")
	public ScoreXMLInput getInput(){
	    ScoreXMLInput inputVar = new ScoreXMLInput(this.inputVars);
		return inputVar;
	}
	
	@XmlElement(name = "Output")
	public ScoreXMLOutput getOutput(){
		ScoreXMLOutput outputVar = new ScoreXMLOutput(this.outputVars);
		return outputVar;
	}
}
