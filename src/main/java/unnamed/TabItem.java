package unnamed;

/** One tab of a CommonTabLayout: its title and the icons shown when selected and not. */
public interface TabItem {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
