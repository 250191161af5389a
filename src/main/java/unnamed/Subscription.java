package unnamed;

/** A started request, as {@link BaseSubscriber#onSubscribe(Subscription)} sees it. */
public interface Subscription {

    void cancel();

    boolean isCancelled();
}
