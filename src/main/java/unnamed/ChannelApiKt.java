/*
 * Exposes kotlinx.coroutines job helpers as plain static Java methods, including $default variants
 * that take a bit mask of omitted arguments. None of them keeps state.
 */
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.DisposableHandle;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Static facade; every method delegates unchanged to kotlinx.coroutines.JobKt.
 */
public final class ChannelApiKt {
    @NotNull
    public static final CompletableJob createJob(@Nullable Job parent) {
        return JobKt.Job(parent);
    }

    public static final void ensureActive(@NotNull Job job) {
        JobKt.ensureActive(job);
    }

    /**
     * Bit 1 of mask marks the parent as omitted: mask 1 builds a job with no parent, and mask 0
     * passes parent through. marker is ignored.
     */
    public static CompletableJob createJob$default(Job parent, int mask, Object marker) {
        return JobKt.Job((mask & 1) != 0 ? null : parent);
    }

    @NotNull
    public static final Job getJob(@NotNull CoroutineContext coroutineContext) {
        return JobKt.getJob(coroutineContext);
    }

    public static final void cancel(@NotNull Job job, @NotNull String message, @Nullable Throwable cause) {
        JobKt.cancel(job, message, cause);
    }

    /**
     * Bit 2 of mask drops cause: mask 2 cancels with the message and a null cause, and mask 0
     * keeps both. Other bits are ignored.
     */
    public static void cancel$default(Job job, String message, Throwable cause, int mask, Object marker) {
        JobKt.cancel(job, message, (mask & 2) != 0 ? null : cause);
    }

    @Nullable
    public static final Object cancelAndJoin(@NotNull Job job, @NotNull Continuation<? super Unit> continuation) {
        return JobKt.cancelAndJoin(job, continuation);
    }

    @NotNull
    public static final DisposableHandle disposeOnCompletion(@NotNull Job job, @NotNull DisposableHandle handle) {
        return JobKt.disposeOnCompletion(job, handle);
    }

    /**
     * Checks the job found in the context rather than a job passed in, as ensureActive(Job) does.
     */
    public static final void ensureContextActive(@NotNull CoroutineContext coroutineContext) {
        JobKt.ensureActive(coroutineContext);
    }
}
