/*
 * Collects exported and failed model strings in two lists, both created empty so callers can add
 * without null checks.
 */
package com.ralnoro.modelmanager.manager.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ExportModelsResultDTO implements Serializable {
	private static final long serialVersionUID = 1L;
	public List<String> exportedModels = new ArrayList<String>();
	public List<String> failedModels = new ArrayList<String>();
}
