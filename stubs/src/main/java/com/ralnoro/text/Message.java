// Stand-in for the platform's shared text library: message formatting with {0}-style arguments.
package com.ralnoro.text;

import java.text.MessageFormat;

public final class Message {

    private Message() {
    }

    /** Formats like {@link MessageFormat}; missing arguments stay as {n}. */
    public static String format(String pattern, Object... args) {
        return MessageFormat.format(pattern, args);
    }
}
