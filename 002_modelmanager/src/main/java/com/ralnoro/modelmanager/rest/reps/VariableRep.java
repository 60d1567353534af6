/*
 * JAXB view of a variable written as one element whose name, description, length and type are all
 * attributes, e.g. <variable name="AGE" description="" length="8" type="N"/>.
 */
package com.ralnoro.modelmanager.rest.reps;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * A variable of a project or model: its name, description, length and type.
 */
@XmlRootElement(name = "variable")
public class VariableRep {
	private String name;
	private String description;
	private String length;
	private String type;

	/**
	 * No-argument constructor for JAXB. Empty strings make every attribute appear, since a null
	 * attribute is left out.
	 */
	public VariableRep() {
		name = "";
		description = "";
		length = "";
		type = "";
	}

	public VariableRep(String name, String description, String length, String type) {
		this.name = name;
		this.description = description;
		this.length = length;
		this.type = type;
	}

	@XmlAttribute
	public String getName() {
		return name;
	}

	@XmlAttribute
	public String getDescription() {
		return description;
	}

	@XmlAttribute
	public String getLength() {
		return length;
	}

	@XmlAttribute
	public String getType() {
		return type;
	}
}
