/*
 * Builds the hot-thread list request: the constructor adds module=hotthread to the base request's
 * params, and Callback only hands the request to RequestCallback.
 */
package unnamed;

import android.content.Context;

import com.sohu.changyou.bbs.data.BaseRequest;

/**
 * 推荐（热门）帖子列表，分页由 page 参数和应答的 nextpage 决定
 */
public class AThreadListRequest extends BaseRequest {

    public AThreadListRequest(Context context) {
        super(context);
        params.put("module", "hotthread");
    }

    /**
     * data.list 解析为帖子列表
     */
    public static class Callback extends RequestCallback {
        public Callback(BaseRequest request) {
            super(request);
        }
    }
}
