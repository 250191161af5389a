/*
 * Seeds two comments on info 501, one under the signed-in user's cyjId and one under another id,
 * opens the topic square and presses its help button to reach the information center. It then
 * waits for exactly one item in that screen's reply list and checks it is the user's own comment,
 * which shows that the other user's comment was left out.
 */
package com.ixraro.zzb.community;

import android.content.Intent;

import com.ixraro.topic.activity.CYTopic_TopicList;
import com.ixraro.zzb.AppTestSupport;
import com.ixraro.zzb.R;
import com.ixraro.zzb.games.GamesTestSupport;
import com.ixraro.zzb.wxapi.MyInformationCenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import static com.ixraro.zzb.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

/** The information center lists the user's own comments from the server. */
@RunWith(RobolectricTestRunner.class)
public class InformationCenterTest {

    @Test
    public void theUsersCommentsAreListed() throws Exception {
        GamesTestSupport.signIn();
        // Turned into a string so the seeded comment holds its cyjId as the same type as the other
        // comment's non-numeric id.
        String me = String.valueOf(AppTestSupport.backend.currentUser().cyjId);
        AppTestSupport.backend.addItem("comments", Map.of("cyjId", me, "infoId", "501", "commentId", 9001,
                "commentContent", "少林最强", "username", "乔峰"));
        AppTestSupport.backend.addItem("comments", Map.of("cyjId", "someone else", "infoId", "501", "commentId", 9002,
                "commentContent", "武当最强", "username", "张三丰"));

        CYTopic_TopicList square = Robolectric.buildActivity(CYTopic_TopicList.class,
                new Intent(RuntimeEnvironment.getApplication(), CYTopic_TopicList.class)).setup().get();
        square.findViewById(R.id.bt_helpbtn).performClick();
        MyInformationCenter center = AppTestSupport.next(MyInformationCenter.class);
        waitUntil("the user's comments", () -> center.listReply != null && center.listReply.size() == 1);
        assertEquals("少林最强", center.listReply.get(0).getCommentContent());
    }
}
