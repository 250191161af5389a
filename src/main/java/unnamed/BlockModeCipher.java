package unnamed;

import java.io.IOException;
import java.io.OutputStream;

import javax.crypto.Cipher;

/**
 * Block-cipher side of {@link DualModeCipherStream}: runs bytes through the cipher and writes
 * the result to the target stream; finish writes the final block.
 */
public class BlockModeCipher {
    public final Cipher cipher;
    public final OutputStream out;

    public BlockModeCipher(Cipher cipher, OutputStream out) {
        this.cipher = cipher;
        this.out = out;
    }

    public void update(byte[] buffer, int offset, int count, boolean flush) throws IOException {
        byte[] result = cipher.update(buffer, offset, count);
        if (result != null && result.length > 0) {
            out.write(result);
        }
        if (flush) {
            out.flush();
        }
    }

    /** Writes the final block; a cipher or stream failure is thrown as IllegalStateException. */
    public void finish() {
        try {
            byte[] result = cipher.doFinal();
            if (result != null && result.length > 0) {
                out.write(result);
            }
            out.flush();
        } catch (Exception e) {
            throw new IllegalStateException("cipher finish failed", e);
        }
    }
}
