/*
 * Binds role entries into list rows and lets the user hide or show a role. getView fills each row
 * from an XmppRoleBean and, for game id 1 with actions enabled, shows a toggle whose text and
 * colour follow the bean's hidden flag. In the account detail screen a tap runs
 * RoleHideClickListener, which asks the server on a background pool to change the hidden state. On
 * success it updates local databases and preferences and flips the bean, and it reports the
 * outcome through a local broadcast.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixraro.asmack.bean.XmppRoleBean;
import com.ixraro.zzb.BaseActivity;
import com.ixraro.zzb.CYSecurity_AccountDetail;
import com.ixraro.zzb.R;

import java.util.List;

public class RoleListAdapter2<T> extends BaseListAdapter<T>
{
    /**
     * Unboxed in getView, so it must not be null; the constructor always sets it from a primitive.
     */
    public Boolean showActions;
    /**
     * Shared by every click listener of this adapter; a successful toggle writes through it and
     * then closes it.
     */
    public MyRoleDao friendManager;
    public Boolean isAccountDetail;

    public RoleListAdapter2(Context context, List<T> mDatas, boolean showActions)
    {
        super(context, mDatas);
        this.showActions = showActions;
        friendManager = new MyRoleDao(context);
        // Taps on the toggle are wired only when the adapter lives in the account detail activity.
        isAccountDetail = (this.context instanceof CYSecurity_AccountDetail);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // The holder may reuse convertView, so each text view below gets a value on every call,
        // empty when the bean has none, rather than keeping a recycled row's text.
        ViewHolder holder = ViewHolder.get(context, convertView, parent, R.layout.layout_userrole_item, position);
        ImageView avatar = (ImageView)holder.getView(R.id.roleinfo_avatar);
        ImageView avatarHide = (ImageView)holder.getView(R.id.roleinfo_avatar_hide);
        TextView usernameTxt = (TextView)holder.getView(R.id.roleinfo_username);
        TextView serverTxt = (TextView)holder.getView(R.id.roleinfo_server);
        TextView levelTxt = (TextView)holder.getView(R.id.roleinfo_level);
        TextView scoreTxt = (TextView)holder.getView(R.id.roleinfo_score);
        TextView unrulyTxt = (TextView)holder.getView(R.id.roleinfo_unruly);
        TextView relationTxt = (TextView)holder.getView(R.id.roleinfo_relation);
        TextView shield = (TextView)holder.getView(R.id.tv_shield);
        // items must hold XmppRoleBean objects whatever T is; anything else throws
        // ClassCastException here.
        XmppRoleBean bean = (XmppRoleBean)items.get(position);

        if (isAccountDetail)
        {
            // A new listener per bind captures the current bean and position.
            shield.setOnClickListener(new RoleHideClickListener(bean, position));
        }

        loadImageWithDefault(bean.getAvatar(), R.drawable.chat_icon_role_default, avatar);
        usernameTxt.setText(bean.getName());
        serverTxt.setText("服务器:" + bean.getZoneWorldName());
        levelTxt.setText(bean.getLevel());

        // The equipment score (装备评分) shows only for game id 1 and a non-blank score.
        if (!AppUtils.isBlank(bean.getEquipScore()) && GameSettings.getGameId() == 1)
        {
            scoreTxt.setText("装备评分:" + bean.getEquipScore());
        }
        else
        {
            scoreTxt.setText("");
        }

        if (!AppUtils.isBlank(bean.getMenpai()))
        {
            unrulyTxt.setText(bean.getMenpai());
        }
        else
        {
            unrulyTxt.setText("");
        }

        if (!AppUtils.isBlank(bean.getRelation()))
        {
            relationTxt.setText(bean.getRelation());
        }
        else
        {
            relationTxt.setText("");
        }

        if (showActions && GameSettings.getGameId() == 1)
        {
            shield.setTag(bean.getJid());

            // A hidden role offers "+ 关联" (associate) in blue with the hide overlay on its avatar;
            // a visible one offers "- 取消" (cancel) in orange.
            if (bean.isHide())
            {
                shield.setText("+ 关联");
                shield.setTextColor(context.getResources().getColor(R.color.new_color_blue));
                avatarHide.setVisibility(View.VISIBLE);
            }
            else
            {
                shield.setText("- 取消");
                shield.setTextColor(context.getResources().getColor(R.color.new_color_orange));
                avatarHide.setVisibility(View.GONE);
            }

            shield.setVisibility(View.VISIBLE);
        }

        return holder.getRootView();
    }

    public class RoleHideClickListener implements View.OnClickListener
    {
        public XmppRoleBean role;
        public int position;

        public RoleHideClickListener(XmppRoleBean role, int position)
        {
            this.role = role;
            this.position = position;
        }

        @Override
        public void onClick(View v)
        {
            ((BaseActivity)context).setLoadingVisible(true);

            ThreadPools.getLargePool().execute(new Runnable() {
                @Override
                public void run()
                {
                    // Sent in every outcome with ret set to "success" or "exception"; only success
                    // adds the position.
                    Intent intent = new Intent("com.ixraro.rolestatus.change.adapter");

                    try
                    {
                        Boolean ret = false;
                        // Requests the opposite of the current state: "off" unhides a hidden role,
                        // "on" hides a visible one.
                        if (role.isHide())
                        {
                            ret = XmppClient.getInstance().setRoleHidden(role.getJid(), "off");
                        }
                        else
                        {
                            ret = XmppClient.getInstance().setRoleHidden(role.getJid(), "on");
                        }

                        if (ret)
                        {
                            ConfigStore.setImRefreshRoom(true);
                            // Order matters: !role.isHide() is read before the bean is flipped
                            // below, so the database gets the new state; flipping first would
                            // store the old one.
                            friendManager.setRoleHidden(!role.isHide(), role.getJid(),
                                    ((BaseActivity)context).app.getCurrentUser().getCyjId());
                            friendManager.close();
                            ChatterListDao chatterManager = new ChatterListDao(context);
                            // Removes this role's entries from the chatter list for the current
                            // user.
                            chatterManager.deleteTlChatters(role.getJid(),
                                    ((BaseActivity)context).app.getCurrentUser().getCyjId());
                            chatterManager.close();
                            String lastRoleId = ChatMessageHelper.getStringPref(context, "IM_FriendList_RoleId");

                            // A substring test, so a stored id that appears anywhere in the jid
                            // clears the remembered friend-list role.
                            if (!AppUtils.isBlank(lastRoleId) && role.getJid().contains(lastRoleId))
                            {
                                ChatMessageHelper.removePref(context, "IM_FriendList_RoleId");
                            }

                            // Flips the bean in memory so the next getView shows the new state.
                            role.setHide(role.isHide() ? false : true);
                            intent.putExtra("ret", "success");
                            intent.putExtra("position", position);
                        }
                        else
                        {
                            intent.putExtra("ret", "exception");
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        intent.putExtra("ret", "exception");
                    }

                    // LocalBroadcastManager delivers to its receivers on the main thread, so they
                    // can update views even though this runs on a pool thread.
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                }
            });
        }
    }
}
