// Stand-in for the compute/workspace server: a file reference and the streams opened on it.
package com.ralnoro.svcs.workspace.client;

import com.ralnoro.svcs.streaming.client.BinaryStreamServiceInterface;
import com.ralnoro.svcs.streaming.client.TextStreamServiceInterface;
import com.ralnoro.svcs.streaming.client.types.StreamOpenModeType;
import com.ralnoro.svcs.streaming.client.types.TextStreamOpenMode;
import com.ralnoro.svcs.workspace.client.types.FileInfo;

public interface FilerefServiceInterface {
	FileInfo getFileInfo() throws GeneralServiceExceptionHolder;

	BinaryStreamServiceInterface openBinaryStream(StreamOpenModeType mode) throws GeneralServiceExceptionHolder;

	TextStreamServiceInterface openTextStream(TextStreamOpenMode mode) throws GeneralServiceExceptionHolder;

	void destroy();
}
