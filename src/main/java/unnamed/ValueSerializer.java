package unnamed;

import java.lang.reflect.Type;

/**
 * Serializes a value of type {@code T} into a JSON tree.
 *
 * @param <T>
 */
public interface ValueSerializer<T> {
    /**
     * Converts object to a JSON tree; type is the type it is serialized as.
     */
    ElementBase serialize(T object, Type type, SerializationContext context);
}
