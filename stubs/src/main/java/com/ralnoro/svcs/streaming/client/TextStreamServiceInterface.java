// Stand-in for the compute/workspace server's streaming service: a text stream on a file.
package com.ralnoro.svcs.streaming.client;

import com.ralnoro.svcs.streaming.client.types.ReadCharacters;
import com.ralnoro.svcs.streaming.client.types.ReadCharactersResponse;
import com.ralnoro.svcs.workspace.client.GeneralServiceExceptionHolder;

public interface TextStreamServiceInterface {
	ReadCharactersResponse readCharacters(ReadCharacters request) throws GeneralServiceExceptionHolder;

	void destroy();
}
