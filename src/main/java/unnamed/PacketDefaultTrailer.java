/*
 * Fills the trailer with empty content and a zero length byte.
 */
package unnamed;

/**
 * Empty frame trailer (length 0).
 */
public class PacketDefaultTrailer extends PacketTrailerArg {
    @Override
    public void prepare() {
        content = new byte[0];
        length = 0;
    }
}
