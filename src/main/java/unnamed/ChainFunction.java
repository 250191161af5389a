package unnamed;

import io.reactivex.ObservableSource;

/**
 * A step of an {@link ObservableChain}: maps the item to the source of the next step.
 */
public interface ChainFunction<T, R> extends io.reactivex.functions.Function<T, ObservableSource<R>> {
}
