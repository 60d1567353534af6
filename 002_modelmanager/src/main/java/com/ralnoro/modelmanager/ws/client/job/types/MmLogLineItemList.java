/*
 * A serializable wrapper around a list of log line items.
 */
package com.ralnoro.modelmanager.ws.client.job.types;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MmLogLineItemList implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Starts as an empty ArrayList, so getItems returns a list until setItems replaces it, and
	 * setItems stores whatever it is given.
	 */
	private List<MmLogLineItem> items = new ArrayList<MmLogLineItem>();

	public List<MmLogLineItem> getItems() {
		return items;
	}

	public void setItems(List<MmLogLineItem> items) {
		this.items = items;
	}
}
