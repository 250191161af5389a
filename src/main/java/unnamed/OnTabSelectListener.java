package unnamed;

/** Told when a tab is selected, tapped again while selected, or long pressed (true: handled). */
public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);

    boolean onTabLongClick(int position);
}
