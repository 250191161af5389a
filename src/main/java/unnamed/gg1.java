package unnamed;

/**
 * A step of a chain that turns one item into another value (usually a source, for flatMap).
 */
public interface gg1<T, R> extends io.reactivex.functions.Function<T, R> {
}
