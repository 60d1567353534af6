// Stand-in for the platform's shared I/O library: the reader wrapper handed to repository calls.
package com.ralnoro.io;

import java.io.FilterReader;
import java.io.Reader;

public class ReaderAdapter extends FilterReader {

    public ReaderAdapter(Reader in) {
        super(in);
    }
}
