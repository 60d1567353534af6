package com.ralnoro.modelmanager.web.reps;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/*  Sample:
 *
 * <Variable index="0">
 *     <Name>AGE</Name>
 *     <Type>N</Type>
 *  </Variable>
 */
@XmlRootElement(name = "Variable")
public class ScoreXMLInputVar {
	private String index;
	private String name;
	private String type;

	public ScoreXMLInputVar() {
		index = "";
		name = "";
		type = "";
	}

	public ScoreXMLInputVar(String index, String name, String type) {
		this.index = index;
		this.name = name;
		this.type = type;
	}

	@XmlAttribute(name = "index")
	public String getIndex() {
		return index;
	}

	@XmlElement(name = "Name")
	public String getName() {
		return name;
	}

	@XmlElement(name = "Type")
	public String getType() {
		return type;
	}
}
