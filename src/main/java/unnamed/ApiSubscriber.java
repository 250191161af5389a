package unnamed;

/** Observer of an ApiCall: onSuccess gets the answer, onError the failure. */
public abstract class ApiSubscriber<T> extends ResponseObserver<T> {

    public ApiSubscriber(DisposableHost host) {
        super(host);
    }
}
