/*
 * Shows one room's member list in one of three modes picked by actionType and sends a revoke
 * request for a row. Mode 0 shows a URL-decoded name, while modes 1 (mute) and 2 (kick) show the
 * name plus the time the penalty ends. Tapping a row's revoke button stores its position, and the
 * matching ChatConfigApi call captures that row's item. On a successful reply, removeRow finds the
 * item again and onRemoveSuccess deletes it, updates the empty view, tells the listener and
 * redraws the list. Failures only show a toast.
 */
package com.ixraro.zzb.livehall;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixraro.zzb.R;
import com.ixraro.zzb.livehall.home.bean.DataBean;
import com.ixraro.zzb.selfview.baseRecycler.BaseRecyclerAdapter;

import deer.milu.android.view.RoundImageView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

import unnamed.DateUtils;
import unnamed.ImageLoader;
import unnamed.ChatConfigApi;
import unnamed.ToastUtil;

public class MembershipListAdapter extends BaseRecyclerAdapter<DataBean, MembershipListAdapter.MemberViewHolder> {

    // 列表内容
    public List<DataBean> items;
    /**
     * Values 0, 1 and 2 choose both the row layout and the request sent on click; any other value
     * leaves the row's visibilities as they were and sends nothing.
     */
    public int actionType;
    public String roomId;
    public FragmentActivity activity;

    public OnMemberChangeListener listener;
    /**
     * Holds only the latest clicked row. Each request remembers the row it was sent for and points
     * this at that row before onRemoveSuccess removes it.
     */
    public int selectedPosition;
    /**
     * Written by onBindViewHolder for modes 1 and 2 and used as the prefix of the end-time text.
     */
    public String actionText;
    /**
     * Only changed after a removal, so its initial state is left to the caller.
     */
    public TextView emptyView;
    /**
     * Only read as memberFlag==1, which is the boolean passed to the kick request.
     */
    public int memberFlag;

    public MembershipListAdapter(FragmentActivity activity, List<DataBean> items, int actionType, String roomId, TextView emptyView,int memberFlag) {
        super(activity);
        this.items = items;
        this.actionType = actionType;
        this.roomId = roomId;
        this.emptyView = emptyView;
        this.memberFlag=memberFlag;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are bound.
        if (items != null) {
            return items.size();
        } else {
            return 0;
        }
    }

    public void setOnListener(OnMemberChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public MemberViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_membership_list,
                parent, false);

        return new MemberViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MemberViewHolder holder, int position) {
        ImageLoader.load(activity, items.get(position).getRoleIcon(),
                R.drawable.chat_icon_role_default_circle, holder.headImage);
        holder.revokeButton
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Positions are captured at bind time; onRemoveSuccess calls
                        // notifyDataSetChanged so every row is bound again with its new position
                        // after a removal.
                        selectedPosition = position;
                        switch (actionType) {
                            case 0:
                                // Mode 0 passes getRoleId(), while modes 1 and 2 pass getRoleid();
                                // both getters are called as they stand.
                                updateMember(items.get(position).getMasterId() + "",
                                        items.get(position).getRoleId());
                                break;
                            case 1:// 禁言
                                removeMember(items.get(position).getMasterId() + "",
                                        items.get(position).getRoleid());
                                break;
                            case 2:// 踢出
                                setMemberBanned(items.get(position).getMasterId(),
                                        items.get(position).getRoleid());
                                break;

                            default:
                                break;
                        }
                    }
                });
        // Every case sets all three text visibilities because a recycled holder may still carry
        // the layout of a row bound in another mode.
        switch (actionType) {
            case 0:
                holder.nameText.setVisibility(View.GONE);
                holder.timeText.setVisibility(View.GONE);
                holder.memberNameText.setVisibility(View.VISIBLE);
                try {
                    // URL-decoding turns '%20' and '+' into spaces; UTF-8 is a charset every Java
                    // platform supports, so the catch is not expected to run.
                    holder.memberNameText
                            .setText(URLDecoder.decode(items.get(position).getName(),"UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                break;
            case 1:// 禁言
                actionText = "禁言";
                holder.nameText.setVisibility(View.VISIBLE);
                holder.timeText.setVisibility(View.VISIBLE);
                holder.memberNameText.setVisibility(View.GONE);
                holder.nameText.setText(items.get(position).getName());
                String time = DateUtils.format(items.get(position)
                        .getTimestamp(), "yyyy-MM-dd HH:mm:ss");
                // Produces the action word, then '惩罚到：' (punished until), then the end time in
                // yyyy-MM-dd HH:mm:ss form.
                holder.timeText.setText(actionText + "惩罚到：" + time);
                break;
            case 2:// 踢出
                actionText = "踢出";
                holder.nameText.setVisibility(View.VISIBLE);
                holder.timeText.setVisibility(View.VISIBLE);
                holder.memberNameText.setVisibility(View.GONE);
                holder.nameText.setText(items.get(position).getName());
                String time2 = DateUtils.format(items.get(position)
                        .getTimestamp(), "yyyy-MM-dd HH:mm:ss");
                holder.timeText.setText(actionText + "惩罚到：" + time2);
                break;

            default:
                break;
        }

    }

    public final void onRemoveSuccess(String msg) {
        ToastUtil.show(msg);
        // List.remove(int) removes by index, so selectedPosition must point at the row to drop;
        // removeRow ensures this by looking the item up first.
        items.remove(selectedPosition);
        // The empty view appears once the last row goes: removing the only row of a one-item list
        // leaves size 0.
        if (items.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
        if (listener != null) {
            listener.onMemberChanged();
        }
        notifyDataSetChanged();
    }

    /**
     * Looks the item up by equals rather than trusting the click position, since earlier removals
     * can shift it. With rows A, B and C and requests for A and C pending, removing A moves C from
     * index 2 to 1, and indexOf returns 1. If the item is no longer in the list, nothing is
     * removed and no toast appears.
     */
    private void removeRow(DataBean item, String msg) {
        int index = items.indexOf(item);
        if (index >= 0) {
            selectedPosition = index;
            onRemoveSuccess(msg);
        }
    }

    public final void showError(String msg) {
        // Null or empty text falls back to a default 'operation failed, try again later' message;
        // the network error path always passes an empty string to get it.
        ToastUtil.show(TextUtils.isEmpty(msg) ? "操作失败，请稍候重试" : msg);
    }

    public interface OnMemberChangeListener {
        void onMemberChanged();
    }

    public class MemberViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public RoundImageView headImage;
        public TextView nameText;
        public TextView memberNameText;
        public TextView timeText;
        public TextView revokeButton;

        /**
         * Looks up the row's views once, so binding only sets their contents.
         */
        public MemberViewHolder(View itemView) {
            super(itemView);
            headImage = (RoundImageView) itemView
                    .findViewById(R.id.user_head_iv);
            nameText = (TextView) itemView.findViewById(R.id.user_name_tv);
            memberNameText = (TextView) itemView.findViewById(R.id.member_name);
            timeText = (TextView) itemView.findViewById(R.id.end_time_tv);
            revokeButton = (TextView) itemView.findViewById(R.id.revoke_tv);
        }

        @Override
        public void onClick(View v) {

        }
    }

    /**
     * 踢出操作
     */
    public final void setMemberBanned(long anchorNo, long wayId) {
        // Read right after the click sets selectedPosition, so the item is captured before any
        // later click can move it.
        final DataBean item = items.get(selectedPosition);
        ChatConfigApi.updateKick(activity, roomId,
                anchorNo, wayId, memberFlag==1).subscribe(baseBean -> {
            if (baseBean.isSuccess()) {
                // Success shows the server's getMsg() text, while failures use getMsgUtf8().
                removeRow(item, baseBean.getMsg());
            } else {
                showError(baseBean.getMsgUtf8());
            }
        }, throwable -> showError(""));
    }

    /**
     * 禁言操作
     */
    public final void removeMember(String wayId, long disnAbled) {
        final DataBean item = items.get(selectedPosition);
        // The empty string fills the fourth argument of updateMute.
        ChatConfigApi.updateMute(activity, roomId,
                wayId, "", disnAbled).subscribe(baseBean -> {
            if (baseBean.isSuccess()) {
                removeRow(item, baseBean.getMsg());
            } else {
                showError(baseBean.getMsgUtf8());
            }
        }, throwable -> showError(""));
    }

    public final void updateMember(String wayId, long adminId) {
        final DataBean item = items.get(selectedPosition);
        ChatConfigApi.updateMember(activity, roomId,
                wayId, adminId + "").subscribe(baseBean -> {
            if (baseBean.isSuccess()) {
                // Unlike the other two requests, success here shows a fixed 'operation succeeded'
                // toast instead of server text.
                removeRow(item, "操作成功");
            } else {
                showError(baseBean.getMsgUtf8());
            }
        }, throwable -> showError(""));
    }
}
