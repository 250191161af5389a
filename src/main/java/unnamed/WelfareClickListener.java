package unnamed;

/**
 * Clicks on the game-welfare column of the home page and the outcome of a claim.
 */
public interface WelfareClickListener {

    /** more is true for the column's "more" link; otherwise type and tag name the welfare to claim. */
    void onWelfareClick(boolean more, int type, String fragmentTag);

    void onWelfareResult(boolean success, int type, String info);

    /** The receive button of a welfare row: claims it. */
    default void onReceiveClick(boolean more, int position, String welfareUrl) {
        onWelfareClick(more, position, welfareUrl);
    }

    /** The detail link of a welfare row; nothing unless the screen shows details. */
    default void onDetailClick(boolean more, int position, String welfareUrl) {
    }
}
