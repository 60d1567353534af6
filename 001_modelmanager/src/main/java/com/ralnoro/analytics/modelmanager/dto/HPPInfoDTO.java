package com.ralnoro.analytics.modelmanager.dto;

import java.io.Serializable;

/**
 * The high-performance procedure settings handed to clients. The code reads none of them yet, so
 * the type carries no properties.
 */
public class HPPInfoDTO implements Serializable {
	private static final long serialVersionUID = 1L;
}
