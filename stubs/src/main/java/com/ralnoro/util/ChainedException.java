// Stand-in for the platform's shared utility library (checked exception carrying its root cause).
package com.ralnoro.util;

public class ChainedException extends Exception {

    private static final long serialVersionUID = 1L;

    public ChainedException() {
        super();
    }

    public ChainedException(String message) {
        super(message);
    }

    public ChainedException(Throwable rootException, String message) {
        super(message, rootException);
    }
}
