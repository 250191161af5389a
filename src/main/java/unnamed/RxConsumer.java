package unnamed;

import io.reactivex.functions.Consumer;

/**
 * Item callback of a stream subscription.
 */
public interface RxConsumer<T> extends Consumer<T> {
}
