/*
 * Marshals a variable's type as a Type element whose text is the type name and whose length
 * attribute is the stored length string.
 */
package com.ralnoro.modelmanager.web.reps;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlValue;

/**
 * This class represents a ScoreXML Output variable's type 
 */

@XmlRootElement(name = "Type")
public class ScoreXMLOutputVarType {
	private static final int API_VERSION = 1;
	private String length;					
	private String type;
	
	public ScoreXMLOutputVarType () {
		length = "";
		type = "";
	}
	
	public ScoreXMLOutputVarType(String length,String type) {
        this.length = length;
        this.type = type;
	}
	
	@XmlAttribute(name = "length")
	public String getLength() {
		return length;
	}
	
	@XmlValue
	public String getType() {
		// Only "C", in either case, maps to char; every other code, including null, becomes
		// double.
		if("C".equalsIgnoreCase(type)){
			return "char";
		} else {
			return "double";
		}
	}
}
