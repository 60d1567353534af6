// Stand-in for the platform's bean utilities used with the WebDAV content store.
package com.ralnoro.beans;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;

/** Bean introspection over the class's own properties (those of Object, such as "class", left out). */
public final class Introspector {
	private Introspector() {
	}

	public static BeanInfo getBeanInfo(Class<?> beanClass) throws IntrospectionException {
		return java.beans.Introspector.getBeanInfo(beanClass, Object.class);
	}
}
