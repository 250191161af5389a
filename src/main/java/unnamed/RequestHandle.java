/*
 * A cancel flag around a background request's Future that also serves as an Rx Disposable.
 * RequestSender stores the future after submitting the task and sets finished once the result is
 * delivered. dispose and cancel() both call cancel(true), and isDisposed turns true once either
 * flag is set.
 */
package unnamed;

import java.util.concurrent.Future;

import io.reactivex.disposables.Disposable;

/**
 * 一次论坛请求的句柄：可查询是否结束、是否取消，并可取消（取消后不再回调）
 */
public class RequestHandle implements Disposable {

    public volatile Future<?> future;
    public volatile boolean finished;
    public volatile boolean cancelled;

    public RequestHandle() {
    }

    public boolean isFinished() {
        return finished;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /**
     * 已结束的请求不能再取消，返回 false
     */
    public boolean cancel(boolean mayInterruptIfRunning) {
        if (finished || cancelled) {
            return false;
        }
        // The flag is set before the future is cancelled, so the main-thread delivery still sees
        // it even when the task has already run and posted its result.
        cancelled = true;
        Future<?> f = future;
        if (f != null) {
            f.cancel(mayInterruptIfRunning);
        }
        return true;
    }

    public boolean cancel() {
        return cancel(true);
    }

    @Override
    public void dispose() {
        cancel(true);
    }

    @Override
    public boolean isDisposed() {
        return finished || cancelled;
    }
}
