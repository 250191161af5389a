/*
 * Holds a success flag with a byte array, both final fields set once in the constructor, the array
 * kept as passed.
 */
package unnamed;

public final class BinaryResult
{
    public final byte[] data;
    public final boolean success;
    
    public BinaryResult(final boolean success, final byte[] data) {
        this.success = success;
        this.data = data;
    }
    
    public byte[] getData() {
        return this.data;
    }
    
    public boolean getSuccess() {
        return this.success;
    }
}
