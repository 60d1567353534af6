package com.ralnoro.analytics.modelmanager.core.template;

import com.ralnoro.analytics.modelmanager.core.PropertyDescriptor;
import com.ralnoro.analytics.modelmanager.util.XML;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The property template of a kind of folder: a name and the descriptors of the properties that
 * folders of that kind carry, read from a template element with one {@code <Property>} child per
 * property.
 */
public class FolderTemplate implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final String PROPERTY_ELEMENT = "Property";

	public String name;
	protected final List<PropertyDescriptor> propertyDescriptors = new ArrayList<PropertyDescriptor>();

	public FolderTemplate(Element templateElement, String resourceName, boolean isValidating) {
		name = XML.getAttribute(templateElement.getAttributes(), "name");
		NodeList children = templateElement.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			if (child.getNodeType() == Node.ELEMENT_NODE && PROPERTY_ELEMENT.equalsIgnoreCase(child.getNodeName())) {
				PropertyDescriptor pd = new PropertyDescriptor(child, isValidating);
				pd.setResourceName(resourceName);
				pd.setSystemFlag(true);
				propertyDescriptors.add(pd);
			}
		}
		Collections.sort(propertyDescriptors, new Comparator<PropertyDescriptor>() {
			@Override
			public int compare(PropertyDescriptor a, PropertyDescriptor b) {
				return a.getSortId() < b.getSortId() ? -1 : (a.getSortId() == b.getSortId() ? 0 : 1);
			}
		});
	}

	public String getName() {
		return name;
	}

	/**
	 * The property descriptors in sort order.
	 */
	public PropertyDescriptor[] getPropertyDescriptors() {
		return propertyDescriptors.toArray(new PropertyDescriptor[propertyDescriptors.size()]);
	}
}
