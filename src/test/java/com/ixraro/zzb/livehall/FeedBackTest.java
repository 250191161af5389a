package com.ixraro.zzb.livehall;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.ixraro.zzb.AppTestSupport;
import com.ixraro.zzb.R;
import com.ixraro.zzb.livehall.home.feedback.FeedBackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The anchor report / feedback page (the live room opens it with the anchor's id). */
@RunWith(RobolectricTestRunner.class)
public class FeedBackTest {

    private FeedBackActivity open(String phone) throws Exception {
        AppTestSupport.signIn(phone, "secret12");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedBackActivity.class).putExtra("master_id", 601L);
        FeedBackActivity page = Robolectric.buildActivity(FeedBackActivity.class, intent).setup().get();
        TextView type = page.findViewById(R.id.tv_type_feed_back);
        AppTestSupport.waitUntil("the problem types", () -> "主播违规".equals(type.getText().toString()));
        return page;
    }

    @Test
    public void aReportWithTypeTitleAndTextIsSent() throws Exception {
        BackendServer backend = AppTestSupport.backend();
        backend.addItem("problemTypes", Map.of("k", 3, "v", "主播违规"));
        FeedBackActivity page = open("13951000031");

        ((EditText) page.findViewById(R.id.edt_title_feed_back)).setText("直播内容不当");
        ((EditText) page.findViewById(R.id.edt_content_feed_back)).setText("直播间里说了不该说的话");
        page.findViewById(R.id.tv_submit_feed_back).performClick();

        AppTestSupport.waitUntil("the report", () -> page.isFinishing());
        Map<String, String> sent = backend.lastParams("report/insert");
        assertEquals("3", sent.get("problemType"));
        assertEquals("直播内容不当", sent.get("title"));
        assertEquals("直播间里说了不该说的话", sent.get("content"));
    }

    @Test
    public void aTitleUnderFiveCharactersIsNotSent() throws Exception {
        BackendServer backend = AppTestSupport.backend();
        backend.addItem("problemTypes", Map.of("k", 3, "v", "主播违规"));
        FeedBackActivity page = open("13951000032");
        int reports = backend.items("reports").size();

        ((EditText) page.findViewById(R.id.edt_title_feed_back)).setText("违规");
        ((EditText) page.findViewById(R.id.edt_content_feed_back)).setText("内容");
        page.findViewById(R.id.tv_submit_feed_back).performClick();

        AppTestSupport.waitUntil("the message", () -> AppTestSupport.shownText().contains(page.getString(R.string.tip_title_feed_back)));
        assertEquals(reports, backend.items("reports").size());
        assertTrue(!page.isFinishing());
    }
}
