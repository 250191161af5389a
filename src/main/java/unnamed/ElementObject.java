/*
 * Models a JSON object as an insertion-ordered map of names to nodes; add stores a Java null as
 * the NullElement, and two objects are equal when their members are.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * A JSON object: its members in the order they were read.
 */
public final class ElementObject extends ElementBase {

    public final LinkedHashMap<String, ElementBase> members = new LinkedHashMap<>();

    public void add(String name, ElementBase value) {
        // Storing NullElement lets get tell a JSON null member from a missing name, which returns
        // null, as long as members are filled through add.
        members.put(name, value == null ? NullElement.INSTANCE : value);
    }

    public ElementBase get(String name) {
        return members.get(name);
    }

    public boolean has(String name) {
        return members.containsKey(name);
    }

    public Set<Map.Entry<String, ElementBase>> entrySet() {
        return members.entrySet();
    }

    @Override
    public boolean equals(Object o) {
        // LinkedHashMap equality ignores order, so an object read as {a,b} equals one read as
        // {b,a}.
        return o == this || (o instanceof ElementObject && ((ElementObject) o).members.equals(members));
    }

    @Override
    public int hashCode() {
        return members.hashCode();
    }
}
