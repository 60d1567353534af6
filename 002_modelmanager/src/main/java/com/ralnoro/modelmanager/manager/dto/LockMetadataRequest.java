/*
 * A single flag saying whether metadata is to be locked.
 */
package com.ralnoro.modelmanager.manager.dto;

import java.io.Serializable;

public class LockMetadataRequest implements Serializable {
	private static final long serialVersionUID = 1L;
	public boolean locked;
}
