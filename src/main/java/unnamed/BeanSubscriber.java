/*
 * Handles each non-null response by its code. Exactly "000000" passes it to doOnNext; any other
 * code, including null, only shows the response's message as a toast when that message is
 * non-empty. Exceptions thrown along the way are sent to onError.
 */
package unnamed;

import android.text.TextUtils;

import com.ixraro.zzb.livehall.home.bean.BaseBean;

public abstract class BeanSubscriber<T extends BaseBean> extends BaseObserver<T> {


    public BeanSubscriber(AbstractFuture baseObserver) {
        super(baseObserver);
    }

    public boolean handleNext(T baseBean) {
        return "000000".equals(baseBean.getCode());
    }


    public void showMessage(T baseBean) {
        if (!TextUtils.isEmpty(baseBean.getMsg())) {
            ToastUtil.show(baseBean.getMsg());
        }

    }


    @Override
    public void onNext(T t) {
        if (t != null) {
            try {
                if (handleNext(t))
                    doOnNext(t);
                else
                    showMessage(t);
            } catch (Exception e) {
                // An exception from doOnNext or showMessage is routed to onError and then printed,
                // rather than thrown out of onNext.
                onError(e);
                e.printStackTrace();
            }
        }
    }
}
