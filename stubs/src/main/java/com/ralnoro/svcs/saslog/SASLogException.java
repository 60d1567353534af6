// Stand-in for the platform logging service: a failure while recording log data.
package com.ralnoro.svcs.saslog;

public class SASLogException extends Exception {
	private static final long serialVersionUID = 1L;
}
