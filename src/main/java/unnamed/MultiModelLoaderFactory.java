/*
 * Keeps a registry of loader factories and, for a model class, builds a new loader from every
 * matching entry in registration order. An entry matches by assignability, so an entry for a
 * supertype also serves its subtypes. Every method is synchronized on the instance, so registering
 * never interleaves with a lookup.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.core.util.Pools;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered loader factories (model class, data class, factory), in registration order; build
 * makes the loaders of every entry whose model class accepts the given class. Factories receive
 * Glide's own multi-factory for their nested loaders.
 */
public class MultiModelLoaderFactory {
    public final List<Entry<?, ?>> entries = new ArrayList<>();
    /**
     * Built from the given throwable pool and passed to each factory's build, so factories resolve
     * nested loaders through this Glide multi-factory, not through this registry.
     */
    public final com.bumptech.glide.load.model.MultiModelLoaderFactory glideFactory;

    public MultiModelLoaderFactory(@NonNull Pools.Pool<List<Throwable>> throwableListPool) {
        this.glideFactory = new com.bumptech.glide.load.model.MultiModelLoaderFactory(throwableListPool);
    }

    public synchronized <Model, Data> void register(@NonNull Class<Model> modelClass, @NonNull Class<Data> dataClass,
                                                    @NonNull ModelLoaderFactory<? extends Model, ? extends Data> factory) {
        entries.add(new Entry<Model, Data>(modelClass, dataClass, factory));
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public synchronized <Model> List<ModelLoader<Model, ?>> build(@NonNull Class<Model> modelClass) {
        List<ModelLoader<Model, ?>> loaders = new ArrayList<>();
        for (Entry<?, ?> entry : entries) {
            if (entry.handles(modelClass)) {
                // Nothing is cached: each call builds fresh loaders. The unchecked cast holds
                // because handles proved the entry's model class is assignable from modelClass.
                loaders.add((ModelLoader<Model, ?>) entry.factory.build(glideFactory));
            }
        }
        return loaders;
    }

    @NonNull
    public synchronized List<Class<?>> getDataClasses(@NonNull Class<?> modelClass) {
        List<Class<?>> result = new ArrayList<>();
        for (Entry<?, ?> entry : entries) {
            // Each data class is listed once, in order of first appearance. Example: entries
            // String→InputStream and Object→InputStream, queried with String, give only
            // InputStream.
            if (!result.contains(entry.dataClass) && entry.handles(modelClass)) {
                result.add(entry.dataClass);
            }
        }
        return result;
    }

    public static final class Entry<Model, Data> {
        public final Class<Model> modelClass;
        public final Class<Data> dataClass;
        public final ModelLoaderFactory<? extends Model, ? extends Data> factory;

        public Entry(Class<Model> modelClass, Class<Data> dataClass, ModelLoaderFactory<? extends Model, ? extends Data> factory) {
            this.modelClass = modelClass;
            this.dataClass = dataClass;
            this.factory = factory;
        }

        public boolean handles(@NonNull Class<?> cls) {
            // Example: an entry for CharSequence handles String, but an entry for String does not
            // handle CharSequence.
            return modelClass.isAssignableFrom(cls);
        }
    }
}
