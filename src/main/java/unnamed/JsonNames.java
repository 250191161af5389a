package unnamed;

import com.google.gson.FieldNamingStrategy;

import java.lang.reflect.Field;

/**
 * Field naming for the app's beans: the name given by JsonKey, JsonField, JsonFieldName or JsonName
 * wins, otherwise the Java field name is used.
 */
public final class JsonNames implements FieldNamingStrategy, FieldNameResolver {

    public static final JsonNames INSTANCE = new JsonNames();

    public static String nameOf(Field f) {
        JsonKey key = f.getAnnotation(JsonKey.class);
        if (key != null) return key.value();
        JsonField field = f.getAnnotation(JsonField.class);
        if (field != null) return field.value();
        JsonFieldName fieldName = f.getAnnotation(JsonFieldName.class);
        if (fieldName != null) return fieldName.value();
        JsonName name = f.getAnnotation(JsonName.class);
        if (name != null) return name.value();
        return f.getName();
    }

    @Override
    public String translateName(Field f) {
        return nameOf(f);
    }

    @Override
    public String resolveName(Field field) {
        return nameOf(field);
    }
}
