// Stand-in for the platform's REST utility library: named string properties of a representation.
package com.ralnoro.commons.rest.util;

import com.fasterxml.jackson.annotation.JsonValue;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlValue;

/**
 * Named string properties in the order they were put; putting a name again replaces its value.
 * Jackson writes them as one JSON object, JAXB as {@code <property name="n">value</property>}
 * elements.
 */
public class Properties {

    private final Map<String, String> values = new LinkedHashMap<String, String>();

    public void put(String name, String value) {
        values.put(name, value);
    }

    @JsonValue
    public Map<String, String> toMap() {
        return values;
    }

    @XmlElement(name = "property")
    public List<Property> getProperty() {
        List<Property> list = new ArrayList<Property>();
        for (Map.Entry<String, String> e : values.entrySet()) {
            list.add(new Property(e.getKey(), e.getValue()));
        }
        return list;
    }

    /** One property as JAXB writes it. */
    public static class Property {
        private String name;
        private String value;

        public Property() {
        }

        public Property(String name, String value) {
            this.name = name;
            this.value = value;
        }

        @XmlAttribute
        public String getName() {
            return name;
        }

        @XmlValue
        public String getValue() {
            return value;
        }
    }
}
