// Stand-in for the compute/workspace server's streaming service: how a stream is opened.
package com.ralnoro.svcs.streaming.client.types;

public enum StreamOpenModeType {
	READ, WRITE
}
