/*
 * Names a report type and whether to run a validation check.
 */
package com.ralnoro.modelmanager.manager.dto;

import java.io.Serializable;

public class RetrainExecutionRequest implements Serializable {
	private static final long serialVersionUID = 1L;
	public String reportType;
	public boolean doValidationCheck;
}
