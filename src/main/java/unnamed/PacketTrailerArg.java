package unnamed;

/**
 * Trailer of a frame: a length byte (read unsigned) and the content. prepare() fills both.
 */
public abstract class PacketTrailerArg {
    public byte length;
    public byte[] content = new byte[0];

    public abstract void prepare() throws Exception;
}
