// Stand-in for the platform workflow service: which flows a query covers, by tag, and how many items it returns.
package com.ralnoro.workflow.framework.client;

import java.util.HashSet;
import java.util.Set;

public class QueryOptions {
	private final Set<String> tags = new HashSet<String>();
	private boolean tagsAreORed;
	private boolean onlyTaggedFlows;
	private int maxItems = Integer.MAX_VALUE;

	public void addTag(String tag) {
		tags.add(tag);
	}

	public void setTagsAreORed(boolean tagsAreORed) {
		this.tagsAreORed = tagsAreORed;
	}

	public void setOnlyTaggedFlows(boolean onlyTaggedFlows) {
		this.onlyTaggedFlows = onlyTaggedFlows;
	}

	public int getMaxItems() {
		return maxItems;
	}

	public void setMaxItems(int maxItems) {
		this.maxItems = maxItems;
	}

	/** Whether tagged flows with these tags (all of them, or any when ORed) pass the options. */
	public boolean matchesTags(Set<String> flowTags) {
		if (!onlyTaggedFlows || tags.isEmpty()) {
			return true;
		}
		Set<String> common = new HashSet<String>(flowTags);
		common.retainAll(tags);
		return tagsAreORed ? !common.isEmpty() : common.size() == tags.size();
	}
}
