// Stand-in for the compute/workspace server's streaming service: request to read bytes.
package com.ralnoro.svcs.streaming.client.types;

public class ReadBytes {
	private int requestedLength;

	public int getRequestedLength() {
		return requestedLength;
	}

	public void setRequestedLength(int requestedLength) {
		this.requestedLength = requestedLength;
	}
}
