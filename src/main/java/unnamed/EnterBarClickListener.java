package unnamed;

import android.view.View;

import com.ixraro.zzb.livehall.BaseLayerNewFragment;
import com.taldanix.bean.ChatUserSimpleBean;

/**
 * A tap on the entry bar asks the chat server for the entrant's info; the answer opens the user
 * card.
 */
public class EnterBarClickListener implements View.OnClickListener {

    public final BaseLayerNewFragment fragment;
    public final ChatUserSimpleBean user;

    public EnterBarClickListener(BaseLayerNewFragment fragment, ChatUserSimpleBean user) {
        this.fragment = fragment;
        this.user = user;
    }

    @Override
    public void onClick(View v) {
        if (user != null) {
            fragment.requestUserInfo((int) user.getUserId());
        }
    }
}
