// Stand-in for the compute/workspace server: submits code to a workspace session.
package com.ralnoro.svcs.workspace.client;

import com.ralnoro.svcs.workspace.client.types.SubmitType;

public interface LanguageServiceInterface {
	/** Runs the submitted code and returns the log it wrote. */
	String submit(SubmitType code);
}
