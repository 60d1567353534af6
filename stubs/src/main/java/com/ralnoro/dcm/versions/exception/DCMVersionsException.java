// Stand-in for the platform decision-content (DCM) workflow facade: a failed version request.
package com.ralnoro.dcm.versions.exception;

public class DCMVersionsException extends Exception {
	private static final long serialVersionUID = 1L;
}
