/*
 * Wraps one Comparable value, and ordering, equality, hashing and printing all delegate to it. Two
 * attributes of the same subclass with equal values therefore act alike as map or set keys.
 */
package unnamed;

/**
 * A BOSH body attribute value: holds one comparable value; equal, hashed, compared and printed
 * by that value.
 */
public abstract class Attribute<T extends Comparable> implements Comparable {
    private final T value;

    protected Attribute(final T value) {
        this.value = value;
    }

    public final T getValue() {
        return value;
    }

    @Override
    @SuppressWarnings("unchecked")
    public int compareTo(final Object other) {
        if (other == null) {
            return 1;
        }
        // A null argument sorts below this one; any other argument must be an Attribute, and this
        // ordering needs a non-null own value.
        return value.compareTo(((Attribute) other).value);
    }

    @Override
    public boolean equals(final Object other) {
        // Needs an exact class match, so different subclasses holding equal values never compare
        // equal.
        if (other == null || other.getClass() != getClass()) {
            return false;
        }
        Object otherValue = ((Attribute) other).value;
        return value == null ? otherValue == null : value.equals(otherValue);
    }

    @Override
    public int hashCode() {
        return value == null ? 0 : value.hashCode();
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
