/*
 * Starts the sweeping assistant activity directly and waits for its dungeon list. It then opens
 * the start dialog from the first dungeon row's sweep button, starts the sweep and checks the
 * results screen, whose other-copy button closes it. layOut gives a list an exact size so its rows
 * get view holders.
 */
package com.ixraro.zzb.games;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixraro.view.dialog.StartSweepingDialog;
import com.ixraro.zzb.AppTestSupport;
import com.ixraro.zzb.R;
import com.ixraro.zzb.gameassistant.activity.NostalgicGameSweepingAssistantActivity;
import com.ixraro.zzb.gameassistant.activity.NostalgicGameSweepingResultsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.ixraro.zzb.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Sweeping: the dungeon list, the start dialog of a dungeon and the results it opens. */
@RunWith(RobolectricTestRunner.class)
public class SweepingTest {

    /**
     * An exact 1080 × 6000 pixel size is tall enough for every row here to be laid out; without a
     * layout pass, findViewHolderForAdapterPosition returns null.
     */
    private static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
    }

    @Test
    public void aDungeonIsSweptAndItsResultsShown() throws Exception {
        GamesTestSupport.signIn();
        // No screen of the app opens the sweeping assistant: it is started directly.
        NostalgicGameSweepingAssistantActivity sweeping = Robolectric.buildActivity(NostalgicGameSweepingAssistantActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NostalgicGameSweepingAssistantActivity.class)).setup().get();
        RecyclerView dungeons = sweeping.findViewById(R.id.recycler);
        // The rows are bound only after the adapter holds both data items loaded from the backend,
        // so the layout waits for them.
        waitUntil("the dungeons", () -> sweeping.adapter.getData().size() == 2);
        layOut(dungeons);
        // row 0 is the header
        dungeons.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.sweeping_btn).performClick();
        waitUntil("the start dialog", () -> sweeping.getSupportFragmentManager()
                .findFragmentByTag(StartSweepingDialog.class.getSimpleName()) != null);
        StartSweepingDialog start = (StartSweepingDialog) sweeping.getSupportFragmentManager()
                .findFragmentByTag(StartSweepingDialog.class.getSimpleName());
        // The start dialog's list holds three items for this dungeon before its start image is
        // tapped.
        assertEquals(3, start.adapter.getItemCount());
        start.getView().findViewById(R.id.start_sweeping_iv).performClick();

        NostalgicGameSweepingResultsActivity results = AppTestSupport.next(NostalgicGameSweepingResultsActivity.class);
        RecyclerView rows = results.findViewById(R.id.recycler);
        // Ten rows in all are expected in the results list.
        assertEquals(1 + 9, rows.getAdapter().getItemCount());
        // The button for picking another copy finishes the results activity, which isFinishing
        // confirms.
        results.findViewById(R.id.select_other_copy_iv).performClick();
        assertTrue(results.isFinishing());
    }
}
