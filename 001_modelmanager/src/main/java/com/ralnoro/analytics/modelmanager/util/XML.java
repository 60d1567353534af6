/*
 * Builds DOM documents from XML text and reads attributes from parsed nodes. Every parse failure,
 * whether from the factory setup, malformed text or reading, reaches the caller as
 * XMLParseException carrying the original cause.
 */
package com.ralnoro.analytics.modelmanager.util;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * DOM helpers for the template and descriptor XML.
 */
public final class XML {

	private XML() {
	}

	/**
	 * The value of the named attribute, or null when the element has no such attribute.
	 */
	public static String getAttribute(NamedNodeMap attributes, String name) {
		// Nodes that are not elements, such as text nodes, return a null attribute map from DOM,
		// so callers get null here instead of a NullPointerException.
		if (attributes == null)
			return null;
		Node node = attributes.getNamedItem(name);
		return node == null ? null : node.getNodeValue();
	}

	/**
	 * Parses an XML text into a DOM document.
	 */
	public static Document parse(String text) throws XMLParseException {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// These settings stop the parser from loading external DTDs and from expanding
			// external entities that the text declares. A factory that does not know one of these
			// features throws ParserConfigurationException, which surfaces here as
			// XMLParseException, just as malformed text would.
			factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			factory.setXIncludeAware(false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			return builder.parse(new InputSource(new StringReader(text)));
		} catch (ParserConfigurationException e) {
			throw new XMLParseException(e.getMessage(), e);
		} catch (SAXException e) {
			throw new XMLParseException(e.getMessage(), e);
		} catch (IOException e) {
			throw new XMLParseException(e.getMessage(), e);
		}
	}
}
