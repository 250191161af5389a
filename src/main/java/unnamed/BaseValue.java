package unnamed;

/**
 * A BOSH attribute holding one value (see {@link Attribute}).
 */
public abstract class BaseValue<T extends Comparable> extends Attribute<T> {
    protected BaseValue(final T value) {
        super(value);
    }
}
