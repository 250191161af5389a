/*
 * Final Metric subclass that overrides count and cannot be extended further.
 */
package unnamed;

public final class CountMetric extends Metric {
    @Override
    public int count() {
        throw null;
    }
}
