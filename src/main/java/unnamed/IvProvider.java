package unnamed;

import java.nio.charset.StandardCharsets;

/**
 * The fixed 16-byte AES/CBC initialisation vector of the app's stored values. It must never
 * change, or values written earlier can no longer be read.
 */
public class IvProvider {
    private static final byte[] IV = "0102030405060708".getBytes(StandardCharsets.US_ASCII);

    public static byte[] getIv() {
        return IV.clone();
    }
}
