/*
 * Lets the user edit a notice of at most 15 counted characters, showing the characters left after
 * each edit. On confirm it shows a loading indicator and hands the text to the presenter. A
 * success result is posted on the EventBus as a TrueLoveNoticeModifyEvent carrying the returned
 * string, and the screen then closes. A failure only hides the loading indicator. Tapping the
 * parent layout closes the screen without submitting.
 */
package com.ixraro.zzb.livehall.trueloveedit;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixraro.entity.event.live.TrueLoveNoticeModifyEvent;
import com.ixraro.zzb.BaseMvpActivity;
import com.ixraro.zzb.R;

import org.greenrobot.eventbus.EventBus;
import unnamed.TrueLoveEditPresenter;
import unnamed.TrueLoveEditPresenterImpl;
import unnamed.TrueLoveEditView;

/**
 * @Description: 真爱公告修改
 */

public class TrueLoveEditActivity extends BaseMvpActivity<TrueLoveEditPresenter> implements TrueLoveEditView {

    public EditText editContent;
    public TextView tvNum;

    @Override
    public void onSubmitSuccess(String s) {
        EventBus.getDefault().post(new TrueLoveNoticeModifyEvent(s));
        finish();
    }

    @Override
    public void onLoadFailed() {
        hideLoading();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_parent:
                finish();
                break;

            case R.id.tv_confirm:
                showLoading();
                // The loading indicator stays up until the presenter calls onSubmitSuccess, which
                // finishes the screen, or onLoadFailed, which hides it.
                presenter.submit(editContent.getText().toString());
                break;
        }
    }

    @Override
    public int getLayoutId() {
        // The status bar is set up as a side effect of asking for the layout id.
        setStatusBar();
        return R.layout.activity_true_love_edit;
    }

    @Override
    public void initData() {
        // The watcher uses editContent and tvNum, so both must already be assigned by initView or
        // this throws a NullPointerException.
        initListener();
    }

    @Override
    public void initView() {
        setLoadingEnabled(false);
        editContent = findViewById(R.id.edit_content);
        tvNum = findViewById(R.id.tv_num);
    }

    public void initListener() {
        editContent.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Characters left is 15 minus the length. For example, 4 characters show "11".
                // Input is not capped here, so 17 characters show "-2".
                tvNum.setText(15 - s.length() + "");
            }
        });
    }

    @Override
    public TrueLoveEditPresenter createPresenter() {
        return new TrueLoveEditPresenterImpl(this);
    }
}
