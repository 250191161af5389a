package com.ixraro.zzb.games;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixraro.view.dialog.NostalgiaToolDarkStarDialog;
import com.ixraro.zzb.AppTestSupport;
import com.ixraro.zzb.NostalgiaToolActivity;
import com.ixraro.zzb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.ActivityLauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The nostalgia tools: each tile opens its calculator dialog, which computes from what is entered. */
@RunWith(RobolectricTestRunner.class)
public class NostalgiaToolTest {

    static NostalgiaToolActivity openTools() throws Exception {
        ActivityLauncher.openNostalgiaTool(GamesTestSupport.signIn());
        return AppTestSupport.next(NostalgiaToolActivity.class);
    }

    /** Taps the tile at position in the grid and returns the dialog it shows. */
    @SuppressWarnings("unchecked")
    static <T extends DialogFragment> T tap(NostalgiaToolActivity tools, RecyclerView grid, int position, Class<T> dialog) {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 4000);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        AppTestSupport.waitUntil(dialog.getSimpleName(), () ->
                tools.getSupportFragmentManager().findFragmentByTag(dialog.getSimpleName()) != null);
        return (T) tools.getSupportFragmentManager().findFragmentByTag(dialog.getSimpleName());
    }

    static void enter(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void darkStarToolComputesTheStarFromTheFiveAttributes() throws Exception {
        NostalgiaToolActivity tools = openTools();
        NostalgiaToolDarkStarDialog dialog = tap(tools, tools.characterRecycler, 9, NostalgiaToolDarkStarDialog.class);
        View root = dialog.getView();
        enter(root, R.id.power_et, "4");
        enter(root, R.id.aura_et, "4");
        enter(root, R.id.strength_et, "4");
        enter(root, R.id.focus_et, "4");
        enter(root, R.id.body_et, "2");
        enter(root, R.id.grade_et, "6");
        root.findViewById(R.id.calculation_tv).performClick();
        // total 18, level 6: factor 13/5 < 3 -> 4 stars; 5 stars need 20, 6 stars need 22.5 -> 23
        assertEquals("当前暗器星级： 4星", text(root, R.id.extension_result_tv));
        assertEquals("距离5星还差： 2点原始属性", text(root, R.id.anti_result_tv));
        assertEquals("距离6星还差： 5点原始属性", text(root, R.id.start_result_tv));

        enter(root, R.id.grade_et, "120");
        root.findViewById(R.id.calculation_tv).performClick();
        assertEquals("暗器修炼等级请输入2-119", ShadowToast.getTextOfLatestToast());
        assertTrue(text(root, R.id.extension_result_tv).contains("--"));
    }
}
