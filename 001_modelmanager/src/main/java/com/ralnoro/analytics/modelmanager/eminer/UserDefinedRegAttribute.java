/*
 * Reads one user-defined registration attribute from an XML element's type, name, edit,
 * displayText and defaultValue attributes. For a type of Choice, it also reads the text attribute
 * of each Choice element below it. The getters replace missing values with defaults: an empty
 * string, an empty array, or String for the type.
 */
package com.ralnoro.analytics.modelmanager.eminer;

import com.ralnoro.analytics.modelmanager.util.XML;

import java.io.Serializable;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A user-defined registration attribute read from an XML element.
 */
public class UserDefinedRegAttribute implements Serializable{
	static final long serialVersionUID = -182951039897894411L;
	private String type;
	private String name;
	private String displayName;
	/**
	 * The constructor always overwrites this initial value through its check of the edit
	 * attribute.
	 */
	private boolean editable = true;
	private String defaultValue;
	private String[] choices;
	
	public UserDefinedRegAttribute(Element userAttribute){
		NamedNodeMap attrs = userAttribute.getAttributes();
		// The element has the following attributes:
		// type, edit, name, displayText, defaultValue
		type = XML.getAttribute(attrs, "type");
		name = XML.getAttribute(attrs, "name");
		String edit = XML.getAttribute(attrs, "edit");
		displayName = XML.getAttribute(attrs, "displayText");
		defaultValue = XML.getAttribute(attrs, "defaultValue");
		// Read the choices
		if(type != null && type.equalsIgnoreCase("Choice")){
			// This false is overwritten by the edit check below, so even for a choice list the
			// edit attribute alone decides whether the value is editable.
			editable = false;
			// It would have Choice sub-node
		    NodeList children = userAttribute.getElementsByTagName("Choice");
		    choices = new String[children.getLength()];
		    for(int i=0; i<children.getLength(); i++){
		    	Node node = children.item(i);
				attrs = node.getAttributes();
				choices[i] = XML.getAttribute(attrs, "text");			    	
		    }			
		}	
		// Only Y, in any case, makes the attribute editable; a missing edit attribute or any other
		// value makes it read-only.
		if(edit != null && edit.equalsIgnoreCase("Y"))
			editable = true;
		else
			editable = false;
	}
	
	public String[] getChoices(){
		if(choices != null)
			return choices;
		// When no choices were read, a new empty array is returned, so callers never receive null.
		return new String[0];
	}
	
	public String getDefaultValue(){
		if(defaultValue != null)
			return defaultValue;
		return "";
	}
	
	public String getDisplayName(){
		if(displayName != null)
			return displayName;
		return "";
	}
	
	public String getName(){
		if(name != null)
			return name;
		return "";
	}

	public String getType(){
		if(type != null)
			return type;
		// Defaults to String when the element had no type attribute.
		return "String";
	}	
	
	public boolean isEditable(){
		return editable;
	}
}
