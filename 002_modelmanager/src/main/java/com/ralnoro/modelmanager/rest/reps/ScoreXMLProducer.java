package com.ralnoro.modelmanager.rest.reps;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/* Sample:
 * 
 * <Producer>
 * 		<Name>SAS Model Manager 14.2</Name>
 * 		<Version>6.1</Version>
 * 		<Locale>en_US</Locale>
 * 		<Encoding>utf-8</Encoding>
 * </Producer> 
 * 
 * */

@XmlRootElement(name = "Producer")
public class ScoreXMLProducer {
	
	// This represents the version of this producer representation.
	private static final int API_VERSION = 1;

	/**
	 * Holds no state. Every element is a fixed value, so every Score document carries the same
	 * Producer block.
	 */
	public ScoreXMLProducer()
	{
	}

	@XmlElement(name = "Name")
	public String getName() {
		return "SAS Model Manager 14.2";
	}

    @XmlElement(name = "Version")
    public String getVersion() {
    	return "6.1";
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
