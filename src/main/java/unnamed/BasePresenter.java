package unnamed;

/**
 * Base of the screens' presenters: the view is held between attachView and detachView, and
 * {@link #init()} runs when the view is attached.
 */
public abstract class BasePresenter<V> extends BaseCallbackHolder<V> {

    @Override
    public void attachView(V view) {
        super.attachView(view);
        init();
    }

    /** Prepares the presenter once its view is attached. */
    public void init() {
    }

    /** Reloads from the first page. */
    public void refresh() {
        loadData();
    }

    /** Loads page pageNum of a paged list, items older than beforeTimeMillis (0: newest). */
    public void loadItems(int pageNum, long beforeTimeMillis) {
    }
}
