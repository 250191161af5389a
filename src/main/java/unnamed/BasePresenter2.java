package unnamed;

/**
 * Presenter base whose work is started once its view is attached: attachView calls start().
 */
public abstract class BasePresenter2<V> extends DisposableHost<V> {

    public abstract void start();

    @Override
    public void attachView(V view) {
        super.attachView(view);
        start();
    }
}
