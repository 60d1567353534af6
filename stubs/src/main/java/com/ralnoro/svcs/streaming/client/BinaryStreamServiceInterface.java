// Stand-in for the compute/workspace server's streaming service: a binary stream on a file.
package com.ralnoro.svcs.streaming.client;

import com.ralnoro.svcs.streaming.client.types.ReadBytes;
import com.ralnoro.svcs.streaming.client.types.ReadBytesResponse;
import com.ralnoro.svcs.workspace.client.GeneralServiceExceptionHolder;

public interface BinaryStreamServiceInterface {
	ReadBytesResponse readBytes(ReadBytes request) throws GeneralServiceExceptionHolder;

	void writeBytes(byte[] data) throws GeneralServiceExceptionHolder;

	void destroy();
}
