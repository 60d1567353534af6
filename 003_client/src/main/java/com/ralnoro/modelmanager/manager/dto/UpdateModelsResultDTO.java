/*
 * Holds updated and failed model strings in two lists, each created empty, so adding needs no null
 * check.
 */
package com.ralnoro.modelmanager.manager.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UpdateModelsResultDTO implements Serializable {
	private static final long serialVersionUID = 1L;
	public List<String> updatedModels = new ArrayList<String>();
	public List<String> failedModels = new ArrayList<String>();
}
