package unnamed;

/** Entrance effects of guards in a live room. */
public final class GuardEntry {

    private GuardEntry() {
    }

    /** Shows an entrance effect (svga) in the room. */
    public interface EnterListener {

        void onEnter(SvgaConfig config);
    }
}
