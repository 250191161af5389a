package unnamed;

/**
 * Type checks of {@link JsonUtils2}.
 */
public final class TypeUtils {
    private TypeUtils() {
    }

    /** A value written as a single JSON literal (see {@link TypeSupport}). */
    public static boolean isSimpleType(Class<?> c) {
        return TypeSupport.isSupported(c);
    }
}
