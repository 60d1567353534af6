// Stand-in for the platform's metadata repository / WebDAV content store (see LocalStore).
package com.ralnoro.services.information;

import com.ralnoro.services.ServiceException;

import java.io.StringReader;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * A parsed DAV:basicsearch request (RFC 5323 subset): its scope href and depth, and a where clause
 * of and, or, not, eq, like (with '%' and '_' wildcards, '\' escaping) and is-defined over the
 * "{namespace}local" properties of an item.
 */
public final class DaslQuery {
	private final String scope;
	private final boolean infinite;
	private final Element where;

	private DaslQuery(String scope, boolean infinite, Element where) {
		this.scope = scope;
		this.infinite = infinite;
		this.where = where;
	}

	public static DaslQuery parse(String xml) throws ServiceException {
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setNamespaceAware(true);
			f.setExpandEntityReferences(false);
			f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			Element root = f.newDocumentBuilder().parse(new InputSource(new StringReader(xml))).getDocumentElement();
			Element search = child(root, "basicsearch");
			if (search == null)
				throw new ServiceException("Not a DAV:basicsearch request");
			Element scope = child(child(search, "from"), "scope");
			Element href = child(scope, "href");
			Element depth = child(scope, "depth");
			// Any depth other than "1", including "0", counts as all levels below the scope here,
			// whereas RFC 5323 limits depth "0" to the scope resource itself.
			return new DaslQuery(href == null ? null : href.getTextContent().trim(),
					depth == null || !"1".equals(depth.getTextContent().trim()), child(search, "where"));
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new ServiceException(e, "Unreadable search request: " + e.getMessage());
		}
	}

	/** The scope href, or null when the request names none. */
	public String getScope() {
		return scope;
	}

	/** Whether the scope takes in all levels below it, not only the next one. */
	public boolean isInfinite() {
		return infinite;
	}

	public boolean matches(Map<String, String> props) {
		return where == null || test(firstElement(where), props);
	}

	private static boolean test(Element e, Map<String, String> props) {
		if (e == null)
			return true;
		String op = e.getLocalName();
		if ("and".equals(op) || "or".equals(op)) {
			boolean and = "and".equals(op);
			for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
				if (n instanceof Element && test((Element) n, props) != and)
					return !and;
			return and;
		}
		if ("not".equals(op))
			return !test(firstElement(e), props);
		String value = props.get(propertyName(child(e, "prop")));
		if ("is-defined".equals(op))
			return value != null;
		Element literal = child(e, "literal");
		String expected = literal == null ? "" : literal.getTextContent();
		if (value == null)
			return false;
		boolean caseless = "yes".equals(e.getAttribute("caseless"));
		if ("eq".equals(op))
			return caseless ? value.equalsIgnoreCase(expected) : value.equals(expected);
		if ("like".equals(op))
			return like(caseless ? value.toLowerCase() : value, caseless ? expected.toLowerCase() : expected, 0, 0);
		// The RFC 5323 comparisons lt, gt, lte and gte are not handled: they reach this throw only
		// when the item has the property, and give false above when it lacks it.
		throw new IllegalArgumentException("Unsupported search operator " + op);
	}

	private static String propertyName(Element prop) {
		Element p = firstElement(prop);
		if (p == null)
			return "";
		if (Filter.PROPERTY_NS.equals(p.getNamespaceURI()) && "property".equals(p.getLocalName()))
			return p.getAttribute("name");
		return "{" + (p.getNamespaceURI() == null ? "" : p.getNamespaceURI()) + "}" + p.getLocalName();
	}

	private static boolean like(String s, String p, int si, int pi) {
		while (pi < p.length()) {
			char c = p.charAt(pi);
			if (c == '%') {
				for (int k = si; k <= s.length(); k++)
					if (like(s, p, k, pi + 1))
						return true;
				return false;
			}
			if (si >= s.length())
				return false;
			if (c == '\\' && pi + 1 < p.length()) {
				c = p.charAt(++pi);
			} else if (c == '_') {
				si++;
				pi++;
				continue;
			}
			if (s.charAt(si) != c)
				return false;
			si++;
			pi++;
		}
		return si == s.length();
	}

	private static Element child(Element parent, String localName) {
		if (parent == null)
			return null;
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element && localName.equals(n.getLocalName()))
				return (Element) n;
		return null;
	}

	private static Element firstElement(Element parent) {
		if (parent == null)
			return null;
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element)
				return (Element) n;
		return null;
	}
}
