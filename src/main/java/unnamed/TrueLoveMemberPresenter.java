package unnamed;

/** Pages through the members of a group. */
public abstract class TrueLoveMemberPresenter extends DisposableHost<TrueLoveMemberView> {

    public abstract void loadMore();
}
