/*
 * Names the destination id and new name; isMove chooses moving over copying.
 */
package com.ralnoro.modelmanager.manager.dto;

import java.io.Serializable;

public class CopyModelRequest implements Serializable {
	private static final long serialVersionUID = 1L;
	public String destId;
	public String name;
	public boolean isMove;
}
