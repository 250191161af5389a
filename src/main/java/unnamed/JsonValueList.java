/*
 * Holds an ordered list of elements that is itself an element, so lists can nest. The scalar
 * accessors only work when the list has exactly one entry, which they unwrap; any other size,
 * including empty, throws IllegalStateException. Equality and hash code follow the list contents
 * in order, and iteration walks the backing list directly.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A list of {@link ElementBase} values.
 */
public final class JsonValueList extends ElementBase implements Iterable<ElementBase> {

    public final List<ElementBase> values = new ArrayList<ElementBase>();

    /**
     * Add a value to this list; null is stored as the null element.
     *
     * @param Value the value to add.
     */
    public void addValue(ElementBase Value) {
        if (Value == null)
            Value = NullElement.INSTANCE;
        values.add(Value);
    }

    /**
     * Example: a list holding one element yields that element's asInt, while a list of two throws.
     */
    @Override
    public int asInt() {
        if (values.size() == 1)
            return values.get(0).asInt();
        throw new IllegalStateException();
    }

    @Override
    public boolean equals(Object o) {
        return o == this || (o instanceof JsonValueList) && ((JsonValueList) o).values.equals(values);
    }

    @Override
    public long asLong() {
        if (values.size() == 1)
            return values.get(0).asLong();
        throw new IllegalStateException();
    }

    @Override
    public String asString() {
        if (values.size() == 1)
            return values.get(0).asString();
        throw new IllegalStateException();
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }

    @Override
    public Iterator<ElementBase> iterator() {
        return values.iterator();
    }

    @Override
    public double asDouble() {
        if (values.size() == 1)
            return values.get(0).asDouble();
        throw new IllegalStateException();
    }
}
