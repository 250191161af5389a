package unnamed;

/** Taps on the tabs of a SlidingTabLayout. */
public interface TabSelectListener {

    /** Asked before a tap changes the tab; false keeps the current tab. */
    boolean beforeTabSelect(int position);

    void onTabSelect(int position);

    /** The tab already selected was tapped again. */
    void onTabReselect(int position);
}
