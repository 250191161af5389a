package unnamed;

/**
 * A function that may throw (RxJava's Function under the app's name).
 */
public interface ThrowingFunction<T, R> extends io.reactivex.functions.Function<T, R> {
    @Override
    R apply(T t) throws Exception;
}
