package unnamed;

import io.reactivex.functions.Consumer;

/**
 * Item callback of a stream subscription.
 */
public interface FlowAction<T> extends Consumer<T> {
}
