package unnamed;

import java.nio.charset.Charset;

public final class Charsets {

    /**
     * US-ASCII: seven-bit ASCII, a.k.a. ISO646-US, a.k.a. the Basic Latin block
     * of the Unicode character set.
     */
    public static final Charset ASCII = Charset.forName("US-ASCII");

}
