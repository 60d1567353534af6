// Stand-in for the platform's shared I/O library: an input stream over a byte array.
package com.ralnoro.io;

import java.io.ByteArrayInputStream;

public class BytesInputStream extends ByteArrayInputStream {

    public BytesInputStream(byte[] bytes) {
        super(bytes);
    }
}
