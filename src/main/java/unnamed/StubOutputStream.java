/*
 * Output stream built over a null target; both its array write and stubFinish throw
 * NullPointerException through throw null.
 */
package unnamed;

import java.io.FilterOutputStream;
import java.io.IOException;

/**
 * 桩实现的输出流，方法均不可用
 */
public class StubOutputStream extends FilterOutputStream {
    protected StubOutputStream() {
        super(null);
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        throw null;
    }

    public void stubFinish() throws IOException {
        throw null;
    }
}
