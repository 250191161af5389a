/*
 * Builds reflective JSON adapters for object types. create gathers the class's fields, including
 * inherited ones, into a name-to-BoundField map and wraps it with the type's instance supplier in
 * an ObjectAdapter. Each BoundField reads and writes one field through either an adapter named by
 * a SerializerBinding annotation or the adapter the JsonParser returns for the field's type. The
 * excluder decides per direction whether a field takes part, and JsonKey annotations or the naming
 * resolver give each field its JSON names.
 */
package unnamed;

import com.google.gson.JsonSyntaxException;
import com.google.gson.internal.$Gson$Types;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * JSON序列化/反序列化帮助
 *
 */
public final class ReflectiveAdapterFactory implements TypeAdapterFactory {
    /**
     * Gives the Supplier that creates instances during reads, and is also passed to the annotation
     * adapter lookup.
     */
    public final InstanceCreatorRegistry constructorConstructor;
    public final FieldNameResolver fieldNamingPolicy;
    public final Excluder excluder;

    public final ReflectionHelper reflectionAccessor = ReflectionHelper.getInstance();
    public final AdapterFactory jsonAdapterFactory;

    public ReflectiveAdapterFactory(
            InstanceCreatorRegistry constructorConstructor,
            FieldNameResolver fieldNamingPolicy,
            Excluder excluder,
            AdapterFactory jsonAdapterFactory) {
        this.constructorConstructor = constructorConstructor;
        this.fieldNamingPolicy = fieldNamingPolicy;
        this.excluder = excluder;
        this.jsonAdapterFactory = jsonAdapterFactory;
    }

    /**
     * Uses this factory's excluder; callers treat true as meaning the field is included.
     */
    public boolean excludesField(Field f, boolean serialize) {
        return excludesField(f, serialize, excluder);
    }

    /**
     * Returns true when the field takes part in the given direction, that is, when neither its
     * declared type nor the field itself is excluded.
     */
    public static boolean excludesField(Field f, boolean serialize, Excluder excluder) {
        return !excluder.excludeClass(f.getType(), serialize)
                && !excluder.excludeField(f, serialize);
    }

    /**
     * A field without JsonKey gets one name from the naming resolver. With JsonKey, the value
     * comes first, followed by the alternates in order. For example, value "id" with alternates
     * "uid" and "key" gives [id, uid, key].
     */
    public List<String> getFieldNames(Field f) {
        JsonKey annotation = f.getAnnotation(JsonKey.class);
        if (annotation == null) {
            String name = fieldNamingPolicy.resolveName(f);
            return Collections.singletonList(name);
        }

        String serializedName = annotation.value();
        String[] alternates = annotation.alternate();
        if (alternates.length == 0) {
            return Collections.singletonList(serializedName);
        }

        List<String> fieldNames = new ArrayList<String>(alternates.length + 1);
        fieldNames.add(serializedName);
        for (String alternate : alternates) {
            fieldNames.add(alternate);
        }
        return fieldNames;
    }

    @Override
    public <T> JsonAdapter<T> create(JsonParser gson, final TypeToken<T> type) {
        Class<? super T> raw = type.getRawType();

        // Primitive raw types fail this check, so the factory declines them by returning null.
        if (!Object.class.isAssignableFrom(raw)) {
            return null;
        }

        Supplier<T> constructor = constructorConstructor.get(type);
        return new ObjectAdapter<T>(constructor, getBoundFields(gson, type, raw));

    }

    /**
     * 创建一个绑定字段
     */
    public BoundField createBoundField(
            final JsonParser context, final Field field, final String name,
            final TypeToken2<?> fieldType, boolean serialize, boolean deserialize) {
        final boolean isPrimitive = PrimitiveWrappers.isPrimitiveWrapper(fieldType.getRawType());
        SerializerBinding annotation = field.getAnnotation(SerializerBinding.class);
        JsonAdapter<?> mapped = null;
        if (annotation != null) {
            // An adapter named by a SerializerBinding annotation takes precedence. If there is
            // none, or the lookup yields null, the parser's adapter for the field type is used.
            mapped = jsonAdapterFactory.getTypeAdapter(constructorConstructor, context, fieldType, annotation);
        }
        final boolean jsonAdapterPresent = mapped != null;
        if (mapped == null) mapped = context.getAdapter(fieldType);

        final JsonAdapter<?> resolvedTypeAdapter = mapped;
        return new BoundField(name, serialize, deserialize) {
            @SuppressWarnings({"unchecked", "rawtypes"}) // the type adapter and field type always agree
            @Override
            public void writeField(JsonWriter writer, Object value)
                    throws IOException, IllegalAccessException {
                Object fieldValue = field.get(value);
                // An annotation adapter is used as is. Otherwise, the default adapter is wrapped
                // in a new RuntimeTypeAdapter on each write, given the declared field type.
                JsonAdapter t = jsonAdapterPresent ? resolvedTypeAdapter
                        : new RuntimeTypeAdapter<Object>(
                        context, resolvedTypeAdapter, fieldType.getType());
                t.write(writer, fieldValue);
            }

            @Override
            public void readField(JsonReader reader, Object value)
                    throws IOException, IllegalAccessException {
                Object fieldValue = resolvedTypeAdapter.read(reader);
                // A null read value is assigned only when isPrimitive is false, so such fields
                // keep their current value when the JSON holds null.
                if (fieldValue != null || !isPrimitive) {
                    field.set(value, fieldValue);
                }
            }

            @Override
            public boolean isWritten(Object value) throws IOException, IllegalAccessException {
                // Names not enabled for serialization are never written.
                if (!serialized) return false;
                return field.get(value) != value; // skip a field that refers to the object itself
            }
        };
    }

    /**
     * Walks from the given class up to, but not including, Object, adding each declared field that
     * takes part in either direction. The LinkedHashMap keeps that order, with subclass fields
     * first, for writing.
     */
    public Map<String, BoundField> getBoundFields(JsonParser context, TypeToken<?> type, Class<?> raw) {
        Map<String, BoundField> result = new LinkedHashMap<String, BoundField>();
        // Interfaces have no instance fields to bind, so they get an empty map.
        if (raw.isInterface()) {
            return result;
        }

        Type declaredType = type.getType();
        while (raw != Object.class) {
            Field[] fields = raw.getDeclaredFields();
            for (Field field : fields) {
                boolean serialize = excludesField(field, true);
                boolean deserialize = excludesField(field, false);
                // Fields excluded in both directions are skipped before being made accessible.
                if (!serialize && !deserialize) {
                    continue;
                }
                reflectionAccessor.makeAccessible(field);
                // Resolves type variables against the current type. For example, a field declared
                // as T in Box<T>, read through Box<String>, gets String.
                Type fieldType = $Gson$Types.resolve(type.getType(), raw, field.getGenericType());
                List<String> fieldNames = getFieldNames(field);
                BoundField previous = null;
                for (int i = 0, size = fieldNames.size(); i < size; ++i) {
                    String name = fieldNames.get(i);
                    // Every name takes part in reads, but only the first name is written, so
                    // alternates never appear in output.
                    if (i != 0) serialize = false; // only serialize the default name
                    BoundField boundField = createBoundField(context, field, name,
                            TypeToken2.get(fieldType), serialize, deserialize);
                    BoundField replaced = result.put(name, boundField);
                    // Remembers the first bound field that any of this field's names displaced.
                    if (previous == null) previous = replaced;
                }
                // Any clash aborts with IllegalArgumentException. This covers a clash with an
                // earlier field, such as a subclass and its superclass both declaring id, and a
                // clash between a field's own names.
                if (previous != null) {
                    throw new IllegalArgumentException(declaredType
                            + " declares multiple JSON fields named " + previous.name);
                }
            }
            // Moves to the superclass, resolving its generic signature against the current type so
            // that inherited fields see concrete type arguments.
            type = TypeToken2.get($Gson$Types.resolve(type.getType(), raw, raw.getGenericSuperclass()));
            raw = type.getRawType();
        }
        return result;
    }

    /**
     * Binds one JSON name to one field, with flags telling whether the name is written and whether
     * it is read.
     */
    public static abstract class BoundField {
        public final String name;
        public final boolean serialized;
        public final boolean deserialized;

        public BoundField(String name, boolean serialized, boolean deserialized) {
            this.name = name;
            this.serialized = serialized;
            this.deserialized = deserialized;
        }

        /**
         * 将目标对象中该字段的值写入 writer
         */
        public abstract void writeField(JsonWriter writer, Object value) throws IOException, IllegalAccessException;

        /**
         * 从 reader 读取值并赋给目标对象的该字段
         */
        public abstract void readField(JsonReader reader, Object target) throws IOException, IllegalAccessException;

        /**
         * Decides, per object, whether writeField is called for this name.
         */
        public abstract boolean isWritten(Object value) throws IOException, IllegalAccessException;
    }

    /**
     * Adapter for one object type, built from its bound-field map. A read creates a fresh instance
     * first and then fills its fields by name.
     */
    public static final class ObjectAdapter<T> extends JsonAdapter<T> {
        public final Supplier<T> objectConstructor;
        public final Map<String, BoundField> boundFields;

        public ObjectAdapter(Supplier<T> objectConstructor, Map<String, BoundField> boundFields) {
            this.objectConstructor = objectConstructor;
            this.boundFields = boundFields;
        }

        @Override
        public T read(JsonReader reader) throws IOException {
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull();
                return null;
            }

            // The instance is created before the object is opened, so fields absent from the JSON
            // keep whatever values the supplier gave them.
            T instance = objectConstructor.get();

            try {
                reader.beginObject();
                while (reader.hasNext()) {
                    String name = reader.nextName();
                    BoundField field = boundFields.get(name);
                    // Unknown names, and names bound only for writing, are skipped with their
                    // whole value, so extra JSON keys are ignored.
                    if (field == null || !field.deserialized) {
                        reader.skipValue();
                    } else {
                        field.readField(reader, instance);
                    }
                }
            } catch (IllegalStateException e) {
                // Reader state errors are reported as JsonSyntaxException. An
                // IllegalAccessException becomes AssertionError, since fields were made accessible
                // when they were bound.
                throw new JsonSyntaxException(e);
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
            reader.endObject();
            return instance;
        }

        @Override
        public void write(JsonWriter writer, T value) throws IOException {
            if (value == null) {
                writer.nullValue();
                return;
            }

            writer.beginObject();
            try {
                // Writes fields in map order, emitting each name just before its value.
                for (BoundField boundField : boundFields.values()) {
                    if (boundField.isWritten(value)) {
                        writer.name(boundField.name);
                        boundField.writeField(writer, value);
                    }
                }
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
            writer.endObject();
        }

    }
}
