/*
 * Extends BaseFilter so that a response passes on only when its code is one of five accepted
 * strings.
 */
package unnamed;

import com.ixraro.zzb.livehall.home.bean.BaseBean;

public abstract class BaseResponseFilter<T extends BaseBean> extends BaseFilter<T> {

    public BaseResponseFilter(BaseCallbackHolder callback) {
        super(callback);
    }

    @Override
    public boolean handleNext(T data) {
        // A null code matches none of the five, so this returns false.
        return "0".equals(data.getCode()) || "2".equals(data.getCode()) || "3".equals(data.getCode())
                || "15".equals(data.getCode()) || "99".equals(data.getCode());
    }
}
