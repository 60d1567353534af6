// Stand-in for the platform's shared I/O library: the stream wrapper handed to repository calls.
package com.ralnoro.io;

import java.io.FilterInputStream;
import java.io.InputStream;

public class InputStreamAdapter extends FilterInputStream {

    public InputStreamAdapter(InputStream in) {
        super(in);
    }
}
