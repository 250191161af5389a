package unnamed;

/** Loads the user's badges and wears, takes down or quits them. */
public abstract class MyTrueLoveBadgePresenter extends DisposableHost<MyTrueLoveBadgeView> {

    public abstract void wearBadge(String masterId);

    public abstract void takeDownBadge(String masterId);

    public abstract void quitGroup(String masterId);
}
