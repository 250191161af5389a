package unnamed;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.ixraro.zzb.livehall.home.bean.BaseBean;

/**
 * Observer of one live-room answer: a success code goes to onSuccess, any other to onFailure.
 * Nothing is delivered once the holder's view is gone.
 */
public abstract class ApiCallback<T extends BaseBean> implements Observer<T> {

    public final BaseCallbackHolder holder;
    public Disposable disposable;

    public ApiCallback(BaseCallbackHolder holder) {
        this.holder = holder;
    }

    public abstract void onSuccess(T data);

    /** Answer with a failure code; nothing by default. */
    public void onFailure(T data) {
    }

    @Override
    public void onSubscribe(Disposable d) {
        disposable = d;
    }

    @Override
    public void onNext(T data) {
        if (data == null || (holder != null && !holder.isViewAttached())) {
            return;
        }
        if (data.isSuccess()) {
            onSuccess(data);
        } else {
            onFailure(data);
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
