/*
 * Serializable holder for a list of choices and the value currently selected among them.
 */
package com.ralnoro.analytics.modelmanager.metadata;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChoicesDTO implements Serializable {

	private static final long serialVersionUID = 410L;
	private List<String> choices = new ArrayList<String>();
	private String currentValue;

	public ChoicesDTO() {}
	
	public ChoicesDTO( List<String> choices, String currentValue) {
		// A non-empty current value that is missing from the list is appended, so at construction
		// the selection appears among the choices. The caller's list is changed in place and kept,
		// not copied.
		if (!choices.contains(currentValue) && currentValue != null && !currentValue.equals(""))
			choices.add(currentValue);
		this.choices = choices;
		this.currentValue = currentValue;
	}

	public String getCurrentValue() {
		return currentValue;
	}

	public void setCurrentValue(String currentValue) {
		this.currentValue = currentValue;
	}

	public List<String> getChoices() {
		// Returns a read-only view; later changes made through setChoices, or to the list that was
		// passed in, still show through it.
		return Collections.unmodifiableList(this.choices);
	}

	public void setChoices(List<String> choices) {
		this.choices = choices;
	}
	
	@Override
	public String toString() {
		return (currentValue == null ? "" : currentValue);
	}
}
