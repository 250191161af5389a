/*
 * Checks that the anniversary cake page fetches the anchor's current task progress and shows it.
 * The page is started with the task data a room card last showed. The backend holds 3 of 10
 * barrages and 1 of 2 shares, while the handed-over data holds no counts.
 */
package com.ixraro.zzb.livehall;

import android.content.Intent;
import android.widget.TextView;

import com.ixraro.entity.AnniversaryCakeDetailTaskInfoResp;
import com.ixraro.zzb.AppTestSupport;
import com.ixraro.zzb.R;
import com.ixraro.zzb.livehall.anniversarycake.AnniversaryCakeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;

/** The anniversary cake's task page (the room's cake card opens it with the anchor's id). */
@RunWith(RobolectricTestRunner.class)
public class AnniversaryCakeTest {

    @Test
    public void theCakeShowsTheProgressOfItsTasks() throws Exception {
        BackendServer backend = AppTestSupport.backend();
        backend.addItem("cakeTaskInfo", Map.of(
                "task", Map.of("taskType", 1, "firstBarrageCount", 3, "firstSharedCount", 1, "firstCharmCount", 0),
                "config", Map.of("firstTotalBarrages", 10, "firstTotalShared", 2, "firstTotalCharms", 500)));
        AppTestSupport.signIn("13949000091", "secret12");
        // The room's cake card hands over what it last showed (no barrages yet), the anchor and the cake.
        AnniversaryCakeDetailTaskInfoResp.Obj shown = new com.google.gson.Gson().fromJson(
                "{\"task\":{\"taskType\":1},\"config\":{\"firstTotalBarrages\":10,\"firstTotalShared\":2}}",
                AnniversaryCakeDetailTaskInfoResp.Obj.class);
        // The handed-over object comes from JSON that sets only the task type and two totals, so
        // its counts stay at their defaults.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AnniversaryCakeActivity.class)
                .putExtra("data", shown).putExtra("master_id", 601L).putExtra("id", 1L);
        AnniversaryCakeActivity cake = Robolectric.buildActivity(AnniversaryCakeActivity.class, intent).setup().get();

        TextView barrages = cake.findViewById(R.id.layout_task_1).findViewById(R.id.tv_task_progress);
        TextView shares = cake.findViewById(R.id.layout_task_2).findViewById(R.id.tv_task_progress);
        // The progress arrives with the cake/taskInfo answer, so "3/10" appears only after it
        // replaces what was handed over; hence the wait.
        AppTestSupport.waitUntil("the task progress", () -> "3/10".equals(barrages.getText().toString()));
        // The master_id extra, 601, is sent as the masterId parameter.
        assertEquals("601", backend.lastParams("cake/taskInfo").get("masterId"));
        // Shares come from the same answer, so once barrages read 3/10 no further wait is needed.
        assertEquals("1/2", shares.getText().toString());
    }
}
