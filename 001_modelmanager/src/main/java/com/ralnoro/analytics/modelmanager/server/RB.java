package com.ralnoro.analytics.modelmanager.server;

import com.ralnoro.util.RBBase;

/**
 * Localized strings of the server package ("Resources" bundle of this package; the key when missing).
 */
public final class RB extends RBBase {

	private static RB rb = new RB();

	public RB() {
		super("Resources");
	}

	public static String getStringResource(String key) {
		return rb._getStringResource(key);
	}
}
