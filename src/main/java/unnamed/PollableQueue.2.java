package unnamed;

public interface PollableQueue<T> {

    boolean offer(T value);

    /**
     * poll may throw a checked exception, so callers must catch or declare it.
     */
    T poll() throws Exception;

    boolean isEmpty();

    void clear();
}
