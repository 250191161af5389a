/*
 * Shows a paged set of smileys fetched from the server and appends the code of each tapped smiley
 * to an edit box. onCreateView finds the ViewFlow, the circle indicator and the edit box, then
 * starts the request. The reply goes to populateSmiles, which binds a SmileAdapter to the ViewFlow
 * and registers this fragment as the adapter's click listener, so taps come back through
 * onSmileClick.
 */
package com.sohu.changyou.bbs.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.sohu.changyou.bbs.data.BaseRequest;
import com.sohu.changyou.bbs.data.entity.SmileEntity;
import com.sohu.changyou.bbs.util.CircleFlowIndicator;
import com.sohu.changyou.bbs.util.ViewFlow;

import java.util.List;

import unnamed.AppLog;
import unnamed.LayoutIds;
import unnamed.RequestError;
import unnamed.SmileAdapter;
import unnamed.SmileRequest;
import unnamed.ViewIds2;

public class SmileDialog extends TitlebarFragment implements SmileAdapter.OnSmileClickListener {
    public ViewFlow viewFlow;
    public CircleFlowIndicator flowIndicator;
    public EditText smileEditText;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.inflateWithTitlebar(inflater, LayoutIds.smile_dialog, container, false);
        viewFlow = (ViewFlow) view.findViewById(ViewIds2.view_flow);
        smileEditText = (EditText) view.findViewById(ViewIds2.edit_smile);
        flowIndicator = (CircleFlowIndicator) view.findViewById(ViewIds2.circle_flow_indication);
        loadSmiles();
        return view;
    }

    /**
     * This is left empty, so the title bar keeps whatever its layout defines.
     */
    @Override
    public void setupTitlebar() {

    }

    public void loadSmiles() {
        new SmileRequest(activity).request(new SmileRequest.SmileListParser() {
            @Override
            public void onData(Object data) {
                // The payload is cast unchecked to a list of SmileEntity and passed to
                // populateSmiles as is.
                List<SmileEntity> list = (List<SmileEntity>) data;
                populateSmiles(list);
            }

            @Override
            public void onRequestFailure(RequestError error, Object data) {

            }
        }, BaseRequest.HttpRequestType.POST);
    }

    public final void populateSmiles(List<SmileEntity> list) {
        SmileAdapter adapter = new SmileAdapter(activity, list, this);
        viewFlow.setAdapter(adapter);
        // The indicator is attached after the adapter, so it follows the pages of the newly bound
        // data.
        viewFlow.setFlowIndicator(flowIndicator);
    }

    @Override
    public void onSmileClick(SmileEntity smile) {
        AppLog.info("%%%%%%%%%%%", smile.code + "^^^^^^^^^^^^^^");
        // The code is appended rather than replacing the text. With "ab" in the box and a code
        // "X", the box becomes "abX".
        smileEditText.setText(smileEditText.getText().toString() + smile.code.toString());
    }
}
