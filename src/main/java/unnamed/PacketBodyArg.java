package unnamed;

/**
 * Body part of a frame: a type byte, a length byte (read unsigned, up to 255) and the content.
 * prepare() fills length and content before the frame is assembled.
 */
public abstract class PacketBodyArg {
    public byte type;
    public byte length;
    public byte[] content = new byte[0];

    public abstract void prepare() throws Exception;
}
