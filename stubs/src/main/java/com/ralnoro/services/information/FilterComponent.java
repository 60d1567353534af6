// Stand-in for the platform's metadata repository / WebDAV content store (see LocalStore).
package com.ralnoro.services.information;

import java.util.ArrayList;
import java.util.List;

/**
 * One condition of a search, or a group of them. A condition compares a property, named
 * "{namespace}local" or "Name" for the item's name, with a value: operator {@link #EQUALS} for an
 * exact match, {@link #CONTAINS} for a caseless partial match (an empty value then matches any item
 * that has the property). A group joins its components with AND (aggregation 0) or OR (1); a
 * component with neither a property nor members restricts nothing.
 */
public class FilterComponent implements java.io.Serializable {
	private static final long serialVersionUID = 1L;
	public static final int EQUALS = 0;
	public static final int CONTAINS = 1;
	public static final int AND = 0;
	public static final int OR = 1;

	private String property;
	private int operator;
	private String value;
	private int aggregation = AND;
	private final List<FilterComponent> components = new ArrayList<FilterComponent>();

	public FilterComponent() {
	}

	public FilterComponent(String property, int operator, String value) {
		this.property = property;
		this.operator = operator;
		this.value = value;
	}

	public void addComponent(FilterComponent component) {
		components.add(component);
	}

	public void setAggregation(int aggregation) {
		this.aggregation = aggregation;
	}

	public String getProperty() {
		return property;
	}

	public int getOperator() {
		return operator;
	}

	public String getValue() {
		return value;
	}

	public int getAggregation() {
		return aggregation;
	}

	public List<FilterComponent> getComponents() {
		return components;
	}

	/** Appends this component as DAV:basicsearch where-clause XML. */
	void appendTo(StringBuilder sb) {
		if (property == null && components.isEmpty()) {
			sb.append("<D:and/>");
			return;
		}
		boolean group = !components.isEmpty();
		if (group)
			sb.append(aggregation == OR ? "<D:or>" : "<D:and>");
		if (property != null)
			Filter.appendCondition(sb, operator == CONTAINS ? "like" : "eq", property, value);
		for (FilterComponent c : components)
			c.appendTo(sb);
		if (group)
			sb.append(aggregation == OR ? "</D:or>" : "</D:and>");
	}
}
