/*
 * Lets the user type an account to grant access to, in a dialog whose input suggests completions
 * while typing. The text watcher rebuilds the suggestion adapter on every change from the current
 * text and ZZBUtil.emailDomains, and strips newly typed CJK characters after each insertion. The
 * button hands the trimmed text to the listener set through setListener; with no listener a press
 * does nothing. onStart sizes the window once it exists.
 */
package com.ixraro.view.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.ixraro.basemodule.view.dialog.BaseDialogFragment;
import com.ixraro.zb.ZZBUtil;
import com.ixraro.zzb.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.AppUtils;
import unnamed.ScreenUtil;

public class GrantAccountDialog extends BaseDialogFragment implements TextView.OnEditorActionListener {
    public AutoCompleteTextView accountInput;
    public Button grantButton;
    public GrantAccountDialog.OnNextClickListener listener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.layout_input_grant_account, container);
        grantButton = mView.findViewById(R.id.bt_addGrantNext);
        // The lambda reads accountInput only when clicked, and by then onCreateView has already
        // assigned it below.
        grantButton.setOnClickListener(v -> {
            if (listener != null) listener.onAccountSubmitted(accountInput.getText().toString().trim());
        });
        List<String> domainsList = new ArrayList<>(Arrays.asList(ZZBUtil.emailDomains));// 转换为列表
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), R.layout.textview, domainsList);// 创建适配器
        accountInput = mView.findViewById(R.id.actv_addGrant);
        accountInput.setAdapter(adapter);
        // 设置最小输入字符数和下拉框高度
        accountInput.setThreshold(1);
        // A height of -2 is WRAP_CONTENT, so the drop-down grows to fit its entries.
        accountInput.setDropDownHeight(-2);
        accountInput.addTextChangedListener(new TextWatcher() {
            // These carry the edit offset and the previous length from beforeTextChanged to
            // afterTextChanged.
            public int start= 0;
            public int lastLength = 0;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                this.start = start;
                lastLength = s.length();
            }

            @Override
            public void onTextChanged(final CharSequence charSequence, int start, int before, int count) {
                adapter.clear();// 在文本改变时动态更新适配器数据
                String input = charSequence.toString();
                // Input of 1 to 11 digits is offered as typed at the top of the list; any other
                // input is offered last, after the completions.
                Boolean inputIsNumber = input.matches("[0-9]{1,11}");
                if (inputIsNumber){
                    adapter.add(input);
                }
                int num = 0;
                // At most five completions are added. Without '@', domains are appended in array
                // order, e.g. "abc" gives "abc@" plus each of the first five domains. With '@',
                // only domains that begin with the text after the first '@' are kept, and the text
                // up to and including that '@' is reused; an empty text after '@' matches every
                // domain.
                for (int i = 0; i < ZZBUtil.emailDomains.length && num<5; i++) {
                    int index = input.indexOf("@");
                    if (index<0) {
                        adapter.add(input + "@" + ZZBUtil.emailDomains[i]);
                        num++;
                    }else {
                        if (ZZBUtil.emailDomains[i].indexOf(input.substring(index + 1)) == 0) {
                            adapter.add(input.substring(0,index+1) + ZZBUtil.emailDomains[i]);
                            num++;
                        }
                    }
                }
                if (!inputIsNumber) {
                    adapter.add(input);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 新输入的内容中出现中文字符时将其删除
                if (s.length() > lastLength) {
                    String text = s.toString();
                    char[] chars = text.toCharArray();
                    // Only the span from the recorded start to the end is checked, walking
                    // backward so a deletion never shifts indices still to be visited. Each delete
                    // fires the watcher again, but the nested call sees a text shorter than its
                    // new lastLength and does nothing; the bound was copied into first, so the
                    // nested overwrite of start does not move it.
                    for (int i = text.length() - 1, first = start; i >= first; i--) {
                        if (AppUtils.isCjkChar(chars[i])) {
                            s.delete(i, i + 1);
                        }
                    }

                }
            }

        });
        accountInput.setOnEditorActionListener(this);
        return mView;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            accountInput.dismissDropDown();
        }
        // Returning false leaves the action unconsumed, so the default Done handling still runs.
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getContext(), android.R.color.transparent)));
            WindowManager.LayoutParams params = window.getAttributes();
            int width = ScreenUtil.getScreenWidth();
            // The width is 73% of the screen, e.g. 1080 pixels gives 788.4, truncated to 788.
            params.width = (int) ((float) (width) * 0.73f);
            window.setAttributes(params);
        }
    }

    public void setListener(OnNextClickListener listener) {
        this.listener = listener;
    }

    public interface OnNextClickListener {
        void onAccountSubmitted(String grantAccount);
    }

}
