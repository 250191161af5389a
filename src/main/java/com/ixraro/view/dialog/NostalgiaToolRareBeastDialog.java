/*
 * A bottom-sheet style dialog that computes a rare beast's aptitude after raising it, from an
 * original aptitude, a target comprehension, a target spirit value and a guarantee check box.
 * Pressing calculate validates the three numbers, forces spirit to 0 when comprehension is below
 * 5, and shows the double returned by GrowthRates.calculate with the value colored. Any text edit
 * or check box change puts the placeholder result back, so a computed value only stays until the
 * inputs change. bindViews must run before addTextWatchers and addCheckListener, since both use
 * the fields it fills.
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixraro.basemodule.view.dialog.BaseDialogFragment;
import com.ixraro.zzb.R;

import unnamed.GrowthRates;
import unnamed.ToastUtil;
import unnamed.ScreenUtil;

public class NostalgiaToolRareBeastDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Holds the original aptitude, checked against 1 to 9999 and passed first to
     * GrowthRates.calculate.
     */
    public EditText soulGrowthEt; // 珍兽原始资质
    /**
     * Holds the target comprehension, checked against 0 to 10 and passed second.
     */
    public EditText syntheticGradeEt; // 目标悟性
    /**
     * Holds the target spirit value, checked against 0 to 10, passed third, and set to 0 by
     * calculate when comprehension is below 5.
     */
    public EditText expandEt; // 目标灵性
    public TextView resultTv, calculationTv, resetTv, returnTv;
    public CheckBox checkBox;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.nostalgia_tool_rare_beast_dialog, container);
        bindViews(view);
        // The listeners are added after bindViews has set the fields they use.
        addTextWatchers();
        showPlaceholderResult();
        addCheckListener();
        return view;
    }



    public final void showPlaceholderResult() {
        if (resultTv == null) return;
        String resultText = "提升后资质为： --";
        SpannableStringBuilder spannableString = new SpannableStringBuilder(resultText);
        if (getActivity() != null) {
            // In "提升后资质为： --" index 6 is the colon, so indexes 7 to 10 color " --", the whole text
            // after it.
            int startIndex = 7;
            int endIndex = 10;
            int color = getActivity().getResources().getColor(R.color.color_e05d45);
            spannableString.setSpan(
                    new ForegroundColorSpan(color),
                    startIndex, endIndex,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );
        }
        resultTv.setText(spannableString);
    }

    /**
     * 隐藏键盘
     */
    public final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        View focusView = requireDialog().getCurrentFocus();
        if (null != focusView) {
            imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
            focusView.clearFocus();
        }
    }

    @Override
    public void onClick(View v) {
        // Hides the keyboard on every click; the root layout's id matches no branch, so tapping
        // outside the inputs only hides the keyboard.
        hideKeyboard();
        int id = v.getId();
        if (id == R.id.calculation_tv) {
            calculate();
        } else if (id == R.id.reset_tv) {
            reset();
        } else if (id == R.id.return_tv) {
            dismiss();
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // Same window setup as the pet rate dialog: a transparent background, full width and
        // height, anchored to the bottom, with the BottomToTopAnim animation.
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ScreenUtil.getScreenWidth();
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.BOTTOM;
            params.windowAnimations = R.style.BottomToTopAnim;
            window.setAttributes(params);
        }
    }


    public final void calculate() {
        // Reads aptitude from soulGrowthEt, comprehension from syntheticGradeEt and spirit from
        // expandEt, whatever the local names say.
        String syntheticGradeStr = soulGrowthEt.getText().toString().trim();
        String soulGrowthStr = syntheticGradeEt.getText().toString().trim();
        String xinfaTypeStr = expandEt.getText().toString().trim();

        try {
            int syntheticGrade;
            int soulGrowth;
            int xinfaType;
            // Each value is required and range-checked in turn; the first failure shows its toast
            // and returns without touching the result.
            if (!TextUtils.isEmpty(syntheticGradeStr)) {
                syntheticGrade = Integer.parseInt(syntheticGradeStr);
                if (syntheticGrade < 1 || syntheticGrade > 9999) {
                    ToastUtil.show("珍兽原始资质请输入1-9999");
                    return;
                }
            } else {
                ToastUtil.show("珍兽原始资质请输入1-9999");
                return;
            }
            if (!TextUtils.isEmpty(soulGrowthStr)) {
                soulGrowth = Integer.parseInt(soulGrowthStr);
                if (soulGrowth < 0 || soulGrowth > 10) {
                    ToastUtil.show("目标悟性请输入0-10");
                    return;
                }
            } else {
                ToastUtil.show("目标悟性请输入0-10");
                return;
            }
            if (!TextUtils.isEmpty(xinfaTypeStr)) {
                xinfaType = Integer.parseInt(xinfaTypeStr);

                if (xinfaType < 0 || xinfaType > 10) {
                    ToastUtil.show("目标灵性请输入0-10");
                    return;
                }
            } else {
                ToastUtil.show("目标灵性请输入0-10");
                return;
            }
            boolean guaranteed = checkBox.isChecked();
            // Below 5 comprehension, spirit counts as 0 and the field is rewritten to show it.
            // That setText fires the watcher, which puts the placeholder back, but resultTv is
            // only written afterwards, so the computed value is what stays.
            if (soulGrowth < 5) {
                xinfaType = 0;
                expandEt.setText("0");
            }

            double result = GrowthRates.calculate(syntheticGrade, soulGrowth, xinfaType, guaranteed);
            // For example a result of 1234.5 gives "提升后资质为：1234.5", and the span from index 7 to
            // the end colors "1234.5".
            String resultText = "提升后资质为：" + result;
            SpannableStringBuilder spannableString = new SpannableStringBuilder(resultText);
            if (getActivity() != null) {
                int startIndex = 7; // "：" 之后第一个字符的索引
                int endIndex = resultText.length();
                int color = getActivity().getResources().getColor(R.color.color_e05d45);
                spannableString.setSpan(
                        new ForegroundColorSpan(color),
                        startIndex,
                        endIndex,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                );
            }
            resultTv.setText(spannableString);

        } catch (NumberFormatException e) {
            ToastUtil.show("请输入有效数字");
        } catch (IllegalArgumentException e) {
            ToastUtil.show("参数错误：" + e.getMessage());
        } catch (Exception e) {
            ToastUtil.show("计算异常：" + e.getMessage());
        }
    }

    public final void reset() {
        // Each view is null-checked because reset can be called before bindViews has run.
        if (soulGrowthEt != null) {
            soulGrowthEt.setText("");
            soulGrowthEt.setHint("1-9999");
            soulGrowthEt.clearFocus();
        }
        if (syntheticGradeEt != null) {
            syntheticGradeEt.setText("");
            syntheticGradeEt.setHint("0-10");
            syntheticGradeEt.clearFocus();
        }
        if (expandEt != null) {
            expandEt.setText("");
            // The hint says spirit should be 0 when comprehension is below 5, the same rule
            // calculate applies.
            expandEt.setHint("  0-10（悟性值<5填0）");
            expandEt.clearFocus();
        }
        if (checkBox != null) {
            // Unchecking only fires the check box listener if the box was checked;
            // showPlaceholderResult below covers the other case.
            checkBox.setChecked(false);
        }
        showPlaceholderResult();
    }

    /**
     * 监听复选框的变化
     */
    public final void addCheckListener() {
        // Toggling the guarantee option changes what calculate would return, so the old result is
        // replaced with the placeholder.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // 刷新结果显示
                showPlaceholderResult();
            }
        });

    }

    /**
     * 添加实时监听，input等变化时自动刷新结果
     */
    public final void addTextWatchers() {
        // 珍兽原始资质监听
        soulGrowthEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This watcher and the two below react after each edit to replace any shown result
                // with the placeholder.
                showPlaceholderResult();
            }
        });

        // 目标悟性监听
        syntheticGradeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showPlaceholderResult();
            }
        });

        // 目标灵性监听
        expandEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showPlaceholderResult();
            }
        });


    }



    public final void bindViews(View view) {
        RelativeLayout rlRoot = view.findViewById(R.id.rlRoot);
        // The root layout is clickable so taps outside the inputs reach onClick and hide the
        // keyboard.
        rlRoot.setOnClickListener(this);
        soulGrowthEt=view.findViewById(R.id.soul_growth_et);
        syntheticGradeEt=view.findViewById(R.id.synthetic_grade_et);
        expandEt=view.findViewById(R.id.expand_et);
        checkBox=view.findViewById(R.id.check_box);
        resultTv=view.findViewById(R.id.extension_result_tv);
        calculationTv = (TextView) view.findViewById(R.id.calculation_tv);
        calculationTv.setOnClickListener(this);
        resetTv = (TextView) view.findViewById(R.id.reset_tv);
        resetTv.setOnClickListener(this);
        returnTv = (TextView) view.findViewById(R.id.return_tv);
        returnTv.setOnClickListener(this);
    }

}
