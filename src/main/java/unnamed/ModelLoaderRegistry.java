/*
 * Maps model classes to Glide model loaders and caches the loader list built for each class.
 * register adds a factory to MultiModelLoaderFactory and empties the cache, so the next lookup
 * rebuilds lists that include the new factory. getLoaders takes the cached list for the model's
 * runtime class and keeps only the loaders whose handles(model) is true. The synchronized methods
 * share the factory and the cache.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pools;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModelLoaderRegistry {
    public final MultiModelLoaderFactory modelLoaderFactory;
    /**
     * Keyed by model class; it is valid only until the next register call clears it.
     */
    public final ModelLoaderRegistry.LoaderCache cache;

    public ModelLoaderRegistry(@NonNull Pools.Pool<List<Throwable>> throwableListPool) {
        this(new MultiModelLoaderFactory(throwableListPool));
    }

    public ModelLoaderRegistry(@NonNull MultiModelLoaderFactory multiModelLoaderFactory) {
        this.cache = new ModelLoaderRegistry.LoaderCache();
        this.modelLoaderFactory = multiModelLoaderFactory;
    }

    public synchronized <Model, Data> void register(@NonNull Class<Model> modelClass, @NonNull Class<Data> dataClass, @NonNull ModelLoaderFactory<? extends Model, ? extends Data> factory) {
        this.modelLoaderFactory.register(modelClass, dataClass, factory);
        // The cache is cleared because a new factory can change the loader list for any class
        // already cached.
        this.cache.clear();
    }

    @NonNull
    public final synchronized <A> List<ModelLoader<A, ?>> getLoadersForClass(@NonNull Class<A> modelClass) {
        // The get and put calls run under the same lock, so put's duplicate check is not hit here.
        List<ModelLoader<A, ?>> loaders = this.cache.get(modelClass);
        if(loaders == null) {
            // Wrapped as unmodifiable because the same list instance is handed to every caller for
            // this class.
            loaders = Collections.unmodifiableList(this.modelLoaderFactory.build(modelClass));
            this.cache.put(modelClass, loaders);
        }

        return loaders;
    }

    @NonNull
    public <A> List<ModelLoader<A, ?>> getLoaders(@NonNull A model) {
        List<ModelLoader<A, ?>> modelLoaders = this.getLoadersForClass(getModelClass(model));
        int size = modelLoaders.size();
        // If no loader handles the model, the shared immutable empty list is returned, and callers
        // must not add to it.
        List<ModelLoader<A, ?>> filteredLoaders = Collections.emptyList();
        boolean isEmpty = true;

        for(int i = 0; i < size; ++i) {
            ModelLoader<A, ?> loader = modelLoaders.get(i);
            if(loader.handles(model)) {
                if(isEmpty) {
                    // The capacity is the count of loaders still left to check; for example, with
                    // 4 loaders and the first match at i = 2, at most 2 can be added.
                    filteredLoaders = new ArrayList<>(size - i);
                    isEmpty = false;
                }

                filteredLoaders.add(loader);
            }
        }

        return filteredLoaders;
    }

    @NonNull
    public static <A> Class<A> getModelClass(@NonNull A model) {
        // The runtime class is used, so a subclass model looks up loaders registered for its own
        // class, not for its declared type.
        return (Class<A>) model.getClass();
    }

    @NonNull
    public synchronized List<Class<?>> getModelClassLoaders(@NonNull Class<?> modelClass) {
        return this.modelLoaderFactory.getDataClasses(modelClass);
    }

    public static class LoaderCache {
        public final Map<Class<?>, ModelLoaderRegistry.LoaderCache.Entry<?>> cachedModelLoaders;

        public LoaderCache() {
            this.cachedModelLoaders = new HashMap<>();
        }

        public void clear() {
            this.cachedModelLoaders.clear();
        }

        public <Model> void put(Class<Model> modelClass, List<ModelLoader<Model, ?>> loaders) {
            ModelLoaderRegistry.LoaderCache.Entry<?> previous = this.cachedModelLoaders.put(modelClass, new ModelLoaderRegistry.LoaderCache.Entry<>(loaders));
            if(previous != null) {
                // Storing a second list for a class already cached is treated as a state error,
                // since the caller should have found it with get.
                throw new IllegalStateException("Already cached loaders for model: " + modelClass);
            }
        }

        @Nullable
        public <Model> List<ModelLoader<Model, ?>> get(Class<Model> modelClass) {
            ModelLoaderRegistry.LoaderCache.Entry<Model> entry = (ModelLoaderRegistry.LoaderCache.Entry)this.cachedModelLoaders.get(modelClass);
            return entry == null ? null : entry.loaders;
        }

        public static class Entry<Model> {
            public final List<ModelLoader<Model, ?>> loaders;

            public Entry(List<ModelLoader<Model, ?>> loaders) {
                this.loaders = loaders;
            }
        }
    }
}
