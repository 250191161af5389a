package com.ixraro.zzb.livehall.adapater;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixraro.zzb.R;
import com.ixraro.zzb.bean.LiesMicBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.ChatConfigApi;
import unnamed.DimenUtil;
import unnamed.ImageLoader;
import unnamed.PanelOwner;
import unnamed.RequestHandle;
import unnamed.StringUtil;
import unnamed.ToastUtil;

/**
 * Adapter for the mic queue. Row 0 is treated as the current speaker: tickRunTime,
 * clearExceptActive and updateMicList only check index 0 for type 1.
 */
public class LiesMicAdapter extends RecyclerView.Adapter<LiesMicAdapter.MicViewHolder> {

    public List<LiesMicBean> beans;
    public Context context;
    public PanelOwner apiClient;
    public io.reactivex.disposables.Disposable refuseDisposable;
    public io.reactivex.disposables.Disposable connectDisposable;
    public int mode;
    public long roomId;

    public LiesMicAdapter(Context context, PanelOwner apiClient) {
        this.context = context;
        this.apiClient = apiClient;
    }


    @Override
    public LiesMicAdapter.MicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cxgliesmic, parent, false);
        return new MicViewHolder(view);
    }




    /**
     * The caller's list is kept as is, not copied, so later changes made here also show up in the
     * caller's list. Mode is set before the refresh so the rebind uses it.
     */
    public void setBeans(List<LiesMicBean> beans, int mode) {
        this.mode = mode;
        this.beans = beans;
        notifyDataSetChanged();
    }

    /**
     * This does not refresh. Rows keep their current layout until the next notify.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    /**
     * 添加麦序，mode 为 1 时先移除同一角色的旧项并插到首位，否则追加到末尾
     */
    public void addBean(LiesMicBean liesMicBean, int mode) {
        if (this.beans == null) {
            beans = new ArrayList<>();
        }

        // In mode 1 any entry with the same role id is removed first, so the role appears once, at
        // the top. Other modes append without a duplicate check.
        if (mode == 1) {
            // Action 0 matches neither 1 nor 2, so updateMicList removes by role id.
            updateMicList(liesMicBean.getRoleId(), 0);
            beans.add(0, liesMicBean);
            notifyDataSetChanged();
        } else {
            beans.add(liesMicBean);
            notifyDataSetChanged();
        }


    }

    /**
     * 设为空闲
     * @param roleId
     */
    public void setMicIdle(long roleId) {
        if (this.beans == null || this.beans.size() == 0) {
            return;
        }

        for (int i = 0, size = beans.size(); i < size; i++) {
            LiesMicBean liesMicBean = beans.get(i);
            if (liesMicBean.getRoleId() == roleId) {
                liesMicBean.setLiesMicType(0);
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * The matching entry becomes type 1 where it stands. tickRunTime only counts it if it is
     * already at row 0.
     */
    public void setMicActive(long roleId) {
        if (this.beans == null || this.beans.size() == 0) {
            return;
        }

        for (int i = 0, size = beans.size(); i < size; i++) {
            LiesMicBean liesMicBean = beans.get(i);
            if (liesMicBean.getRoleId() == roleId) {
                liesMicBean.setLiesMicType(1);
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * 将第一条等待中的麦序状态改为连麦中并移到首位
     * @param runTime  允许连麦时长
     * @return  返回允许连麦时长
     */
    public int moveWaitingToTop(int runTime) {
        // Returns 0 when nothing moved, including on an empty list. Otherwise it returns runTime
        // as now stored on the moved entry.
        if (this.beans == null || this.beans.size() == 0) {
            return 0;
        }

        for (int i = 0, size = beans.size(); i < size; i++) {
            LiesMicBean liesMicBean = beans.get(i);
            if (liesMicBean != null && liesMicBean.getLiesMicType() == 3) {
                // Returning right after the remove means the cached size is never used on the
                // shortened list.
                beans.remove(i);
                liesMicBean.setLiesMicType(1);
                liesMicBean.setTotalTime(runTime);
                beans.add(0, liesMicBean);
                notifyDataSetChanged();
                return liesMicBean.getTotalTime();
            }

        }
        return 0;
    }

    /**
     * Each call adds one to the top row's run time. onBindViewHolder shows it as seconds used out
     * of the total.
     */
    public void tickRunTime() {
        if (this.beans == null || this.beans.size() == 0) {
            return;
        }

        if (this.beans.get(0).getLiesMicType() == 1) {
            this.beans.get(0).setRunTime(this.beans.get(0).getRunTime() + 1);
            notifyDataSetChanged();

        }

    }

    /**
     * Same as updateMicList action 1, but it tolerates a null row 0 and returns the rows left,
     * always 0 or 1.
     */
    public int clearExceptActive() {
        if (this.beans == null || this.beans.size() == 0) {
            return 0;
        }

        LiesMicBean liesMicBean = null;
        if (this.beans.get(0) != null && this.beans.get(0).getLiesMicType() == 1) {
            liesMicBean = this.beans.get(0);
        }

        this.beans.clear();
        if (liesMicBean != null) {
            this.beans.add(0, liesMicBean);
        }

        notifyDataSetChanged();
        return this.beans.size();
    }

    public void updateMicList(long roleId, int action) {
        // action 1 清空（保留连麦中的第一条）  action 2 第一条连麦中时移除  其他 移除 roleId 对应项

        if (this.beans == null || beans.size() == 0) {
            return;
        }

        if (action == 1) {
            LiesMicBean liesMicBean = null;
            if(this.beans.get(0).getLiesMicType() == 1){
                liesMicBean = this.beans.get(0);
            }
            this.beans.clear();
            if (liesMicBean != null){
                this.beans.add(0,liesMicBean);
            }
            notifyDataSetChanged();
            return;
        }

        // When row 0 is not type 1, action 2 falls through and removes by role id instead.
        if (action == 2 && this.beans.get(0).getLiesMicType() == 1) {
            beans.remove(0);
            notifyDataSetChanged();
            return;
        }

        for (int i = 0, size = beans.size(); i < size; i++) {
            LiesMicBean liesMicBean = beans.get(i);
            if (liesMicBean.getRoleId() == roleId) {
                // Only the first match is removed. The break stops the loop before the stale size
                // matters.
                beans.remove(i);
                notifyDataSetChanged();
                break;
            }
        }


    }

    @Override
    public void onBindViewHolder(LiesMicAdapter.MicViewHolder holder, int position) {
        LiesMicBean liesMicBean = beans.get(position);
        ImageLoader.loadCircleImage(context, liesMicBean.getIcon(), R.drawable.chat_icon_role_default_circle, holder.avatar);
        String name = liesMicBean.getName();
        // Holders are recycled, so both views are hidden on every bind and shown again only where
        // needed.
        holder.refuseIcon.setVisibility(View.GONE);
        holder.timeText.setVisibility(View.GONE);
        int maxLength = 10;
        if (this.mode == 6) {
            // Mode 6 starts at 27x43dp. Type 3 then resizes to the 21x50dp used outside mode 6.
            holder.typeIcon.getLayoutParams().height = DimenUtil.dp2px(27.0F);
            holder.typeIcon.getLayoutParams().width = DimenUtil.dp2px(43.0F);
            if (liesMicBean.getLiesMicType() == 1) {
                holder.typeIcon.setBackgroundResource(R.drawable.logo_cxglymicend);
                if (liesMicBean.getTotalTime() > 0) {
                    holder.timeText.setVisibility(View.VISIBLE);
                    // Remaining time is clamped at zero. With total 60 and run 75 the text reads
                    // "（0s/60s）".
                    int time = liesMicBean.getTotalTime() - liesMicBean.getRunTime();
                    if (time <= 0) {
                        time = 0;
                    }
                    holder.timeText.setText("（" + time + "s/" + liesMicBean.getTotalTime() + "s）");
                }

            } else if (liesMicBean.getLiesMicType() == 3){
                holder.typeIcon.getLayoutParams().height = DimenUtil.dp2px(21.0F);
                holder.typeIcon.getLayoutParams().width = DimenUtil.dp2px(50.0F);
                holder.typeIcon.setBackgroundResource(R.drawable.logo_cxglymic);
            }else {
                holder.refuseIcon.setVisibility(View.VISIBLE);
                holder.typeIcon.setBackgroundResource(R.drawable.logo_cxglymicstart);
            }

            holder.refuseIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    requestConnect(1, beans.get(position).getRoleId());
                }
            });

            holder.typeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (beans.get(position).getLiesMicType() == 1) {
                        endConnection();
                    } else if (beans.get(position).getLiesMicType() == 0) {
                        // The row is marked type 3 before the request, so a second tap only shows
                        // the waiting toast.
                        beans.get(position).setLiesMicType(3);
                        notifyDataSetChanged();
                        requestConnect(0, beans.get(position).getRoleId());
                    } else {
                        ToastUtil.show(beans.get(position).getLiesMicType() == 3 ? "正在连麦处理中，请耐心等待！" : "正在连麦中");
                    }


                }
            });

            // Mode 6 cuts names at 6 characters, other modes at 10. In mode 6, "ABCDEFGHIJK" shows
            // as "ABCDEF...".
            maxLength = 6;
        } else {
            holder.typeIcon.getLayoutParams().height = DimenUtil.dp2px(21.0F);
            holder.typeIcon.getLayoutParams().width = DimenUtil.dp2px(50.0F);
            if (liesMicBean.getLiesMicType() == 1) {
                if (liesMicBean.getTotalTime() > 0) {
                    holder.timeText.setVisibility(View.VISIBLE);
                    int time = liesMicBean.getTotalTime() - liesMicBean.getRunTime();
                    if (time <= 0) {
                        time = 0;
                    }
                    holder.timeText.setText("（" + time + "s/" + liesMicBean.getTotalTime() + "s）");
                }


                holder.typeIcon.setBackgroundResource(R.drawable.logo_cxglymicing);
            } else {
                holder.typeIcon.setBackgroundResource(R.drawable.logo_cxglymic);
            }
        }
        // Names up to maxLength, and empty or null names, are passed through unchanged.
        holder.nameText.setText((StringUtil.isNotEmpty(name) && name.length() > maxLength) ? (liesMicBean.getName().substring(0, maxLength) + "...") : name);
    }

    @Override
    public int getItemCount() {
        return this.beans == null ? 0 : this.beans.size();
    }

    /**
     * Only acts in mode 6. The request's handle is kept in connectDisposable for the in-progress
     * check.
     */
    public void  endConnection() {
        long liveId = roomId;
        if (this.mode != 6) {
            return;
        }

        if (connectDisposable != null && !connectDisposable.isDisposed()) {
            ToastUtil.show("正在连麦处理中，请耐心等待！");
        }

        ChatConfigApi.endLiesMic(apiClient,liveId,true)
                .subscribe((bean) -> {
                    // Code "0" is success. Any other code shows the server message, or a fallback
                    // when it is empty.
                    if (!TextUtils.equals("0", bean.getCode())) {
                        String msg = bean.getMsg();
                        ToastUtil.show(TextUtils.isEmpty(msg) ? "结束连麦，未知错误" : msg);
                    }
                }, (error) -> {
                    ToastUtil.show("结束连麦，网络请求失败，请重新尝试");
                }, () -> {
                }, (d) -> {
                    connectDisposable = d;
                });
    }

    /**
     * The refuse icon passes action 1, and the type icon passes 0 to ask for a connection. Only
     * acts in mode 6.
     */
    public final void requestConnect(int action, long role) {
        if (mode != 6) {
            return;
        }

        if (refuseDisposable != null && !refuseDisposable.isDisposed()) {
            ToastUtil.show("正在连麦处理中，请耐心等待！");
        }

        ChatConfigApi.liesMicAction(apiClient,role,action).subscribe( (bean) ->  {
            if (action == 1) {
                // On refuse, the entry is removed locally whatever the result code, and also on
                // network error.
                updateMicList(role, 0);
                if ("0".equals(bean.getCode())) {
                    ToastUtil.show("拒绝连麦成功");
                } else {
                    ToastUtil.show(bean.getMsg());
                }

            } else {
                if ("0".equals(bean.getCode())) {
                    ToastUtil.show("连麦请求成功");


                } else {
                    // A rejected connect request returns the entry to type 0 so it can be tapped
                    // again.
                    setMicIdle(role);
                    ToastUtil.show( bean.getMsg());
                }


            }
        },  (error) ->  {
            if (action == 1) {
                updateMicList(role, 0);
                ToastUtil.show("拒绝连麦失败");
            } else {
                ToastUtil.show("连麦请求失败");
            }

        },  () ->   {

        }, (d) -> {
            refuseDisposable = d;
        });
    }


    public static class MicViewHolder extends RecyclerView.ViewHolder {
        public ImageView avatar;
        public TextView nameText;
        public TextView timeText;
        public ImageView typeIcon;
        public ImageView refuseIcon;

        public MicViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.imageHead);
            nameText = itemView.findViewById(R.id.tvName);
            timeText = itemView.findViewById(R.id.lyMIcTime);
            typeIcon = itemView.findViewById(R.id.imgLiesMicType);
            refuseIcon = itemView.findViewById(R.id.lyMicRefuse);
        }

    }


}
