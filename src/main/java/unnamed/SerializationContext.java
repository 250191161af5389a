package unnamed;

/**
 * Handed to a {@link ValueSerializer} while it turns a value into a JSON tree.
 */
public interface SerializationContext {
}
