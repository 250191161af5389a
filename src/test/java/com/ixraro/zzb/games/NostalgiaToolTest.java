/*
 * Drives game 3's nostalgia tool screen under Robolectric. openTools signs in, binds a game
 * account and opens the tool activity. tap lays out the tool grid and opens one tile's dialog by
 * position, and enter and text fill and read that dialog's fields. The single test works through
 * three calculators in turn: it enters valid values and checks the computed lines, then enters an
 * out-of-range value and checks the toast, closing each dialog with its return button before it
 * taps the next tile.
 */
package com.ixraro.zzb.games;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixraro.view.dialog.NostalgiaToolDarkStarDialog;
import com.ixraro.view.dialog.NostalgiaToolDischargeLevelDialog;
import com.ixraro.view.dialog.NostalgiaToolGlyphLevelDialog;
import com.ixraro.zzb.AppTestSupport;
import com.ixraro.zzb.MainTabActivity;
import com.ixraro.zzb.NostalgiaToolActivity;
import com.ixraro.zzb.R;
import com.ixraro.zzb.account.AccountTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The nostalgia tools: each tile opens its calculator dialog, which computes from what is entered. */
@RunWith(RobolectricTestRunner.class)
public class NostalgiaToolTest {

    /** The home tab's nostalgia helper, which game 3 adds to its tools (they need a bound game account). */
    static NostalgiaToolActivity openTools() throws Exception {
        // The account is bound before game 3 is picked, because the tools are offered only with a
        // bound game account; the tool found under 9258 is then clicked and the activity it starts
        // is returned.
        MainTabActivity main = GamesTestSupport.signIn();
        AccountTestSupport.bound(main, AppTestSupport.backend.currentUser().account, "hj_player", "hjpass1");
        GamesTestSupport.pickGame3(main);
        AppTestSupport.homeTool(main, 9258).performClick();
        return AppTestSupport.next(NostalgiaToolActivity.class);
    }

    /** Taps the tile at position in the grid and returns the dialog it shows. */
    @SuppressWarnings("unchecked")
    static <T extends DialogFragment> T tap(NostalgiaToolActivity tools, RecyclerView grid, int position, Class<T> dialog) {
        // Pending main-looper work runs first so the grid holds its adapter data; the exact
        // measure and layout then bind view holders, without which
        // findViewHolderForAdapterPosition returns null and the click throws.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 4000);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        // The dialog is found by a tag equal to its class's simple name, so the wait ends once the
        // fragment manager has added it; the unchecked cast relies on the tile opening exactly
        // that dialog class.
        AppTestSupport.waitUntil(dialog.getSimpleName(), () ->
                tools.getSupportFragmentManager().findFragmentByTag(dialog.getSimpleName()) != null);
        return (T) tools.getSupportFragmentManager().findFragmentByTag(dialog.getSimpleName());
    }

    /**
     * The view is cast to EditText, so an id that belongs to any other view type throws
     * ClassCastException.
     */
    static void enter(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void eachToolComputesFromWhatIsEnteredAndRejectsAnOutOfRangeEntry() throws Exception {
        NostalgiaToolActivity tools = openTools();

        // 队伍等级: the cube-weighted mean of the levels entered
        View team = tap(tools, tools.characterRecycler, 1, NostalgiaToolDischargeLevelDialog.class).getView();
        enter(team, R.id.teammate1_et, "100");
        enter(team, R.id.teammate2_et, "110");
        enter(team, R.id.teammate3_et, "119");
        team.findViewById(R.id.calculation_tv).performClick();
        // With the cubes as weights, (100^4 + 110^4 + 119^4) / (100^3 + 110^3 + 119^3) = 446943921
        // / 4016159 ≈ 111.3, and the result line is expected to read 111.
        assertEquals("队伍等级： 111", text(team, R.id.mind_result_tv));
        // 120 is one above the allowed 1-119, so the calculation is refused with a toast that
        // names the fourth teammate.
        enter(team, R.id.teammate4_et, "120");
        team.findViewById(R.id.calculation_tv).performClick();
        assertEquals("第4位队员等级请输入1-119", ShadowToast.getTextOfLatestToast());
        team.findViewById(R.id.return_tv).performClick();

        // 雕纹精绘: silk from level 0 stage 0 to level 1 stage 0 is 0+4+5+6 + 7 = 22 = 4 x 5 + 2
        View glyph = tap(tools, tools.characterRecycler, 7, NostalgiaToolGlyphLevelDialog.class).getView();
        enter(glyph, R.id.exquisite_ji_et, "0");
        enter(glyph, R.id.exquisite_d_et, "0");
        enter(glyph, R.id.goal_ji_et, "1");
        enter(glyph, R.id.goal_d_et, "0");
        glyph.findViewById(R.id.calculation_tv).performClick();
        // Each 灵蚕丝 counts as five 金蚕丝 here: 22 = 4 × 5 + 2. The all-金蚕丝 line gives the whole 22.
        assertEquals("提升至目标等级还需： 4灵蚕丝+2金蚕丝", text(glyph, R.id.extension_result_tv));
        assertEquals("若全部用金蚕丝还需： 22金蚕丝", text(glyph, R.id.anti_result_tv));
        // Level 10 with stage 2 is refused, because level 10 accepts only stage 0, as the toast
        // says.
        enter(glyph, R.id.goal_ji_et, "10");
        enter(glyph, R.id.goal_d_et, "2");
        glyph.findViewById(R.id.calculation_tv).performClick();
        assertEquals("10级只能填写0等", ShadowToast.getTextOfLatestToast());
        glyph.findViewById(R.id.return_tv).performClick();

        // 暗器星级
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
        // 20 − 18 leaves 2 points to five stars, and 23 − 18 leaves 5 points to six.
        assertEquals("距离5星还差： 2点原始属性", text(root, R.id.anti_result_tv));
        assertEquals("距离6星还差： 5点原始属性", text(root, R.id.start_result_tv));

        // Level 120 is outside 2-119, so besides the toast the result lines fall back to their
        // "--" placeholder instead of keeping the 4-star answer.
        enter(root, R.id.grade_et, "120");
        root.findViewById(R.id.calculation_tv).performClick();
        assertEquals("暗器修炼等级请输入2-119", ShadowToast.getTextOfLatestToast());
        assertTrue(text(root, R.id.extension_result_tv).contains("--"));
    }
}
