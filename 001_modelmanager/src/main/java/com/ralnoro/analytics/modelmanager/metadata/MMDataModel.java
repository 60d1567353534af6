package com.ralnoro.analytics.modelmanager.metadata;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A table of values read from a data set: variables (columns) with name, label, type, length, format
 * and informat, and observations (rows) whose cells hold a Double for a numeric variable and a String
 * for a character one. totalRows is the size of the whole data set, of which the model may hold a
 * page.
 */
public class MMDataModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private static final class Var implements Serializable {
		private static final long serialVersionUID = 1L;
		String name = "";
		String label = "";
		String type;
		int length;
		String format = "";
		String informat = "";

		Var(String type) {
			this.type = type;
		}
	}

	private final List<Var> vars = new ArrayList<Var>();
	private final List<List<Object>> rows = new ArrayList<List<Object>>();
	private int totalRows;

	public int getNumVars() {
		return vars.size();
	}

	public int getNumObs() {
		return rows.size();
	}

	/**
	 * Inserts count variables of the given type at index; existing rows get empty cells there.
	 */
	public void addVars(int index, int count, String type) {
		for (int i = 0; i < count; i++) {
			vars.add(index + i, new Var(type));
			for (List<Object> row : rows)
				row.add(index + i, null);
		}
	}

	/**
	 * Inserts count empty observations at index.
	 */
	public void addObs(int index, int count) {
		for (int i = 0; i < count; i++) {
			List<Object> row = new ArrayList<Object>(vars.size());
			for (int j = 0; j < vars.size(); j++)
				row.add(null);
			rows.add(index + i, row);
		}
	}

	/**
	 * Removes the observations from first to last, both included.
	 */
	public void deleteObs(int first, int last) {
		for (int i = last; i >= first; i--)
			rows.remove(i);
	}

	public Object getValue(int var, int obs) {
		return rows.get(obs).get(var);
	}

	public void setValue(int var, int obs, double value) {
		rows.get(obs).set(var, Double.valueOf(value));
	}

	public void setValue(int var, int obs, String value) {
		rows.get(obs).set(var, value);
	}

	/**
	 * The index of the variable with the name, ignoring case, or -1.
	 */
	public int findVarIndex(String name) {
		for (int i = 0; i < vars.size(); i++) {
			if (vars.get(i).name.equalsIgnoreCase(name))
				return i;
		}
		return -1;
	}

	public String getVarName(int var) {
		return vars.get(var).name;
	}

	public void setVarName(int var, String name) {
		vars.get(var).name = name;
	}

	public String getVarLabel(int var) {
		return vars.get(var).label;
	}

	public void setVarLabel(int var, String label) {
		vars.get(var).label = label;
	}

	public String getVarType(int var) {
		return vars.get(var).type;
	}

	public int getVarLength(int var) {
		return vars.get(var).length;
	}

	public void setVarLength(int var, int length) {
		vars.get(var).length = length;
	}

	public String getVarFormat(int var) {
		return vars.get(var).format;
	}

	public void setVarFormat(int var, String format) {
		vars.get(var).format = format;
	}

	public String getVarInformat(int var) {
		return vars.get(var).informat;
	}

	public int getTotalRows() {
		return totalRows;
	}

	public void setTotalRows(int totalRows) {
		this.totalRows = totalRows;
	}
}
