/*
 * Holds properties as an ordered list of name-value pairs that starts empty, so a name may appear
 * more than once and any lookup by name is left to the caller.
 */
package com.ralnoro.modelmanager.ws.client.types;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PropertiesType implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<NameValuePairType> prop = new ArrayList<NameValuePairType>();

	public List<NameValuePairType> getProp() {
		return prop;
	}

	public void setProp(List<NameValuePairType> prop) {
		this.prop = prop;
	}
}
