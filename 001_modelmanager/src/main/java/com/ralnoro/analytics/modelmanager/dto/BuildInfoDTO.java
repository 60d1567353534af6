package com.ralnoro.analytics.modelmanager.dto;

import java.io.Serializable;

/**
 * The build information of the server handed to clients. The code reads none of it yet, so the
 * type carries no properties.
 */
public class BuildInfoDTO implements Serializable {
	private static final long serialVersionUID = 1L;
}
