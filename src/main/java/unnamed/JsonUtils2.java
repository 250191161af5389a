package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public final class JsonUtils2 {

    /**
     * Order matters: the first converter that supports the class and returns non-null wins. This
     * is a shared mutable list without synchronization.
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
        // Null input gives null, not the text "null".
        if (object == null) {
            return null;
        }

        Object jsonValue = convert(object);
        if (TypeUtils.isSimpleType(jsonValue.getClass())) {
            return org.json.alipay.b.c(jsonValue.toString());
        } else if (Collection.class.isAssignableFrom(jsonValue.getClass())) {
            // Any Collection result is cast to List, so converters must produce Lists here.
            List objectList = (List) jsonValue;
            return new org.json.alipay.a(objectList).toString();
        } else if (Map.class.isAssignableFrom(jsonValue.getClass())) {
            Map m = (Map) jsonValue;
            return new org.json.alipay.b(m).toString();
        }

        throw new IllegalArgumentException(
            "Unsupported Class : " + jsonValue.getClass());
    }

    // 依次尝试各个转换器，返回第一个非空的转换结果
    public static Object convert(Object input) {
        Object result = null;
        // Null input returns null. A non-null input that no converter handles throws
        // IllegalArgumentException.
        if (input == null) {
            return result;
        }
        for (Deserializer converter : converters) {
            if (converter.isSupported(input.getClass())) {
                result = converter.passThrough(input);
                if (result != null) {
                    break;
                }
            }
        }
        if (result == null) {
            throw new IllegalArgumentException(
                "Unsupported Class : " + input.getClass());
        }
        return result;
    }
}
