/*
 * Creates LifecycleBinding objects that tie an RxJava stream to a dispose trigger. Most entry
 * points end at the owner's ON_DESTROY event through LifecycleScope. bind, bindToLifecycle and
 * bindToScope are plain aliases of bindUntilDestroy, and the flagged variant differs only by
 * passing true as validate. bindTo accepts any DisposableRegistry directly.
 */
package unnamed;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.rxjava.rxlife.LifecycleScope;

/**
 * 将 RxJava 流绑定到生命周期事件的工具类
 */
public final class RxLifecycleBinder {

    /**
     * 绑定到 {@code ON_DESTROY} 事件
     */
    public static <T> LifecycleBinding<T> bindUntilDestroy(
            LifecycleOwner lifecycle) {
        return bindUntilEvent(lifecycle, Lifecycle.Event.ON_DESTROY, false);
    }

    /**
     * Same as bindUntilDestroy.
     */
    public static <T> LifecycleBinding<T> bind(LifecycleOwner lifecycle) {
        return bindUntilDestroy(lifecycle);
    }

    /** Same as bindUntilDestroy. */
    public static <T> LifecycleBinding<T> bindToLifecycle(LifecycleOwner lifecycle) {
        return bindUntilDestroy(lifecycle);
    }

    /** Same as bindUntilDestroy. */
    public static <T> LifecycleBinding<T> bindToScope(LifecycleOwner lifecycle) {
        return bindUntilDestroy(lifecycle);
    }

    public static <T> LifecycleBinding<T> bindUntilDestroyFlagged(LifecycleOwner lifecycle) {
        return bindUntilEvent(lifecycle, Lifecycle.Event.ON_DESTROY, true);
    }


    public static <T> LifecycleBinding<T> bindUntilEvent(LifecycleOwner lifecycle, Lifecycle.Event event, boolean validate) {
        // LifecycleScope.from gives the registry for the chosen event, and the validate flag is
        // passed unchanged into the binding.
        DisposableRegistry lifecycleScope = LifecycleScope.from(lifecycle, event);
        return bindTo(lifecycleScope, validate);
    }

    /**
     * 绑定到指定的作用域
     */
    public static <T> LifecycleBinding<T> bindTo(final DisposableRegistry disposeTrigger) {
        // Defaults validate to false.
        return bindTo(disposeTrigger, false);
    }

    public static <T> LifecycleBinding<T> bindTo(final DisposableRegistry disposeTrigger, final boolean validate) {
        return new LifecycleBinding<>(disposeTrigger, validate);
    }
}
