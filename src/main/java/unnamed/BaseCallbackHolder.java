package unnamed;

/**
 * Root of the presenters: holds the view (activity / fragment) between attachView and
 * detachView, so results that arrive after the screen is gone can be dropped.
 * view and mView are the same reference; subclasses use either name.
 */
public abstract class BaseCallbackHolder<V> {

    public V view;

    public V mView;

    public void attachView(V view) {
        this.view = view;
        this.mView = view;
    }

    public void detachView() {
        // the requests made for the screen end with it, so no answer looks for the view
        CyjApi.forContext(view).cancel();
        this.view = null;
        this.mView = null;
    }

    public boolean isViewAttached() {
        return view != null;
    }

    public V getView() {
        return view;
    }

    /** (Re)loads the screen's data; the base screen calls it from its retry button. */
    public void loadData() {
    }
}
