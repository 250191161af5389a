/*
 * Builds androidx Pools.Pool instances that create objects on demand and reset them when they are
 * released. Every factory method ends in ResettingPool, which wraps a delegate pool together with
 * a Factory and a Resetter. For Poolable objects, the ReleaseGuard flag is also switched on
 * acquire and on release. The list pools clear each list as it comes back, while the Poolable path
 * uses a shared resetter that does nothing.
 */
package unnamed;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.util.Pools;

import java.util.ArrayList;
import java.util.List;

public final class ObjectPools {

    public interface Poolable {
        @NonNull
        ReleaseGuard getPoolState();
    }

    @NonNull
    public static <T extends Poolable> Pools.Pool<T> createPool(
            int size, @NonNull Factory<T> factory) {
        // Backed by a SynchronizedPool that holds up to size instances, with no reset step.
        return wrapPool(new Pools.SynchronizedPool<T>(size), factory);
    }

    @NonNull
    public static <T> Pools.Pool<List<T>> createDefaultListPool() {
        // The default capacity is 20 lists.
        return createListPool(20);
    }

    @NonNull
    public static <T> Pools.Pool<List<T>> createListPool(int size) {
        return createPool(new Pools.SynchronizedPool<List<T>>(size),
                new Factory<List<T>>() {
                    @NonNull
                    @Override
                    public List<T> create() {
                        return new ArrayList<>();
                    }
                },
                new Resetter<List<T>>() {
                    @Override
                    public void reset(@NonNull List<T> object) {
                        // Because lists are cleared on release and new lists start empty, every
                        // acquired list is empty.
                        object.clear();
                    }
                });
    }

    @NonNull
    public static <T extends Poolable> Pools.Pool<T> wrapPool(
            @NonNull Pools.Pool<T> pool, @NonNull Factory<T> factory) {
        return createPool(pool, factory, ObjectPools.<T>noOpResetter());
    }

    @NonNull
    public static <T> Pools.Pool<T> createPool(
            @NonNull Pools.Pool<T> pool, @NonNull Factory<T> factory, @NonNull Resetter<T> resetter) {
        return new ResettingPool<>(pool, factory, resetter);
    }

    public interface Factory<T> {
        T create();
    }

    public interface Resetter<T> {
        void reset(@NonNull T object);
    }

    public static final class ResettingPool<T> implements Pools.Pool<T> {
        public final Pools.Pool<T> delegate;
        public final Factory<T> factory;
        public final Resetter<T> resetter;

        public ResettingPool(@NonNull Pools.Pool<T> pool, @NonNull Factory<T> factory,
                      @NonNull Resetter<T> resetter) {
            this.delegate = pool;
            this.factory = factory;
            this.resetter = resetter;
        }

        @Override
        public T acquire() {
            // The delegate returns null when it is empty, so a new object is built instead. With
            // verbose logging on, each creation is logged under the FactoryPools tag.
            T result = delegate.acquire();
            if (result == null) {
                result = factory.create();
                if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
                    Log.v("FactoryPools", "Created new " + result.getClass());
                }
            }
            // Marks the object as in use again.
            if (result instanceof Poolable) {
                ((Poolable) result).getPoolState().setReleased(false /*isReleased*/);
            }
            return result;
        }

        @Override
        public boolean release(@NonNull T instance) {
            if (instance instanceof Poolable) {
                ((Poolable) instance).getPoolState().setReleased(true /*isReleased*/);
            }
            // The reset runs before the object is handed back, so the stored object is already
            // cleared. If the delegate is full, it returns false and the object is not kept.
            resetter.reset(instance);
            return delegate.release(instance);
        }
    }

    /**
     * A single shared instance serves every type parameter.
     */
    public static final Resetter<Object> NOOP_RESETTER =
            new Resetter<Object>() {
                @Override
                public void reset(@NonNull Object object) {
                    // Do nothing.
                }
            };

    @SuppressWarnings("unchecked")
    @NonNull
    public static <T> Resetter<T> noOpResetter() {
        // The unchecked cast holds because reset never reads its argument.
        return (Resetter<T>) NOOP_RESETTER;
    }
}
