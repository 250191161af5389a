/*
 * Holds its own copy of the rows: the constructor and setList copy the given list, addList
 * appends, and both setList and addList notify the list view. getView inflates one of two layouts
 * by position, and getItemViewType uses the same position < 3 test, so a recycled view always
 * matches its layout. Each row shows the avatar, a nickname cut to a length that depends on the
 * layout, a level icon, the amount, and either a medal image or the 1-based place. user, rank and
 * sum are only stored and returned here.
 */
package unnamed;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixraro.zzb.R;
import com.ixraro.zzb.cxgbean.CxgRankListBeen;

import java.util.ArrayList;

/**
 * Rows of a ranking list. Places 1 to 3 use the medal row, the others the numbered row.
 * rankType 63 is a wealth list (wealth level icon), other types are charm lists (anchor level
 * icon). On the last (all-time) tab the live mark is not shown. user/rank/sum are the signed-in
 * user's own row, place and total as the page reported them.
 */
public class RankListAdapter extends BaseAdapter {

    public final Context context;
    /**
     * Owned by the adapter. Callers' lists are copied in, so later changes to those lists do not
     * show until setList or addList.
     */
    public final ArrayList<CxgRankListBeen> list = new ArrayList<>();
    public final int rankType;
    public final boolean isLast;
    public CxgRankListBeen user;
    public int rank;
    public long sum;

    public RankListAdapter(Context context, ArrayList<CxgRankListBeen> list, int rankType, boolean isLast) {
        this.context = context;
        this.rankType = rankType;
        this.isLast = isLast;
        if (list != null) {
            this.list.addAll(list);
        }
    }

    public void setList(ArrayList<CxgRankListBeen> items) {
        list.clear();
        if (items != null) {
            list.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void addList(ArrayList<CxgRankListBeen> items) {
        if (items != null) {
            list.addAll(items);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends through addList, so it also notifies.
     */
    public void addData(ArrayList<CxgRankListBeen> items) {
        addList(items);
    }

    public int getListSize() {
        return list.size();
    }

    public int getDataSize() {
        return list.size();
    }

    public CxgRankListBeen getRankItem(int position) {
        return list.get(position);
    }

    public CxgRankListBeen getUser() {
        return user;
    }

    public void setUser(CxgRankListBeen user) {
        this.user = user;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public long getSum() {
        return sum;
    }

    public void setSum(long sum) {
        this.sum = sum;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever rows move.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two row types: 0 for the medal layout and 1 for the numbered layout. This must agree
        // with the position test in getView.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position < 3 ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        boolean top = position < 3;
        View view = convertView;
        // ListView hands back only convertViews of the same view type, so a non-null view already
        // has the right layout.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(
                    top ? R.layout.layout_rankbottomview1 : R.layout.layout_rankbottomview2, parent, false);
        }
        CxgRankListBeen item = list.get(position);
        ImageView imgIcon = (ImageView) view.findViewById(R.id.imgIcon);
        ImageView imgLive = (ImageView) view.findViewById(R.id.imgLive);
        TextView tvLeft = (TextView) view.findViewById(R.id.tvLeft);
        TextView tvRight = (TextView) view.findViewById(R.id.tvRight);
        ImageLoader.loadImage(context, item.icon, R.drawable.chat_icon_role_default_circle, imgIcon);
        // Only imgLive and tvRight are null-checked; the other lookups are used directly in both
        // layouts.
        if (imgLive != null) {
            // The live mark shows only when this is not the last tab and isLiveStr is 1.
            imgLive.setVisibility(!isLast && item.isLiveStr == 1 ? View.VISIBLE : View.GONE);
        }
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        String nickName = item.nickName == null ? "" : item.nickName;
        // Example: a 14-character name in a top row (max 12) shows its first 12 characters plus
        // "..."; in other rows up to 16 characters fit.
        int max = top ? 12 : 16;
        if (nickName.length() > max) {
            nickName = nickName.substring(0, max) + "...";
        }
        ssb.append(nickName).append(" ");
        // A new helper is built for each row and adds the level icon after the name. The icon kind
        // follows rankType: 63 gives wealth, any other type gives charm.
        new LevelIconHelper(context.getResources().getDimensionPixelSize(R.dimen.dip_12), R.drawable.biglevel)
                .appendLevelIcon(context, ssb, item.masterLevel, rankType == 63 ? "caifu" : "meili");
        tvLeft.setText(ssb);
        if (tvRight != null) {
            tvRight.setText(String.valueOf(item.amount));
        }
        if (top) {
            ImageView imgNum = (ImageView) view.findViewById(R.id.imgNumber);
            ImageView imgPank = (ImageView) view.findViewById(R.id.imgPanking);
            // Positions 0, 1 and 2 each set both their number image and their rank image, so a
            // recycled top row is always overwritten.
            if (position == 0) {
                imgNum.setBackgroundResource(R.drawable.imgcxg1);
                imgPank.setBackgroundResource(R.drawable.img_rankone);
            } else if (position == 1) {
                imgNum.setBackgroundResource(R.drawable.imgcxg2);
                imgPank.setBackgroundResource(R.drawable.img_ranktwo);
            } else {
                imgNum.setBackgroundResource(R.drawable.imgcxg3);
                imgPank.setBackgroundResource(R.drawable.img_rankthree);
            }
        } else {
            TextView tvNum = (TextView) view.findViewById(R.id.tvNumber);
            // The place is 1-based, so position 3 shows 4.
            tvNum.setText(String.valueOf(position + 1));
        }
        return view;
    }
}
