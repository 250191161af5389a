package unnamed;

import android.app.Activity;

import com.ixraro.zzb.bean.InformationComment;

/**
 * Long-press menu of a reply list's comment; the same menu as the topic talk's.
 */
public class CommentActionMenu extends CommentMenuDialog {

    public CommentActionMenu(Activity activity, int rootId, InformationComment comment, String selfCyjId,
                             String commentType, String pageName) {
        super(activity, rootId, comment, selfCyjId, commentType, pageName);
    }
}
