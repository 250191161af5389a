/*
 * Bean subscriber whose handleNext accepts only responses with RET "0", and whose showMessage
 * toasts MSG when it is not empty.
 */
package unnamed;

import android.text.TextUtils;

import com.ixraro.zzb.bean.BaseCancelBean;

public abstract class ResponseHandler<T extends BaseCancelBean> extends BeanSubscriber<T> {

    public ResponseHandler(AbstractFuture baseFuture) {
        super(baseFuture);
    }

    @Override
    public boolean handleNext(T bean) {
        // Calling equals on the literal means a null RET counts as failure instead of throwing.
        return "0".equals(bean.getRET());
    }

    @Override
    public void showMessage(T bean) {
        if (!TextUtils.isEmpty(bean.getMSG())) {
            ToastUtil.show(bean.getMSG());
        }
    }
}
