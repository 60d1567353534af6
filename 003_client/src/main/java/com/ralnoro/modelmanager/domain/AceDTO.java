/*
 * Holds a name and a type as public string fields.
 */
package com.ralnoro.modelmanager.domain;

import java.io.Serializable;

public class AceDTO implements Serializable {
	private static final long serialVersionUID = 1L;
	public String name;
	public String type;
}
