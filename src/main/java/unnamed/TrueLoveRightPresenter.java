package unnamed;

/** Decides what the privileges tab shows. */
public abstract class TrueLoveRightPresenter extends DisposableHost<TrueLoveRightView> {
}
