package unnamed;

/**
 * A functional interface (callback) that accepts a single value and may throw.
 *
 * @param <T> the value type
 */
public interface ThrowingConsumer<T> extends io.reactivex.functions.Consumer<T> {

    /**
     * Unlike a plain consumer, accept may throw a checked Exception.
     */
    void accept(T t) throws Exception;
}
