/*
 * Names one model id and whether to clear its challengers too.
 */
package com.ralnoro.modelmanager.manager.dto;

import java.io.Serializable;

public class ChampionRequest implements Serializable {
	private static final long serialVersionUID = 1L;
	public String id;
	public boolean clearChallengers;
}
