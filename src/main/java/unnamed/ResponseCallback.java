/*
 * Base Rx observer for the hall's requests. onNext drops null data and results that arrive after
 * the holder's view is detached, sends a BaseBean whose isSuccess is false to onFailure, and sends
 * anything else to onSuccess. The default onFailure toasts the bean's message, and errors are only
 * printed.
 */
package unnamed;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.ixraro.zzb.livehall.home.bean.BaseBean;

/**
 * Observer of an answer of any type: a BaseBean with a failure code goes to onFailure, everything
 * else to onSuccess.
 */
public abstract class ResponseCallback implements Observer<Object> {

    public final BaseCallbackHolder holder;
    public Disposable disposable;

    public ResponseCallback(BaseCallbackHolder holder) {
        this.holder = holder;
    }

    public abstract void onSuccess(Object data);

    public void onFailure(Object data) {
        if (data instanceof BaseBean && ((BaseBean) data).getMsg() != null) {
            ToastUtil.show(((BaseBean) data).getMsg());
        }
    }

    @Override
    public void onSubscribe(Disposable d) {
        // Kept so a subclass can dispose the subscription; nothing in this class disposes it.
        disposable = d;
    }

    @Override
    public void onNext(Object data) {
        // A null holder skips the attach check, so its results are always delivered.
        if (data == null || (holder != null && !holder.isViewAttached())) {
            return;
        }
        if (data instanceof BaseBean && !((BaseBean) data).isSuccess()) {
            onFailure(data);
        } else {
            onSuccess(data);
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
