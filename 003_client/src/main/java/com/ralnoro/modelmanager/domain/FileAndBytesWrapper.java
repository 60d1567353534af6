/*
 * Pairs a FileDescriptor with a TransferredFileWrapper in public fields; both are null until
 * assigned.
 */
package com.ralnoro.modelmanager.domain;

import com.ralnoro.analytics.modelmanager.core.FileDescriptor;
import com.ralnoro.analytics.modelmanager.metadata.TransferredFileWrapper;

import java.io.Serializable;

public class FileAndBytesWrapper implements Serializable {
	private static final long serialVersionUID = 1L;
	public FileDescriptor fileDescriptor;
	public TransferredFileWrapper transferredFile;
}
