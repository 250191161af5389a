/*
 * Shows a full-width, bottom-anchored dialog that works out how many materials a spirit needs to
 * move between two levels, in one of three modes: compose level, extension attribute level or
 * skill level. The three tab buttons set the shared `mode` field, show that mode's input group and
 * title, and reset the result line to a placeholder. The calculate button dispatches on `mode` to
 * a method that validates the two inputs, asks SpiritCalculator for the cost and writes the
 * message through buildHighlightedText into the one result view. Any edit to any of the six inputs
 * puts the placeholder back. bindViews must run before addTextWatchers and updateResult, because
 * both dereference the fields it fills.
 */
package com.ixraro.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixraro.basemodule.view.dialog.BaseDialogFragment;
import com.ixraro.zzb.R;

import unnamed.ScreenUtil;
import unnamed.SpiritCalculator;
import unnamed.ToastUtil;

/**
 * @describe 武魂升级材料计算器
 */
public class NostalgiaMartialSpiritDialog extends BaseDialogFragment implements
    View.OnClickListener {

  /**
   * View fields stay null until bindViews fills them from the inflated layout in onCreateView.
   */
  public TextView titleText;
  public RelativeLayout characterTitleLayout;
  public RelativeLayout characterFuLayout;
  public RelativeLayout skillLayout;
  public EditText exquisiteJiInput;
  public EditText goalJiInput;
  public EditText extensionInput;
  public EditText exqFjInput;
  public EditText skillInput;
  public EditText targetSkillsInput;
  public Button characterStallButton;
  public Button rareBeastRecordButton;
  public Button skillRecordButton;
  public TextView extensionResultText;

  /**
   * Picks both the calculation run by the calculate button and the placeholder text; values other
   * than 0, 1 and 2 make both do nothing.
   */
  public int mode = 0; // 0: 合成等级 1: 扩展属性等级 2: 技能等级

  @Override
  @Nullable
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.nostalgia_martial_spirit_dialog, container);
    // Must come before the listener and watcher setup below, which uses the fields bound here.
    bindViews(rootView);

    RelativeLayout rlRoot = rootView.findViewById(R.id.rlRoot);
    // The root's id matches no case in onClick, so tapping the background only hides the keyboard.
    rlRoot.setOnClickListener(this);

    TextView calculationTv = rootView.findViewById(R.id.calculation_tv);
    calculationTv.setOnClickListener(this);

    // 设置重置按钮点击监听
    TextView resetTv = rootView.findViewById(R.id.reset_tv);
    resetTv.setOnClickListener(this);

    // 设置返回按钮点击监听
    TextView returnTv = rootView.findViewById(R.id.return_tv);
    returnTv.setOnClickListener(this);

    // 添加文本变化监听
    addTextWatchers();

    // 初始化结果显示
    updateResult();
    // By this point the result view shows the mode-0 placeholder, because `mode` starts at 0.
    return rootView;
  }

  @Override
  public void onStart() {
    super.onStart();
    Dialog dialog = getDialog();
    // With no dialog there is no window to style, so the layout changes below are skipped.
    if (dialog == null) {
      return;
    }
    Window window = dialog.getWindow();
    // The transparent background hides the default dialog frame, so the layout's own drawing
    // decides what is visible.
    if (window != null) {
      // 设置背景为透明，避免出现默认背景
      window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

      // 设置弹窗宽度和位置
      WindowManager.LayoutParams params = window.getAttributes();
      params.width = ScreenUtil.getScreenWidth();  // 获取屏幕宽度
      // Full-height window anchored to the bottom; the entry animation style slides it up from
      // below.
      params.height = WindowManager.LayoutParams.MATCH_PARENT;  // 高度设置为与屏幕一样高
      params.gravity = Gravity.BOTTOM;  // 弹窗显示在屏幕底部
      params.windowAnimations = R.style.BottomToTopAnim;  // 动画效果：从下到上

      window.setAttributes(params);
    }
  }

  // 隐藏键盘
  public final void hideKeyboard() {
    InputMethodManager inputMethodManager = (InputMethodManager) requireContext().getSystemService(
        Context.INPUT_METHOD_SERVICE);
    // Focus is read from the dialog's window rather than the activity's, because the EditTexts
    // live in the dialog.
    View view = requireDialog().getCurrentFocus();
    if (view != null) {
      inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
      // Clearing focus also removes the caret, so the field does not look as if it is still being
      // edited.
      view.clearFocus();
    }
  }

  @Override
  public void onClick(View v) {
    // 隐藏键盘
    hideKeyboard();

    // Every click hides the keyboard first, whichever view was tapped.
    switch (v.getId()) {
      case R.id.return_tv:
        // 返回按钮，关闭 Dialog
        dismiss();
        break;
      case R.id.reset_tv:
        // 重置所有输入框和结果
        resetInputs();
        break;
      case R.id.calculation_tv:
        // 根据不同的 mode 执行不同的计算逻辑
        if (mode == 0) {
          calculateCompose(); // 合成等级计算
        } else if (mode == 1) {
          calculateExtensionUpgrade(); // 扩展属性等级计算
        } else if (mode == 2) {
          calculateSkillUpgrade(); // 武魂技能等级计算
        }
        break;
      case R.id.character_stall:
        // 武魂升级材料计算
        mode = 0;
        characterStallButton.setBackgroundResource(R.drawable.bg_stroke_f4996a);
        rareBeastRecordButton.setBackgroundResource(R.drawable.cursor_fbd47f);
        skillRecordButton.setBackgroundResource(R.drawable.cursor_fbd47f);
        characterTitleLayout.setVisibility(View.VISIBLE);
        characterFuLayout.setVisibility(View.GONE);
        skillLayout.setVisibility(View.GONE);
        titleText.setText("武魂升级材料计算");
        // Replaces any result from the previous mode with this mode's placeholder, so a number is
        // never shown under the wrong title.
        updateResult();
        break;
      case R.id.rare_beast_record:
        // 武魂扩展属性升级材料计算
        mode = 1;
        rareBeastRecordButton.setBackgroundResource(R.drawable.bg_stroke_f4996a);
        characterStallButton.setBackgroundResource(R.drawable.cursor_fbd47f);
        skillRecordButton.setBackgroundResource(R.drawable.cursor_fbd47f);
        characterTitleLayout.setVisibility(View.GONE);
        skillLayout.setVisibility(View.GONE);
        characterFuLayout.setVisibility(View.VISIBLE);
        titleText.setText("武魂扩展属性升级材料计算");
        updateResult();
        break;
      case R.id.skill_record:
        // 武魂技能等级升级材料计算
        mode = 2;
        skillRecordButton.setBackgroundResource(R.drawable.bg_stroke_f4996a);
        rareBeastRecordButton.setBackgroundResource(R.drawable.cursor_fbd47f);
        characterStallButton.setBackgroundResource(R.drawable.cursor_fbd47f);
        characterTitleLayout.setVisibility(View.GONE);
        characterFuLayout.setVisibility(View.GONE);
        skillLayout.setVisibility(View.VISIBLE);
        titleText.setText("武魂技能等级升级材料计算");
        updateResult();
        break;
      default:
        break;
    }
  }

  // 重置所有输入框和结果显示
  public final void resetInputs() {
    exquisiteJiInput.setText("");
    goalJiInput.setText("");
    extensionInput.setText("");
    exqFjInput.setText("");
    skillInput.setText("");
    targetSkillsInput.setText("");
    // Called explicitly so the placeholder is shown even if clearing the fields does not notify
    // the watcher.
    updateResult(); // 更新结果为"--"
  }

  // 添加文本变化监听
  public final void addTextWatchers() {
    // A single watcher instance is shared by all six inputs, since each change has the same
    // effect.
    TextWatcher textWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // 输入框内容变化时，恢复结果占位文本
        updateResult();
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };

    // 监听每个输入框的文本变化
    exquisiteJiInput.addTextChangedListener(textWatcher);
    goalJiInput.addTextChangedListener(textWatcher);
    extensionInput.addTextChangedListener(textWatcher);
    exqFjInput.addTextChangedListener(textWatcher);
    skillInput.addTextChangedListener(textWatcher);
    targetSkillsInput.addTextChangedListener(textWatcher);
  }

  // 初始化绑定视图
  public final void bindViews(View rootView) {
    titleText = rootView.findViewById(R.id.title_tv); // 标题
    characterTitleLayout = rootView.findViewById(R.id.character_title_rela); // 合成等级输入区域
    characterFuLayout = rootView.findViewById(R.id.character_fu_rela); // 扩展属性等级输入区域
    skillLayout = rootView.findViewById(R.id.skill_rela); // 技能等级输入区域
    exquisiteJiInput = rootView.findViewById(R.id.exquisite_ji_et); // 当前合成等级
    goalJiInput = rootView.findViewById(R.id.goal_ji_et); // 目标合成等级
    exqFjInput = rootView.findViewById(R.id.exq_fj_et); // 当前扩展属性等级
    extensionInput = rootView.findViewById(R.id.extension_et); // 目标扩展属性等级
    skillInput = rootView.findViewById(R.id.skill_et); // 当前技能等级
    targetSkillsInput = rootView.findViewById(R.id.target_skills_et); // 目标技能等级
    extensionResultText = rootView.findViewById(R.id.extension_result_tv);
    characterStallButton = rootView.findViewById(R.id.character_stall);
    rareBeastRecordButton = rootView.findViewById(R.id.rare_beast_record);
    skillRecordButton = rootView.findViewById(R.id.skill_record);
    // The tab buttons are wired here; the calculate, reset, return and root views are wired in
    // onCreateView.
    characterStallButton.setOnClickListener(this::onClick);
    rareBeastRecordButton.setOnClickListener(this::onClick);
    skillRecordButton.setOnClickListener(this::onClick);
  }

  /**
   * 扩展属性等级计算
   */
  public final void calculateExtensionUpgrade() {
    // Trimming lets surrounding spaces through, so " 3 " parses as 3.
    String c_extension_str = exqFjInput.getText().toString().trim();
    String t_extension_str = extensionInput.getText().toString().trim();

    // If both fields are empty, one combined prompt appears; if only one is empty, that field's
    // range message appears instead.
    if (TextUtils.isEmpty(c_extension_str) && TextUtils.isEmpty(t_extension_str)) {
      ToastUtil.show("请先填写当前和目标扩展属性等级");
      return;
    }

    try {
      int cExtension;
      int tExtension;

      if (TextUtils.isEmpty(c_extension_str)) {
        ToastUtil.show("当前扩展属性等级请输入1-7级");
        return;
      } else {
        // parseInt throws on text that is not a valid int, which the catch at the end turns into
        // the "enter a valid number" toast.
        cExtension = Integer.parseInt(c_extension_str);
        // Current must be 1–7, target 2–8, and target strictly above current; for example, current
        // 3 and target 3 pass both range checks but stop at the order check.
        if (cExtension < 1 || cExtension > 7) {
          ToastUtil.show("当前扩展属性等级请输入1-7级");
          return;
        }
      }

      if (TextUtils.isEmpty(t_extension_str)) {
        ToastUtil.show("目标扩展属性等级请输入2-8级");
        return;
      } else {
        tExtension = Integer.parseInt(t_extension_str);
        if (tExtension < 2 || tExtension > 8) {
          ToastUtil.show("目标扩展属性等级请输入2-8级");
          return;
        }
        if (tExtension <= cExtension) {
          ToastUtil.show("目标等级必须高于当前等级");
          return;
        }
      }
      // The full-width colon in the message is what buildHighlightedText looks for, so the cost
      // and its unit come out colored.
      SpannableStringBuilder ssb = buildHighlightedText(
          String.format("升级至目标武魂等级需要： %d润魂石（1级）",
              SpiritCalculator.calculateExtensionCost(cExtension, tExtension))
      );
      extensionResultText.setText(ssb);

    } catch (NumberFormatException e) {
      ToastUtil.show("请输入有效的数字");
    }
  }

  /**
   * 武魂技能等级计算
   */
  public final void calculateSkillUpgrade() {
    String c_level_str = skillInput.getText().toString().trim();
    String t_level_str = targetSkillsInput.getText().toString().trim();

    if (TextUtils.isEmpty(c_level_str) && TextUtils.isEmpty(t_level_str)) {
      ToastUtil.show("请先填写当前和目标武魂技能等级");
      return;
    }

    try {
      int currentLevel;
      int targetLevel;

      if (TextUtils.isEmpty(c_level_str)) {
        ToastUtil.show("当前武魂技能等级请输入1-5级");
        return;
      } else {
        // Skill mode takes current 1–5 and target 2–6, with the same empty, order and parse
        // handling as the extension mode.
        currentLevel = Integer.parseInt(c_level_str);
        if (currentLevel < 1 || currentLevel > 5) {
          ToastUtil.show("当前武魂技能等级请输入1-5级");
          return;
        }
      }

      if (TextUtils.isEmpty(t_level_str)) {
        ToastUtil.show("目标武魂技能等级请输入2-6级");
        return;
      } else {
        targetLevel = Integer.parseInt(t_level_str);
        if (targetLevel < 2 || targetLevel > 6) {
          ToastUtil.show("目标武魂技能等级请输入2-6级");
          return;
        }
        if (targetLevel <= currentLevel) {
          ToastUtil.show("目标等级必须高于当前等级");
          return;
        }
      }

      // The validated pair goes to SpiritCalculator.calculateSkillCost, and the count is formatted
      // into the skill-material message.
      SpannableStringBuilder ssb = buildHighlightedText(
          String.format("升级至目标武魂等级需要： %d魂冰珠（1级）",
              SpiritCalculator.calculateSkillCost(currentLevel, targetLevel))
      );
      extensionResultText.setText(ssb);

    } catch (NumberFormatException e) {
      ToastUtil.show("请输入有效的数字");
    }
  }

  /**
   * 武魂合成等级计算
   */
  public final void calculateCompose() {
    // 获取输入框内容
    String small_str = exquisiteJiInput.getText().toString().trim();
    // Compose mode takes current 1–6 and target 2–7; for example, 2 then 5 passes every check and
    // reaches the cost call.
    String big_str = goalJiInput.getText().toString().trim();

    // 检查输入是否为空
    if (TextUtils.isEmpty(small_str) && TextUtils.isEmpty(big_str)) {
      ToastUtil.show("请先填写当前和目标武魂合成等级");
      return;
    }

    try {
      int small;
      int big;

      // 校验当前等级
      if (TextUtils.isEmpty(small_str)) {
        ToastUtil.show("当前武魂合成等级请输入1-6级");
        return;
      } else {
        small = Integer.parseInt(small_str);
        if (small < 1 || small > 6) {
          ToastUtil.show("当前武魂合成等级请输入1-6级");
          return;
        }
      }

      // 校验目标等级
      if (TextUtils.isEmpty(big_str)) {
        ToastUtil.show("目标武魂合成等级请输入2-7级");
        return;
      } else {
        big = Integer.parseInt(big_str);
        if (big < 2 || big > 7) {
          ToastUtil.show("目标武魂合成等级请输入2-7级");
          return;
        }
        if (big <= small) {
          ToastUtil.show("目标等级必须高于当前等级");
          return;
        }
      }
      // The count comes from SpiritCalculator.calculateComposeCost and is written into the same
      // result view the other modes use.
      SpannableStringBuilder ssb = buildHighlightedText(
          String.format("升级至目标武魂等级需要： %d个合成等级为1的材料武魂",
              SpiritCalculator.calculateComposeCost(small, big))
      );
      extensionResultText.setText(ssb);

    } catch (NumberFormatException e) {
      ToastUtil.show("请输入有效的数字");
    }
  }


  // 构建高亮文本：冒号之后的部分着色
  public final SpannableStringBuilder buildHighlightedText(String fullText) {
    // Colors everything after the first full-width colon; for "升级至目标武魂等级需要： 12润魂石（1级）", the colon
    // is at index 11, so the span covers index 12 (the space) through the end.
    SpannableStringBuilder ssb = new SpannableStringBuilder(fullText);

    // Without an attached activity there are no resources to read the color from, so the text is
    // returned unstyled.
    if (getActivity() == null || !fullText.contains("：")) {
      return ssb;
    }

    // 查找分割符
    int separatorIndex = fullText.indexOf("：");
    // A colon as the last character would leave nothing to color, so the text is returned
    // unstyled.
    if (separatorIndex + 1 >= fullText.length()) {
      return ssb;
    }

    // 高亮渲染
    ForegroundColorSpan colorSpan = new ForegroundColorSpan(
        getActivity().getResources().getColor(R.color.color_e05d45)
    );
    // The exclusive-exclusive span does not stretch over text inserted at its edges; the builder
    // is set straight into a TextView, so it is not edited afterwards.
    ssb.setSpan(
        colorSpan,
        separatorIndex + 1,
        fullText.length(),
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    );

    return ssb;
  }


  // 显示当前模式的结果占位文本
  public final void updateResult() {
    // The "--" in each placeholder sits after the colon, so it is colored like a real result.
    if (mode == 0) {
      extensionResultText.setText(buildHighlightedText("升级至目标武魂等级需要： -- 个合成等级为1的材料武魂"));
    } else if (mode == 1) {
      extensionResultText.setText(buildHighlightedText("升级至目标武魂等级需要： -- 润魂石（1级）"));
    } else if (mode == 2) {
      extensionResultText.setText(buildHighlightedText("升级至目标武魂等级需要： -- 魂冰珠（1级）"));
    }
  }
}
