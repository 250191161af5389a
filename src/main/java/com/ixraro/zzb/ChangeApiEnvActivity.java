/*
 * Lists the API environment names from EnvConfig and switches to the one tapped. The tapped row's
 * position is passed to ApiEnvConfig.setApiEnv, so a name's place in EnvConfig.getEnvNames is the
 * index that gets set, and then every activity in ActivityStack is finished. EnvAdapter highlights
 * the row whose position equals EnvConfig.getEnvIndex().
 */
package com.ixraro.zzb;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.ActivityStack;
import unnamed.ApiEnvConfig;
import unnamed.EnvConfig;

public class ChangeApiEnvActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        layoutResId = R.layout.activity_change_api_env;
        titleText = "Api环境切换";
        requireLogin = false;
        super.onCreate(savedInstanceState);
        RecyclerView recyclerEnv = findViewById(R.id.recycler_env);
        String[] envNames = EnvConfig.getEnvNames();
        // Copied into an ArrayList because Arrays.asList returns a fixed-size list, and the
        // adapter keeps the list it is given.
        List<String> list = new ArrayList<>(envNames.length);
        list.addAll(Arrays.asList(envNames));
        BaseQuickAdapter<String, BaseViewHolder> envAdapter = new EnvAdapter(list);
        recyclerEnv.setAdapter(envAdapter);
        envAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        ApiEnvConfig.setApiEnv(position);
        // All activities are finished after the switch, so no screen built against the previous
        // environment stays open.
        ActivityStack.getInstance().finishAll();
    }

    public static class EnvAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public EnvAdapter(@Nullable List<String> data) {
            super(android.R.layout.simple_list_item_1, data);
        }

        @Override
        public void convert(@NonNull BaseViewHolder holder, String item) {
            TextView textView = holder.getView(android.R.id.text1);
            textView.setText(item);
            // The current environment gets white text on blue, and the others get dark text on
            // white.
            if (holder.getAdapterPosition() == EnvConfig.getEnvIndex()) {
                textView.setTextColor(ContextCompat.getColor(mContext, R.color.color_ffffff));
                textView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_45b2fc));
            } else {
                textView.setTextColor(ContextCompat.getColor(mContext, R.color.color_333333));
                textView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_ffffff));
            }
        }
    }
}
