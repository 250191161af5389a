/*
 * Rounds an int up to a power of two, e.g. 5 and 8 both give 8.
 */
package unnamed;

public final class MathUtil {
    public static int nextPowerOfTwo(int value) {
        return 1 << 32 - Integer.numberOfLeadingZeros(value - 1);
    }
}
