package unnamed;

import androidx.annotation.Nullable;

import com.bumptech.glide.request.RequestCoordinator;

/**
 * A coordinator that relies on two child {@link Request}s: a full {@link Request} and a thumb
 * {@link Request}. The thumb {@link Request} is started when the full {@link Request} reports a
 * failure, and only a failure of the thumb {@link Request} is passed on to the parent
 * {@link RequestCoordinator}.
 */
public final class ThumbnailCoordinator implements RequestCoordinator, Request {

    /**
     * Both children must be set through setRequests before any other method runs; every method
     * dereferences them.
     */
    public Request    mRequestFull;
    public Request    mRequestThumb;
    public final
    @Nullable
    RequestCoordinator mParentCoordinator;

    public ThumbnailCoordinator(@Nullable RequestCoordinator coordinator) {
        mParentCoordinator = coordinator;
    }

    /**
     * 设置图片加载请求
     */
    public void setRequests(Request full, Request thumb) {
        mRequestFull = full;
        mRequestThumb = thumb;
    }

    // Delegates to the thumb request once the full request reports areBothCleared(), else to the full request
    @Override
    public boolean isResourceSet() {
        Request request = mRequestFull.areBothCleared() ? mRequestThumb : mRequestFull;
        return request.isResourceSet();
    }

    /**
     * True only when both the full and the thumb request report it.
     */
    @Override
    public boolean areBothCleared() {
        return mRequestFull.areBothCleared() && mRequestThumb.areBothCleared();
    }

    @Override
    public void clear() {
        // The full request is always cleared; the thumb request only while it is running.
        mRequestFull.clear();
        if (mRequestThumb.isRunning()) {
            mRequestThumb.clear();
        }
    }

    @Override
    public boolean isPaused() {
        Request request = mRequestFull.areBothCleared() ? mRequestThumb : mRequestFull;
        return request.isPaused();
    }

    /**
     * Only the full request is started here; the thumb request starts only from onRequestFailed.
     */
    @Override
    public void begin() {
        if (!mRequestFull.isRunning()) {
            mRequestFull.begin();
        }
    }

    @Override
    public boolean canSetImage(com.bumptech.glide.request.Request request) {
        return parentCanSetImage() && isEitherRequest(request);
    }

    /**
     * With no parent, clearing and status notifications are always allowed and no parent resource
     * counts as set.
     */
    public final boolean parentCanNotifyCleared() {
        return mParentCoordinator == null || mParentCoordinator.canNotifyCleared(this);
    }

    public final boolean parentCanNotifyImage() {
        return mParentCoordinator == null || mParentCoordinator.canNotifyStatusChanged(this);
    }

    public final boolean parentIsAnyResourceSet() {
        return mParentCoordinator != null && mParentCoordinator.isAnyResourceSet();
    }

    @Override
    public boolean isComplete() {
        Request request = mRequestFull.areBothCleared() ? mRequestThumb : mRequestFull;
        return request.isComplete();
    }

    @Override
    public boolean isRunning() {
        Request request = mRequestFull.areBothCleared() ? mRequestThumb : mRequestFull;
        return request.isRunning();
    }

    @Override
    public void recycle() {
        mRequestFull.recycle();
        mRequestThumb.recycle();
    }

    /**
     * Equivalent only to another ThumbnailCoordinator whose full and thumb children are both
     * equivalent.
     */
    @Override
    public boolean isEquivalentTo(com.bumptech.glide.request.Request r) {
        if (r instanceof ThumbnailCoordinator) {
            ThumbnailCoordinator that = (ThumbnailCoordinator) r;
            return mRequestFull.isEquivalentTo(that.mRequestFull)
                    && mRequestThumb.isEquivalentTo(that.mRequestThumb);
        }
        return false;
    }

    @Override
    public boolean canNotifyCleared(com.bumptech.glide.request.Request request) {
        return parentCanNotifyCleared() && isEitherRequest(request);
    }

    @Override
    public boolean canNotifyStatusChanged(com.bumptech.glide.request.Request request) {
        return parentCanNotifyImage() && isEitherRequest(request);
    }

    public final boolean parentCanSetImage() {
        return mParentCoordinator == null || mParentCoordinator.canSetImage(this);
    }

    /**
     * The thumb request counts as a child only after the full request reports areBothCleared; a
     * null request throws.
     */
    public final boolean isEitherRequest(com.bumptech.glide.request.Request request) {
        return request.equals(mRequestFull)
                || (mRequestFull.areBothCleared() && request.equals(mRequestThumb));
    }

    @Override
    public boolean isCleared() {
        return mRequestFull.isCleared() && mRequestThumb.isCleared();
    }

    @Override
    public void pause() {
        mRequestFull.pause();
        mRequestThumb.pause();
    }

    @Override
    public RequestCoordinator getRoot() {
        return mParentCoordinator != null ? mParentCoordinator.getRoot() : this;
    }

    @Override
    public boolean isAnyResourceSet() {
        return parentIsAnyResourceSet() || isResourceSet();
    }

    // Always notify the parent.
    @Override
    public void onRequestSuccess(com.bumptech.glide.request.Request request) {
        if (mParentCoordinator != null) {
            mParentCoordinator.onRequestSuccess(this);
        }
    }

    // A failure of any request other than the thumb request starts the thumb request; only a
    // failure of the thumb request is passed on to the parent.
    @Override
    public void onRequestFailed(com.bumptech.glide.request.Request request) {
        // A thumb request that is already running is not started again.
        if (!request.equals(mRequestThumb)) {
            if (!mRequestThumb.isRunning()) {
                mRequestThumb.begin();
            }
            return;
        }
        if (mParentCoordinator != null) {
            mParentCoordinator.onRequestFailed(this);
        }
    }
}
