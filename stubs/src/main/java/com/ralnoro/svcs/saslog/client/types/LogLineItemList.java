// Stand-in for the platform logging service: log lines of one kind (errors, warnings, messages).
package com.ralnoro.svcs.saslog.client.types;

import java.util.ArrayList;
import java.util.List;

public class LogLineItemList {
	private final List<LogLineItem> items = new ArrayList<LogLineItem>();

	public List<LogLineItem> getItems() {
		return items;
	}
}
