/*
 * Request for the "userthread" module; setUserId adds uid and sets the page to 1.
 */
package unnamed;

import android.content.Context;

import com.sohu.changyou.bbs.data.BaseRequest;

public class UserThreadRequest extends BaseRequest {

    public UserThreadRequest(Context context) {
        super(context);
        params.put("module", "userthread");
    }

    public void setUserId(int userId) {
        params.put("uid", userId);
        // Page is set to 1 each time the user id is set.
        params.put("page", 1);
    }
}
