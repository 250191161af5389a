package unnamed;

import android.content.Context;
import android.os.Bundle;

/**
 * The answer of a share (Weibo): resultCode / errCode 0 shared, 1 cancelled, 2 failed, with the
 * message; read from the answer's bundle.
 */
public abstract class BaseBundleHandler {
    public static final int OK = 0;
    public static final int CANCEL = 1;
    public static final int FAIL = 2;

    public int resultCode;
    public int errCode;
    public String errMsg;
    public Bundle bundle;

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
        if (bundle != null) {
            resultCode = bundle.getInt("_weibo_resp_errcode", FAIL);
            errCode = resultCode;
            errMsg = bundle.getString("_weibo_resp_errstr");
        }
    }

    public abstract boolean shouldHandle(Context context, ActionContext actionContext);

    public abstract int getPriority();
}
