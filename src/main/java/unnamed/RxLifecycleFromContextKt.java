/*
 * Gives a converter for Observable.as that turns a stream into a proxy whose subscribe calls are
 * tied to a screen's lifecycle. The lifecycle owner is found by unwrapping the context's
 * ContextWrapper chain. Each subscribe overload fills in default handlers and ends in the
 * four-argument one, which subscribes and then registers an observer that disposes the
 * subscription on ON_DESTROY.
 */
package unnamed;

import android.content.Context;
import android.content.ContextWrapper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import io.reactivex.Observable;
import io.reactivex.ObservableConverter;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;

/**
 * Binds a stream to the screen a Context belongs to: the subscription is disposed when that
 * screen (a LifecycleOwner, e.g. a FragmentActivity) is destroyed. A context without a lifecycle
 * leaves the subscription unbound.
 */
public final class RxLifecycleFromContextKt {
    private RxLifecycleFromContextKt() {
    }

    /**
     * Same as bindUntilDestroy.
     */
    public static <T> ObservableConverter<T, ObservableSubscribeProxy<T>> bind(Context context) {
        return bindUntilDestroy(context);
    }

    public static <T> ObservableConverter<T, ObservableSubscribeProxy<T>> bindUntilDestroy(final Context context) {
        return new ObservableConverter<T, ObservableSubscribeProxy<T>>() {
            @Override
            public ObservableSubscribeProxy<T> apply(final Observable<T> upstream) {
                // The owner is looked up when as() applies the converter, not when subscribe is
                // called.
                return new Proxy<T>(upstream, findOwner(context));
            }
        };
    }

    /**
     * Follows getBaseContext until it finds a LifecycleOwner. For example, a ContextThemeWrapper
     * around an activity resolves to that activity. The chain ends at null once a context is not a
     * ContextWrapper, so a context with no owner in its chain gives null.
     */
    static LifecycleOwner findOwner(Context context) {
        Context c = context;
        while (c != null) {
            if (c instanceof LifecycleOwner) {
                return (LifecycleOwner) c;
            }
            c = c instanceof ContextWrapper ? ((ContextWrapper) c).getBaseContext() : null;
        }
        return null;
    }

    /**
     * The owner may be null, and then subscriptions work as plain RxJava subscriptions with no
     * automatic dispose.
     */
    static final class Proxy<T> implements ObservableSubscribeProxy<T> {
        final Observable<T> upstream;
        final LifecycleOwner owner;

        Proxy(Observable<T> upstream, LifecycleOwner owner) {
            this.upstream = upstream;
            this.owner = owner;
        }

        @Override
        public Disposable subscribe() {
            // With no error handler, RxJava's ON_ERROR_MISSING passes an error to RxJavaPlugins as
            // an OnErrorNotImplementedException.
            return subscribe(Functions.emptyConsumer(), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer());
        }

        @Override
        public Disposable subscribe(Consumer<? super T> onNext) {
            return subscribe(onNext, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer());
        }

        @Override
        public Disposable subscribe(Consumer<? super T> onNext, Consumer<? super Throwable> onError) {
            return subscribe(onNext, onError, Functions.EMPTY_ACTION, Functions.emptyConsumer());
        }

        @Override
        public Disposable subscribe(Consumer<? super T> onNext, Consumer<? super Throwable> onError, Action onComplete) {
            return subscribe(onNext, onError, onComplete, Functions.emptyConsumer());
        }

        @Override
        public Disposable subscribe(Consumer<? super T> onNext, Consumer<? super Throwable> onError, Action onComplete,
                                    Consumer<? super Disposable> onSubscribe) {
            // If the screen is already destroyed, it returns an already-disposed handle and never
            // subscribes, so the upstream does no work.
            if (owner != null && owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                return io.reactivex.disposables.Disposables.disposed();
            }
            // The observer is added after subscribing, so the Disposable exists by the time
            // ON_DESTROY can reach it.
            final Disposable d = upstream.subscribe(onNext, onError, onComplete, onSubscribe);
            if (owner != null) {
                // Each subscription registers its own observer on the owner's lifecycle.
                owner.getLifecycle().addObserver(new DisposeOnDestroy(d, owner));
            }
            return d;
        }
    }

    /**
     * Holds one subscription and the owner it is registered with, so it can remove itself once it
     * has fired.
     */
    static final class DisposeOnDestroy implements LifecycleObserver {
        final Disposable disposable;
        final LifecycleOwner owner;

        DisposeOnDestroy(Disposable disposable, LifecycleOwner owner) {
            this.disposable = disposable;
            this.owner = owner;
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        public void onDestroy() {
            // Disposing first stops the stream. Removing the observer then leaves nothing of this
            // subscription held by the lifecycle.
            disposable.dispose();
            owner.getLifecycle().removeObserver(this);
        }
    }
}
