// Stand-in for the platform's WebDAV content store client: works in process on the local store (see LocalStore).
package com.ralnoro.services.webdav;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.webdav.lib.Property;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/** A string property of a resource, "{namespace}local". */
final class StoredProperty implements Property {
	private final String namespace;
	private final String localName;
	private final String value;
	private final String owningUrl;

	StoredProperty(String qualifiedName, String value, String owningUrl) {
		int close = qualifiedName.indexOf('}');
		this.namespace = qualifiedName.startsWith("{") && close > 0 ? qualifiedName.substring(1, close) : "";
		this.localName = qualifiedName.startsWith("{") && close > 0 ? qualifiedName.substring(close + 1) : qualifiedName;
		this.value = value;
		this.owningUrl = owningUrl;
	}

	public String getName() {
		return localName;
	}

	public String getLocalName() {
		return localName;
	}

	public String getNamespaceURI() {
		return namespace;
	}

	/** The property as a DOM element (a name that is no XML name is held in a "name" attribute). */
	public Element getElement() {
		try {
			Document d = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element e;
			try {
				e = d.createElementNS(namespace.length() == 0 ? null : namespace, localName);
			} catch (org.w3c.dom.DOMException invalidName) {
				e = d.createElementNS("urn:ralnoro:localstore", "property");
				e.setAttribute("name", "{" + namespace + "}" + localName);
			}
			e.setTextContent(value);
			return e;
		} catch (javax.xml.parsers.ParserConfigurationException ex) {
			throw new IllegalStateException(ex);
		}
	}

	public String getPropertyAsString() {
		return value;
	}

	public int getStatusCode() {
		return 200;
	}

	public String getOwningURL() {
		return owningUrl;
	}
}
