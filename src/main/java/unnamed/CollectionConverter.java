/*
 * Converts collections both ways for the JsonUtils2 mapping: each item goes through JsonUtils2 one
 * at a time, and the result is always a new ArrayList, whatever kind of collection came in.
 */
package unnamed;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Collections become lists of converted items.
 */
public final class CollectionConverter implements Deserializer {

    @Override
    public boolean isSupported(Class<?> c) {
        return Collection.class.isAssignableFrom(c);
    }

    @Override
    public Object passThrough(Object value) {
        List<Object> result = new ArrayList<>();
        for (Object item : (Collection<?>) value) {
            result.add(JsonUtils2.convert(item));
        }
        return result;
    }

    @Override
    public Object passThrough(Object value, Type type) {
        // A raw or non-generic target keeps items as Object. With List<Foo> the single type
        // argument is Foo, so each item is converted back to Foo.
        Type itemType = Object.class;
        if (type instanceof ParameterizedType) {
            Type[] args = ((ParameterizedType) type).getActualTypeArguments();
            if (args.length == 1) {
                itemType = args[0];
            }
        }
        List<Object> result = new ArrayList<>();
        for (Object item : (Collection<?>) value) {
            result.add(JsonUtils2.convertBack(item, itemType));
        }
        return result;
    }
}
