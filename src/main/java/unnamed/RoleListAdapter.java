/*
 * Adapts a list of roles to rows showing an avatar, name, server, "Lv" level and two faction
 * images. Row views are reused through a holder kept in each view's tag. setMenpaiImages chooses
 * the faction images from the faction id and the game id. The adapter keeps the caller's list
 * reference, so moveRoleToEnd reorders that same list and then refreshes.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixraro.asmack.bean.XmppRoleBean;
import com.ixraro.zzb.R;

import java.util.List;

public class RoleListAdapter extends BaseAdapter {
    public Context context;
    public List<XmppRoleBean> roles;

    public RoleListAdapter(Context context, List<XmppRoleBean> roles) {
        this.context = context;
        this.roles = roles;
    }

    /**
     * Indexes outside 0..size-1 are ignored. Example: [A,B,C] with index 0 becomes [B,C,A].
     */
    public void moveRoleToEnd(int index) {
        if (index <= -1 || index >= this.roles.size()) {
            return;
        }
        XmppRoleBean toLast = this.roles.get(index);
        this.roles.remove(index);
        this.roles.add(toLast);
        notifyDataSetChanged();
    }

    public int getCount() {
        return this.roles.size();
    }

    /**
     * getItem returns null and getItemId returns 0 for every position, so code that needs a role
     * must read roles directly.
     */
    public Object getItem(int i) {
        return null;
    }

    public long getItemId(int i) {
        return 0;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        RoleViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(this.context).inflate(R.layout.layout_userinfo_game_item, null);
            holder = new RoleViewHolder();
            holder.headImage = (ImageView) view.findViewById(R.id.iv_roleHead);
            holder.menpaiNameImage = (ImageView) view.findViewById(R.id.iv_menpaiName);
            holder.menpaiImage = (ImageView) view.findViewById(R.id.iv_menpaiImg);
            holder.nameText = (TextView) view.findViewById(R.id.tv_roleName);
            holder.serverText = (TextView) view.findViewById(R.id.tv_roleServer);
            holder.levelText = (TextView) view.findViewById(R.id.tv_roleLevel);
            // Storing the holder in the tag lets recycled views skip the findViewById lookups.
            view.setTag(holder);
        } else {
            holder = (RoleViewHolder) view.getTag();
        }
        XmppRoleBean role = this.roles.get(i);
        // A null role leaves whatever the recycled view last showed.
        if (role != null) {
            setMenpaiImages(role.getGameId(), role.getMenpaiId(), holder.menpaiNameImage, holder.menpaiImage);
            ImageLoader2.displayCircleImage(this.context, role.getAvatar(), R.drawable.default_head_circle, holder.headImage);
            holder.nameText.setText(role.getName());
            holder.serverText.setText(role.getZoneWorldName());
            holder.levelText.setText("Lv" + role.getLevel());
        }
        return view;
    }

    /**
     * i is the role's game id. menPaiId is parsed as an integer, and a null or non-numeric value
     * leaves mId at -1, which falls to the default branch. Ids 0-8 and 14 ignore the game; ids
     * 10-13, 15 and 16 depend on whether the game is 1, or 3 for some ids.
     */
    public final void setMenpaiImages(int i, String menPaiId, ImageView nameView, ImageView menpaiImageView) {
        int mId = -1;
        try {
            mId = Integer.parseInt(menPaiId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        switch (mId) {
            case 0:
                nameView.setImageBitmap(BitmapCache.getRawResourceBitmap(context, R.drawable.pai_shaolin_name));
                menpaiImageView.setImageBitmap(BitmapCache.getRawResourceBitmap(context,R.drawable.pai_shaolin_img));
                return;
            case 1:
                nameView.setImageBitmap(BitmapCache.getRawResourceBitmap(context,R.drawable.pai_mingjiao_name));
                menpaiImageView.setImageBitmap(BitmapCache.getRawResourceBitmap(context,R.drawable.pai_mingjiao_img));
                return;
            case 2:
                nameView.setImageBitmap(BitmapCache.getRawResourceBitmap(context,R.drawable.pai_gaibang_name));
                menpaiImageView.setImageBitmap(BitmapCache.getRawResourceBitmap(context,R.drawable.pai_gaibang_img));
                return;
            case 3:
                nameView.setImageBitmap(BitmapCache.getRawResourceBitmap(context,R.drawable.pai_wudang_name));
                menpaiImageView.setImageBitmap(BitmapCache.getRawResourceBitmap(context,R.drawable.pai_wudang_img));
                return;
            case 4:
                nameView.setImageBitmap(BitmapCache.getRawResourceBitmap(context,R.drawable.pai_emen_name));
                menpaiImageView.setImageBitmap(BitmapCache.getRawResourceBitmap(context,R.drawable.pai_emen_img));
                return;
            case 5:
                nameView.setImageBitmap(BitmapCache.getRawResourceBitmap(context,R.drawable.pai_xingxiu_name));
                menpaiImageView.setImageBitmap(BitmapCache.getRawResourceBitmap(context,R.drawable.pai_xingxiu_img));
                return;
            case 6:
                nameView.setImageBitmap(BitmapCache.getRawResourceBitmap(context,R.drawable.pai_tianlong_name));
                menpaiImageView.setImageBitmap(BitmapCache.getRawResourceBitmap(context,R.drawable.pai_tianlong_img));
                return;
            case 7:
                nameView.setImageBitmap(BitmapCache.getRawResourceBitmap(context,R.drawable.pai_tianshan_name));
                menpaiImageView.setImageBitmap(BitmapCache.getRawResourceBitmap(context,R.drawable.pai_tianshan_img));
                return;
            case 8:
                nameView.setImageBitmap(BitmapCache.getRawResourceBitmap(context,R.drawable.pai_xiaoyao_name));
                menpaiImageView.setImageBitmap(BitmapCache.getRawResourceBitmap(context,R.drawable.pai_xiaoyao_img));
                return;
            case 10:
                // For faction 10, games 1 and 3 get different pairs; any other game returns
                // without touching either view, so a recycled row keeps its previous images.
                if (i == 1) {
                    nameView.setImageBitmap(BitmapCache.getRawResourceBitmap(context,R.drawable.pai_murong_name));
                    menpaiImageView.setImageBitmap(BitmapCache.getRawResourceBitmap(context,R.drawable.pai_murong_img));
                    return;
                } else if (i == 3) {
                    nameView.setImageBitmap(BitmapCache.getRawResourceBitmap(context,R.drawable.pai_mantou_name));
                    menpaiImageView.setImageBitmap(BitmapCache.getRawResourceBitmap(context,R.drawable.pai_mantou_img));
                    return;
                } else {
                    return;
                }
            case 11:
                // Faction 11 behaves like 10 for other games. Game 3 uses the same erengu pair
                // that faction 15 uses for game 1.
                if (i == 1) {
                    nameView.setImageBitmap(BitmapCache.getRawResourceBitmap(context,R.drawable.pai_tangmen_name));
                    menpaiImageView.setImageBitmap(BitmapCache.getRawResourceBitmap(context,R.drawable.pai_tangmen_img));
                    return;
                } else if (i == 3) {
                    nameView.setImageBitmap(BitmapCache.getRawResourceBitmap(context,R.drawable.pai_erengu_nam));
                    menpaiImageView.setImageBitmap(BitmapCache.getRawResourceBitmap(context,R.drawable.pai_erengu_img));
                    return;
                } else {
                    return;
                }
            case 12:
                // Every game except 1 gets the murong pair, the same images that faction 10 uses
                // for game 1.
                if (i == 1) {
                    nameView.setImageBitmap(BitmapCache.getRawResourceBitmap(context,R.drawable.pai_guigu_name));
                    menpaiImageView.setImageBitmap(BitmapCache.getRawResourceBitmap(context,R.drawable.pai_guigu_img));
                    return;
                }
                nameView.setImageBitmap(BitmapCache.getRawResourceBitmap(context,R.drawable.pai_murong_name));
                menpaiImageView.setImageBitmap(BitmapCache.getRawResourceBitmap(context,R.drawable.pai_murong_img));
                return;
            case 13:
                // Every game except 1 gets the kunlun pair, the same images that faction 16 uses
                // for game 1.
                if (i == 1) {
                    nameView.setImageBitmap(BitmapCache.getRawResourceBitmap(context,R.drawable.pai_taohuadao_name));
                    menpaiImageView.setImageBitmap(BitmapCache.getRawResourceBitmap(context,R.drawable.pai_taohuadao_img));
                    return;
                }
                nameView.setImageBitmap(BitmapCache.getRawResourceBitmap(context,R.drawable.pai_kunlun_name));
                menpaiImageView.setImageBitmap(BitmapCache.getRawResourceBitmap(context,R.drawable.pai_kunlun_img));
                return;
            case 14:
                // Faction 14 uses the ic_menpai drawables whatever the game.
                nameView.setImageBitmap(BitmapCache.getRawResourceBitmap(context,R.drawable.ic_menpai_jqg));
                menpaiImageView.setImageBitmap(BitmapCache.getRawResourceBitmap(context,R.drawable.ic_menpai_img_jqg));
                return;
            case 15:
                if (i == 1) {
                    nameView.setImageBitmap(BitmapCache.getRawResourceBitmap(context,R.drawable.pai_erengu_nam));
                    menpaiImageView.setImageBitmap(BitmapCache.getRawResourceBitmap(context,R.drawable.pai_erengu_img));
                    return;
                }
                // Only the image view gets a bitmap here. The name view is cleared.
                nameView.setImageDrawable(null);
                menpaiImageView.setImageBitmap(BitmapCache.getRawResourceBitmap(context,R.drawable.pai_no_img));
                return;
            case 16:
                if (i == 1) {
                    nameView.setImageBitmap(BitmapCache.getRawResourceBitmap(context,R.drawable.pai_kunlun_name));
                    menpaiImageView.setImageBitmap(BitmapCache.getRawResourceBitmap(context,R.drawable.pai_kunlun_img));
                    return;
                }
                // Outside game 1, faction 16 falls back exactly like the default branch.
                nameView.setImageDrawable(null);
                menpaiImageView.setImageBitmap(BitmapCache.getRawResourceBitmap(context,R.drawable.pai_no_img));
                return;
            default:
                // Covers -1 from a failed parse, 9, and anything else not listed, including values
                // above 16.
                nameView.setImageDrawable(null);
                menpaiImageView.setImageBitmap(BitmapCache.getRawResourceBitmap(context,R.drawable.pai_no_img));
                return;
        }
    }

    /**
     * Inner non-static holder caching one row's six views.
     */
    public class RoleViewHolder {
        public ImageView headImage;
        public ImageView menpaiImage;
        public ImageView menpaiNameImage;
        public TextView nameText;
        public TextView levelText;
        public TextView serverText;
    }
}
