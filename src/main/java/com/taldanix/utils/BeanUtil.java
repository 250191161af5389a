/*
 * Builds a JSON-style object string from a bean by reflection. It reads the class's own declared
 * fields first and then those of its direct superclass, unless that superclass is Object. For each
 * field it calls the matching public getter. String values are written quoted and escaped, and any
 * other value is written as its toString text. A field whose getter is missing or throws, or whose
 * value is null, has its stack trace printed and is left out.
 */
package com.taldanix.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class BeanUtil {
    public static String beanToJson(Object o) {
        Field[] superFields = null;
        // Only one superclass level is read, so fields declared further up the hierarchy never
        // appear.
        if (!o.getClass().getSuperclass().equals(Object.class)) {
            superFields = o.getClass().getSuperclass().getDeclaredFields();
        }
        Field[] fields = o.getClass().getDeclaredFields();
        int superCount = superFields != null ? superFields.length : 0;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("{");
        Field f;
        // An index below fields.length selects an own field, and the rest map into superFields.
        // For example, with 2 own fields and 1 inherited field, i=2 gives superFields[0].
        for (int i = 0, len = superCount + fields.length; i < len; i++) {
            if (i < fields.length) {
                f = fields[i];
            } else {
                f = superFields[i - fields.length];
            }
            f.setAccessible(true);
            String fieldName = f.getName();
            String typeName = f.getType().getSimpleName();
            if (fieldName.equals("serialVersionUID")) {
                continue;
            }
            // Capitalises the first letter to form the getter name, so "newRank" becomes "NewRank"
            // and the lookup is getNewRank.
            fieldName = fieldName.replaceFirst(fieldName.substring(0, 1)
                    , fieldName.substring(0, 1).toUpperCase());
            try {
                //获取getter()方法
                Method method = o.getClass().getMethod("get" + fieldName);
                //通过invoke()方法获取属性对应的value
                Object value = method.invoke(o);
                String text = value.toString();
                switch (typeName) {
                    case "String":
                        // A comma is added only when the builder holds more than "{", so the first
                        // pair actually written gets none even if earlier fields were skipped.
                        if (stringBuilder.length() > 1) {
                            stringBuilder.append(",");
                        }
                        stringBuilder.append("\"" + f.getName() + "\":");
                        // Backslashes are escaped before quotes so that the backslashes added for
                        // quotes are not doubled.
                        stringBuilder.append("\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"");
                        break;
                    default:
                        if (stringBuilder.length() > 1) {
                            stringBuilder.append(",");
                        }
                        stringBuilder.append("\"" + f.getName() + "\":");
                        stringBuilder.append(text);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        stringBuilder.append("}");
        return stringBuilder.toString();
    }

}
