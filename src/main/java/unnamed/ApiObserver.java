package unnamed;

/** Observer of a service request: onSuccess gets the answer, onError the failure. */
public abstract class ApiObserver<T> extends ResponseObserver<T> {

    public ApiObserver(DisposableHost host) {
        super(host);
    }
}
