package unnamed;

/**
 * Turns a Java value into a JSON-ready value (Map, List, String, number, boolean) for
 * {@link JsonUtils2}. Implementations override one name of each pair; the other one forwards.
 */
public interface Serializer {
    default boolean supports(Class<?> type) {
        return isSupported(type);
    }

    default boolean isSupported(Class<?> type) {
        return supports(type);
    }

    default Object serialize(Object value) {
        return passThrough(value);
    }

    default Object passThrough(Object value) {
        return serialize(value);
    }
}
