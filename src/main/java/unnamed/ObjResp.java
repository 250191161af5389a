package unnamed;

import com.ixraro.zzb.livehall.home.bean.BaseBean;

/**
 * Live-room answer whose payload is the obj member.
 */
public class ObjResp<T> extends BaseBean {

    public T obj;

    public T getObj() {
        return obj;
    }
}
