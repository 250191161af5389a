package unnamed;

import java.lang.reflect.Type;

/**
 * A {@link Serializer} that also turns a JSON-ready value back into a value of the given type.
 * Implementations override one name of each pair; the other one forwards.
 */
public interface Deserializer extends Serializer {
    default Object deserialize(Object value, Type type) {
        return passThrough(value, type);
    }

    default Object passThrough(Object value, Type type) {
        return deserialize(value, type);
    }
}
