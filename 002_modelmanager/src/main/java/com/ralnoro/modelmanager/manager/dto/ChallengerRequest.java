/*
 * Lists, as arrays, model ids to set and to unset as challengers.
 */
package com.ralnoro.modelmanager.manager.dto;

import java.io.Serializable;

public class ChallengerRequest implements Serializable {
	private static final long serialVersionUID = 1L;
	public String[] modelIdsToSet;
	public String[] modelIdsToUnset;
}
