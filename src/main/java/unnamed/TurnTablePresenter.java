package unnamed;

/** Loads the wheel's draw count and draws. */
public abstract class TurnTablePresenter extends DisposableHost<TurnTableView> {

    public abstract void startLottery();
}
