/*
 * Builds, once at class load, a read-only map from each of the nine primitive Class objects, void
 * included, to its wrapper class, and answers lookups against it.
 */
package unnamed;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class PrimitiveWrappers {
    public static final Map<Class<?>, Class<?>> PRIMITIVE_TO_WRAPPER;

    //初始化操作
    static {
        HashMap<Class<?>, Class<?>> primToWrap = new HashMap<Class<?>, Class<?>>(16);
        HashMap<Class<?>, Class<?>> wrapToPrim = new HashMap<Class<?>, Class<?>>(16);

        putPrimitiveWrapperPair(primToWrap, wrapToPrim, Boolean.TYPE, Boolean.class);
        putPrimitiveWrapperPair(primToWrap, wrapToPrim, Byte.TYPE, Byte.class);
        putPrimitiveWrapperPair(primToWrap, wrapToPrim, Character.TYPE, Character.class);
        putPrimitiveWrapperPair(primToWrap, wrapToPrim, Double.TYPE, Double.class);
        putPrimitiveWrapperPair(primToWrap, wrapToPrim, Float.TYPE, Float.class);
        putPrimitiveWrapperPair(primToWrap, wrapToPrim, Integer.TYPE, Integer.class);
        putPrimitiveWrapperPair(primToWrap, wrapToPrim, Long.TYPE, Long.class);
        putPrimitiveWrapperPair(primToWrap, wrapToPrim, Short.TYPE, Short.class);
        putPrimitiveWrapperPair(primToWrap, wrapToPrim, Void.TYPE, Void.class);
        // The unmodifiable view makes any later put throw UnsupportedOperationException, so the
        // map stays as built.
        PRIMITIVE_TO_WRAPPER = Collections.unmodifiableMap(primToWrap);
        Collections.unmodifiableMap(wrapToPrim);
    }

    /**
     * Writes the pair into both maps in one call so the two directions stay in step; a repeated
     * key would overwrite the earlier entry.
     */
    public static void putPrimitiveWrapperPair(
            Map<Class<?>, Class<?>> primToWrap, Map<Class<?>, Class<?>> wrapToPrim, Class<?> primitive, Class<?> wrapper) {
        primToWrap.put(primitive, wrapper);
        wrapToPrim.put(wrapper, primitive);
    }

    //判断type是不是基本类型
    public static boolean isPrimitiveWrapper(Type type) {
        // Only primitive classes are keys, so int.class gives true while Integer.class or a
        // parameterized type gives false.
        return PRIMITIVE_TO_WRAPPER.containsKey(type);
    }

    //如果clazz是基本类型,就返回其对应的包装类型,不是基本类型就返回origin
    public static <T> Class<T> wrap(Class<T> clazz) {
        Preconditions2.checkNotNull(clazz);
        Class<T> wrapped = (Class<T>) PRIMITIVE_TO_WRAPPER.get(clazz);
        // For example int.class comes back as Integer.class and String.class as String.class.
        return wrapped == null ? clazz : wrapped;
    }

}
