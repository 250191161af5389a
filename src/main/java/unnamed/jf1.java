package unnamed;

/**
 * A source of items (the RxJava ObservableSource under the name the app's chains use).
 */
public interface jf1<T> extends io.reactivex.ObservableSource<T> {
}
