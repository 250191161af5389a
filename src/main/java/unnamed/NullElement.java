/*
 * Represents JSON null: every NullElement equals every other and they share one hash code, and
 * INSTANCE is the shared value.
 */
package unnamed;

/**
 * JSON null.
 */
public final class NullElement extends ElementBase {

    public static final NullElement INSTANCE = new NullElement();

    @Override
    public boolean equals(Object o) {
        return o instanceof NullElement;
    }

    @Override
    public int hashCode() {
        return NullElement.class.hashCode();
    }
}
