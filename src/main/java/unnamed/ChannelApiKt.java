package unnamed;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Static facade; every method delegates unchanged to the same-named method in ChannelImplKt.
 */
public final class ChannelApiKt {
    @NotNull
    public static final ChannelReceiver createJob(@Nullable Job parent) {
        return ChannelImplKt.createJob(parent);
    }

    public static final void ensureActive(@NotNull Job job) {
        ChannelImplKt.ensureActive(job);
    }

    /**
     * Kotlin default-argument bridge: set bits in mask mark parameters that take their defaults,
     * and marker is passed through.
     */
    public static ChannelReceiver createJob$default(Job parent, int mask, Object marker) {
        return ChannelImplKt.createJob$default(parent, mask, marker);
    }

    @NotNull
    public static final Job getJob(@NotNull CoroutineContext coroutineContext) {
        return ChannelImplKt.getJob(coroutineContext);
    }

    public static final void cancel(@NotNull Job job, @NotNull String message, @Nullable Throwable cause) {
        ChannelImplKt.cancel(job, message, cause);
    }

    public static void cancel$default(Job job, String message, Throwable cause, int mask, Object marker) {
        ChannelImplKt.cancel$default(job, message, cause, mask, marker);
    }

    /**
     * As a suspending call it may return a suspension marker instead of Unit while the job has not
     * finished.
     */
    @Nullable
    public static final Object cancelAndJoin(@NotNull Job job, @NotNull Continuation<? super Unit> continuation) {
        return ChannelImplKt.cancelAndJoin(job, continuation);
    }

    @NotNull
    public static final ChannelPipe disposeOnCompletion(@NotNull Job job, @NotNull ChannelPipe handle) {
        return ChannelImplKt.disposeOnCompletion(job, handle);
    }

    public static final void ensureContextActive(@NotNull CoroutineContext coroutineContext) {
        ChannelImplKt.ensureContextActive(coroutineContext);
    }
}
