package com.ralnoro.modelmanager.publish.reps;

import java.io.Serializable;

/**
 * A target or database server of a publish request (deprecated there in favour of destinations).
 */
public class TargetServerRep implements Serializable {
	private static final long serialVersionUID = 1L;
}
