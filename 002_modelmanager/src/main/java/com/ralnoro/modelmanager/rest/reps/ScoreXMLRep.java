package com.ralnoro.modelmanager.rest.reps;

import com.ralnoro.analytics.modelmanager.metadata.Variable;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/* Sample:
 *	<Score>
 * 		<Producer>
 * 			<Name>SAS Model Manager 14.2</Name>
 * 			<Version>6.1</Version>
 * 			<Locale>en_US</Locale>
 *			<Encoding>utf-8</Encoding>
 *		</Producer>
 * 		<TargetList></TargetList>
 * 		<Input count="3">
 * 			<Variable index="0">
 * 				<Name>_ACTION_</Name>
 * 				<Type length="20">char</Type>
 * 			</Variable>
 * 			... 
 * 		</Input>
 * 		<Output count="6">
 * 			<Variable index="0" keep="true">
 * 				<Name>_ERROR0_</Name>
 *				<Type length="3">double</Type>
 * 			</Variable>
 *			... 
 * 		</Output>	
 *	</Score>
 */

@XmlRootElement(name = "Score")
public class ScoreXMLRep {
	// This represents the version of this score representation.
	private static final int API_VERSION = 1;

	/**
	 * Either array may be null. Input and Output are then still written, with count "0".
	 */
	private final Variable[] inputVars;

	private final Variable[] outputVars;

	public ScoreXMLRep()
	{
		inputVars = null;
		outputVars = null;
	}
	
	public ScoreXMLRep(Variable[] inputVars, Variable[] outputVars)
	{
		this.inputVars = inputVars;
		this.outputVars = outputVars;
	}

	// The numeric prefixes in the getter names set the element order.
	@XmlElement(name = "Producer")
	public ScoreXMLProducer get1Producer() 
	{
		return new ScoreXMLProducer();
	}

    /**
     * Always written as an empty TargetList element.
     */
    @XmlElement(name = "TargetList")
	public String get2TargetList()
	{
		return "";
	}
	
	/**
	 * A new wrapper is built on each call; the arrays are shared with it, not copied.
	 */
	@XmlElement(name = "Input")
	public ScoreXMLInput get3Input()
	{

		ScoreXMLInput inputVar = new ScoreXMLInput(inputVars);
		return inputVar;
	}
	
	@XmlElement(name = "Output")
	public ScoreXMLOutput get4Output() {
		ScoreXMLOutput outputVar = new ScoreXMLOutput(outputVars);
	    return outputVar;
	}	
}
