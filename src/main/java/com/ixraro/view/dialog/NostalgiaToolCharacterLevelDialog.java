/*
 * Shows a bottom-anchored dialog that works out the experience needed to go from level A to level
 * B, either for a character or for a chosen 心法 book. Both modes share one layout: the two mode
 * buttons show one input group and its result text, hide the other, and record the mode in
 * selectMode. On calculate, onClick hands the active pair of inputs to validateLevels. That method
 * checks the book choice (心法 mode only), empty fields, number format and the 1-119 range, then
 * runs a lambda that asks LevelExpTable for the cost and writes a highlighted sentence. Editing an
 * input, switching mode or picking a book puts the placeholder result back. The dropdown's state
 * is held in xinfa_spinner_open and in the visibility of pass_type_tv, and most taps only close an
 * open dropdown.
 */
package com.ixraro.view.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixraro.basemodule.view.dialog.BaseDialogFragment;
import com.ixraro.listadapter.NostalgiaToolSoulAdapter;
import com.ixraro.zzb.R;

import unnamed.LevelExpTable;
import unnamed.OnViewItemClickListener;
import unnamed.ScreenUtil;
import unnamed.ToastUtil;

/**
 * Implements OnClickListener so the views wired in onCreateView all go through the single onClick
 * switch; the dropdown rows instead report through the adapter's own item listener.
 */
public class NostalgiaToolCharacterLevelDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * 0 means character mode and 1 means 心法 mode; onClick reads it to decide which inputs and
     * which LevelExpTable method the calculate button uses.
     */
    public int selectMode = 0;
    public TextView title_tv;
    public RelativeLayout character_title_tv;
    public LinearLayout character_set_tv;
    public RelativeLayout xinfa_title_rela;
    public LinearLayout xinfa_set_tv;
    public EditText level_a_et,level_b_et,xinfa_a_et,xinfa_b_et;
    public TextView xinfa_spinner_tv;
    /**
     * Index into textItems of the chosen book, passed to LevelExpTable.getMethodExpCost; it is set
     * from the adapter row position, so it matches the textItems order.
     */
    public int xinfa_spinner_index = 1;
    /**
     * Flipped on each toggle rather than set directly, so it only stays in step with the arrow
     * icon and pass_type_tv while every open/close path goes through those toggles.
     */
    public boolean xinfa_spinner_open = false;
    /**
     * Entry 0 is the placeholder; that same literal is compared against in the adapter callback,
     * in reset and in validateLevels to tell "nothing chosen" apart from a real book.
     */
    public final  String[] textItems = new String[]{
            "请选择", "第一本", "第二本", "第三本", "第四本", "第五本", "第六本", "第七本"
    };

    /**
     * Result lines for character mode and 心法 mode; only the one matching selectMode is visible at
     * a time.
     */
    public TextView mind_result_tv,xf_mind_result_tv;
    public Button character_stall,rare_beast_record;
    public RelativeLayout pass_type_tv;
    public RecyclerView mtypeRecycler;
    /**
     * Fills the dropdown inside pass_type_tv with textItems and reports the chosen row back
     * through onItemClick2.
     */
    public NostalgiaToolSoulAdapter soulAdapter ;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // Inflating into container without attaching lets the dialog framework add the root view
        // itself.
        View v = inflater.inflate(R.layout.nostalgia_tool_character_level_dialog, container);
        RelativeLayout rlRoot = v.findViewById(R.id.rlRoot);
        // Tapping the background root also goes through onClick, where its only effect is hiding
        // the keyboard and closing an open dropdown.
        rlRoot.setOnClickListener(this::onClick);
        ImageView imageView_close = v.findViewById(R.id.tool_dialog_top);
        imageView_close.setOnClickListener(this::onClick);
        TextView calculation_tv = v.findViewById(R.id.calculation_tv);
        calculation_tv.setOnClickListener(this::onClick);
        TextView reset_tv = v.findViewById(R.id.reset_tv);
        reset_tv.setOnClickListener(this::onClick);
        TextView return_tv = v.findViewById(R.id.return_tv);
        return_tv.setOnClickListener(this::onClick);

        title_tv = v.findViewById(R.id.title_tv);
        character_title_tv = v.findViewById(R.id.character_title_tv);
        character_set_tv = v.findViewById(R.id.character_set_tv);
        xinfa_title_rela = v.findViewById(R.id.xinfa_title_rela);
        xinfa_set_tv = v.findViewById(R.id.xinfa_set_tv);
        level_a_et = v.findViewById(R.id.level_a_et);
        // Every edit to level A restores the placeholder result, so a result computed for old
        // numbers is never left on screen next to new input.
        level_a_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Placeholder text; offsets 16 to 18 cover the two dash characters, because the
                // string counts 14 characters up to "需要", then a space at 15, "--" at 16-17 and a
                // space at 18, so only "--" is coloured.
                SpannableStringBuilder builder = new SpannableStringBuilder("人物等级A提升至人物等级B需要 -- 经验");
                builder.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.color_e05d45)), 16,18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mind_result_tv.setText(builder);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        level_b_et = v.findViewById(R.id.level_b_et);
        // Same reset behaviour as level A, so changing either end of the range clears the
        // character result.
        level_b_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                    SpannableStringBuilder builder = new SpannableStringBuilder("人物等级A提升至人物等级B需要 -- 经验");
                    builder.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.color_e05d45)), 16,18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mind_result_tv.setText(builder);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Tapping the book selector only toggles the dropdown; see the xinfa_spinner_tv case in
        // onClick.
        xinfa_spinner_tv = v.findViewById(R.id.xinfa_spinner_tv);
        xinfa_spinner_tv.setOnClickListener(this::onClick);

        xinfa_a_et = v.findViewById(R.id.xinfa_a_et);
        // Both 心法 inputs reset the 心法 result line instead of the character one; the offsets 16-18
        // still fall on "--" because the two sentences have the same length.
        xinfa_a_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                SpannableStringBuilder builder = new SpannableStringBuilder("心法等级A提升至心法等级B需要 -- 经验");
                builder.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.color_e05d45)), 16,18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                xf_mind_result_tv.setText(builder);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        xinfa_b_et = v.findViewById(R.id.xinfa_b_et);
        xinfa_b_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                SpannableStringBuilder builder = new SpannableStringBuilder("心法等级A提升至心法等级B需要 -- 经验");
                builder.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.color_e05d45)), 16,18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                xf_mind_result_tv.setText(builder);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // The result views are looked up before resetResultTexts runs, because that method writes
        // into both of them.
        mind_result_tv = v.findViewById(R.id.mind_result_tv);
        xf_mind_result_tv = v.findViewById(R.id.xf_mind_result_tv);
        character_stall = v.findViewById(R.id.character_stall);
        rare_beast_record = v.findViewById(R.id.rare_beast_record);
        character_stall.setOnClickListener(this::onClick);
        rare_beast_record.setOnClickListener(this::onClick);
        // Starts both modes with the "--" placeholder instead of whatever text the layout holds.
        resetResultTexts();

        pass_type_tv = v.findViewById(R.id.pass_type_tv);
        mtypeRecycler = v.findViewById(R.id.mtypeRecycler);
        // Rows are stacked vertically, giving a drop-down list look inside pass_type_tv.
        mtypeRecycler.setLayoutManager(new LinearLayoutManager(requireContext()));
        soulAdapter = new NostalgiaToolSoulAdapter(getActivity(), new OnViewItemClickListener() {
            @Override
            public void onItemClick2(View v, int position, Object data)
            {
                // The adapter passes the row's string as data; the cast relies on the items being
                // the textItems strings.
                String name = (String)data;
                // A row can only be tapped while the list is showing, so flipping the flag here
                // closes the list, and the next lines switch the arrow to the down icon and hide
                // pass_type_tv.
                xinfa_spinner_open = !xinfa_spinner_open;
                Drawable drawable = getResources().getDrawable(xinfa_spinner_open ? R.drawable.ic_triangle_up : R.drawable.ic_triangle_down);
                drawable.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.dip_8), getResources().getDimensionPixelSize(R.dimen.dip_6));
                xinfa_spinner_tv.setCompoundDrawables(null, null, drawable, null);
                pass_type_tv.setVisibility(xinfa_spinner_open ? View.VISIBLE : View.GONE);
                // Redraws the rows after a selection; the effect depends on the adapter's own
                // refresh logic.
                soulAdapter.refresh();

                // The placeholder keeps the muted colour, and any real book gets the highlighted
                // colour, so the user can see whether a choice has been made.
                if(name.equals("请选择")){
                    xinfa_spinner_tv.setTextColor(getResources().getColor(R.color.color_c6ae93));
                }else {
                    xinfa_spinner_tv.setTextColor(getResources().getColor(R.color.color_be7c4d));
                }
                // Changing the book changes the cost table, so the old 心法 result is replaced with
                // the placeholder.
                SpannableStringBuilder builder = new SpannableStringBuilder("心法等级A提升至心法等级B需要 -- 经验");
                builder.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.color_e05d45)), 16,18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                xf_mind_result_tv.setText(builder);
                xinfa_spinner_tv.setText(name);
                // Stored last; the calculate path reads this index, while validateLevels checks
                // only the displayed text.
                xinfa_spinner_index = position;
            }
        });
        // Items are set before the adapter is attached, so the first layout pass already has all
        // eight rows.
        soulAdapter.setItems(textItems);
        mtypeRecycler.setAdapter(soulAdapter);

        return v;
    }

    /**
     * Hides the soft keyboard from whichever view in the dialog holds focus, and clears that focus
     * so the keyboard does not reopen right away; if nothing is focused it does nothing.
     */
    public final void hideKeyboard()
    {
        InputMethodManager manager = (InputMethodManager)requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = requireDialog().getCurrentFocus();
        if(focus!=null)
        {
            manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
            focus.clearFocus();
        }
    }
    /**
     * Window settings are applied in onStart, after super.onStart, when the dialog's window
     * exists.
     */
    @Override
    public void onStart()
    {
        super.onStart();
        Window window = getDialog().getWindow();
        if(window!=null)
        {
            // A fully transparent background lets only the layout's own drawn content show, rather
            // than the default dialog frame.
            window.setBackgroundDrawable(new ColorDrawable(0));
            WindowManager.LayoutParams attrs = window.getAttributes();
            // Full screen width and full height, pinned to the bottom, combined with the
            // BottomToTopAnim style, so the sheet slides up from the bottom edge.
            attrs.width = ScreenUtil.getScreenWidth();
            attrs.height = WindowManager.LayoutParams.MATCH_PARENT;
            attrs.gravity = Gravity.BOTTOM;
            attrs.windowAnimations = R.style.BottomToTopAnim;
            window.setAttributes(attrs);
        }
    }

    @Override
    public void onClick(View v)
    {
        // Runs before the switch, so every handled tap dismisses the keyboard, including the ones
        // that return early.
        hideKeyboard();
        switch (v.getId()) {
            case R.id.rlRoot:
                // Each button case first checks the dropdown; if it was open, the tap only closes
                // it and the button's own action is skipped.
                if (closeSpinnerIfOpen()) {
                    return;
                }
                break;
            case R.id.calculation_tv:
                if (closeSpinnerIfOpen()) {
                    return;
                }
                // Any exception thrown during validation or cost lookup is printed and turned into
                // a generic invalid-parameter toast, so the dialog stays open.
                try {
                    // Character mode passes no title, so the book check is skipped and only the
                    // two level fields are validated.
                    if (selectMode == 0) {
                        validateLevels(/*title*/null, //如果为null则不检查标题
                                level_a_et, level_b_et, "人物等级A", "人物等级B",
                                (a, b) -> {
                                    // validateLevels has already guaranteed 1 ≤ a ≤ b ≤ 119 by the
                                    // time this runs.
                                    long cost = LevelExpTable.sumLevelExp(a, b);
                                    String s = String.format("人物等级%d提升至人物等级%d需要 %d 经验",
                                            a, b, cost);
                                    SpannableStringBuilder builder = new SpannableStringBuilder(s);;
                                    // lastIndexOf picks the cost and not a matching level: for
                                    // a=10, b=12 and cost 10 the text is "人物等级10提升至人物等级12需要 10
                                    // 经验", and only the last "10" is coloured.
                                    int start = s.lastIndexOf(String.valueOf(cost));
                                    int end = start + String.valueOf(cost).length();
                                    builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_e05d45)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    mind_result_tv.setText(builder);
                                });


                    } else {
                        // 心法 mode passes the selector so validation fails with a toast while the
                        // placeholder book is still shown.
                        validateLevels(/*title*/xinfa_spinner_tv, //有标题要求
                                xinfa_a_et, xinfa_b_et, "心法等级A", "心法等级B",
                                (a, b) -> {
                                    // The book index from the dropdown picks which cost table
                                    // applies to the same a..b range.
                                    long cost = LevelExpTable.getMethodExpCost(xinfa_spinner_index,a, b);
                                    String s = String.format("心法等级%d提升至心法等级%d需要 %d 经验",
                                            a, b, cost);
                                    SpannableStringBuilder builder = new SpannableStringBuilder(s);;
                                    int start = s.lastIndexOf(String.valueOf(cost));
                                    int end = start + String.valueOf(cost).length();
                                    builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_e05d45)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    xf_mind_result_tv.setText(builder);
                                });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showToast("等级参数不合法");
                }
                break;

            case R.id.reset_tv:
                if (closeSpinnerIfOpen()) {
                    return;
                }
                // Setting the fields to empty fires the TextWatchers, which put the placeholder
                // back on both result lines.
                level_a_et.setText("");
                level_b_et.setText("");
                xinfa_a_et.setText("");
                xinfa_b_et.setText("");
                // Restores the placeholder label and muted colour, so validateLevels will again
                // demand a book choice before computing.
                xinfa_spinner_tv.setText("请选择");
                xinfa_spinner_tv.setTextColor(getResources().getColor(R.color.color_c6ae93));
                xinfa_spinner_index = 1;
                break;
            case R.id.return_tv:
                if (closeSpinnerIfOpen()) {
                    return;
                }
                // Closes the dialog only when no dropdown was open; otherwise the first tap just
                // closes the list.
                dismiss();
                break;
            case R.id.character_stall:
                if (closeSpinnerIfOpen()) {
                    return;
                }
                // Shows the character inputs and result, hides the 心法 ones, and swaps the
                // highlighted background between the two mode buttons.
                selectMode = 0;
                mind_result_tv.setVisibility(View.VISIBLE);
                character_title_tv.setVisibility(View.VISIBLE);
                character_set_tv.setVisibility(View.VISIBLE);
                character_stall.setBackgroundResource(R.drawable.bg_stroke_f4996a);
                xinfa_title_rela.setVisibility(View.GONE);
                xinfa_set_tv.setVisibility(View.GONE);
                xf_mind_result_tv.setVisibility(View.GONE);
                rare_beast_record.setBackgroundResource(R.drawable.cursor_fbd47f);
                title_tv.setText("人物等级提升计算");
                // Clears both results so a value from the previous mode or session does not remain
                // on screen.
                resetResultTexts();
                break;
            case R.id.rare_beast_record:
                if (closeSpinnerIfOpen()) {
                    return;
                }
                // Mirror of the character case: shows the 心法 group and result, hides the character
                // group, and moves the highlight to this button.
                selectMode = 1;
                xf_mind_result_tv.setVisibility(View.VISIBLE);
                xinfa_title_rela.setVisibility(View.VISIBLE);
                xinfa_set_tv.setVisibility(View.VISIBLE);
                rare_beast_record.setBackgroundResource(R.drawable.bg_stroke_f4996a);
                character_title_tv.setVisibility(View.GONE);
                character_set_tv.setVisibility(View.GONE);
                mind_result_tv.setVisibility(View.GONE);
                character_stall.setBackgroundResource(R.drawable.cursor_fbd47f);
                title_tv.setText("人物心法提升计算");
                resetResultTexts();
                break;
            // The selector's own tap toggles the list directly and skips closeSpinnerIfOpen, so a
            // second tap closes it.
            case R.id.xinfa_spinner_tv:
                xinfa_spinner_open = !xinfa_spinner_open;
                // The arrow points up while the list is open and down while it is closed, sized
                // 8×6 using the dip dimensions.
                Drawable drawable = getResources().getDrawable(xinfa_spinner_open ? R.drawable.ic_triangle_up : R.drawable.ic_triangle_down);
                drawable.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.dip_8), getResources().getDimensionPixelSize(R.dimen.dip_6));
                xinfa_spinner_tv.setCompoundDrawables(null, null, drawable, null);
                pass_type_tv.setVisibility(xinfa_spinner_open ? View.VISIBLE : View.GONE);
                break;
        }
    }

    // 心法下拉列表展开时将其收起，返回是否收起了列表
    public final boolean closeSpinnerIfOpen()
    {
        // Visibility of the list container is the test here, not xinfa_spinner_open.
        if (pass_type_tv.getVisibility() == View.VISIBLE) {
            // Flipped rather than set to false; because the list was visible, the flag goes from
            // open to closed as long as the two have stayed in step.
            xinfa_spinner_open = !xinfa_spinner_open;
            Drawable drawable = getResources().getDrawable(R.drawable.ic_triangle_down);
            drawable.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.dip_8), getResources().getDimensionPixelSize(R.dimen.dip_6));
            xinfa_spinner_tv.setCompoundDrawables(null, null, drawable, null);
            pass_type_tv.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    // 将两个结果文本恢复为默认提示
    public final void resetResultTexts()
    {
        // Same "--" placeholder and 16-18 highlight as the TextWatchers, applied to both result
        // lines at once whatever the current mode.
        SpannableStringBuilder builder = new SpannableStringBuilder("人物等级A提升至人物等级B需要 -- 经验");
        builder.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.color_e05d45)), 16,18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mind_result_tv.setText(builder);
        SpannableStringBuilder builder2 = new SpannableStringBuilder("心法等级A提升至心法等级B需要 -- 经验");
        builder2.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.color_e05d45)), 16,18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        xf_mind_result_tv.setText(builder2);
    }

    // 等级校验通过后的回调
    public interface LevelRangeListener {
        // 校验通过后返回 (levelFrom, levelTo)
        void onRangeChosen(int levelFrom, int levelTo);
    }

    /**
     * 校验等级输入（当前标题[可选]、levelFromEt、levelToEt），全部校验通过后回调 callback
     *
     * @param title          要检查的 title；若传 null 则不检查标题
     * @param levelFromEt    EditText of level from
     * @param levelToEt      EditText of level to
     * @param nameFrom       校验提示名（"人物等级A" 或 "心法等级A"）
     * @param nameTo         校验提示名（"人物等级B" 或 "心法等级B"）
     * @param callback       校验通过并解析为 int 后的回调
     */
    public final void validateLevels(TextView title,
                                EditText levelFromEt,
                                EditText levelToEt,
                                String nameFrom,
                                String nameTo,
                                LevelRangeListener callback) {
        // 如果调用方需要检查 title（非 null），要求 title.text != "请选择"
        if (title != null) {
            // The selector text is compared, not xinfa_spinner_index, so what counts as
            // "unselected" is the label the user sees.
            if (title.getText().toString().equals("请选择")) {
                ToastUtil.showToast("请选择当前心法");
                return;
            }
        }

        // 获取并校验 a
        String aStr = levelFromEt.getText().toString().trim();
        // Both fields are trimmed before checking, so input made only of spaces is treated as
        // empty.
        String bStr = levelToEt.getText().toString().trim();
        // Checks run in a fixed order and stop at the first failure with one toast: empty A, empty
        // B, number format, A's range, B's range, then order.
        if (TextUtils.isEmpty(aStr)) {
            ToastUtil.showToast(nameFrom + "请输入1-119");
            return;
        }
        if (TextUtils.isEmpty(bStr)) {
            ToastUtil.showToast(nameTo + "请输入1-119");
            return;
        }
        int a, b;
        // A value that cannot be parsed, such as "1a" or one too large for int like "99999999999",
        // gives the format toast here instead of a range toast.
        try {
            a = Integer.parseInt(aStr);
            b = Integer.parseInt(bStr);
        } catch (NumberFormatException e) {
            ToastUtil.showToast("请输入有效的数字(1-119)");
            return;
        }
        // Inclusive range 1-119; a parsed "-5" or "0" is rejected here with the A-specific
        // message.
        if (a < 1 || a > 119) {
            ToastUtil.showToast(nameFrom + "范围应在1-119之间");
            return;
        }
        if (b < 1 || b > 119) {
            ToastUtil.showToast(nameTo + "范围应在1-119之间");
            return;
        }
        // Equal levels pass (for example a=b=30 reaches the callback); only a target below the
        // start, such as a=50 and b=40, is rejected.
        if (b < a) {
            ToastUtil.showToast(nameTo + "不能低于" + nameFrom);
            return;
        }
        // 一切校验通过，回调
        if (callback != null) {
            // Runs only when every check has passed; the values it receives always satisfy 1 ≤
            // levelFrom ≤ levelTo ≤ 119.
            callback.onRangeChosen(a, b);
        }
    }
}
