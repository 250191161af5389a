/*
 * Builds and shows the menu from the constructor, so every field is set before show() runs. A tap
 * maps its position back to the item text and calls copyContent or report. The item list is built
 * each time the menu shows. It has one entry or two, depending on whether selfCyjId matches the
 * comment's user id.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.ixraro.topic.activity.CYTpoic_Accusation;
import com.ixraro.zzb.bean.InformationComment;

import java.util.ArrayList;
import java.util.List;

/**
 * Long-press menu of a topic talk or comment, shown as soon as it is built: 复制 copies the text,
 * 举报 (only for other users' posts) opens the report screen for it.
 * rootId is the screen's root layout, commentType the report type (ConstantValue.topicTalkType /
 * topicCommentType), pageName the statistics name of the menu.
 */
public class CommentMenuDialog {

    public static final String ITEM_COPY = "复制";
    public static final String ITEM_REPORT = "举报";

    public Activity activity;
    public int rootId;
    public InformationComment comment;
    public String selfCyjId;
    public String commentType;
    public String pageName;
    public AlertDialog dialog;

    public CommentMenuDialog(Activity activity, int rootId, InformationComment comment, String selfCyjId,
                             String commentType, String pageName) {
        this.activity = activity;
        this.rootId = rootId;
        this.comment = comment;
        this.selfCyjId = selfCyjId;
        this.commentType = commentType;
        this.pageName = pageName;
        show();
    }

    public boolean isOwnComment() {
        // The check compares text: the comment's user id becomes a String. A null selfCyjId counts
        // as someone else's comment, so the menu gets 举报.
        return selfCyjId != null && selfCyjId.equals(String.valueOf(comment.getUserId()));
    }

    public void show() {
        // For a finishing activity or a null comment nothing is shown, and dialog stays null.
        if (activity == null || activity.isFinishing() || comment == null) return;
        final List<String> items = new ArrayList<>();
        items.add(ITEM_COPY);
        if (!isOwnComment()) {
            items.add(ITEM_REPORT);
        }
        StatUtils.onEvent(activity, "comment_menu_show", pageName);
        dialog = new AlertDialog.Builder(activity)
                .setItems(items.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // Positions follow the list built above: 0 is always 复制, and 1 is 举报 when
                        // it is present.
                        String item = items.get(which);
                        if (ITEM_COPY.equals(item)) {
                            copyContent();
                        } else if (ITEM_REPORT.equals(item)) {
                            report();
                        }
                    }
                })
                .create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    public void copyContent() {
        ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cmb == null) return;
        // The clip label is "comment". The confirmation toast follows only when a clipboard
        // service was found.
        cmb.setPrimaryClip(ClipData.newPlainText("comment", comment.getCommentContent()));
        ToastUtil.show("已复制");
    }

    public void report() {
        Intent intent = new Intent(activity, CYTpoic_Accusation.class);
        // The report screen gets the reporter (selfCyjId), the reported user, the report type, and
        // the comment's id and text, all as strings.
        intent.putExtra("id", selfCyjId);
        intent.putExtra("jid", String.valueOf(comment.getUserId()));
        intent.putExtra("type", commentType);
        intent.putExtra("compId", String.valueOf(comment.getCommentId()));
        intent.putExtra("compContent", comment.getCommentContent());
        activity.startActivity(intent);
    }
}
