package unnamed;

/**
 * Actions from the live room's activity banner (the "成名战" battle pages) that the room handles.
 */
public interface BattleListener {

    /** An action of the activity, e.g. 10 to claim the popularity votes. */
    void onAction(int action);

    /** The "call me" button of an anchor page was tapped. */
    void onCallMe();
}
