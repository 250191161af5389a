package unnamed;

/**
 * Callback taking one value; the rx consumer under the name the app's own code uses.
 */
public interface Consumer<T> extends io.reactivex.functions.Consumer<T> {
}
