package unnamed;

/**
 * A built binary frame: the bytes to send.
 */
public class PacketBase {
    public final byte[] data;

    public PacketBase(byte[] data) {
        this.data = data;
    }

    public byte[] getBytes() {
        return data;
    }

    public int size() {
        return data == null ? 0 : data.length;
    }
}
