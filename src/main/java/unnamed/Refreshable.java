package unnamed;

/** A hall page that can scroll back to its top (tab tapped again). */
public interface Refreshable {

    void scrollToTop();
}
