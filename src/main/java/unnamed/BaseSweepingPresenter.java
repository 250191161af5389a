package unnamed;

/**
 * Presenter base whose work is initialised once its view is attached: attachView calls init().
 */
public abstract class BaseSweepingPresenter<V> extends DisposableHost<V> {

    public abstract void init();

    @Override
    public void attachView(V view) {
        super.attachView(view);
        init();
    }
}
