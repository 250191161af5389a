/*
 * Builds a forum reply request with module set to sendreply. addReply puts the thread, forum and
 * message into params, plus the floor and attachment ids when they are given.
 */
package unnamed;

import android.content.Context;

import com.sohu.changyou.bbs.data.BaseRequest;

/**
 * 回帖：帖子、版块、回复的楼层（pid，0 为回复楼主）、正文和附件 id（以 | 分隔）
 */
public class ReplyRequest extends BaseRequest {

    public ReplyRequest(Context context) {
        super(context);
        params.put("module", "sendreply");
    }

    public void addReply(int tid, int fid, int pid, String message, String attachments) {
        params.put("tid", tid);
        params.put("fid", fid);
        // A zero or negative pid leaves the key out entirely; a null or empty attachment string is
        // likewise not sent.
        if (pid > 0) {
            params.put("pid", pid);
        }
        params.put("message", message);
        if (attachments != null && attachments.length() > 0) {
            params.put("attachment", attachments);
        }
    }
}
