package unnamed;

/**
 * Handed to a {@link TypedDeserializer} while it turns a JSON tree into a value.
 */
public interface DeserializationContext {
}
