package unnamed;

/**
 * Presenter base whose work is set up once its view is attached: attachView calls onStart().
 */
public abstract class BasePresenter4<V> extends DisposableHost<V> {

    public abstract void onStart();

    @Override
    public void attachView(V view) {
        super.attachView(view);
        onStart();
    }
}
