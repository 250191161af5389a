package unnamed;

/** Creates and opens the anchor's true-love group. */
public abstract class TrueLovePresenter extends DisposableHost<TrueLoveView> {

    public abstract void createTrueLove(String groupName);

    /** Forgets the audit state shown (before a rename or the opening). */
    public abstract void resetStatus();

    public abstract void openTrueLove();
}
