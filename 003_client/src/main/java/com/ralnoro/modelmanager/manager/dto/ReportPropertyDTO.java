/*
 * Serializable name, type and value, all plain public strings that start null.
 */
package com.ralnoro.modelmanager.manager.dto;

import java.io.Serializable;

public class ReportPropertyDTO implements Serializable {
	private static final long serialVersionUID = 1L;
	public String name;
	public String type;
	public String value;
}
