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
    public static <T> LifecycleTransformer<T> bindUntilDestroy(
            LifecycleOwner lifecycle) {
        return bindUntilEvent(lifecycle, Lifecycle.Event.ON_DESTROY, false);
    }

    /**
     * Same as bindUntilDestroy but with validate set to true.
     */
    public static <T> LifecycleTransformer<T> bindUntilDestroyFlagged(LifecycleOwner lifecycle) {
        return bindUntilEvent(lifecycle, Lifecycle.Event.ON_DESTROY, true);
    }


    public static <T> LifecycleTransformer<T> bindUntilEvent(LifecycleOwner lifecycle, Lifecycle.Event event, boolean validate) {
        DisposableRegistry lifecycleScope = LifecycleScope.from(lifecycle, event);
        return bindTo(lifecycleScope, validate);
    }

    /**
     * 绑定到指定的作用域
     */
    public static <T> LifecycleTransformer<T> bindTo(final DisposableRegistry disposeTrigger) {
        return bindTo(disposeTrigger, false);
    }

    /**
     * Each apply call makes a new task, so one transformer can serve several streams sharing the
     * same trigger and validate flag.
     */
    public static <T> LifecycleTransformer<T> bindTo(final DisposableRegistry disposeTrigger, final boolean validate) {
        return new LifecycleTransformer<T>() {

            @Override
            public ChainTask<T> applyToObservable(Observable<T> lifecycle) {
                return new ChainTask<>(
                        lifecycle, disposeTrigger, validate);
            }

            @Override
            public SingleChainTask<T> applyToSingle(Single<T> single) {
                return new SingleChainTask<>(
                        single, disposeTrigger, validate);
            }
        };
    }
}
