package com.ralnoro.modelmanager.rest.reps;

import com.ralnoro.commons.rest.links.Link;
import com.ralnoro.commons.rest.links.Links;
import com.ralnoro.commons.rest.util.Properties;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * REST representation of the properties of a model
 */
@XmlRootElement(name = "modelProperties")
public class ModelPropertiesRep {
	/** API version for this representation */
	private final static int API_VERSION = 1;

	private Links links = new Links();
	/**
	 * Keys are unique; putting an existing key replaces its value.
	 */
	private Map<String, String> properties = new HashMap<String, String>();
	private String uuid;

	/**
	 * Get API version of this representation
	 *
	 * @return int (version)
	 */
	public int getVersion() {
		return API_VERSION;
	}

	/**
	 * Validate the API version; only 1 and 0 are accepted
	 *
	 * @param version
	 */
	@SuppressWarnings("unused")
	public void setVersion(final int version) {
		if (version != 1 && version != 0) {
			throw new IllegalArgumentException("model properties version != 1");
		}
	}

	/**
	 * Return links for this representation
	 *
	 * @return List<Link> of links
	 */
	@XmlElement(name = "link")
	public List<Link> getLinks() {
		// There is no wrapper, so each link is written as a direct "link" element.
		return links.getLinks();
	}

	@SuppressWarnings("unused")
	public void setLinks(final List<Link> links) {
		this.links = new Links(links);
	}

	/**
	 * Model property key/value map, which later gets converted to XML
	 *
	 * @param key
	 * @param value
	 */
	public void addProperty(final String key, final String value) {
		// A null key is dropped silently; a null value is stored.
		if (key == null) {
			return;
		}
		properties.put(key, value);
	}

	/**
	 * Model property key/value map, which later gets converted to XML
	 *
	 * @param kvMap
	 */
	public void addProperties(final Map<String, String> kvMap) {
		// Unlike addProperty, keys are not filtered; entries overwrite existing keys. A null map
		// throws NullPointerException.
		properties.putAll(kvMap);
	}

	/**
	 * Model UUID string
	 *
	 * @return string
	 */
	@XmlAttribute
	public String getUUID() {
		return uuid;
	}

	/**
	 * Model UUID string
	 *
	 * @param uuid
	 */
	@SuppressWarnings("unused")
	public void setUUID(final String uuid) {
		this.uuid = uuid;
	}

	/**
	 * Return REST representation of Properties object which is mappable to XML
	 *
	 * @return Properties
	 */
	@XmlElement(name = "properties")
	public Properties getUserProperties() {
		// A new Properties is built on each call, so changes to it do not reach this rep. Entry
		// order follows HashMap iteration.
		Properties restProps = new Properties();
		for (String key : properties.keySet()) {
			restProps.put(key, properties.get(key));
		}
		return restProps;
	}
}
