package com.ralnoro.modelmanager.rest.reps;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/*  Sample:
 *
 * <Variable index="2" keep="true">
 *     <Name>_DMINDEX3_</Name>
 *     <Type length="4">double</Type>
 *  </Variable>
 */
@XmlRootElement(name = "Variable")
public class ScoreXMLOutputVar {
	
	// Represents the version of this variable representation.
	private static final int API_VERSION = 1;

	// The index of the variable.
	private String index;
	// The name of the variable.
	private String name;
	
	// The type of the variable.
	private String type;
	// The length of the variable.
	private String length;

	
	/**
	 * Empty strings, not nulls, so an object made without arguments has every field set.
	 */
	public ScoreXMLOutputVar()
	{
		index= "";
		name = "";
		type = "";
		length = "";
	}
	public ScoreXMLOutputVar(String index, String name, String type, String length)
	{
		this.index = index;
		this.name = name;
		this.type = type;
		this.length = length;
	}
	
	@XmlAttribute(name = "index")
	public String getIndex() {
		return index;
	}
	
	/**
	 * Every output variable is marked keep="true"; no field lies behind it.
	 */
	@XmlAttribute(name = "keep")
	public String getKeep() {
		return "true";
	}
	
	@XmlElement(name="Name")
	public String getName() {
		return name;
	}
	
	@XmlElement(name="Type")
	public ScoreXMLOutputVarType getType()
	{
		// Built fresh on each call from the stored length and type.
		return new ScoreXMLOutputVarType(length, type);
	}
}
