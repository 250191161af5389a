/*
 * Shows the outcome of a ticket check in a dialog. onCreateView builds the list and immediately
 * calls loadResult, which asks the server through CyjApi.validateTicket. Depending on the answer
 * it shows a loading or error line, a failure label, or a success label with the returned entries
 * and a live clock. The clock is driven by timeTask on a main-thread handler that reposts itself
 * every second until onDestroy clears the handler.
 */
package com.ixraro.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixraro.basemodule.view.dialog.BaseDialogFragment;
import com.ixraro.zzb.R;
import com.ixraro.zzb.appplate.adapter.CarnivalResultAdapter;
import com.ixraro.zzb.bean.ValidateTicketBean;
import com.ixraro.zzb.cxgbean.CxgUserAdapterBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import unnamed.CyjApi;
import unnamed.DensityUtil2;
import unnamed.OnViewItemClickListener;
import unnamed.ScreenUtil;

/**
 * <pre>
 *     desc   :结果弹窗
 * </pre>
 */
public class CarnivalResultDialog extends BaseDialogFragment implements View.OnClickListener,
        OnViewItemClickListener<CxgUserAdapterBean> {

    /**
     * Bound to the main looper, so timeTask updates timeView on the UI thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    public RecyclerView recyclerView;
    public CarnivalResultAdapter adapter;
    public TextView timeView;
    public TextView resultView;
    public TextView tipView;
    public TextView errorView;
    public Context context;
    /**
     * Reposts itself on each run, so one post starts an endless one-second tick; only the removal
     * in onDestroy stops it.
     */
    public Runnable timeTask = new Runnable() {
        @Override
        public void run() {
            updateTime();
            handler.postDelayed(this, 1000L);
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.dialog_carnival_result, container);
        mView.findViewById(R.id.tv_cancelDialog)
                .setOnClickListener(this);
        recyclerView = mView.findViewById(R.id.mRecycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Rows use item_carnival_result; the data arrives later through setNewData in loadResult.
        adapter = new CarnivalResultAdapter(R.layout.item_carnival_result);
        recyclerView.setAdapter(adapter);
        resultView = mView.findViewById(R.id.result_tv);
        timeView = mView.findViewById(R.id.time_tv);
        tipView = mView.findViewById(R.id.tip_tv);
        errorView = mView.findViewById(R.id.erro_tv);
        // Called only after every view field is assigned, because the result callbacks touch all
        // of them.
        loadResult();
        return mView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the pending timeTask so it stops rescheduling itself once the dialog is
        // destroyed.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            //去屏幕黑色
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            // Width is 90% of the screen, e.g. 972 px on a 1080 px screen.
            params.width = (int) (ScreenUtil.getScreenWidth() * 0.9);
            window.setAttributes(params);
        }
    }

    public final void loadResult() {
        try {
            // The error view doubles as the loading indicator until a response arrives.
            errorView.setText("加载中....");
            errorView.setVisibility(View.VISIBLE);
            CyjApi.validateTicket(this)
                    .subscribe(validateTicketBean -> {
                        // Code 200 with no entries counts as a failed check. Any other code and a
                        // thrown error both show the same network message.
                        if (validateTicketBean.getCode() == 200) {
                            if (validateTicketBean.getData() == null
                                    || validateTicketBean.getData().size() <= 0) {
                                recyclerView.setVisibility(View.GONE);
                                timeView.setVisibility(View.GONE);
                                tipView.setVisibility(View.VISIBLE);
                                resultView.setVisibility(View.VISIBLE);
                                errorView.setVisibility(View.GONE);
                                resultView.setText("核验未通过");
                                resultView.setTextColor(getResources().getColor(R.color.color_ff53a6));
                            } else {
                                List<ValidateTicketBean.DataBean> dataBeans =
                                        validateTicketBean.getData();
                                int originHeight = 0;
                                // 最多显示四行，超出时再多露出半行
                                if (dataBeans != null && dataBeans.size() > 0) {
                                    boolean isMoreSize = false;
                                    int line;
                                    int size = dataBeans.size();
                                    if (size >= 5) {
                                        line = 4;
                                        isMoreSize = true;
                                    } else {
                                        line = size;
                                    }
                                    // Each row is 30 dp, so three entries give 90 dp, while seven
                                    // entries give four rows plus half a row, 135 dp.
                                    originHeight = line * DensityUtil2.dp2px(context, 30.0f);
                                    if (isMoreSize) {
                                        originHeight += DensityUtil2.dp2px(context, 30.0f) / 2;
                                    }
                                }
                                ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
                                // Fixes the list height to the computed value instead of letting
                                // it wrap its content.
                                params.height = originHeight;
                                adapter.setNewData(validateTicketBean.getData());
                                recyclerView.setVisibility(View.VISIBLE);
                                timeView.setVisibility(View.VISIBLE);
                                tipView.setVisibility(View.GONE);
                                resultView.setVisibility(View.VISIBLE);
                                errorView.setVisibility(View.GONE);
                                resultView.setText("核验成功");
                                resultView.setTextColor(getResources().getColor(R.color.color_01d58d));
                                // Fills the clock at once; the post then starts the one-second
                                // repeat.
                                updateTime();
                                handler.post(timeTask);
                            }
                        } else {
                            recyclerView.setVisibility(View.GONE);
                            timeView.setVisibility(View.GONE);
                            tipView.setVisibility(View.GONE);
                            resultView.setVisibility(View.GONE);
                            errorView.setVisibility(View.VISIBLE);
                            errorView.setText("网络异常，请稍后重试");
                        }
                    }, throwable -> {
                        recyclerView.setVisibility(View.GONE);
                        timeView.setVisibility(View.GONE);
                        tipView.setVisibility(View.GONE);
                        resultView.setVisibility(View.GONE);
                        errorView.setVisibility(View.VISIBLE);
                        errorView.setText("网络异常，请稍后重试");
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Formats device time, not server time, as HH:mm:ss in the default locale, building a new
     * formatter on every tick.
     */
    public final void updateTime() {
        long timeMillis = System.currentTimeMillis();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        String timeString = simpleDateFormat.format(new Date(timeMillis));
        timeView.setText(timeString);
    }

    @Override
    public void onItemClick2(View view, int position, CxgUserAdapterBean bean) {

    }

    @Override
    public void onClick(View v) {
        // Only the cancel view is wired to this listener, and it just closes the dialog.
        switch (v.getId()) {
            case R.id.tv_cancelDialog:
                dismiss();
                break;
            default:
                break;
        }
    }
}
