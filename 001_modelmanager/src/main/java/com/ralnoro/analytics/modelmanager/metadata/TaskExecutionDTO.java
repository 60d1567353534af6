package com.ralnoro.analytics.modelmanager.metadata;

import java.io.Serializable;

/**
 * The TaskExecutionDTO class is a value object that is used to transfer
 * task execution information between the client and server.
 */

public class TaskExecutionDTO implements Serializable {
	/**
	 * The defaults report failure with an empty message until the executor sets success.
	 */
	public boolean success = false;
	public String message = "";
	public java.io.Serializable result;
}
