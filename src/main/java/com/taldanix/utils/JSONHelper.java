/*
 * jsonToObject creates the bean and picks a key for each field that fieldsOf returns. It then
 * routes each value by the mapping type: nested objects recurse into jsonToObject, arrays go
 * through toList, and everything else goes through convert. asObject and asArray let nested data
 * arrive either as parsed JSON or as a string holding JSON. When convert returns null,
 * jsonToObject leaves the field untouched. No state is shared between calls.
 */
package com.taldanix.utils;

import com.taldanix.annotation.Mapping;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Fills packet beans from message JSON. A field annotated with {@link Mapping} reads the key in
 * its value: type "" converts the plain value to the field's type, "object" maps a nested
 * object into the field's class, "list" maps an array into a list of the class named by name.
 * A class without any @Mapping field is filled by its field names instead. Missing keys leave the
 * field at its default.
 */
public final class JSONHelper {

    private JSONHelper() {
    }

    /**
     * The bean class needs a no-argument constructor that reflection can call; otherwise the
     * reflective failure is thrown to the caller. A null json returns the freshly built bean, so
     * field initialisers such as a default nested bean still apply.
     */
    public static Object jsonToObject(JSONObject json, Class<?> beanClass) throws Exception {
        Object bean = beanClass.getDeclaredConstructor().newInstance();
        if (json == null) {
            return bean;
        }
        List<Field> fields = fieldsOf(beanClass);
        // One annotated field anywhere in the class or its superclasses puts the whole class in
        // annotation mode, where unannotated fields are skipped. Fields are matched by name only
        // when there is no annotation at all. For example, PacketLoginRet annotates userBean, so
        // anchor and person are never read.
        boolean mapped = false;
        for (Field field : fields) {
            if (field.isAnnotationPresent(Mapping.class)) {
                mapped = true;
                break;
            }
        }
        for (Field field : fields) {
            Mapping mapping = field.getAnnotation(Mapping.class);
            String key;
            String type = "";
            String elementClass = "";
            if (mapping != null) {
                key = mapping.value();
                type = mapping.type();
                elementClass = mapping.name();
            } else if (!mapped) {
                key = field.getName();
            } else {
                continue;
            }
            // A missing key and an explicit JSON null are treated the same: the field keeps
            // whatever the constructor left in it.
            if (!json.has(key) || json.isNull(key)) {
                continue;
            }
            field.setAccessible(true);
            if ("object".equals(type)) {
                JSONObject child = asObject(json.opt(key));
                if (child != null) {
                    // field.getType() is the declared class, so a nested field needs a concrete
                    // type with a no-argument constructor. Text that cannot be parsed as an object
                    // is skipped rather than failing.
                    field.set(bean, jsonToObject(child, field.getType()));
                }
            } else if ("list".equals(type)) {
                JSONArray array = asArray(json.opt(key));
                if (array != null) {
                    field.set(bean, toList(array, elementClass));
                }
            } else {
                Object value = convert(json.opt(key), field.getType());
                if (value != null) {
                    field.set(bean, value);
                }
            }
        }
        return bean;
    }

    private static List<Object> toList(JSONArray array, String elementClass) throws Exception {
        // An empty name adds items as the raw values from org.json. A name that cannot be loaded
        // throws ClassNotFoundException out of the whole mapping.
        Class<?> element = elementClass == null || elementClass.isEmpty() ? null : Class.forName(elementClass);
        List<Object> list = new ArrayList<>(array.length());
        for (int i = 0; i < array.length(); i++) {
            Object item = array.opt(i);
            JSONObject object = asObject(item);
            // Each item is tried as an object first, so a string holding JSON is mapped too. A
            // failed conversion adds null, which keeps list positions aligned with the array.
            if (element != null && object != null) {
                list.add(jsonToObject(object, element));
            } else if (element != null) {
                list.add(convert(item, element));
            } else {
                list.add(item);
            }
        }
        return list;
    }

    /** A JSONObject, or a string holding one; null otherwise. */
    private static JSONObject asObject(Object value) {
        if (value instanceof JSONObject) {
            return (JSONObject) value;
        }
        if (value instanceof String) {
            try {
                return new JSONObject((String) value);
            } catch (JSONException e) {
                return null;
            }
        }
        return null;
    }

    /** A JSONArray, or a string holding one; null otherwise. */
    private static JSONArray asArray(Object value) {
        if (value instanceof JSONArray) {
            return (JSONArray) value;
        }
        if (value instanceof String) {
            try {
                return new JSONArray((String) value);
            } catch (JSONException e) {
                return null;
            }
        }
        return null;
    }

    /** The value as the target type; null when it cannot be converted. */
    private static Object convert(Object value, Class<?> target) {
        // JSONObject.NULL is org.json's null marker. Array items reach this method without the
        // isNull check that top-level keys get.
        if (value == null || value == JSONObject.NULL) {
            return null;
        }
        // Any value becomes its text: the number 5 gives "5", and a nested object gives its JSON
        // text.
        if (target == String.class) {
            return String.valueOf(value);
        }
        String text = String.valueOf(value).trim();
        try {
            if (target == int.class || target == Integer.class) {
                // Numbers are narrowed with the Number methods; text is parsed as a double and
                // cast. So 12.9 and "12.9" both give 12, and "1e3" gives 1000.
                return value instanceof Number ? ((Number) value).intValue() : (int) Double.parseDouble(text);
            }
            if (target == long.class || target == Long.class) {
                return value instanceof Number ? ((Number) value).longValue() : parseLong(text);
            }
            if (target == double.class || target == Double.class) {
                return value instanceof Number ? ((Number) value).doubleValue() : Double.parseDouble(text);
            }
            if (target == float.class || target == Float.class) {
                return value instanceof Number ? ((Number) value).floatValue() : Float.parseFloat(text);
            }
            if (target == short.class || target == Short.class) {
                return value instanceof Number ? ((Number) value).shortValue() : (short) Double.parseDouble(text);
            }
            // Only a Boolean, or the text "true" or "1", gives true. The values 2, "0" and "yes"
            // give false, never null.
            if (target == boolean.class || target == Boolean.class) {
                if (value instanceof Boolean) {
                    return value;
                }
                return "true".equalsIgnoreCase(text) || "1".equals(text);
            }
        } catch (NumberFormatException e) {
            return null;
        }
        // Array fields are filled element by element. An element that fails to convert keeps the
        // array's default, for example 0 in an int[].
        JSONArray array = target.isArray() ? asArray(value) : null;
        if (array != null) {
            Object out = java.lang.reflect.Array.newInstance(target.getComponentType(), array.length());
            for (int i = 0; i < array.length(); i++) {
                Object item = convert(array.opt(i), target.getComponentType());
                if (item != null) {
                    java.lang.reflect.Array.set(out, i, item);
                }
            }
            return out;
        }
        return target.isInstance(value) ? value : null;
    }

    /**
     * An exact parse comes first, so long digit strings stay exact. Text such as "1.5e3" falls
     * back to a double parse and gives 1500. If neither parse works, convert catches the
     * exception.
     */
    private static long parseLong(String text) {
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            return (long) Double.parseDouble(text);
        }
    }

    /** Instance fields of the class and its superclasses, the class's own first. */
    private static List<Field> fieldsOf(Class<?> beanClass) {
        List<Field> fields = new ArrayList<>();
        // The walk stops before Object, so inherited PacketBase fields are included, after the
        // class's own fields.
        for (Class<?> c = beanClass; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                // Static, final and synthetic fields are never mapped, so a final field keeps its
                // initial value whatever the JSON holds.
                if (Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers) || field.isSynthetic()) {
                    continue;
                }
                fields.add(field);
            }
        }
        return fields;
    }
}
