package com.ralnoro.modelmanager.rest.controllers;

import org.apache.commons.text.StringEscapeUtils;

/**
 * Escapes text written into an HTML response body.
 */
public class EscapeUtils {

	/**
	 * The text with &amp;, &lt;, &gt;, &quot; and the HTML 4 named characters escaped; null
	 * stays null.
	 */
	public static String escapeHtml(String text) {
		return StringEscapeUtils.escapeHtml4(text);
	}
}
