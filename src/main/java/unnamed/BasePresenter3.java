package unnamed;

/**
 * Presenter base with a release hook: detachView calls detach() before the view is dropped.
 */
public abstract class BasePresenter3<V> extends DisposableHost<V> {

    public abstract void detach();

    @Override
    public void detachView() {
        detach();
        super.detachView();
    }
}
