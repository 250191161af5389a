package unnamed;

import io.reactivex.internal.operators.flowable.FlowableGroupBy;
import io.reactivex.processors.UnicastProcessor;

import org.reactivestreams.Publisher;
import org.reactivestreams.Subscriber;

/**
 * Buffered signals of one group of a groupBy: items wait (up to any number, at least bufferSize
 * capacity) until the group's single subscriber takes them. When that subscriber cancels, the
 * parent forgets the group.
 */
public final class GroupState<T, K> implements Publisher<T> {
    public final K key;
    public final FlowableGroupBy.GroupBySubscriber<?, K, T> parent;
    public final boolean delayError;
    private final UnicastProcessor<T> buffer;

    public GroupState(int bufferSize, FlowableGroupBy.GroupBySubscriber<?, K, T> parent, K key, boolean delayError) {
        this.key = key;
        this.parent = parent;
        this.delayError = delayError;
        this.buffer = UnicastProcessor.create(bufferSize, new Runnable() {
            @Override
            public void run() {
                GroupState.this.parent.cancel(GroupState.this.key);
            }
        }, delayError);
    }

    @Override
    public void subscribe(Subscriber<? super T> subscriber) {
        buffer.subscribe(subscriber);
    }

    public void onNext(T value) {
        buffer.onNext(value);
    }

    public void onError(Throwable e) {
        buffer.onError(e);
    }

    public void onComplete() {
        buffer.onComplete();
    }

    /** Whether the group is currently subscribed. */
    public boolean hasSubscriber() {
        return buffer.hasSubscribers();
    }

}
