/*
 * Handles a tap on a comment's user (the author, or the quoted user when isQuote is set) by
 * choosing the next screen from the signed-in state. The user id and nickname come from the
 * Application's current users; without an id it opens login, without a nickname it opens the
 * profile-edit screen, and otherwise it opens the target user's home page. The comment supplies
 * the target id, name and avatar, and relationFrom is passed through unchanged as an extra.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ixraro.zzb.CYSecurity_CyjUserInfo;
import com.ixraro.zzb.NaturalPersonHomeActivity;
import com.ixraro.zzb.application.CYSecurity_Application;
import com.ixraro.zzb.bean.InformationComment;

public class CommentUserClickListener implements View.OnClickListener {
    public Activity activity;

    public InformationComment comment;

    public boolean isQuote = false;

    public int relationFrom;

    public CommentUserClickListener(Activity activity, InformationComment comment, boolean isQuote, int relationFrom) {
        this.activity = activity;
        this.comment = comment;
        this.isQuote = isQuote;
        this.relationFrom = relationFrom;
    }

    @Override
    public void onClick(View view) {
        try {
            Intent intent = null;
            CYSecurity_Application application = (CYSecurity_Application) activity.getApplication();
            String cyjId = application.getCyjUser().getCyjId();
            String nickName = application.getXmppUser().getNickName();
            //如果账号未登录
            if (cyjId == null || "".equals(cyjId)) {
                ActivityLauncher.openLogin(activity, 2);
            } else {
                //没有昵称时，先进入资料页
                if (nickName == null || "".equals(nickName)) {
                    intent = new Intent(activity, CYSecurity_CyjUserInfo.class);
                    intent.putExtra("FROM", 2);
                    activity.startActivity(intent);
                } else {
                    String jid = "";
                    if (isQuote) {
                        // A quoted user id of zero or below ends the click with no navigation.
                        if (this.comment.getQuoteUserId() > 0) {
                            // The jid is "cyj_" plus the numeric id, e.g. quoted user 42 gives
                            // "cyj_42".
                            jid = "cyj_" + this.comment.getQuoteUserId();
                        } else {
                            return;
                        }

                    } else {
                        jid = "cyj_" + this.comment.getUserId();
                    }

                    intent = new Intent(activity, NaturalPersonHomeActivity.class);
                    intent.putExtra("relationFromKey", relationFrom);
                    intent.putExtra("userJid", jid);
                    // The name and avatar extras come from the comment's own user fields in both
                    // the quote and non-quote cases.
                    intent.putExtra("nickName", comment.getUsername());
                    intent.putExtra("avatar", comment.getUserIcon());
                    activity.startActivity(intent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
