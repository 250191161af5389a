/*
 * Two tests on the topic screens with a signed-in user. The first seeds two topics, expects the
 * second-seeded one to be listed first, opens the other, comments on it, then opens that comment's
 * reply list and checks an empty send, a reply, a reply to that reply and a reply sent after
 * leaving a reply row. Results are confirmed by list sizes, header and hint text, or the backend's
 * last request parameters. The second opens the accusation screen with intent extras and checks
 * that a submit with no reason, or with a reason ticked twice, only shows a toast, while a chosen
 * reason is sent with the compId.
 */
package com.ixraro.zzb.community;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.ixraro.topic.activity.CYTopic_Reply;
import com.ixraro.topic.activity.CYTopic_ReplyList;
import com.ixraro.topic.activity.CYTopic_TopicDetail;
import com.ixraro.topic.activity.CYTopic_TopicList;
import com.ixraro.topic.activity.CYTpoic_Accusation;
import com.ixraro.zzb.AppTestSupport;
import com.ixraro.zzb.R;
import com.ixraro.zzb.games.GamesTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Map;

import static com.ixraro.zzb.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The topic square lists the server's topics and opens one. */
@RunWith(RobolectricTestRunner.class)
public class TopicTest {

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void topicsAreListedOpenedAndCommentedAndACommentShowsItsRepliesUnderTheCommentersName() throws Exception {
        GamesTestSupport.signIn();
        AppTestSupport.backend.currentUser().nickName = "少林弟子";
        AppTestSupport.backend.addItem("news", Map.of("info_id", 601, "topic", "门派之争", "summary", "谁是最强门派", "isHot", false, "pubName", "天龙官方", "pubColor", "#ff6d14"));
        AppTestSupport.backend.addItem("news", Map.of("info_id", 602, "topic", "新区开放", "summary", "一起来玩", "isHot", true, "pubName", "天龙官方", "pubColor", "#ff6d14"));

        // The square is opened from a topic notification or from a topic's page; nothing else links to it.
        CYTopic_TopicList square = Robolectric.buildActivity(CYTopic_TopicList.class,
                new Intent(RuntimeEnvironment.getApplication(), CYTopic_TopicList.class)).setup().get();
        ListView topics = square.findViewById(R.id.lv_topicList);
        waitUntil("the topics", () -> square.topicItems.size() == 2);
        // Topic 602, seeded second, is listed first, so the row at first + 1 below is topic 601,
        // whose id the comment request must carry.
        assertEquals("新区开放", square.topicItems.get(0).getTopic());

        int first = topics.getHeaderViewsCount();
        topics.performItemClick(topics.getAdapter().getView(first + 1, null, topics), first + 1, first + 1);
        CYTopic_TopicDetail detail = AppTestSupport.next(CYTopic_TopicDetail.class);
        // The header is checked only after the backend has recorded a topic/detail request.
        waitUntil("the topic's page", () -> AppTestSupport.backend.requests().contains("topic/detail"));
        assertEquals("# 门派之争 #", ((TextView) detail.headerView.findViewById(R.id.tv_topicname)).getText().toString());

        // a comment on the topic
        detail.findViewById(R.id.bt_helpbtn).performClick();
        CYTopic_Reply reply = AppTestSupport.next(CYTopic_Reply.class);
        reply.contentInput.setText("少林最强");
        reply.sendButton.performClick();
        // The reply screen finishing marks the send as done; the backend's last info/comment
        // parameters must then name topic 601.
        waitUntil("the comment to be sent", reply::isFinishing);
        assertEquals("601", AppTestSupport.backend.lastParams("info/comment").get("infoId"));

        // the topic's page shows it; it opens with its replies, and takes one
        topics.performItemClick(topics.getAdapter().getView(first + 1, null, topics), first + 1, first + 1);
        CYTopic_TopicDetail again = AppTestSupport.next(CYTopic_TopicDetail.class);
        ListView comments = again.findViewById(R.id.lv_topicComment);
        waitUntil("the comment", () -> comments.getAdapter() != null && comments.getAdapter().getCount() > comments.getHeaderViewsCount() + comments.getFooterViewsCount());
        int row = comments.getHeaderViewsCount();
        comments.performItemClick(comments.getAdapter().getView(row, null, comments), row, row);
        CYTopic_ReplyList replies = AppTestSupport.next(CYTopic_ReplyList.class);
        // The wait covers both the model having loaded and its reply list being empty, as the
        // comment is new.
        waitUntil("the comment's replies", () -> replies.replyModel != null && replies.replyModel.getReplyList().isEmpty());
        // the reply bar, the screen's last row under the list, opens the reply input
        android.view.ViewGroup screen = replies.findViewById(R.id.ll_replylist);
        // The bar is the last child of ll_replylist; touching it must leave replyPopup showing.
        AppTestSupport.touch(screen.getChildAt(screen.getChildCount() - 1));
        assertTrue(replies.replyPopup != null && replies.replyPopup.isShowing());
        replies.popupView.findViewById(R.id.bt_comment).performClick();
        // With the input still empty, the send only shows a toast; the size checks below show that
        // no reply was stored by it.
        assertEquals("请输入您要回复的内容", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        // a reply to the comment, then one to that reply: both are listed under the comment
        replies.replyInput.setText("峨眉也不弱");
        replies.popupView.findViewById(R.id.bt_comment).performClick();
        waitUntil("the first reply", () -> replies.replyModel.getReplyList().size() == 1);
        // Position 2 is clicked as the first reply's row; selecting it aims the next send at that
        // reply, and the hint checked below then names its author.
        replies.listView.performItemClick(null, 2, 2);
        replies.replyInput.setText("同意");
        replies.popupView.findViewById(R.id.bt_comment).performClick();
        waitUntil("both replies", () -> replies.replyModel.getReplyList().size() == 2);
        assertEquals("同意", replies.replyModel.getReplyList().get(1).getCommentContent());
        assertEquals("少林弟子", ((TextView) replies.headerView.findViewById(R.id.tv_username)).getText().toString());
        // Header and hint both show the nickname set at the start, since the signed-in user wrote
        // the comment and the first reply.
        assertEquals(" 回复 少林弟子：", replies.hintView.getText().toString());

        // a reply row opened and left, then the reply bar: the reply goes to the comment itself
        replies.listView.performItemClick(null, 2, 2);
        replies.replyPopup.dismiss();
        AppTestSupport.touch(screen.getChildAt(screen.getChildCount() - 1));
        replies.replyInput.setText("再说一句");
        replies.popupView.findViewById(R.id.bt_comment).performClick();
        waitUntil("the third reply", () -> replies.replyModel.getReplyList().size() == 3);
        assertEquals("0", AppTestSupport.backend.lastParams("topic/replyComment").get("type"));
    }

    @Test
    public void anAccusationIsSentWithTheChosenReason() throws Exception {
        GamesTestSupport.signIn();
        // opened the way a dynamic's page opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CYTpoic_Accusation.class);
        // The extras carry the ids, the type and the compId, and the compId must come back in the
        // submit parameters.
        intent.putExtra("id", "10001");
        intent.putExtra("jid", "10002");
        intent.putExtra("type", "2");
        intent.putExtra("compId", "77");
        CYTpoic_Accusation accusation = Robolectric.buildActivity(CYTpoic_Accusation.class, intent).setup().get();
        accusation.findViewById(R.id.bt_helpbtn_new).performClick();
        assertEquals("请选择举报原因", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        ListView reasons = accusation.findViewById(R.id.lv_accusation);
        // a reason ticked and unticked again is no reason
        reasons.performItemClick(reasons.getAdapter().getView(0, null, reasons), 0, 0);
        reasons.performItemClick(reasons.getAdapter().getView(0, null, reasons), 0, 0);
        // Counting toasts first proves that the second submit showed a new toast, rather than the
        // earlier one still being the latest.
        int toasts = org.robolectric.shadows.ShadowToast.shownToastCount();
        accusation.findViewById(R.id.bt_helpbtn_new).performClick();
        assertEquals(toasts + 1, org.robolectric.shadows.ShadowToast.shownToastCount());
        assertEquals("请选择举报原因", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        // Row 1 is ticked once, so selectedReason is set and must equal the reason parameter that
        // is sent.
        reasons.performItemClick(reasons.getAdapter().getView(1, null, reasons), 1, 1);
        accusation.findViewById(R.id.bt_helpbtn_new).performClick();
        waitUntil("the accusation to be sent", () -> AppTestSupport.backend.requests().contains("complaint/submit"));
        Map<String, String> sent = AppTestSupport.backend.lastParams("complaint/submit");
        assertEquals("77", sent.get("compId"));
        assertEquals(accusation.selectedReason, sent.get("reason"));
        // The success toast is polled for, as it comes only after the backend has answered.
        waitUntil("the answer", () -> "举报成功".equals(String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
    }
}
