/*
 * Turns arbitrary objects into JSON-ready values and back by consulting an ordered static list of
 * converters. convert walks the list and keeps the first non-null result, and toJson then renders
 * that value through org.json as a quoted string, an array or an object. convertBack goes the
 * other way: it narrows numbers and reuses values already of the wanted type before it tries the
 * converters.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public final class JsonUtils2 {

    /**
     * Order matters: convert and convertBack both stop at the first supporting converter that
     * gives non-null, so earlier entries win. The list is public and mutable, so anything added
     * here changes every later call.
     */
    public static List<Deserializer> converters = new ArrayList<>();

    static {
        converters.add(new PassThroughAdapter());
        converters.add(new EnumAdapter());
        converters.add(new DateConverter());
        converters.add(new MapConverter());
        converters.add(new CollectionConverter());
        converters.add(new ArrayConverter());
        converters.add(new BeanConverter());
    }

    public static String toJson(Object object) {
        if (object == null) {
            return null;
        }

        // Converting first means the value tested below is a simple value, a Collection or a Map;
        // any other result falls through to the IllegalArgumentException.
        Object jsonValue = convert(object);
        if (TypeUtils.isSimpleType(jsonValue.getClass())) {
            return org.json.JSONObject.quote(jsonValue.toString());
        } else if (Collection.class.isAssignableFrom(jsonValue.getClass())) {
            List objectList = (List) jsonValue;
            return new org.json.JSONArray(objectList).toString();
        } else if (Map.class.isAssignableFrom(jsonValue.getClass())) {
            Map m = (Map) jsonValue;
            return new org.json.JSONObject(m).toString();
        }

        throw new IllegalArgumentException(
            "Unsupported Class : " + jsonValue.getClass());
    }

    // 依次尝试各个转换器，返回第一个非空的转换结果
    public static Object convert(Object input) {
        Object result = null;
        if (input == null) {
            return result;
        }
        // A supporting converter that returns null does not end the search; the loop moves on to
        // the next converter.
        for (Deserializer converter : converters) {
            if (converter.isSupported(input.getClass())) {
                result = converter.passThrough(input);
                if (result != null) {
                    break;
                }
            }
        }
        // A null result means no converter supported the class, or every converter that did
        // returned null.
        if (result == null) {
            throw new IllegalArgumentException(
                "Unsupported Class : " + input.getClass());
        }
        return result;
    }

    /**
     * The reverse of convert: turns a JSON-ready value (Map, List, String, number, boolean) into a
     * value of type, using the first converter that supports the type's class. Numbers are
     * narrowed to the wanted number type.
     */
    public static Object convertBack(Object value, java.lang.reflect.Type type) {
        if (value == null) {
            return null;
        }
        // Only Class and ParameterizedType are resolved. Other Type kinds, such as wildcards or
        // type variables, become Object and take the early return, which hands back the value
        // unchanged.
        Class<?> raw = type instanceof Class ? (Class<?>) type
                : type instanceof java.lang.reflect.ParameterizedType
                ? (Class<?>) ((java.lang.reflect.ParameterizedType) type).getRawType() : Object.class;
        if (raw == Object.class) {
            return value;
        }
        // Narrowing uses the Number accessors, so fractions are truncated: a Double 3.7 requested
        // as int yields 3.
        if (value instanceof Number && raw != String.class && TypeSupport.isSupported(raw)) {
            Number n = (Number) value;
            if (raw == int.class || raw == Integer.class) return n.intValue();
            if (raw == long.class || raw == Long.class) return n.longValue();
            if (raw == double.class || raw == Double.class) return n.doubleValue();
            if (raw == float.class || raw == Float.class) return n.floatValue();
            if (raw == short.class || raw == Short.class) return n.shortValue();
            if (raw == byte.class || raw == Byte.class) return n.byteValue();
        }
        if (raw.isInstance(value) && TypeSupport.isSupported(raw)) {
            return value;
        }
        for (Deserializer converter : converters) {
            if (converter.isSupported(raw)) {
                Object result = converter.passThrough(value, type);
                if (result != null) {
                    return result;
                }
            }
        }
        // When nothing converts the value, it is returned as is instead of raising an exception,
        // unlike convert.
        return value;
    }
}
