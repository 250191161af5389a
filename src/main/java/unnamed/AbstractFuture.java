package unnamed;

/**
 * Base of the presenters: holds the attached view and the subscriptions made for it, and loads the
 * screen's data once the view is attached.
 */
public abstract class AbstractFuture<V> extends DisposableHost<V> {

    @Override
    public void attachView(V view) {
        super.attachView(view);
        loadData();
    }
}
