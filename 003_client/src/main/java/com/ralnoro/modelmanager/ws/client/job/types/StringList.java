/*
 * Wraps one list of strings, starting empty, so MmJobStatus can hold lists of such lists; getItem
 * returns the live list.
 */
package com.ralnoro.modelmanager.ws.client.job.types;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StringList implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<String> item = new ArrayList<String>();

	public List<String> getItem() {
		return item;
	}

	public void setItem(List<String> item) {
		this.item = item;
	}
}
