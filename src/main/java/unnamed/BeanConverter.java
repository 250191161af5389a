/*
 * Converts arbitrary objects both ways by reflection. passThrough(Object) walks the runtime class
 * and its superclasses up to Object and turns each usable field into a map entry through
 * JsonUtils2.convert. passThrough(Object, Type) builds an instance and fills its fields from such
 * a map through JsonUtils2.convertBack. isSupported accepts every class.
 */
package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Any other object: its instance fields (also inherited ones; static and transient ones left out)
 * become a map of converted values, and such a map fills a new instance made with the no-argument
 * constructor.
 */
public final class BeanConverter implements Deserializer {

    @Override
    public boolean isSupported(Class<?> c) {
        return true;
    }

    @Override
    public Object passThrough(Object value) {
        Map<String, Object> result = new LinkedHashMap<>();
        for (Class<?> c = value.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                // The containsKey test keeps the subclass's field when a superclass declares one
                // with the same name; if B extends A and both declare x, only B's x is written.
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic() || result.containsKey(f.getName())) {
                    continue;
                }
                try {
                    f.setAccessible(true);
                    Object v = f.get(value);
                    // Null fields are left out, and a field that can't be read is skipped
                    // silently.
                    if (v != null) {
                        result.put(f.getName(), JsonUtils2.convert(v));
                    }
                } catch (IllegalAccessException ignored) {
                }
            }
        }
        return result;
    }

    @Override
    public Object passThrough(Object value, Type type) {
        // Generic types such as a parameterized type, and values that are not maps, come back
        // unchanged.
        if (!(type instanceof Class) || !(value instanceof Map)) {
            return value;
        }
        Class<?> cls = (Class<?>) type;
        try {
            // Needs a no-argument constructor, which may be private; without one, the failure is
            // rethrown below as IllegalArgumentException.
            java.lang.reflect.Constructor<?> ctor = cls.getDeclaredConstructor();
            ctor.setAccessible(true);
            Object bean = ctor.newInstance();
            Map<?, ?> map = (Map<?, ?>) value;
            for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    int mod = f.getModifiers();
                    // Transient fields are filled when the map has their key, though
                    // passThrough(Object) never writes them; fields with no key keep their
                    // constructor values.
                    if (Modifier.isStatic(mod) || Modifier.isFinal(mod) || !map.containsKey(f.getName())) {
                        continue;
                    }
                    f.setAccessible(true);
                    f.set(bean, JsonUtils2.convertBack(map.get(f.getName()), f.getGenericType()));
                }
            }
            return bean;
        } catch (Exception e) {
            throw new IllegalArgumentException("Cannot build " + cls + " from " + value, e);
        }
    }
}
