/*
 * Holds the criteria of a model query as public string fields, all null until assigned, with no
 * accessors.
 */
package com.ralnoro.modelmanager.domain;

import java.io.Serializable;

public class ModelQueryArgDTO implements Serializable {
	private static final long serialVersionUID = 1L;
	public String name;
	public String algorithm;
	public String modelCreator;
	public String inputVar;
	public String targetVar;
	public String targetEntityKey;
	public String userDefinedKey;
	public String userDefinedValue;
}
