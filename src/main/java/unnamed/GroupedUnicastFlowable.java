package unnamed;

import io.reactivex.internal.operators.flowable.FlowableGroupBy;

import org.reactivestreams.Subscriber;

/**
 * A group that forwards subscriptions and all signals to its GroupState.
 */
public final class GroupedUnicastFlowable<K, T> extends io.reactivex.flowables.GroupedFlowable<K, T> {

    /** The state that holds and delivers this group's values. */
    public final GroupState<T, K> unicast;

    /**
     * Creates a group with the given key wrapping the given state.
     *
     * @param key the group key
     * @param unicast the state that serves as the underlying storage for
     * the T values mapped to this group
     */
    public GroupedUnicastFlowable(K key, GroupState<T, K> unicast) {
        super(key);
        this.unicast = unicast;
    }

    /**
     * Creates a new state and wraps it with a group instance.
     *
     * @param key the group key
     * @param bufferSize the buffer size
     * @param parent the parent subscriber
     * @param delayError should the error be delayed?
     * @return an instance of this class wrapping a new state with the given key
     */
    public static <T, K> GroupedUnicastFlowable<K, T> create(K key, int bufferSize, FlowableGroupBy.GroupBySubscriber<?, K, T> parent, boolean delayError) {
        // GroupState takes <T, K>, the reverse of this class's <K, T>.
        GroupState<T, K> subject = new GroupState<T, K>(bufferSize, parent, key, delayError);
        return new GroupedUnicastFlowable<K, T>(key, subject);
    }

    @Override
    public void subscribeActual(Subscriber<? super T> observer) {
        // Each subscriber is handed straight to the state, which decides how subscribers are
        // served.
        unicast.subscribe(observer);
    }

    /**
     * Passes a value to the underlying state.
     *
     * @param value the value to emit
     */
    public void onNext(T value) {
        unicast.onNext(value);
    }

    /**
     * Signals an error to the underlying state.
     * @param e the error to signal
     */
    public void onError(Throwable e) {
        unicast.onError(e);
    }

    /**
     * Signals the completion to the underlying state.
     */
    public void onComplete() {
        unicast.onComplete();
    }

}
