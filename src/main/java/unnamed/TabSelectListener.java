package unnamed;

/** Taps on the tabs of a SlidingTabLayout. */
public interface TabSelectListener {

    void onTabSelect(int position);

    /** The tab already selected was tapped again. */
    void onTabReselect(int position);
}
