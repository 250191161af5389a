package unnamed;

/**
 * Re-declares poll so callers of this type see no throws clause.
 */
public abstract interface PollableQueue<T>
  extends SimpleQueue<T>
{
	@Override
	T poll();
}
