package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

/**
 * DEFLATE compression.
 */
public final class DeflateCodec {

    /**
     * Inflate (decompress) the given data.
     *
     * @param data data to be decompressed
     * @return decompressed data
     * @throws IOException on compression algorithm I/O failure
     */
    public static byte[] inflate(final byte[] data) throws IOException {
        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        InflaterInputStream iis = null;
        try {
            iis = new InflaterInputStream(bais);
            // The data is read in 512-byte chunks. A read of 0 bytes writes nothing but keeps the
            // loop going, and only -1 ends it.
            byte[] buf = new byte[512];
            int len;
            do {
                len = iis.read(buf);
                if (len > 0) {
                    baos.write(buf, 0, len);
                }
            } while (len >= 0);
            return baos.toByteArray();
        } finally {
            // Runs on success and on failure alike.
            iis.close();
            baos.close();
        }
    }

    /**
     * Deflate (compress) the given data.
     *
     * @param data data to be compressed
     * @return compressed data
     * @throws IOException on compression algorithm I/O failure
     */
    public static byte[] deflate(final byte[] data) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DeflaterOutputStream dos = null;
        try {
            dos = new DeflaterOutputStream(baos);
            dos.write(data);
            // Closing finishes the DEFLATE stream and writes its final block. Reading baos before
            // this would return truncated output.
            dos.close();
            baos.close();
            return baos.toByteArray();
        } finally {
            dos.close();
            baos.close();
        }
    }

    /**
     * Get the algorithm identifier.
     *
     * @return encoding algorithm identifier
     */
    public static String getAlgorithmName() {
        return "deflate";
    }
}
