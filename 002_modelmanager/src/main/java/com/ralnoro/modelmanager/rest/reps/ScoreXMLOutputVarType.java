package com.ralnoro.modelmanager.rest.reps;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlValue;

@XmlRootElement(name = "Type")
public class ScoreXMLOutputVarType {
	// Represents the version of this variable representation.
	private static final int API_VERSION = 1;
	
	// The length of the variable.
	private String length;
	
	// The type of the variable.
	private String type;
	
	public ScoreXMLOutputVarType()
	{
		length = "";
		type = "";
	}
	public ScoreXMLOutputVarType(String length, String type)
	{
		this.length = length;
		this.type = type;
	}
	
	/**
	 * Length goes out as an attribute and the type as the element text.
	 */
	@XmlAttribute(name = "length")
	public String getLength() {
		return length;
	}

	@XmlValue
	public String getType() 
	{
		// "C" in any case gives "char"; every other value, null included, gives "double".
		if("C".equalsIgnoreCase(type))
			return "char";
		return "double";
	}

}
