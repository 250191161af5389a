/*
 * Thread loader for module "userreply", with "uid" as its parameter key.
 */
package unnamed;

import android.content.Context;

/**
 * 某用户回复过的帖子（onEvent(uid)）
 */
public class UserReplyLoader extends ModuleThreadLoader {

    public UserReplyLoader(Context context) {
        super(context, "userreply", "uid");
    }
}
