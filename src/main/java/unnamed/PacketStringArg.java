/*
 * Encodes a string as a UTF-8 frame body of type 1, with its byte count held in one length byte.
 */
package unnamed;

import java.nio.charset.Charset;

/**
 * Frame body carrying a UTF-8 string (type 1); at most 255 bytes.
 */
public class PacketStringArg extends PacketBodyArg {
    public final String value;

    public PacketStringArg(String value) {
        // A null string is sent as an empty body.
        this.value = value == null ? "" : value;
        this.type = 1;
    }

    @Override
    public void prepare() throws Exception {
        byte[] bytes = value.getBytes(Charset.forName("UTF-8"));
        if (bytes.length > 255) {
            throw new IllegalArgumentException("frame body longer than 255 bytes: " + bytes.length);
        }
        content = bytes;
        // The check above keeps the count within one unsigned byte; the cast stores 200, for
        // example, as -56, which reads back as 200 only when taken unsigned.
        length = (byte) bytes.length;
    }
}
