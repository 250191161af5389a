package unnamed;

/**
 * Clicks on the live column of the home page: (true, 0) for the "more" link, (false, host
 * number) for one streamer.
 */
public interface LiveClickListener {
    void onLiveClick(boolean more, long showNo);
}
