package com.ixraro.zzb.livehall;

import android.view.View;
import android.widget.ListView;

import com.ixraro.zzb.AppTestSupport;
import com.ixraro.zzb.R;
import com.ixraro.zzb.livehall.home.FragmentCxgHome;
import com.ixraro.zzb.livehall.personalcenter.CYSecurity_QuizReport;
import com.ixraro.zzb.livehall.personalcenter.PersonalCenterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The personal center's "my quizzes" lists the signed-in user's quiz records, with their results. */
@RunWith(RobolectricTestRunner.class)
public class QuizReportTest {

    @Test
    public void myQuizzesListTheUsersRecords() throws Exception {
        BackendServer backend = AppTestSupport.backend();
        FragmentCxgHome hall = HallTestSupport.openHall("13954000071");
        BackendServer.User me = backend.user("13954000071");
        backend.addItem("quizReports", Map.of("cyjId", me.cyjId, "topic", "今晚谁能夺冠", "options", "少林|丐帮",
                "choice", 2, "states", 1, "code", 50, "masterNickName", "主播甲", "createDatetime", "2025-06-01 20:00"));
        backend.addItem("quizReports", Map.of("cyjId", me.cyjId + 1, "topic", "别人的竞猜", "options", "是|否",
                "choice", 1, "states", 2, "code", 10, "masterNickName", "主播乙", "createDatetime", "2025-06-01 21:00"));

        hall.getView().findViewById(R.id.llanchorHead).performClick();
        PersonalCenterActivity center = AppTestSupport.next(PersonalCenterActivity.class);
        // The center drops a tap within its double-tap interval of the last one: the user taps later.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        center.findViewById(R.id.quizActivity).performClick();
        CYSecurity_QuizReport quizzes = AppTestSupport.next(CYSecurity_QuizReport.class);
        AppTestSupport.waitUntil("the records", () -> quizzes.reports.size() > 0);

        assertEquals(1, quizzes.reports.size());
        ListView list = quizzes.listView;
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertTrue(HallTestSupport.shows(row, "今晚谁能夺冠"));
        assertTrue(HallTestSupport.shows(row, "少林  【丐帮】"));
        assertTrue(HallTestSupport.shows(row, "猜中 +50"));
        assertEquals(View.GONE, quizzes.failLayout.getVisibility());
    }
}
