/*
 * Serializable summary of one process: its id, labels, start and end as long values, who last
 * updated it and its state as text.
 */
package com.ralnoro.modelmanager.domain;

import java.io.Serializable;

public class ProcessDTO implements Serializable {
	private static final long serialVersionUID = 1L;
	public String id;
	public String label;
	public String instanceLabel;
	public long startDate;
	public long endDate;
	public String updatedBy;
	public String state;
}
