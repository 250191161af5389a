package unnamed;

/**
 * A functional interface (callback) that accepts a single value and may throw.
 *
 * @param <T> the value type
 */
public interface ThrowingConsumer<T> {

    /**
     * Unlike a plain consumer, accept may throw a checked Exception.
     */
    void accept(T t) throws Exception;
}
