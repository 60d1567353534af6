// Stand-in for the compute/workspace server's result-set model: a table of rows read from a query.
package com.ralnoro.sg.datamodel.impl;

import java.util.ArrayList;
import java.util.List;

/**
 * Column-major result set. Character columns hold {@code String}, numeric ones {@code Double}
 * (a missing numeric value is NaN, a missing character value is empty).
 */
public class SgDataModel {
	public static final String NUMERIC = "Numeric Variable";
	public static final String CHARACTER = "Charater Variable";

	private final List<String> names = new ArrayList<String>();
	private final List<String> types = new ArrayList<String>();
	private final List<Integer> lengths = new ArrayList<Integer>();
	private final List<List<Object>> columns = new ArrayList<List<Object>>();

	/** Adds a variable of the type with its length (bytes of a value: 8 for a number, the declared size of a text). */
	public void addVar(String name, String type, int length) {
		names.add(name);
		types.add(type);
		lengths.add(length);
		columns.add(new ArrayList<Object>());
	}

	/** Appends a row; {@code values} holds one value per variable, in variable order. */
	public void addObs(Object[] values) {
		for (int i = 0; i < columns.size(); i++) {
			columns.get(i).add(values[i]);
		}
	}

	public int getNumVars() {
		return names.size();
	}

	public int getNumObs() {
		return columns.isEmpty() ? 0 : columns.get(0).size();
	}

	/** The index of the named variable, ignoring case, or -1. */
	public int findVarIndex(String name) {
		for (int i = 0; i < names.size(); i++) {
			if (names.get(i).equalsIgnoreCase(name)) {
				return i;
			}
		}
		return -1;
	}

	public String getVarName(int var) {
		return names.get(var);
	}

	public String getVarType(int var) {
		return types.get(var);
	}

	public int getVarLength(int var) {
		return lengths.get(var);
	}

	public Object getValue(int var, int obs) {
		return columns.get(var).get(obs);
	}
}
