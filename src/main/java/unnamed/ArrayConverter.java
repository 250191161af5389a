/*
 * Converts between Java arrays and lists for the JSON layer. The one-argument passThrough walks
 * any array, primitive or object, through java.lang.reflect.Array and converts each element with
 * JsonUtils2.convert. The two-argument one fills a new array of the requested component class from
 * a collection, converting each item back with JsonUtils2.convertBack.
 */
package unnamed;

import java.lang.reflect.Array;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Arrays become lists of converted items, and lists become arrays of the wanted component type.
 */
public final class ArrayConverter implements Deserializer {

    @Override
    public boolean isSupported(Class<?> c) {
        return c.isArray();
    }

    @Override
    public Object passThrough(Object value) {
        int n = Array.getLength(value);
        List<Object> result = new ArrayList<>(n);
        for (int i = 0; i < n; i++) {
            result.add(JsonUtils2.convert(Array.get(value, i)));
        }
        return result;
    }

    @Override
    public Object passThrough(Object value, Type type) {
        // A type that is not an array class, such as a parameterized type, gives an Object[]; for
        // int[].class the component is int, so a primitive array is built.
        Class<?> component = type instanceof Class && ((Class<?>) type).isArray()
                ? ((Class<?>) type).getComponentType() : Object.class;
        Collection<?> items = (Collection<?>) value;
        Object array = Array.newInstance(component, items.size());
        int i = 0;
        for (Object item : items) {
            Array.set(array, i++, JsonUtils2.convertBack(item, component));
        }
        return array;
    }
}
