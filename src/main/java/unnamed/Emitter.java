package unnamed;

/**
 * A source of items that a flatMap step returns; every {@link Observable} is one.
 */
public interface Emitter<T> extends io.reactivex.ObservableSource<T> {
}
