/*
 * The constructor puts module setmessage into BaseRequest's params, and setStatus adds the status
 * value beside it.
 */
package unnamed;

import android.content.Context;

import com.sohu.changyou.bbs.data.BaseRequest;

/**
 * 设置服务器端的消息提醒：status 1 打开，0 关闭
 */
public class SetMessageRequest extends BaseRequest {

    public SetMessageRequest(Context context) {
        super(context);
        params.put("module", "setmessage");
    }

    public void setStatus(int status) {
        params.put("status", status);
    }
}
