// Stand-in for the platform's metadata repository / WebDAV content store (see LocalStore).
package com.ralnoro.services.information.metadata;

import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.FilterComponent;

import java.util.ArrayList;
import java.util.List;

/**
 * A filter by name, component and keywords; for the metadata server it renders an XMLSelect search
 * ({@link #getXMLSelectString()}).
 */
public class KeywordFilter extends Filter {
	private static final long serialVersionUID = 1L;

	protected FilterComponent _component;
	protected List<String> _keywords = new ArrayList<String>();
	private String name;
	private String type;

	public KeywordFilter() {
	}

	public KeywordFilter(String key, int condition, String value) {
		_component = new FilterComponent(key, condition, value);
	}

	@Override
	public void setType(String type) {
		super.setType(type);
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/** The metadata server's type of the objects searched for. */
	public String getOMRType() {
		return type;
	}

	public String getXMLSelectString() {
		StringBuilder sb = new StringBuilder();
		if (_component != null)
			sb.append('[').append(component2Select(_component)).append(']');
		if (name != null)
			sb.append("[@Name='").append(name.replace("'", "''")).append("']");
		if (!_keywords.isEmpty()) {
			sb.append("[Keywords/*[");
			for (int i = 0; i < _keywords.size(); i++)
				sb.append(i > 0 ? " OR " : "").append("@Name='").append(_keywords.get(i).replace("'", "''")).append('\'');
			sb.append("]]");
		}
		return "<XMLSelect Search=\"" + (getOMRType() == null ? "*" : getOMRType()) + sb + "\"/>";
	}

	/** The component as an XMLSelect condition: @prop='value', contains(@prop,'value'), joined with AND / OR. */
	protected String component2Select(FilterComponent c) {
		StringBuilder sb = new StringBuilder();
		if (c.getProperty() != null) {
			String p = c.getProperty();
			p = "@" + (p.indexOf('}') >= 0 ? p.substring(p.indexOf('}') + 1) : p);
			String v = "'" + (c.getValue() == null ? "" : c.getValue().replace("'", "''")) + "'";
			sb.append(c.getOperator() == FilterComponent.CONTAINS ? "contains(" + p + "," + v + ")" : p + "=" + v);
		}
		for (FilterComponent m : c.getComponents()) {
			String s = component2Select(m);
			if (s.length() > 0)
				sb.append(sb.length() > 0 ? (c.getAggregation() == FilterComponent.OR ? " OR " : " AND ") : "").append(s);
		}
		return c.getComponents().isEmpty() ? sb.toString() : "(" + sb + ")";
	}
}
