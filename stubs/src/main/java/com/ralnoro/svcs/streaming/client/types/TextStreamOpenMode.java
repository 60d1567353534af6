// Stand-in for the compute/workspace server's streaming service: how a text stream is opened.
package com.ralnoro.svcs.streaming.client.types;

public class TextStreamOpenMode {
	private StreamOpenModeType openMode;

	public StreamOpenModeType getOpenMode() {
		return openMode;
	}

	public void setOpenMode(StreamOpenModeType openMode) {
		this.openMode = openMode;
	}
}
