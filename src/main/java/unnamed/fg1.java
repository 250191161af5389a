package unnamed;

import io.reactivex.functions.Consumer;

/**
 * Callback that receives one value of a stream (onNext, onError or onSubscribe handler).
 */
public interface fg1<T> extends Consumer<T> {
}
