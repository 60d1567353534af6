// Stand-in for the compute/workspace server's streaming service: the bytes read.
package com.ralnoro.svcs.streaming.client.types;

public class ReadBytesResponse {
	private final byte[] binaryData;

	public ReadBytesResponse(byte[] binaryData) {
		this.binaryData = binaryData;
	}

	public byte[] getBinaryData() {
		return binaryData;
	}
}
