/*
 * Serializable request that carries a parent id, name, control table and model path as public
 * fields, with no checks.
 */
package com.ralnoro.modelmanager.manager.dto;

import java.io.Serializable;

public class ValidateProjectGroupRequest implements Serializable {
	private static final long serialVersionUID = 1L;
	public String parentId;
	public String name;
	public String controlTable;
	public String modelPath;
}
