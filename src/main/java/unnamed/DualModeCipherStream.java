/*
 * Output stream that sends written bytes to either a stream cipher or a block cipher, chosen by
 * streamMode, and finishes that cipher when closed. The FilterOutputStream base is given no
 * stream, so flush and close work on target instead. The fields are public and set from outside,
 * and write(int) needs singleByteBuffer to hold at least one byte.
 */
package unnamed;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 管理加密算法的类
 */
@Deprecated
public class DualModeCipherStream extends FilterOutputStream {
    public BlockModeCipher blockCipher;
    public StubOutputStream streamCipher;
    public boolean streamMode;
    // 记录加密是否中断
    public boolean broken;
    public byte[] singleByteBuffer;
    public OutputStream target;


    /**
     * Finishes whichever cipher is active, holding this object's lock. In stream mode, a failure
     * from stubFinish is swallowed and sets broken, so any later call returns at once without
     * finishing again.
     */
    public void completeQuietly() {
        synchronized (this) {
            if (broken) {
                return;
            }
            if (streamMode) {
                try {
                    streamCipher.stubFinish();
                } catch (Exception e) {
                    broken = true;
                    return;
                }
            } else {
                blockCipher.finish();
            }
        }
    }


    public void finishCipher() throws IOException {
        if (streamMode) {
            write("".getBytes(), 0, 0);
            flush();
            return;
        }
        flush();
    }


    /**
     * A null target marks the stream as already closed, so a second close does nothing.
     */
    @Override
    public void close() throws IOException {
        if (target == null) {
            return;
        }
        // The finally block runs completeQuietly and closes target even when finishCipher throws.
        // Nulling target afterwards makes close idempotent.
        try {
            finishCipher();
        } finally {
            completeQuietly();
            target.close();
            target = null;
        }
    }

    @Override
    public void flush() throws IOException {
        target.flush();
    }


    @Override
    public void write(int oneByte) throws IOException {
        singleByteBuffer[0] = (byte) oneByte;
        write(singleByteBuffer, 0, 1);
    }


    @Override
    public void write(byte[] buffer, int offset, int count) throws IOException {
        // A zero-length write reaches neither cipher.
        if (count == 0) {
            return;
        }
        if (streamMode) {
            streamCipher.write(buffer, offset, count);
        } else {
            blockCipher.update(buffer, offset, count, true);
        }
    }

    protected DualModeCipherStream() {
        super(null);
    }

}
