/*
 * Daily sign-in screen. On creation it inflates its layout under the title bar, wires the sign
 * button and the history button, and requests the sign rules for the uid held by AccountManager.
 * The rules reply fills the rule text, the intro and both day counters, and turns the sign button
 * gray and unclickable when the server says the user has already signed in. Pressing the button
 * sends a sign request, and its reply refreshes the counters and puts the button into the same
 * signed state. The history button shows the server's reply in a confirm dialog. Every UI update
 * happens inside a request callback, so the views found in onCreateView must exist first.
 */
package com.sohu.changyou.bbs.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.sohu.changyou.bbs.data.BaseRequest;
import com.sohu.changyou.bbs.data.entity.SignDaysEntity;
import com.sohu.changyou.bbs.data.entity.SignRulesEntity;

import unnamed.AccountManager;
import unnamed.ConfirmDialog;
import unnamed.DrawableIds;
import unnamed.LayoutIds;
import unnamed.RequestError;
import unnamed.ResourceIds2;
import unnamed.SignDoRequest;
import unnamed.SignHistoryRequest;
import unnamed.SignRuleRequest;
import unnamed.ToastUtil;
import unnamed.ViewIds2;

//签到界面
public class SignFragment extends TitlebarFragment {
    public TextView signDayView;
    public TextView grandTotalDayView;
    public CheckBox signCheckBox;
    public Button lookSignButton;
    public TextView rulesView;
    public TextView introView;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The content layout is inflated through the base class, which finds and stores the title
        // bar view before setupTitlebar runs later in onActivityCreated.
        View view = super.inflateWithTitlebar(inflater, LayoutIds.fragment_sign, container, false);
        signDayView = (TextView) view.findViewById(ViewIds2.tv_sign_day);
        grandTotalDayView = (TextView) view.findViewById(ViewIds2.tv_grand_total_day);
        // The sign control is a CheckBox used as a button. Its click only triggers doSign, and it
        // stays clickable until a reply marks the day as signed.
        signCheckBox = (CheckBox) view.findViewById(ViewIds2.bt_sign);
        signCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doSign();
            }
        });
        lookSignButton = (Button) view.findViewById(ViewIds2.bt_look_sign);
        lookSignButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSignHistory();
            }
        });
        rulesView = (TextView) view.findViewById(ViewIds2.tv_rules);
        introView = (TextView) view.findViewById(ViewIds2.tv_intro);

        // Rules are loaded only after every view field is assigned, because the callback writes
        // straight into those fields.
        loadSignRules();
        return view;
    }

    @Override
    public void setupTitlebar() {
        titlebar.setTitle("每日签到");
    }


    public void loadSignRules() {
        SignRuleRequest signRules = new SignRuleRequest(activity);
        // Only this request is given the uid from AccountManager. The history and sign requests
        // below are sent without setting one.
        signRules.setUid(AccountManager.getInstance().getUid());
        signRules.request(new SignRuleRequest.SignRuleParser() {
            @Override
            @SuppressLint("ResourceAsColor")
            public void onData(Object data) {
                // A null payload leaves the screen as inflated. A non-null payload is cast to
                // SignRulesEntity, and its signlog must be non-null, since its fields are read
                // without a check.
                if (data != null) {
                    SignRulesEntity signRulesEntity = (SignRulesEntity) data;
                    rulesView.setText(signRulesEntity.rules);
                    introView.setText(signRulesEntity.intro);
                    SignDaysEntity signlog = signRulesEntity.signlog;
                    String days = signlog.days;
                    String mdays = signlog.mdays;
                    signDayView.setText(days);
                    grandTotalDayView.setText(mdays);

                    // Only a signin value of 1 changes the button. Any other value leaves it
                    // clickable with its layout text, so the user can still sign.
                    if (signRulesEntity.signin == 1) {//已签到
                        signCheckBox.setClickable(false);
                        signCheckBox.setBackgroundResource(DrawableIds.layout_corners_gray);
                        signCheckBox.setText("已签到");
                        signCheckBox.setTextColor(signCheckBox.getResources().getColor(ResourceIds2.gray_sign));
                    }
                }
            }

            @Override
            public void onRequestFailure(RequestError error, Object data) {
                // A failure shows up as a toast with the error message.
                ToastUtil.show(error.getMessage());
            }
        }, BaseRequest.HttpRequestType.POST);
    }

    //展示签到历史
    public void showSignHistory() {
        SignHistoryRequest signHistoryRequest = new SignHistoryRequest(activity);
        signHistoryRequest.request(new SignHistoryRequest.SignHistoryCallback() {
            @Override
            public void onData(Object data) {
                // Non-null data opens a confirm dialog showing data.toString(). Null data shows a
                // toast instead.
                if (data != null) {
                    final ConfirmDialog m_confirm = new ConfirmDialog(getActivity());
                    m_confirm.setMessage(data.toString());
                    m_confirm.setOnNegativeListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The negative button only dismisses the dialog. The listener captures
                            // m_confirm, which is why that variable is final.
                            m_confirm.dismiss();
                        }
                    });
                    m_confirm.show();
                } else {

                    ToastUtil.show("次数不足");

                }
            }

            @Override
            public void onRequestFailure(RequestError error, Object data) {

            }
        }, BaseRequest.HttpRequestType.POST);
    }

    //签到
    public void doSign() {
        SignDoRequest signDoRequest = new SignDoRequest(activity);
        signDoRequest.request(new SignDoRequest.SignDoCallback() {
            @Override
            @SuppressLint("ResourceAsColor")
            public void onData(Object data) {
                // The reply is cast to SignDaysEntity, and its days and mdays strings replace the
                // two counters. The button is then put into the same gray, unclickable, signed
                // state that loadSignRules applies when signin is 1.
                SignDaysEntity signdo = (SignDaysEntity) data;
                String days = signdo.days;
                String mdays = signdo.mdays;
                signDayView.setText(days);
                grandTotalDayView.setText(mdays);
                signCheckBox.setClickable(false);
                signCheckBox.setBackgroundResource(DrawableIds.layout_corners_gray);
                signCheckBox.setText("已签到");
                signCheckBox.setTextColor(signCheckBox.getResources().getColor(ResourceIds2.gray_sign));
            }

            @Override
            public void onRequestFailure(RequestError error, Object data) {
            }
        }, BaseRequest.HttpRequestType.POST);
    }
}
