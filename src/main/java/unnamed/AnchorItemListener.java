package unnamed;

import android.view.View;

import com.ixraro.zzb.cxgbean.LymicAnchorBean;
import com.ixraro.zzb.cxgbean.LymicListBean;

/** Actions on other anchors in the anchor's co-streaming (lymic) panel. */
public interface AnchorItemListener {

    void onRemoveFriend(long uid);

    /** isMatch 1 when the friend request comes from the match list. */
    void onAddFriend(long uid, int isMatch);

    void onCancelLymic(long uid);

    void onPkInvite(long tuid);

    void onLymicInvite(long tuid);

    /** type 1 accepts the invitation of tuid, 0 refuses it. */
    void onRespondInvite(long tuid, int type);

    void onEndLymic(long tuid);

    void onAnchorHeadClick(LymicAnchorBean.AnchorData data);

    void onAnchorClick(View v, LymicListBean.OtherAnchor otherAnchor);
}
