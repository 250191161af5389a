package unnamed;

/**
 * A counted statistic.
 */
public abstract class Metric {
    public abstract int count();
}
