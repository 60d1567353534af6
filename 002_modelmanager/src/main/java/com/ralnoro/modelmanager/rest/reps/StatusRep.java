/*
 * Maps a status message to a JAXB "status" element with four string attributes: status, key,
 * description and value. The version is fixed at 2.
 */
package com.ralnoro.modelmanager.rest.reps;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "status")
public class StatusRep {
	private static final int API_VERSION = 2;
		private String status;
		private String description;
		private String key;
		private String value;

		public StatusRep() {
			status = "";
			description = "";
			key = "";
			value = "";
		}
		public StatusRep(String status, String key, String description, String value) {
			this.status = status;
			this.description = description;			
			this.key = key;
			this.value = value;
		}

	    public int getVersion() {
	        return API_VERSION;
	    }
	  
	    public void setVersion(int version) {
	        // Accepts 2, or 0 as an unset default; any other value throws. Nothing is stored, so
	        // getVersion still returns the constant.
	        if (version != API_VERSION && version != 0) {
	            throw new IllegalArgumentException("versionDTO.version != " + API_VERSION);
	        }
		}
   
		@XmlAttribute
		public String getStatus() {
			// Each getter maps null to "". Nulls given to the four-argument constructor are
			// therefore read back as empty attributes.
			return status == null ? "" : status;
		}

		@XmlAttribute
		public String getDescription() {
			return description == null ? "" : description;
		}
		
		@XmlAttribute
		public String getKey() {
			return key == null ? "" : key;
		}
		
		@XmlAttribute
		public String getValue() {
			return value == null ? "" : value;
		}
}
