package com.ixraro.zzb.community;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.ixraro.topic.activity.CYTopic_TopicDetail;
import com.ixraro.topic.activity.CYTopic_TopicList;
import com.ixraro.zzb.AppTestSupport;
import com.ixraro.zzb.R;
import com.ixraro.zzb.games.GamesTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import static com.ixraro.zzb.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

/** The topic square lists the server's topics and opens one. */
@RunWith(RobolectricTestRunner.class)
public class TopicTest {

    @Test
    public void topicsAreListedAndOneOpens() throws Exception {
        GamesTestSupport.signIn();
        AppTestSupport.backend.addItem("news", Map.of("info_id", 501, "topic", "门派之争", "summary", "谁是最强门派", "isHot", false, "pubName", "天龙官方", "pubColor", "#ff6d14"));
        AppTestSupport.backend.addItem("news", Map.of("info_id", 502, "topic", "新区开放", "summary", "一起来玩", "isHot", true, "pubName", "天龙官方", "pubColor", "#ff6d14"));

        // The square is opened from a topic notification or from a topic's page; nothing else links to it.
        CYTopic_TopicList square = Robolectric.buildActivity(CYTopic_TopicList.class,
                new Intent(RuntimeEnvironment.getApplication(), CYTopic_TopicList.class)).setup().get();
        ListView topics = square.findViewById(R.id.lv_topicList);
        waitUntil("the topics", () -> square.topicItems.size() == 2);
        assertEquals("新区开放", square.topicItems.get(0).getTopic());

        int first = topics.getHeaderViewsCount();
        topics.performItemClick(topics.getAdapter().getView(first + 1, null, topics), first + 1, first + 1);
        CYTopic_TopicDetail detail = AppTestSupport.next(CYTopic_TopicDetail.class);
        waitUntil("the topic's page", () -> AppTestSupport.backend.requests().contains("topic/detail"));
        assertEquals("# 门派之争 #", ((TextView) detail.headerView.findViewById(R.id.tv_topicname)).getText().toString());
    }
}
