// Stand-in for the platform user service: the person a user context belongs to.
package com.ralnoro.services.user;

public class Person {
	private final String name;
	private final String displayName;

	public Person(String name, String displayName) {
		this.name = name;
		this.displayName = displayName;
	}

	public String getName() {
		return name;
	}

	public String getDisplayName() {
		return displayName;
	}
}
