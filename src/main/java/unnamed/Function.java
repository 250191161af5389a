package unnamed;

/**
 * The RxJava Function under the name the app's own code uses.
 */
public interface Function<T, R> extends io.reactivex.functions.Function<T, R> {
}
