/*
 * Decides which fields and classes JSON conversion leaves out. withExclusionStrategy never changes
 * the receiver: it returns a new Excluder with copied, unmodifiable lists, starting from DEFAULT,
 * which has none. excludeField applies a fixed modifier rule first and then the strategies of the
 * requested direction. excludeClass and the Gson adapter from forGson read the same direction's
 * list.
 */
package unnamed;

import com.google.gson.FieldAttributes;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The exclusion rules of a JSON configuration: static and transient fields are always left out;
 * added strategies apply when serializing, deserializing or both.
 */
public final class Excluder {

    public static final Excluder DEFAULT = new Excluder(Collections.emptyList(), Collections.emptyList());

    public final List<ExclusionStrategy> serializationStrategies;
    public final List<ExclusionStrategy> deserializationStrategies;

    public Excluder(List<ExclusionStrategy> serialization, List<ExclusionStrategy> deserialization) {
        this.serializationStrategies = serialization;
        this.deserializationStrategies = deserialization;
    }

    public Excluder withExclusionStrategy(ExclusionStrategy strategy, boolean serialization, boolean deserialization) {
        // The lists are copied so this instance, and DEFAULT, stay unchanged for everyone who
        // shares them.
        List<ExclusionStrategy> ser = new ArrayList<>(serializationStrategies);
        List<ExclusionStrategy> deser = new ArrayList<>(deserializationStrategies);
        if (serialization) ser.add(strategy);
        if (deserialization) deser.add(strategy);
        return new Excluder(Collections.unmodifiableList(ser), Collections.unmodifiableList(deser));
    }

    public boolean excludeField(Field field, boolean serialize) {
        // Static, transient or synthetic fields are skipped in both directions before any strategy
        // is asked.
        if ((field.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) != 0 || field.isSynthetic()) {
            return true;
        }
        List<ExclusionStrategy> list = serialize ? serializationStrategies : deserializationStrategies;
        // FieldAttributes is built only when there is a strategy to ask, and the first strategy
        // that answers skip decides.
        if (!list.isEmpty()) {
            FieldAttributes attributes = new FieldAttributes(field);
            for (ExclusionStrategy s : list) {
                if (s.shouldSkipField(attributes)) return true;
            }
        }
        return false;
    }

    public boolean excludeClass(Class<?> clazz, boolean serialize) {
        for (ExclusionStrategy s : serialize ? serializationStrategies : deserializationStrategies) {
            if (s.shouldSkipClass(clazz)) return true;
        }
        return false;
    }

    /** The same rules for one direction, as a Gson strategy. */
    public com.google.gson.ExclusionStrategy forGson(final boolean serialize) {
        return new com.google.gson.ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(FieldAttributes f) {
                // Here only the strategies are asked. The modifier rule of excludeField is not
                // applied on this path.
                for (ExclusionStrategy s : serialize ? serializationStrategies : deserializationStrategies) {
                    if (s.shouldSkipField(f)) return true;
                }
                return false;
            }

            @Override
            public boolean shouldSkipClass(Class<?> clazz) {
                // Class rules come from excludeClass, so they match the non-Gson path exactly.
                return excludeClass(clazz, serialize);
            }
        };
    }
}
