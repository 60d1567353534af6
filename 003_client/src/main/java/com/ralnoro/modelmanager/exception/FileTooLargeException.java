package com.ralnoro.modelmanager.exception;

/** A file on the workspace server that is larger than the model manager reads; the message is its path. */
public class FileTooLargeException extends ModelManagerException {
	private static final long serialVersionUID = 1L;

	public FileTooLargeException(String path) {
		super(path);
	}
}
