/*
 * Redeclares SimpleQueue's poll without its checked exception, so callers need no try block.
 */
package unnamed;

import io.reactivex.internal.fuseable.SimpleQueue;

public abstract interface PollableQueue<T>
  extends SimpleQueue<T>
{

    boolean offer(T value);

	@Override
	T poll();

    boolean isEmpty();

    void clear();
}
