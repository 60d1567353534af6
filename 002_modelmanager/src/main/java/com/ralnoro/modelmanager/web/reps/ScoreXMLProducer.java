/*
 * Supplies the fixed producer block of a score document: a name, a version, a locale and an
 * encoding. Each is a constant string with no state behind it.
 */
package com.ralnoro.modelmanager.web.reps;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * This class represents a ScoreXML Producer 
 */
@XmlRootElement(name = "Producer")
public class ScoreXMLProducer {
	private static final int API_VERSION = 1;
	
	@XmlElement(name = "Name")
	public String getName() {
		return "SAS Model Manager 13.1";
	}
	
	@XmlElement(name = "Version")
	public String getVersion() {
		return "13.1";
	}
	@XmlElement(name = "Locale")
	public String getLocale() {
		return "en_US";
	}
	@XmlElement(name = "Encoding")
	public String getEncoding() {
		return "utf-8";
	}
	
}
