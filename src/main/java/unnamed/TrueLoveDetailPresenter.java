package unnamed;

/** Loads the group shown by the true-love detail page. */
public abstract class TrueLoveDetailPresenter extends DisposableHost<TrueLoveDetailView> {
}
