/*
 * Wraps no underlying stream. Both its bulk read and close throw a NullPointerException through
 * throw null.
 */
package unnamed;

import java.io.FilterInputStream;
import java.io.IOException;

/**
 * Stub stream whose methods are not implemented.
 */
public class StubInputStream extends FilterInputStream {

    protected StubInputStream() {
        super(null);
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        throw null;
    }

    @Override
    public void close() throws IOException {
        throw null;
    }
}
