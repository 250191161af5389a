package unnamed;

/**
 * Types written to JSON as they are: primitives and their wrappers, String, CharSequence.
 */
public final class TypeSupport {
    private TypeSupport() {
    }

    public static boolean isSupported(Class<?> c) {
        return c != null && (c.isPrimitive() || c == String.class || CharSequence.class.isAssignableFrom(c)
                || c == Boolean.class || c == Character.class || Number.class.isAssignableFrom(c));
    }
}
