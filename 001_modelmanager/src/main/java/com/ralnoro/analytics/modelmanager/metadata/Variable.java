/*
 * Holds one data column's metadata (name, type, length, description, measurement level, format,
 * value) as strings and converts it between several forms: column service objects, string maps,
 * dom4j XML documents and "|$"-joined summary strings. generateVarXMLElement writes a TABLE of
 * VARIABLE elements, and the getVarInfo methods read that same NAME/TYPE/LENGTH/LEVEL/LABEL layout
 * back from W3C DOM node lists into maps keyed by upper-cased names. Those names pass through
 * mapSpecial on the way in, and antiMapSpecial turns the encoded characters back. Equality and
 * hashing use only name, type and length, ignoring case.
 */
package com.ralnoro.analytics.modelmanager.metadata;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.ColumnAttributes;
import com.ralnoro.services.information.metadata.ColumnInterface;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Variable implements Serializable {

	private static final long serialVersionUID = 4049355314216448056L;

	/**
	 * Separator placed between the fields in the strings built by getVarDavString, e.g.
	 * "N|$INTERVAL|$8|$Age".
	 */
	public static final String TOKEN = "|$";

	public static final String NAME_TAG = "NAME";

	/**
	 * Key for the description in the maps built by transToMap and read by getVariableList; the XML
	 * writers put the description under LABEL instead.
	 */
	public static final String DESC_TAG = "DESC";

	public static final String TYPE_TAG = "TYPE";

	public static final String LENGTH_TAG = "LENGTH";

	public static final String LEVEL_TAG = "LEVEL";

	public static final String LABEL_TAG = "LABEL";

	public static final String FORMAT_TAG = "FORMAT";
	
	public static final String VARIABLE_TAG = "VARIABLE";
	public static final String ROLE_TAG = "ROLE";
	

	public static final String OLD_NAME_TAG = "OLD_NAME";

	public static final String VALUE_TAG = "VALUE";

	public static final String ORDER_PREFIX = "order";

	/**
	 * Every field starts as an empty string, so a variable built with the no-argument constructor
	 * gets empty elements marked Missing from generateVarXMLElement.
	 */
	private String name = "";

	private String measurement = "";

	private String length = "";

	private String desc = "";

	private String type = "";

	private String format = "";

	private String value = "";

	public Variable() {
		
	}

	/**
	 * Copies the name, type and column length (as a decimal string, e.g. 8 becomes "8") from the
	 * column service; any RemoteException or ServiceException from those calls reaches the caller.
	 * Measurement and format stay empty.
	 */
	public Variable(ColumnInterface column) throws RemoteException,
			ServiceException {
		ColumnAttributes attrs = column.getColumnAttributes();
		name = column.getName();
		length = Integer.toString(attrs.getSasColumnLength());
		type = attrs.getSasColumnType();
		String desc = attrs.getDescription();
		// A null description keeps the empty default, so getDescription does not return null for
		// this constructor.
		if (desc != null) {
			this.desc = attrs.getDescription();
		}
	}

	public Variable(String name, String type, String measurement, String length,
			String desc) {
		this.name = name;
		this.measurement = measurement;
		this.length = length;
		this.type = type;
		this.desc = desc;
	}

	public Variable(String name, String type, String measurement, String length,
			String desc, String value) {
		this.name = name;
		this.measurement = measurement;
		this.length = length;
		this.type = type;
		this.desc = desc;
		this.value = value;
	}

	public String getLength() {
		return length;
	}

	public void setLength(String length) {
		this.length = length;
	}

	public String getMeasurement() {
		return measurement;
	}

	public void setMeasurement(String measurement) {
		this.measurement = measurement;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return desc;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setDescription(String desc) {
		this.desc = desc;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public String getFormat() {
		return format;
	}

	@Override
	public String toString() {
		return name;
	}

	/**
	 * Matches on name only, ignoring case: a variable named "Age" returns itself for "AGE" and
	 * null for null or any other name.
	 */
	public Variable getVariable(String name) {
		if (name != null && name.equalsIgnoreCase(this.name)) {
			return this;
		}

		return null;
	}

	/**
	 * Two variables are equal when name, type and length match ignoring case; description,
	 * measurement, format and value play no part, so "AGE"/"N"/"8" equals "age"/"n"/"8" even with
	 * different labels.
	 */
	@Override
	public boolean equals(Object obj) {

		if (obj != null && obj instanceof Variable) {
			Variable dest = (Variable) obj;

			if (dest.name.equalsIgnoreCase(this.name)
					&& dest.type.equalsIgnoreCase(this.type)
					&& dest.length.equalsIgnoreCase(this.length)){
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * Combines the three fields that equals compares, each folded case-insensitively, so variables
	 * that equals treats as the same produce the same hash.
	 */
	@Override
	public int hashCode() {
		int h = foldHash(name);
		h = 31 * h + foldHash(type);
		return 31 * h + foldHash(length);
	}

	/**
	 * Upper-casing then lower-casing each character mirrors the per-character comparison in
	 * equalsIgnoreCase, so strings that differ only in case give the same value; null gives 0.
	 */
	private static int foldHash(String s) {
		if (s == null) {
			return 0;
		}
		int h = 0;
		for (int i = 0; i < s.length(); i++) {
			h = 31 * h + Character.toLowerCase(Character.toUpperCase(s.charAt(i)));
		}
		return h;
	}

	/**
	 * Builds a TABLE root with one VARIABLE per list entry, in list order. NAME and TYPE always
	 * receive the text as is; LENGTH, LABEL, FORMAT and LEVEL are written when non-empty and
	 * otherwise left empty with a Missing="" attribute. The description goes in as CDATA.
	 */
	public static Document generateVarXMLElement(List<Variable> vars) {
		String missing = "Missing";

		Document doc = DocumentHelper.createDocument();
		Element tableElement = doc.addElement("TABLE");
		for (Variable var : vars) {
			Element varElement = tableElement.addElement("VARIABLE");
			Element nameElement = varElement.addElement("NAME");
			nameElement.addText(var.getName());
			Element typeElement = varElement.addElement("TYPE");
			typeElement.addText(var.getType());

			Element lengthElement = varElement.addElement("LENGTH");
			if (var.getLength() != null && var.getLength().length() >= 1) {
				lengthElement.addText(var.getLength());
			} else {
				lengthElement.addAttribute(missing, "");
			}

			Element labelElement = varElement.addElement("LABEL");
			if (var.getDescription() != null && var.getDescription().length() >= 1) {
				labelElement.addCDATA(var.getDescription());
			} else {
				labelElement.addAttribute(missing, "");
			}

			Element formatElement = varElement.addElement("FORMAT");
			if (var.getFormat() != null && var.getFormat().length() >= 1) {
				formatElement.addText(var.getFormat());
			} else {
				formatElement.addAttribute(missing, "");
			}

			Element levelElement = varElement.addElement("LEVEL");
			if (var.getMeasurement() != null && var.getMeasurement().length() >= 1) {
				levelElement.addText(var.getMeasurement());
			} else {
				levelElement.addAttribute(missing, "");
			}
		}
		return doc;
	}
	
	/**
	 * Same layout as the single-argument version, plus a ROLE element carrying the given role on
	 * every variable. LEVEL is never marked Missing here, and the default choice calls getType, so
	 * each variable's type must be non-null.
	 */
	public static Document generateVarXMLElement(List<Variable> vars, String role) {
		String missing = "Missing";

		Document doc = DocumentHelper.createDocument();
		Element tableElement = doc.addElement("TABLE");
		for (Variable var : vars) {
			Element varElement = tableElement.addElement("VARIABLE");
			Element nameElement = varElement.addElement("NAME");
			nameElement.addText(var.getName());
			Element typeElement = varElement.addElement("TYPE");
			typeElement.addText(var.getType());

			Element lengthElement = varElement.addElement("LENGTH");
			if (var.getLength() != null && var.getLength().length() >= 1) {
				lengthElement.addText(var.getLength());
			} else {
				lengthElement.addAttribute(missing, "");
			}

			Element labelElement = varElement.addElement("LABEL");
			if (var.getDescription() != null && var.getDescription().length() >= 1) {
				labelElement.addCDATA(var.getDescription());
			} else {
				labelElement.addAttribute(missing, "");
			}

			Element formatElement = varElement.addElement("FORMAT");
			if (var.getFormat() != null && var.getFormat().length() >= 1) {
				formatElement.addText(var.getFormat());
			} else {
				formatElement.addAttribute(missing, "");
			}

			Element levelElement = varElement.addElement("LEVEL");
			if (var.getMeasurement() != null && var.getMeasurement().length() >= 1) {
				levelElement.addText(var.getMeasurement());
			} else {
				// no level given: numeric columns default to INTERVAL, others to NOMINAL
				if (var.getType().equalsIgnoreCase("N")){
					levelElement.addText("INTERVAL");
				}else{
					levelElement.addText("NOMINAL");
				}
			}
			
			Element roleElement = varElement.addElement("ROLE");
			roleElement.addText(role);
		}
		return doc;
	}

	/**
	 * Reads each VARIABLE-style element in order and maps its encoded, upper-cased name to
	 * getVarDavString(type, level, length, label). A null list gives an empty map; absent child
	 * elements read as "".
	 */
	public static Map<String, String> getVarInfo(NodeList nodeList) {
		Map<String, String> vars = new LinkedHashMap<String, String>();
		if (nodeList == null)
			return vars;
		int len = nodeList.getLength();
		for (int i = 0; i < len; i++) {
			org.w3c.dom.Element inputCol = (org.w3c.dom.Element) nodeList.item(i);
			String name = getElementText(inputCol, "NAME");
			String type = getElementText(inputCol, "TYPE");
			String length = getElementText(inputCol, "LENGTH");
			String level = getElementText(inputCol, "LEVEL");
			String label = getElementText(inputCol, "LABEL");
			name = mapSpecial(name);
			// The map keeps insertion order, and a later element whose name maps to the same key
			// replaces the value but keeps the first position, e.g. "a b" and "A B" both become
			// "A_0X0020_B".
			vars.put(name.toUpperCase(), getVarDavString(type, level, length, label, ""));
		}
		return vars;
	}
	
	/**
	 * Produces the same map as the single-argument getVarInfo for the same node list.
	 */
	public static Map<String, String> getVarInfo(NodeList nodeList, String fileName) {
		Map<String, String> vars = new LinkedHashMap<String, String>();
		if (nodeList == null)
			return vars;
		int len = nodeList.getLength();
		for (int i = 0; i < len; i++) {
			org.w3c.dom.Element inputCol = (org.w3c.dom.Element) nodeList.item(i);
			String name = getElementText(inputCol, "NAME");
			String type = getElementText(inputCol, "TYPE");
			String length = getElementText(inputCol, "LENGTH");
			String level = getElementText(inputCol, "LEVEL");
			String label = getElementText(inputCol, "LABEL");
			name = mapSpecial(name);
			vars.put(name.toUpperCase(), getVarDavString(type, level, length, label, ""));
		}
		return vars;
	}
	
	/**
	 * Like getVarInfo but keeps only elements whose ROLE equals roleName ignoring case.
	 */
	public static Map<String, String> getVarInfoForRole(NodeList nodeList, String fileName, String roleName) {
		Map<String, String> vars = new LinkedHashMap<String, String>();
		if (nodeList == null)
			return vars;
		int len = nodeList.getLength();
		for (int i = 0; i < len; i++) {
			org.w3c.dom.Element inputCol = (org.w3c.dom.Element) nodeList.item(i);
			String name = getElementText(inputCol, "NAME");
			String type = getElementText(inputCol, "TYPE");
			String length = getElementText(inputCol, "LENGTH");
			String level = getElementText(inputCol, "LEVEL");
			String label = getElementText(inputCol, "LABEL");
			String role = getElementText(inputCol, "ROLE");
			// An element with no ROLE, or an empty one, counts as having the requested role and is
			// kept.
			if (role == null || role.length() == 0) {
				role = roleName;
			}
			if (role.equalsIgnoreCase(roleName)) {
				name = mapSpecial(name);
				vars.put(name.toUpperCase(), getVarDavString(type, level, length, label, ""));
			}
		}
		return vars;
	}

	/**
	 * The format argument is not written; the result is type, level, length and label joined by
	 * TOKEN, e.g. ("N", "INTERVAL", "8", "Age", "") gives "N|$INTERVAL|$8|$Age".
	 */
	public static String getVarDavString(String type, String level,	String length, String label, String format) {
		StringBuffer buf = new StringBuffer();

		buf.append(type);
		buf.append(Variable.TOKEN);

		buf.append(level);
		buf.append(Variable.TOKEN);

		buf.append(length);
		buf.append(Variable.TOKEN);

		buf.append(label);

		return buf.toString();
	}

	/**
	 * Appends the value as a fifth field, e.g. "...|$Age|$42".
	 */
	public static String getVarDavString(String type, String level,	String length, String label, String format, String value) {
		String result = getVarDavString(type, level, length, label, format);
		String v = TOKEN + value;
		return result + v;
	}

	/**
	 * A null list gives an empty list.
	 */
	public static List<Variable> getVariables(List<ColumnInterface> columns) {
		List<Variable> varList = new ArrayList<Variable>();

		if (columns == null)
			return varList;
		// The try surrounds the whole loop, so an exception from one column ends the conversion:
		// the result keeps the variables built before it and drops that column and all later ones.
		try {
			for (ColumnInterface column : columns) {
				varList.add(new Variable(column));
			}
		} catch (RemoteException e) {
		} catch (ServiceException e) {
		}
		return varList;
	}

	/**
	 * Each map is read with lower-case keys first, then upper-case ones, so "name" and "NAME" both
	 * work but mixed case such as "Name" yields null. LEVEL fills the measurement and DESC the
	 * description; null maps are skipped.
	 */
	public static List<Variable> getVariableList(List<Map<String, String>> varObjects) {
		List<Variable> varList = new ArrayList<Variable>();

		Iterator<Map<String, String>> iter = varObjects.iterator();
		while (iter.hasNext()) {
			Map varMap = iter.next();

			if (varMap != null) {
				varList.add(new Variable(getValueIgnoreCase(varMap, NAME_TAG),
						getValueIgnoreCase(varMap, TYPE_TAG),
						getValueIgnoreCase(varMap, LEVEL_TAG),
						getValueIgnoreCase(varMap, LENGTH_TAG),
						getValueIgnoreCase(varMap, DESC_TAG)));
			}
		}

		return varList;
	}

	/**
	 * Copies the array's references into a new list; the Variable objects themselves are shared.
	 */
	public static List<Variable> getVariableList(Variable[] vars) {
		List<Variable> varList = new ArrayList<Variable>();

		for (Variable var : vars) {
			varList.add(var);
		}
		return varList;
	}

	/**
	 * Uses the upper-case keys that getVariableList also accepts, so a map from here turns back
	 * into an equal variable; format and value are not stored.
	 */
	public static Map<String, String> transToMap(Variable var) {
		Map<String, String> varMap = new HashMap<String, String>();
		varMap.put(NAME_TAG, var.getName());
		varMap.put(TYPE_TAG, var.getType());
		varMap.put(DESC_TAG, var.getDescription());
		varMap.put(LENGTH_TAG, var.getLength());
		varMap.put(LEVEL_TAG, var.getMeasurement());
		return varMap;
	}

	// Replaces each special character with "_0x00<hex code>_".
	public static String mapSpecial(String s) {
		char rCh = ' '; String rStr = ""; String mStr = "";
		if (s != null & s != "") {
			// The set covers ASCII punctuation, the backslash, the single quote and whitespace;
			// underscore, letters and digits are left alone, so the inserted codes never match
			// again.
			Pattern pattern = Pattern.compile("[~`!@#\\$%\\^&\\*\\(\\)\\+\\=\\{\\}\\[\\]\\|\\\\:;\\\\'\\<\\>\\?\\/,\\s]");
			Matcher matcher = pattern.matcher(s);
			while (matcher.find())
			{
				mStr = matcher.group();
				rCh = mStr.charAt(0);
				rStr = String.format("_0x00%02x_", (int) rCh);
				// The matcher scans the original string while each replaceFirst rewrites the first
				// remaining special character in the current one, so the replacements go in left
				// to right, e.g. "x(y)" becomes "x_0x0028_y" and then "x_0x0028_y_0x0029_".
				s = pattern.matcher(s).replaceFirst(rStr);
			}
		}
		return s;
	}
	
	// Reverses mapSpecial, turning "_0x00<hex code>_" back into the character.
	public static String antiMapSpecial(String s) {
		char rCh = ' '; String rStr = ""; String mStr = "";
		if (s != null & s != "") {
			// Only two lowercase hex digits are matched. mapSpecial writes that form, padded to two
			// digits, for every ASCII character it replaces.
			Pattern pattern = Pattern.compile("_0x00[0-9a-f]{2}_");
			Matcher matcher = pattern.matcher(s);
			while (matcher.find())
			{
				mStr = matcher.group();
				// Cuts off the five-character "_0x00" prefix and the trailing underscore, e.g.
				// "_0x0028_" leaves "28", which parses to '('.
				mStr = mStr.substring(5, mStr.length()-1);
				rCh = (char)(Integer.parseInt(mStr, 16));
				// The backslash makes replaceFirst insert the character literally, so "$" and "\"
				// come back as themselves and are not taken as group references or escapes.
				rStr = ("\\" + String.valueOf(rCh));
				s = pattern.matcher(s).replaceFirst(rStr);
			}
		}
		return s;
	}

	/**
	 * getElementsByTagName searches all descendants, and only the first match counts. The text is
	 * that element's first child node value, which also reads a CDATA label, or "" when the
	 * element or its child is absent.
	 */
	private static String getElementText(org.w3c.dom.Element parent,
			String elementName) {
		NodeList list = parent.getElementsByTagName(elementName);

		String text = "";

		if (list.item(0) != null) {
			Node temp = ((org.w3c.dom.Element) list.item(0)).getFirstChild();
			if (temp != null) {
				text = temp.getNodeValue();
			}
		}

		// Only text longer than one character is trimmed, so a single space comes back as " ", not
		// "".
		if (text != null && text.length() > 1) {
			return text.trim();
		}

		return text;
	}

	/**
	 * A value stored under the lower-case key wins over one under the upper-case key; the result
	 * is null when neither exists.
	 */
	private static String getValueIgnoreCase(Map map, String key) {
		if ((String) map.get(key.toLowerCase()) != null) {
			return (String) map.get(key.toLowerCase());
		}

		return (String) map.get(key.toUpperCase());
	}

	/**
	 * True for null, an empty sequence, or one made only of whitespace characters as defined by
	 * Character.isWhitespace.
	 */
	private static boolean isBlank(final CharSequence cs) {
		int strLen;
		if (cs == null || (strLen = cs.length()) == 0) {
			return true;
		}
		for (int i = 0; i < strLen; i++) {
			if (!Character.isWhitespace(cs.charAt(i))) {
				return false;
			}
		}
		return true;
	}

}
