// Stand-in for the platform's metadata repository / WebDAV content store (see LocalStore).
package com.ralnoro.services.information;

import java.util.ArrayList;
import java.util.List;

/**
 * A search by type and properties. {@link #getDAVBasicSearchString()} renders it as the
 * DAV:basicsearch request that both the repository's search and DAVResource.search evaluate
 * (see DaslQuery): the types joined with OR, the search options and the component joined with AND,
 * scoped to the DAV base when one is set.
 */
public class Filter implements FilterInterface, java.io.Serializable {
	private static final long serialVersionUID = 1L;
	/** Property holding an item's type token. */
	public static final String TYPE_PROPERTY = "{http://www.ralnoro.com/rnd/itech/WebDAV}type";
	/** Property holding an item's name; "Name" in a component means this one. */
	public static final String NAME_PROPERTY = "{DAV:}displayname";
	/** Element naming a property whose local name is no XML name. */
	static final String PROPERTY_NS = "urn:ralnoro:localstore";

	private String type;
	private String davBase;
	private FilterComponent component;
	private final List<String[]> options = new ArrayList<String[]>();

	public Filter() {
	}

	/** Type tokens to match, several joined with '|'. */
	public void setType(String type) {
		this.type = type;
	}

	String getType() {
		return type;
	}

	public void setFilterComponent(FilterComponent component) {
		this.component = component;
	}

	/** Limits the search to the subtree at this folder path (or DAV URL, or SBIP path). */
	public void setDAVBase(String davBase) {
		this.davBase = davBase;
	}

	/** Adds the condition that the property equals the value. */
	public void addSearchOption(String property, String value) {
		options.add(new String[] { property, value });
	}


	public String getDAVBasicSearchString() {
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		sb.append("<D:searchrequest xmlns:D=\"DAV:\"><D:basicsearch><D:select><D:allprop/></D:select>");
		if (davBase != null && davBase.length() > 0)
			sb.append("<D:from><D:scope><D:href>").append(escape(davBase))
					.append("</D:href><D:depth>infinity</D:depth></D:scope></D:from>");
		sb.append("<D:where><D:and>");
		if (type != null && type.trim().length() > 0) {
			sb.append("<D:or>");
			for (String t : type.split("\\|"))
				if (t.trim().length() > 0)
					appendCondition(sb, "eq", TYPE_PROPERTY, t.trim());
			sb.append("</D:or>");
		}
		for (String[] option : options)
			appendCondition(sb, "eq", option[0], option[1]);
		if (component != null)
			component.appendTo(sb);
		sb.append("</D:and></D:where></D:basicsearch></D:searchrequest>");
		return sb.toString();
	}

	/** One comparison: eq (exact) or like (caseless, value contained). */
	static void appendCondition(StringBuilder sb, String op, String property, String value) {
		if ("Name".equals(property))
			property = NAME_PROPERTY;
		String ns = "";
		String local = property;
		if (property.startsWith("{") && property.indexOf('}') > 0) {
			ns = property.substring(1, property.indexOf('}'));
			local = property.substring(property.indexOf('}') + 1);
		}
		sb.append("<D:").append(op).append("like".equals(op) ? " caseless=\"yes\">" : ">").append("<D:prop>");
		if (isXmlName(local))
			sb.append('<').append(local).append(" xmlns=\"").append(escape(ns)).append("\"/>");
		else
			sb.append("<property xmlns=\"").append(PROPERTY_NS).append("\" name=\"").append(escape(property)).append("\"/>");
		String v = value == null ? "" : value;
		if ("like".equals(op))
			v = "%" + v.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_") + "%";
		sb.append("</D:prop><D:literal>").append(escape(v)).append("</D:literal></D:").append(op).append('>');
	}

	private static boolean isXmlName(String s) {
		if (s.length() == 0 || !(Character.isLetter(s.charAt(0)) || s.charAt(0) == '_'))
			return false;
		for (int i = 1; i < s.length(); i++) {
			char c = s.charAt(i);
			if (!(Character.isLetterOrDigit(c) || c == '_' || c == '-' || c == '.'))
				return false;
		}
		return !s.toLowerCase().startsWith("xml");
	}

	static String escape(String s) {
		StringBuilder sb = new StringBuilder();
		for (char c : s.toCharArray()) {
			switch (c) {
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '&': sb.append("&amp;"); break;
			case '"': sb.append("&quot;"); break;
			default:
				if (c < 0x20 && c != '\t' && c != '\n' && c != '\r')
					sb.append(' ');
				else
					sb.append(c);
			}
		}
		return sb.toString();
	}
}
