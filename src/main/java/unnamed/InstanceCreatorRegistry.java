/*
 * Turns a TypeToken into a Supplier that builds fresh instances for JSON reading. It tries, in
 * order: a creator registered for the exact type, one registered for the raw class, the class's
 * no-argument constructor, and a standard collection or map class. When none of these applies, the
 * returned supplier throws when it is called, not when it is looked up.
 */
package unnamed;

import java.lang.reflect.Constructor;
import java.lang.reflect.Type;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * Makes new instances for reading JSON: a registered InstanceCreator for the type, else the
 * no-argument constructor, else a standard implementation for collection and map interfaces.
 */
public final class InstanceCreatorRegistry {
    /**
     * Registered creators keyed by Type. A key can be a full generic type or a bare class.
     */
    private final Map<Type, InstanceCreator<?>> instanceCreators;

    public InstanceCreatorRegistry(Map<Type, InstanceCreator<?>> instanceCreators) {
        this.instanceCreators = instanceCreators;
    }

    /**
     * Same as get.
     */
    public <T> Supplier<T> getCreator(TypeToken<T> typeToken) {
        return get(typeToken);
    }

    @SuppressWarnings("unchecked")
    public <T> Supplier<T> get(TypeToken<T> typeToken) {
        final Type type = typeToken.getType();
        final Class<? super T> rawType = typeToken.getRawType();

        // The exact generic type, e.g. List<String>, is tried before its raw class, List. Either
        // creator is handed the full type.
        final InstanceCreator<T> typeCreator = (InstanceCreator<T>) instanceCreators.get(type);
        if (typeCreator == null) {
            final InstanceCreator<T> rawCreator = (InstanceCreator<T>) instanceCreators.get(rawType);
            if (rawCreator != null) {
                return () -> rawCreator.createInstance(type);
            }
        } else {
            return () -> typeCreator.createInstance(type);
        }

        try {
            // getDeclaredConstructor finds a no-argument constructor of any visibility, and
            // setAccessible allows calling a private one. Each supplier call builds a new
            // instance, and a failure inside the constructor is wrapped in a RuntimeException.
            final Constructor<? super T> constructor = rawType.getDeclaredConstructor();
            constructor.setAccessible(true);
            return () -> {
                try {
                    return (T) constructor.newInstance();
                } catch (Exception e) {
                    throw new RuntimeException("Failed to invoke " + constructor + " with no args", e);
                }
            };
        } catch (NoSuchMethodException ignored) {
        }

        // Reached when the class has no no-argument constructor. Interfaces such as List or Map
        // always reach this point, since they declare no constructors.
        final Supplier<Object> standard = standardImplementation(rawType);
        if (standard != null) {
            return (Supplier<T>) standard;
        }
        // This supplier fails only when an instance is requested. The message names the full type
        // so the missing creator can be registered.
        return () -> {
            throw new RuntimeException("Unable to create an instance of " + type
                    + "; register an InstanceCreator for it");
        };
    }

    /**
     * Subtypes are checked before their supertypes, because the first match wins. A SortedSet is
     * also a Set and must get a TreeSet, not a LinkedHashSet. An EnumSet yields null, so the
     * caller falls back to the throwing supplier. Other collections, such as List, get an
     * ArrayList, and other maps get an insertion-ordered LinkedHashMap.
     */
    private static Supplier<Object> standardImplementation(final Class<?> rawType) {
        if (Collection.class.isAssignableFrom(rawType)) {
            if (SortedSet.class.isAssignableFrom(rawType)) {
                return TreeSet::new;
            } else if (EnumSet.class.isAssignableFrom(rawType)) {
                return null;
            } else if (Set.class.isAssignableFrom(rawType)) {
                return LinkedHashSet::new;
            } else if (Queue.class.isAssignableFrom(rawType)) {
                return ArrayDeque::new;
            }
            return ArrayList::new;
        }
        if (Map.class.isAssignableFrom(rawType)) {
            if (ConcurrentMap.class.isAssignableFrom(rawType)) {
                return ConcurrentHashMap::new;
            } else if (SortedMap.class.isAssignableFrom(rawType)) {
                return TreeMap::new;
            }
            return LinkedHashMap::new;
        }
        return null;
    }
}
