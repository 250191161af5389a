/*
 * Holds two integer ids; the header one is set in a static block.
 */
package unnamed;

public final class SrlClassicsIds {

    public static final int srl_classics_footer = 0x7f0c0206;

    public static final int srl_classics_header;

    static {
        srl_classics_header = 0x7f0c0207;
    }
}
