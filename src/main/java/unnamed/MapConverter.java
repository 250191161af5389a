/*
 * Deserializer for Map values. It accepts any Map class and rebuilds the map as an
 * insertion-ordered LinkedHashMap with text keys. Each value goes to JsonUtils2: convert in one
 * direction, or convertBack when a target type is given.
 */
package unnamed;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Maps: keys become their text, values are converted one by one.
 */
public final class MapConverter implements Deserializer {

    @Override
    public boolean isSupported(Class<?> c) {
        return Map.class.isAssignableFrom(c);
    }

    @Override
    public Object passThrough(Object value) {
        Map<String, Object> result = new LinkedHashMap<>();
        for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
            // Keys become text through String.valueOf, so a null key turns into "null", and keys
            // such as 1 and "1" collide, with the later entry winning.
            result.put(String.valueOf(e.getKey()), JsonUtils2.convert(e.getValue()));
        }
        return result;
    }

    @Override
    public Object passThrough(Object value, Type type) {
        // The value type is the second type argument; e.g. Map<String, Integer> converts values
        // back as Integer, while a raw Map or any other Type falls back to Object.
        Type valueType = Object.class;
        if (type instanceof ParameterizedType) {
            Type[] args = ((ParameterizedType) type).getActualTypeArguments();
            if (args.length == 2) {
                valueType = args[1];
            }
        }
        Map<String, Object> result = new LinkedHashMap<>();
        for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
            result.put(String.valueOf(e.getKey()), JsonUtils2.convertBack(e.getValue(), valueType));
        }
        return result;
    }
}
