/*
 * Reads a Factory Miner MiningResult.xml into a template name, a property map and two lists of
 * variables, one of targets and one of segments. The targets can then be written back out as a
 * variable XML document. parse looks only at the root's direct children, in document order, and
 * fills a new result while it goes. The getters hand out the live map and lists, not copies.
 */
package com.ralnoro.modelmanager.domain;

import com.ralnoro.analytics.modelmanager.metadata.Variable;
import com.ralnoro.analytics.modelmanager.util.Utility;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

import java.io.File;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The content of a Factory Miner MiningResult.xml: PROPERTY elements (attributes name and value;
 * the property "Template" names the model template) and VARIABLE elements in the form of the
 * model variable files (NAME, TYPE, LENGTH, LABEL, FORMAT, LEVEL, and VALUE: a segment's value, a
 * target's event) whose ROLE is TARGET or SEGMENT.
 */
public class FMModelMiningResult implements Serializable {
	private static final long serialVersionUID = 1L;
	static final String FM_PREFIX = "FM_";
	private static final String TEMPLATE_PROPERTY = "Template";
	private String templateName;
	/**
	 * A LinkedHashMap keeps properties in document order; a repeated name overwrites the earlier
	 * value but keeps its first position.
	 */
	private Map<String, String> properties = new LinkedHashMap<String, String>();
	private List<Variable> targets = new ArrayList<Variable>();
	private List<Variable> segments = new ArrayList<Variable>();

	public static FMModelMiningResult parse(File file) throws DocumentException {
		FMModelMiningResult result = new FMModelMiningResult();
		SAXReader reader = new SAXReader();
		try {
			// These three features turn off external general entities, external parameter entities
			// and the loading of external DTDs, so reading the file does not fetch other
			// resources.
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (SAXException e) {
			// A parser that refuses a feature fails the whole parse as DocumentException, the same
			// exception read throws.
			throw new DocumentException(e.getMessage(), e);
		}
		Document doc = reader.read(file);
		for (Object o : doc.getRootElement().elements()) {
			Element element = (Element) o;
			if ("PROPERTY".equalsIgnoreCase(element.getName())) {
				String name = element.attributeValue("name");
				String value = element.attributeValue("value");
				// For PROPERTY name="Template" value="T1" and PROPERTY name="A" value="1" the
				// result is templateName T1 and properties {A=1}. Template never enters the map,
				// and a later Template element replaces an earlier one.
				if (TEMPLATE_PROPERTY.equals(name)) {
					result.templateName = value;
				} else if (name != null) {
					result.properties.put(name, value);
				}
			} else if (Variable.VARIABLE_TAG.equalsIgnoreCase(element.getName())) {
				// The constructor takes name, type, level, length and label in that order. The
				// label is the only text left untrimmed, so its spaces are kept.
				Variable variable = new Variable(element.elementTextTrim(Variable.NAME_TAG),
						element.elementTextTrim(Variable.TYPE_TAG), element.elementTextTrim(Variable.LEVEL_TAG),
						element.elementTextTrim(Variable.LENGTH_TAG), element.elementText(Variable.LABEL_TAG));
				variable.setFormat(element.elementTextTrim(Variable.FORMAT_TAG));
				variable.setValue(element.elementTextTrim(Variable.VALUE_TAG));
				// Only TARGET and SEGMENT, in any case, are kept; a variable with another role or
				// no ROLE element is read and then dropped.
				String role = element.elementTextTrim(Variable.ROLE_TAG);
				if ("TARGET".equalsIgnoreCase(role)) {
					result.targets.add(variable);
				} else if ("SEGMENT".equalsIgnoreCase(role)) {
					result.segments.add(variable);
				}
			}
		}
		return result;
	}

	/** The target variable file (targetvar.xml) for a result; no result gives an empty table. */
	public static byte[] getTargetsAsXML(FMModelMiningResult result) {
		// A null result writes a document with no variables instead of failing.
		List<Variable> targets = result == null ? new ArrayList<Variable>() : result.targets;
		// The formatted XML string is encoded as UTF-8 bytes.
		return Utility.xmlToFormatedString(Variable.generateVarXMLElement(targets)).getBytes(StandardCharsets.UTF_8);
	}

	public String getTemplateName() {
		return templateName;
	}

	public Map<String, String> getProperties() {
		return properties;
	}

	public List<Variable> getTargets() {
		return targets;
	}

	public List<Variable> getSegments() {
		return segments;
	}
}
