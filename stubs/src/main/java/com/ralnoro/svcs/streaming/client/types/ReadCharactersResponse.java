// Stand-in for the compute/workspace server's streaming service: the characters read.
package com.ralnoro.svcs.streaming.client.types;

public class ReadCharactersResponse {
	private final String text;

	public ReadCharactersResponse(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}
}
