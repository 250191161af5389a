/*
 * Drives a RecyclerView of tool tiles, each a quarter of the screen width less the gaps. Callers
 * supply the list and edit mode through setTools or updateTools, which also read from GameSettings
 * whether that game has a new security message. setEditMode and setAccMsgVisible each change one
 * flag and redraw every row. Binding shows a status icon on tool type 9252 only in edit mode,
 * shows a message dot on type 9254 only when that flag is set, and routes taps to the listener.
 */
package com.ixraro.zzb.appplate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixraro.zzb.R;
import com.ixraro.zzb.bean.GameGeneralToolsBean;

import java.util.List;

import unnamed.GameSettings;
import unnamed.ToolClickListener;
import unnamed.DensityUtil2;

public class GameGeneralTools extends RecyclerView.Adapter<GameGeneralTools.ToolViewHolder> {
    public List<GameGeneralToolsBean> tools;
    public final int itemWidth;
    public ToolClickListener listener;
    public boolean editMode = false;
    public boolean accMsgVisible;
    public Context context;

    public GameGeneralTools(Context context, ToolClickListener listener) {
        this.context = context;
        this.listener = listener;
        int width = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        // Four columns with four 5 dp gaps taken from the display width: on a 1080 px display
        // where 5 dp is 15 px, each tile is (1080 - 60) / 4 = 255 px.
        itemWidth = (width - DensityUtil2.dp2px(context, 5.0F) * 4) / 4;
    }

    @Override
    public int getItemCount() {
        // Counts as zero rows until a list is set, so the adapter can be attached before setTools.
        return tools == null ? 0 : tools.size();
    }

    public void setTools(List<GameGeneralToolsBean> tools, boolean editMode) {
        // Uses the currently saved game id to decide whether the message dot is shown.
        updateTools(tools, editMode, GameSettings.getGameId());
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ToolViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ToolViewHolder(LayoutInflater.from(context).inflate(R.layout.item_gamegeneraltools, viewGroup, false));
    }

    public void updateTools(List<GameGeneralToolsBean> tools, boolean editMode, int gameId) {
        this.tools = tools;
        this.editMode = editMode;
        // The flag is read once per update; later changes in GameSettings show only after another
        // update or a call to setAccMsgVisible.
        this.accMsgVisible = GameSettings.hasNewAqMsg(gameId);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ToolViewHolder toolViewHolder, int i) {
        int toolsType = tools.get(i).toolsType;
        if (toolsType == 9252 && editMode) {
            toolViewHolder.accStatusImage.setVisibility(View.VISIBLE);
        } else {
            toolViewHolder.accStatusImage.setVisibility(View.GONE);
        }

        if(toolsType == 9254 && accMsgVisible) { // 安全中心消息
            toolViewHolder.msgView.setVisibility(View.VISIBLE);
        } else {
            toolViewHolder.msgView.setVisibility(View.GONE);
        }

        toolViewHolder.iconView.setBackgroundResource(tools.get(i).icontools);
        toolViewHolder.nameText.setText(tools.get(i).toolsName);
        toolViewHolder.rootLayout.getLayoutParams().width = itemWidth;
        if (listener != null) {
            // With a null listener, no tag or click handler is set.
            toolViewHolder.rootLayout.setTag(toolsType);
            toolViewHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onToolClick(tools.get(i));
                }
            });
        }
    }

    public class ToolViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rootLayout;
        public ImageView iconView;
        public TextView nameText;
        public ImageView accStatusImage;
        public View msgView;

        public ToolViewHolder(View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.rlItemRoot);
            iconView = itemView.findViewById(R.id.iconGametool);
            nameText = itemView.findViewById(R.id.tvToolsName);
            accStatusImage = itemView.findViewById(R.id.imageAccStatus);
            msgView = itemView.findViewById(R.id.view_aq_msg);
            ImageView faceStatus = itemView.findViewById(R.id.face_Status);
        }
    }

    public void setAccMsgVisible(boolean show) {
        // Skips the full redraw when the value is unchanged.
        if(accMsgVisible != show) {
            accMsgVisible = show;
            notifyDataSetChanged();
        }
    }
}
