/*
 * Static checks: requireNonNull and requirePositive throw on bad input or return the value, and
 * the compare methods return -1, 0 or 1.
 */
package unnamed;

public final class Preconditions {
	static {
		new InitHelper();
	}

	public static final class InitHelper {
	};

	public static <T> T requireNonNull(T obj, String message) {
		if (obj == null) {
			throw new NullPointerException(message);
		}
		return obj;
	}

	public static boolean equalsObjects(Object object1, Object object2) {
		// Two nulls are equal; a null first argument against a non-null second is not.
		return (object1 == object2) || (object1 != null && object1.equals(object2));
	}

	public static int requirePositive(int count, String message) {
		if (count <= 0) {
			throw new IllegalArgumentException(message + " > 0 required but it was " + count);
		}
		return count;
	}

	public static int compareInts(int lhs, int rhs) {
		return lhs < rhs ? -1 : lhs > rhs ? 1 : 0;
	}

	public static int compareLongs(long lhs, long rhs) {
		return lhs < rhs ? -1 : lhs > rhs ? 1 : 0;
	}
}
