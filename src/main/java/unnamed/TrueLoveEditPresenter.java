package unnamed;

/** Sends the new group notice. */
public abstract class TrueLoveEditPresenter extends DisposableHost<TrueLoveEditView> {

    public abstract void submit(String notice);
}
