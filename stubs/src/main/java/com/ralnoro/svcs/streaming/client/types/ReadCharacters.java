// Stand-in for the compute/workspace server's streaming service: request to read characters.
package com.ralnoro.svcs.streaming.client.types;

public class ReadCharacters {
	private int numCharsRequested;

	public int getNumCharsRequested() {
		return numCharsRequested;
	}

	public void setNumCharsRequested(int numCharsRequested) {
		this.numCharsRequested = numCharsRequested;
	}
}
