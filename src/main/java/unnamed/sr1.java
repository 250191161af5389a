package unnamed;

import io.reactivex.functions.Consumer;

/**
 * Value callback used in the live-room Rx chains (onNext / onError handlers).
 */
public interface sr1<T> extends Consumer<T> {
}
