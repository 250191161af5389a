package unnamed;

public interface FusionRequestable<T> extends SimpleQueue<T> {
    /**
     * Takes a mode and returns an int; implementations define both.
     */
    int requestFusion(int mode);
}
