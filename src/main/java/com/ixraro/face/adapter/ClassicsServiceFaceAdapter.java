/*
 * Lists the servers from AliFaceServerBean for classic face-scan login, one row per world showing
 * its name. It marks the row whose world id matches a value read from GameSettings.getServiceAli.
 * updateData replaces the list and re-reads that value, and resetSelection re-reads only the
 * value; both redraw every row. A tap hands the row's world to the OnViewItemClickListener, and a
 * divider sits under every row but the last.
 */
package com.ixraro.face.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixraro.zzb.R;
import com.ixraro.zzb.livehall.home.bean.AliFaceServerBean;

import java.util.List;

import unnamed.GameSettings;
import unnamed.OnViewItemClickListener;

/**
 * com.ixraro.face.adapter.ClassicsServiceFaceAdapter
 *
 * @Description: 经典扫脸登录的服务器列表适配器
 */
public class ClassicsServiceFaceAdapter extends RecyclerView.Adapter<ClassicsServiceFaceAdapter.ClassicsServiceViewHolder> {
    public Context context;
    public OnViewItemClickListener listener;
    public List<AliFaceServerBean.DataBean.ListWorldInfoBean> worlds;
    /**
     * Kept as text and compared with each world's id in its string form during binding.
     */
    public String selectedWorldId = "";

    public ClassicsServiceFaceAdapter(Context mContext, OnViewItemClickListener listener) {
        this.context = mContext;
        this.listener = listener;
        selectedWorldId = GameSettings.getServiceAli();
    }


    @Override
    public int getItemCount() {
        // A null list, as before the first updateData, means zero rows, so onBindViewHolder is
        // never asked for one.
        return worlds == null ? 0 : worlds.size();
    }

    public void setOnItemListener(OnViewItemClickListener listener) {
        this.listener = listener;
    }

    public void updateData(List<AliFaceServerBean.DataBean.ListWorldInfoBean> worlds) {
        selectedWorldId = GameSettings.getServiceAli();
        this.worlds = worlds;
        notifyDataSetChanged();
    }

    @Override
    public ClassicsServiceViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_choicenaturaluser, viewGroup, false);
        return new ClassicsServiceViewHolder(view);
    }

    public void resetSelection() {
        selectedWorldId = GameSettings.getServiceAli();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ClassicsServiceViewHolder classicsViewHolder, final int position) {
        final AliFaceServerBean.DataBean.ListWorldInfoBean world = worlds.get(position);
        classicsViewHolder.nameText.setText(world.getWorldName());
        // Set in both branches because holders are recycled and the last row's hidden divider
        // would otherwise carry over.
        if (position == getItemCount() - 1) {
            classicsViewHolder.divider.setVisibility(View.GONE);
        } else {
            classicsViewHolder.divider.setVisibility(View.VISIBLE);
        }
        // Prepending "" turns whatever getWorldId returns into its string form, so a world id 12
        // becomes "12" and matches only a stored value of exactly "12".
        if (selectedWorldId.equals("" + world.getWorldId())) {
            classicsViewHolder.selectIcon.setBackgroundResource(R.drawable.img_cxgnpselec);
        } else {
            classicsViewHolder.selectIcon.setBackgroundResource(R.drawable.img_cxgnpnoselec);
        }
        classicsViewHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Passes -1 where the account adapters pass their column count; the third
                    // argument is the world bound to this row.
                    listener.onItemClick2(v, -1, world);
                }
            }
        });
    }

    public class ClassicsServiceViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rootLayout;
        public TextView nameText;
        public TextView divider;
        public ImageView selectIcon;

        public ClassicsServiceViewHolder(View itemView) {
            super(itemView);
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.itemRoot);
            nameText = (TextView) itemView.findViewById(R.id.tvText);
            divider = (TextView) itemView.findViewById(R.id.line);
            selectIcon = (ImageView) itemView.findViewById(R.id.ivSelect);
        }
    }
}
