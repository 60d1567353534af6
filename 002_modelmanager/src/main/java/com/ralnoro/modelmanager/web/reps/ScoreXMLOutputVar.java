/*
 * Holds one output variable as strings and marshals it as a Variable element with index and keep
 * attributes and Name and Type children. Type and length are combined into a nested element only
 * when getType is called.
 */
package com.ralnoro.modelmanager.web.reps;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * This class represents a ScoreXML Output variable 
 */

@XmlRootElement(name = "Variable")
public class ScoreXMLOutputVar {
	private static final int API_VERSION = 1;
	private String index;					
	private String name;
	private String type;
	private String length;

	public ScoreXMLOutputVar () {
		index = "";
		name = "";
		type = "";
		length= "";
	}
	
	public ScoreXMLOutputVar(String index, String name, String type, String length) {
        this.index = index;
        this.name = name;
        this.type = type;
        this.length= length;
	}

	@XmlAttribute(name = "index")
	public String getIndex() {
		return index;
	}

	@XmlAttribute(name = "keep")
	public String getKeep() {
		// Every output variable is marked to be kept; no field or setter lies behind this value.
		return "true";
	}

	@XmlElement(name = "Name")
	public String getName() {
		return name;
	}
	
	@XmlElement(name = "Type")
	public ScoreXMLOutputVarType getType() {
		return new ScoreXMLOutputVarType(length, type);
	}

}
