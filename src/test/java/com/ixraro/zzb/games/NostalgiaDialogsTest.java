/*
 * Drives the nostalgia calculator dialogs under Robolectric, using helpers from NostalgiaToolTest.
 * openTools opens the tool activity, and tap clicks a tile by position in characterRecycler or
 * rareBeastRecycler and returns the dialog of the expected class. Inside the dialog's view, enter
 * fills fields and text reads them back. Each test picks options in popups or radio groups,
 * presses the calculation button and checks the result text. An exact value is checked where the
 * data fixes one; elsewhere a regex only requires a positive integer.
 */
package com.ixraro.zzb.games;

import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixraro.view.dialog.NostalgiaToolBeastSoulUpDialog;
import com.ixraro.view.dialog.NostalgiaToolCharacterLevelDialog;
import com.ixraro.view.dialog.NostalgiaToolCharacterResetDialog;
import com.ixraro.view.dialog.NostalgiaToolEquipmentDialog;
import com.ixraro.view.dialog.NostalgiaToolFactionTransferDialog;
import com.ixraro.view.dialog.NostalgiaToolGlyphDialog;
import com.ixraro.view.dialog.NostalgiaToolMartialHeartDialog;
import com.ixraro.view.dialog.NostalgiaToolSkillUpgradeDialog;
import com.ixraro.zzb.NostalgiaToolActivity;
import com.ixraro.zzb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.ixraro.zzb.games.NostalgiaToolTest.enter;
import static com.ixraro.zzb.games.NostalgiaToolTest.openTools;
import static com.ixraro.zzb.games.NostalgiaToolTest.tap;
import static com.ixraro.zzb.games.NostalgiaToolTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The calculator tiles whose dialogs would not open: each opens from its tile and works. */
@RunWith(RobolectricTestRunner.class)
public class NostalgiaDialogsTest {

    /**
     * Pending main-looper work, such as adapter updates, runs first. The list is then measured and
     * laid out at 1080 by 2000, since findViewHolderForAdapterPosition finds only holders created
     * by a layout pass.
     */
    static void layout(RecyclerView list) {
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
    }

    @Test
    public void characterLevelGivesTheExperienceBetweenTwoLevels() throws Exception {
        NostalgiaToolActivity tools = openTools();
        View root = tap(tools, tools.characterRecycler, 0, NostalgiaToolCharacterLevelDialog.class).getView();
        enter(root, R.id.level_a_et, "1");
        enter(root, R.id.level_b_et, "3");
        root.findViewById(R.id.calculation_tv).performClick();
        // The text is also the assertion message, so a failure shows what was displayed. [1-9]\d*
        // accepts only a positive number without a leading zero.
        assertTrue(text(root, R.id.mind_result_tv), text(root, R.id.mind_result_tv).matches("人物等级1提升至人物等级3需要 [1-9]\\d* 经验"));
    }

    @Test
    public void xinfaLevelGivesTheSkillPointsOfTheChosenBook() throws Exception {
        NostalgiaToolActivity tools = openTools();
        View root = tap(tools, tools.characterRecycler, 0, NostalgiaToolCharacterLevelDialog.class).getView();
        // The same control id switches the glyph dialog to its breakdown tab; here it switches to
        // the 心法 inputs filled below.
        root.findViewById(R.id.rare_beast_record).performClick();
        root.findViewById(R.id.xinfa_spinner_tv).performClick();
        RecyclerView books = root.findViewById(R.id.mtypeRecycler);
        layout(books);
        books.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.title_tv).performClick(); // 第四本
        enter(root, R.id.xinfa_a_et, "72");
        enter(root, R.id.xinfa_b_et, "73");
        root.findViewById(R.id.calculation_tv).performClick();
        // The exact figure depends on the book chosen at position 4 and on the levels 72 and 73.
        assertEquals("心法等级72提升至心法等级73需要 491597 经验", text(root, R.id.xf_mind_result_tv));
    }

    @Test
    public void equipmentAppraisalListsTheAttributesOfTheChosenSlot() throws Exception {
        NostalgiaToolActivity tools = openTools();
        View root = tap(tools, tools.characterRecycler, 2, NostalgiaToolEquipmentDialog.class).getView();
        root.findViewById(R.id.select_equipment_slot_tv).performClick();
        RecyclerView slots = root.findViewById(R.id.mPassRecycler);
        layout(slots);
        // Slot position 10 is the one named 项链, as the next line confirms.
        slots.findViewHolderForAdapterPosition(10).itemView.findViewById(R.id.title_tv).performClick(); // 项链
        assertEquals("项链", text(root, R.id.select_equipment_slot_tv));
        root.findViewById(R.id.calculation_tv).performClick();
        RecyclerView results = root.findViewById(R.id.result_recy);
        // Only a non-empty result list is required; the attributes themselves are not checked.
        assertTrue(results.getAdapter().getItemCount() > 0);
    }

    @Test
    public void glyphBreakdownTabShowsItsInputsAndAnUpgradeIsPriced() throws Exception {
        NostalgiaToolActivity tools = openTools();
        View root = tap(tools, tools.characterRecycler, 6, NostalgiaToolGlyphDialog.class).getView();
        root.findViewById(R.id.rare_beast_record).performClick();
        // The breakdown tab changes both the visible input block and the title.
        assertEquals(View.VISIBLE, root.findViewById(R.id.character_fu_rela).getVisibility());
        assertEquals("雕纹拆解计算", text(root, R.id.title_tv));
        root.findViewById(R.id.character_stall).performClick();
        enter(root, R.id.exquisite_ji_et, "1");
        enter(root, R.id.goal_ji_et, "3");
        root.findViewById(R.id.calculation_tv).performClick();
        assertTrue(text(root, R.id.extension_result_tv), text(root, R.id.extension_result_tv).matches("提升至目标等级还需： [1-9]\\d*金蚕丝"));
    }

    @Test
    public void characterResetCountsDownThePointsLeftAsTheyAreSpent() throws Exception {
        NostalgiaToolActivity tools = openTools();
        View root = tap(tools, tools.characterRecycler, 11, NostalgiaToolCharacterResetDialog.class).getView();
        enter(root, R.id.power_current_et, "0");
        // Entering 0 first gives the baseline of points left. Entering 10 must then lower it by
        // exactly 10; a baseline of 500, for example, must read 490.
        int before = Integer.parseInt(text(root, R.id.current_tv).replace("剩余潜能点：", ""));
        enter(root, R.id.power_current_et, "10");
        assertEquals("剩余潜能点：" + (before - 10), text(root, R.id.current_tv));
        enter(root, R.id.xf_aura_et, "3");
        // The entered 3 must stay as typed, not be cleared or rewritten by the field's listeners.
        assertEquals("3", text(root, R.id.xf_aura_et));
    }

    @Test
    public void characterResetKeepsTheOwnXinfaBoxesWhenFullLevelIsChosenAgain() throws Exception {
        NostalgiaToolActivity tools = openTools();
        View root = tap(tools, tools.characterRecycler, 11, NostalgiaToolCharacterResetDialog.class).getView();
        android.widget.RadioGroup mode = root.findViewById(R.id.rg_feedback_type);
        ((android.widget.RadioGroup) root.findViewById(R.id.rg_xinfa)).getChildAt(1).performClick(); // 自定义心法
        mode.getChildAt(1).performClick(); // 自定义
        mode.getChildAt(0).performClick(); // 满级计算
        // the calculation asks for the own 心法 effects, so their boxes are there to fill
        assertEquals(View.VISIBLE, root.findViewById(R.id.xf_equipment_rela).getVisibility());
    }

    @Test
    public void factionTransferOpensItsSectionsAndResetFillsTheFullLevels() throws Exception {
        NostalgiaToolActivity tools = openTools();
        View root = tap(tools, tools.characterRecycler, 12, NostalgiaToolFactionTransferDialog.class).getView();
        // The scroll view is measured once, then the test polls until a field from each of the
        // three sections exists.
        root.findViewById(R.id.bg_scr).measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        com.ixraro.zzb.AppTestSupport.waitUntil("the sections", () -> root.findViewById(R.id.xinfa_1_et) != null
                && root.findViewById(R.id.xl_power_et) != null && root.findViewById(R.id.weapon_strengthen_et) != null);
        root.findViewById(R.id.reset_tv).performClick();
        // The reset's filling runs on the main looper, so it is drained before the fields are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("119", text(root, R.id.xinfa_1_et));
        assertEquals("105", text(root, R.id.xl_power_et));
        android.widget.RadioGroup weapon = root.findViewById(R.id.rg_weapon_inscription);
        // The weapon inscription starts on "no" and switches to "yes" on click.
        assertEquals(R.id.rb_weapon_inscription_no, weapon.getCheckedRadioButtonId());
        root.findViewById(R.id.rb_weapon_inscription_yes).performClick();
        assertEquals(R.id.rb_weapon_inscription_yes, weapon.getCheckedRadioButtonId());
    }

    @Test
    public void martialHeartSwitchesBetweenUnifiedAndSingleLevels() throws Exception {
        NostalgiaToolActivity tools = openTools();
        View root = tap(tools, tools.characterRecycler, 13, NostalgiaToolMartialHeartDialog.class).getView();
        android.widget.RadioGroup levels = root.findViewById(R.id.rg_level_type);
        // Unified levels are the default choice, and level_box switches the group to single
        // levels.
        assertEquals(R.id.level_cb, levels.getCheckedRadioButtonId());
        root.findViewById(R.id.level_box).performClick();
        assertEquals(R.id.level_box, levels.getCheckedRadioButtonId());
        CheckBox fire = root.findViewById(R.id.huo_cb);
        fire.performClick();
        assertTrue(fire.isChecked());
    }

    @Test
    public void beastSoulStageUpIsPricedForTheChosenSoul() throws Exception {
        NostalgiaToolActivity tools = openTools();
        View root = tap(tools, tools.rareBeastRecycler, 2, NostalgiaToolBeastSoulUpDialog.class).getView();
        root.findViewById(R.id.select_equipment_slot_tv).performClick();
        RecyclerView souls = root.findViewById(R.id.mPassRecycler);
        layout(souls);
        // Soul position 1 is 荒兽魂, as the next assertion checks.
        souls.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.title_tv).performClick();
        assertEquals("荒兽魂", text(root, R.id.select_equipment_slot_tv));
        enter(root, R.id.synthetic_grade_et, "1");
        enter(root, R.id.expand_et, "2");
        root.findViewById(R.id.calculation_tv).performClick();
        assertTrue(text(root, R.id.anti_result_tv), text(root, R.id.anti_result_tv).matches("使用和当前同种类魂玉： [1-9]\\d*魂玉"));
    }

    @Test
    public void skillUpgradeOffersTheLevelsOnAWheel() throws Exception {
        NostalgiaToolActivity tools = openTools();
        View root = tap(tools, tools.rareBeastRecycler, 4, NostalgiaToolSkillUpgradeDialog.class).getView();
        root.findViewById(R.id.calculation_tv).performClick();
        // Calculating before a current level is chosen only shows this toast.
        assertEquals("请先选择当前技能等级", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        root.findViewById(R.id.select_equipment_slot_tv).performClick();
        // The wheel is a bottom-sheet fragment on the activity's fragment manager. The test waits
        // until its view exists, because the recycler and button are read from it.
        com.ixraro.zzb.AppTestSupport.waitUntil("the wheel", () -> tools.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof com.ixraro.view.dialog.WheelPickerBottomSheet && f.getView() != null));
        com.ixraro.view.dialog.WheelPickerBottomSheet wheel = (com.ixraro.view.dialog.WheelPickerBottomSheet) tools.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof com.ixraro.view.dialog.WheelPickerBottomSheet).findFirst().get();
        // More than one level must be offered on the wheel.
        assertTrue(wheel.recyclerView.getAdapter().getItemCount() > 1);
        assertEquals("确定", ((TextView) wheel.getView().findViewById(R.id.btn_confirm)).getText().toString());
    }
}
