package unnamed;

import io.reactivex.disposables.Disposable;

import android.text.TextUtils;

import com.ixraro.zzb.livehall.home.bean.BaseBean;

/**
 * Observer of one server answer that filters it by its code: answers that pass
 * {@link #handleNext} go to {@link #onBeanReceived}, the others to {@link #onSuccess}, which shows
 * the server's message. Nothing is delivered once the holder's view is gone.
 */
public abstract class BaseFilter<T extends BaseBean> implements StreamObserver<T> {

    public final BaseCallbackHolder holder;
    public Disposable disposable;

    public BaseFilter(BaseCallbackHolder holder) {
        this.holder = holder;
    }

    /** Whether the answer's code is one the caller handles. */
    public abstract boolean handleNext(T data);

    /** An answer that passed {@link #handleNext}. */
    public abstract void onBeanReceived(T data);

    /** An answer with another code: shows its message. */
    public void onSuccess(T data) {
        if (data != null && !TextUtils.isEmpty(data.getMsg())) {
            ToastUtil.show(data.getMsg());
        }
    }

    public boolean isHolderGone() {
        return holder != null && !holder.isViewAttached();
    }

    @Override
    public void onSubscribe(Disposable d) {
        this.disposable = d;
    }

    @Override
    public void onNext(T data) {
        if (data == null || isHolderGone()) {
            return;
        }
        try {
            if (handleNext(data)) {
                onBeanReceived(data);
            } else {
                onSuccess(data);
            }
        } catch (Exception e) {
            onError(e);
        }
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
    }

    @Override
    public void onComplete() {
    }
}
