/*
 * Fills a request's params: the constructor fixes module to sendcomment, and addComment adds tid,
 * pid and message.
 */
package unnamed;

import android.content.Context;

import com.sohu.changyou.bbs.data.BaseRequest;

public class CommentRequest extends BaseRequest {

    public CommentRequest(Context context) {
        super(context);
        params.put("module", "sendcomment");
    }

    public void addComment(int tid, int pid, String message, String commentAuthor, boolean notify) {
        params.put("tid", tid);
        params.put("pid", pid);
        params.put("message", message);
        // commentauthor is added only when notify is true.
        if (notify) {
            params.put("commentauthor", commentAuthor);
        }
    }

}
