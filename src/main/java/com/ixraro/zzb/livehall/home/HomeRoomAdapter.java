/*
 * Binds live-room cards for a two-column home grid. Each row gets a cover, theme, anchor name, a
 * formatted audience count, and status and type icons loaded from URLs built on baseUrl. Each row
 * also gets one nested list: onBindViewHolder fills ceremonyList either with HuiZhangBean entries
 * or with rank icons chosen by bindCeremonyRanks and addRankIcon. Type 99 rooms show a week-star
 * grid in place of the type icon. RoomViewHolder sizes the cover from screenWidth and spacing when
 * it is created, and reports clicks with the position stored during binding.
 */
package com.ixraro.zzb.livehall.home;

import android.content.Context;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixraro.zzb.R;
import com.ixraro.zzb.livehall.home.adapter.CeremonyAdapter;
import com.ixraro.zzb.livehall.home.adapter.HuiZhangAdapter;
import com.ixraro.zzb.livehall.home.bean.CxgHomeListBean;
import com.ixraro.zzb.selfview.baseRecycler.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ImageLoader;
import unnamed.DensityUtil;
import unnamed.RankComparator;
import unnamed.ListUtil;

public class HomeRoomAdapter extends BaseRecyclerAdapter<CxgHomeListBean.ObjBean, HomeRoomAdapter.RoomViewHolder> {

    public int screenWidth;
    /**
     * Horizontal gutter in pixels (14dp): a full gutter on each screen edge and half on each side
     * of the middle, so a row of two cards uses three gutters.
     */
    public int spacing;
    /**
     * Top padding in pixels (8dp), given only to the first row, positions 0 and 1.
     */
    public int topSpacing;
    public String baseUrl = "";
    /**
     * When true, covers use bean.getJ2() with a square height; otherwise bean.getJ() at a 4:3
     * width-to-height ratio.
     */
    public boolean square = false;
    /**
     * Indexed by rank minus one, so ranks 1 to 6 map to these six icons; newRankIcons covers ranks
     * 1 to 3 only.
     */
    public int[] powerRankIcons = {R.drawable.power_rank1, R.drawable.power_rank2, R.drawable.power_rank3,R.drawable.power_rank4, R.drawable.power_rank5, R.drawable.power_rank6};
    public int[] peopleRankIcons = {R.drawable.people_rank1, R.drawable.people_rank2, R.drawable.people_rank3,R.drawable.people_rank4, R.drawable.people_rank5, R.drawable.people_rank6};
    public int[] newRankIcons = {R.drawable.new_rank1, R.drawable.new_rank2, R.drawable.new_rank3};
    public HuiZhangAdapter huiZhangAdapter;
    public CeremonyAdapter ceremonyAdapter;
    /**
     * Reused by every bindCeremonyRanks call and cleared at its start, so it holds only the icons
     * of the row bound most recently.
     */
    public List<Integer> rankIconIds;

    public HomeRoomAdapter(Context context, int screenWidth) {
        this(context,screenWidth,false);
    }

    public HomeRoomAdapter(Context context,int screenWidth,boolean square){
        super(context);
        this.screenWidth = screenWidth;
        spacing = DensityUtil.dp2px(context,14.0F);
        topSpacing = DensityUtil.dp2px(context,8.0F);
        this.square = square;
    }
    public void setBaseUrl(String baseUrlHead,String basename){
        baseUrl = "http://" + baseUrlHead + "/" + basename;
    }
    @Override
    public RoomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_cxghomeroom,parent,false);
        RoomViewHolder viewHolder = new RoomViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RoomViewHolder holder, int i) {
        // Badge entries take precedence over the year-ceremony ranks; with neither, the list is
        // hidden so a recycled holder does not keep the previous row's entries.
        CxgHomeListBean.ObjBean bean = dataList.get(i);
        CxgHomeListBean.yearCeremonyTopBean cereBean = bean.getYearCeremonyTop();
        if (!ListUtil.isEmpty(bean.getHuizhang()) && bean.getHuizhang().size() > 0){
            bindHuiZhangList(holder.ceremonyList,bean.getHuizhang());
        }else if (cereBean != null){
            bindCeremonyRanks(holder.ceremonyList,cereBean);
        }else {
            holder.ceremonyList.setVisibility(View.GONE);
        }

        holder.position = i;
        int top = (i == 0 || i == 1) ? topSpacing : 0;
        // Even positions form the left column and odd positions the right: the outer edge gets a
        // full gutter and the inner edge half, so both cards get the same width.
        if (i % 2 == 0){
            holder.rootLayout.setPadding(spacing,top,spacing/2,0);
        }else{
            holder.rootLayout.setPadding(spacing/2,top,spacing,0);
        }

        if (bean.getD() == 1){
            holder.noShowIcon.setVisibility(View.GONE);
        }else{
            holder.noShowIcon.setVisibility(View.VISIBLE);
        }
        //显示封面
        if (square) {
            ImageLoader.loadImage(context, bean.getJ2(), R.drawable.img_cxgdefault, holder.coverImage, 0);
        }else{
            ImageLoader.loadImage(context,bean.getJ(),R.drawable.img_cxgdefault, holder.coverImage,0);
        }

        //主题
        holder.themeText.setText(bean.getL());
        //昵称
        holder.anchorNameText.setText(bean.getI());
        //人气
        holder.peopleText.setText(formatCount(bean.getQ()));

        // Both icons are named by the numeric S and R codes under baseUrl, so an R of 5 loads
        // .../images/liveIconNew/type/5.png.
        String statusUrl = baseUrl + "/images/liveIconNew/status/" + bean.getS() + ".png"; //房间状态
        String typeUrl = baseUrl + "/images/liveIconNew/type/" + bean.getR() + ".png";    //房间类型
        ImageLoader.loadImage(context, statusUrl, 0, holder.showTypeIcon,0);

        // Type 58 uses its own icon view and other non-99 types use the common one; only one of
        // the two is visible, and the week-star grid is hidden.
        if (bean.getR() != 99) {
            if (bean.getR() == 58){
                holder.zhuhouTypeIcon.setVisibility(View.VISIBLE);
                // Clearing the bitmap first stops a recycled holder from showing the previous
                // room's icon while the new one loads.
                holder.zhuhouTypeIcon.setImageBitmap(null);
                ImageLoader.loadRaw(context,typeUrl,holder.zhuhouTypeIcon);
                holder.roomTypeIcon.setVisibility(View.GONE);
            }else {
                holder.zhuhouTypeIcon.setVisibility(View.GONE);
                holder.roomTypeIcon.setVisibility(View.VISIBLE);
                holder.roomTypeIcon.setImageBitmap(null);
                ImageLoader.loadRaw(context,typeUrl,holder.roomTypeIcon);
            }
            holder.weekStarList.setVisibility(View.GONE);
        } else {    //类型 99 显示周星列表
            holder.roomTypeIcon.setVisibility(View.GONE);
            holder.zhuhouTypeIcon.setVisibility(View.GONE);
            if (ListUtil.isEmpty(bean.getWeekstarTop3AnchorVoList())) {
                holder.weekStarList.setVisibility(View.GONE);
            } else {
                holder.weekStarList.setVisibility(View.VISIBLE);
                RoomListWeekStartAdapter adapter;
                // The adapter and its spacing decoration are created only the first time this
                // holder shows a week-star grid, so rebinding a recycled holder reuses them and
                // does not stack decorations.
                if (holder.weekStarList.getAdapter() == null) {
                    adapter = new RoomListWeekStartAdapter(context);
                    adapter.setData(bean.getWeekstarTop3AnchorVoList());
                    TagDecoration decoration = new TagDecoration();
                    holder.weekStarList.addItemDecoration(decoration);
                    holder.weekStarList.setAdapter(adapter);
                } else {
                    adapter = (RoomListWeekStartAdapter) holder.weekStarList.getAdapter();
                }
                adapter.setData(bean.getWeekstarTop3AnchorVoList());
                // Four entries use two columns, giving a 2 by 2 block; any other count uses three
                // columns.
                if (bean.getWeekstarTop3AnchorVoList().size() == 4) {
                    holder.weekStarList.setLayoutManager(new GridLayoutManager(context, 2));
                } else {
                    holder.weekStarList.setLayoutManager(new GridLayoutManager(context, 3));
                }
            }
        }

        //卡片背景框
        if (bean.getU() == 1){
            // A U value of 1 or 2 chooses a frame drawable that matches the card shape; any other
            // value hides the frame.
            if (square) {
                holder.godBgIcon.setBackgroundResource(R.drawable.god_square);
            }else{
                holder.godBgIcon.setBackgroundResource(R.drawable.god_rect);
            }
            holder.godBgIcon.setVisibility(View.VISIBLE);
        }else if (bean.getU() == 2){
            if (square) {
                holder.godBgIcon.setBackgroundResource(R.drawable.princes_one_side_square);
            }else{
                holder.godBgIcon.setBackgroundResource(R.drawable.princes_one_side);
            }
            holder.godBgIcon.setVisibility(View.VISIBLE);
        }else{
            holder.godBgIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the entries as a vertical list and replaces the layout manager and adapter on every
     * bind; the adapter is also kept in huiZhangAdapter.
     */
    public final void bindHuiZhangList(RecyclerView ceremonyRecycler,List<CxgHomeListBean.HuiZhangBean> huiZhangBeen){
        ceremonyRecycler.setVisibility(View.VISIBLE);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        ceremonyRecycler.setLayoutManager(linearLayoutManager);
        huiZhangAdapter = new HuiZhangAdapter(context);
        huiZhangAdapter.setData(huiZhangBeen);
        TagDecoration decoration = new TagDecoration();
        // A recycled holder already carries the decoration, so it is added only when none exists,
        // which avoids doubled left insets.
        if (ceremonyRecycler.getItemDecorationCount() == 0) ceremonyRecycler.addItemDecoration(decoration);
        ceremonyRecycler.setAdapter(huiZhangAdapter);
        huiZhangAdapter.setData(huiZhangBeen);
    }

    /**
     * Turns the three rank numbers into at most three icons: it sorts the ranks with
     * RankComparator, drops out-of-range ones, and shows the rest through a new CeremonyAdapter in
     * sorted order.
     */
    public final void bindCeremonyRanks(RecyclerView ceremonyRecycler,CxgHomeListBean.yearCeremonyTopBean ceremonyBean){
        ceremonyRecycler.setVisibility(View.VISIBLE);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        ceremonyRecycler.setLayoutManager(linearLayoutManager);

        if (rankIconIds == null){
            rankIconIds = new ArrayList<>();
        }
        rankIconIds.clear();
        Map<String,Integer> mBeans = new HashMap<>();
        mBeans.put("powerRank",ceremonyBean.getPowerRank());
        mBeans.put("peopleRank",ceremonyBean.getPeopleRank());
        mBeans.put("newRank",ceremonyBean.getNewRank());

        List<Map.Entry<String,Integer>> mapEntries = new ArrayList<Map.Entry<String, Integer>>(mBeans.entrySet());
        Collections.sort(mapEntries,new RankComparator());
        int i = 0;
        for (Map.Entry<String,Integer> mapData : mapEntries){
            // A rank is kept only if it can index its icon array: 0 means no rank, newRank must be
            // 1 to 3, and the others 1 to 6. Power 2, people 7 and new 3 keep power (index 1) and
            // new (index 2) and drop people.
            if (mapData.getValue() == 0 || (mapData.getKey().contains("newRank") & mapData.getValue() > 3) || mapData.getValue() >= 7){
                mBeans.remove(mapData.getKey());
                continue;
            }
            switch (i){
                case 0:
                    addRankIcon(mapData.getKey(),mapData.getValue() - 1,rankIconIds);
                    i++;
                    break;
                case 1:
                    addRankIcon(mapData.getKey(),mapData.getValue() - 1,rankIconIds);
                    i++;
                    break;
                case 2:
                    addRankIcon(mapData.getKey(),mapData.getValue() - 1,rankIconIds);
                    i++;
                    break;
            }
        }

        ceremonyAdapter = new CeremonyAdapter(context);
        ceremonyAdapter.setData(rankIconIds);
        TagDecoration decoration = new TagDecoration();
        if (ceremonyRecycler.getItemDecorationCount() == 0) ceremonyRecycler.addItemDecoration(decoration);
        ceremonyRecycler.setAdapter(ceremonyAdapter);
        ceremonyAdapter.setData(rankIconIds);
    }

    /**
     * Appends the icon for a rank key at a zero-based index, matching the key by substring;
     * bindCeremonyRanks passes rank minus one, already limited to the array's range. A newRank
     * index above 2 adds nothing.
     */
    public final void addRankIcon(String keyString,int index,List<Integer> rankIconIds){
        if (keyString.contains("powerRank")){
            rankIconIds.add(powerRankIcons[index]);
        }else if (keyString.contains("peopleRank")){
            rankIconIds.add(peopleRankIcons[index]);
        }else if (keyString.contains("newRank") && index <= 2){
            rankIconIds.add(newRankIcons[index]);
        }
    }

    /**
     * Looks up the card views once per inflated item and sizes the cover and frame to the column
     * width, which relies on the adapter's screenWidth, spacing and square being set already.
     */
    public class RoomViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        public LinearLayout rootLayout;    //整个item
        public CardView cardView;  //背景
        public ImageView coverImage,       //图片
                roomTypeIcon,       //房间类型图标
                zhuhouTypeIcon,     //类型 58 的房间图标
                showTypeIcon,       //房间状态图标
                noShowIcon,         //禁播
                godBgIcon;          //卡片背景框
        public TextView themeText,         //封面显示文字(房间主题)
                anchorNameText,     //主播昵称
                peopleText;         //人数
        public RecyclerView weekStarList;  //周星列表
        public RecyclerView ceremonyList;  //成就(荣誉 榜单等)
        /**
         * Adapter position written by onBindViewHolder and read by onClick.
         */
        public int position;

        public RoomViewHolder(View itemView) {
            super(itemView);
            rootLayout = (LinearLayout) itemView.findViewById(R.id.itemRoot);
            cardView = (CardView) itemView.findViewById(R.id.itemView);
            coverImage = (ImageView) itemView.findViewById(R.id.imageView);
            roomTypeIcon = (ImageView) itemView.findViewById(R.id.roomType);
            zhuhouTypeIcon = (ImageView) itemView.findViewById(R.id.roomType_zhuhou);
            showTypeIcon = (ImageView) itemView.findViewById(R.id.roomShowType);
            noShowIcon = (ImageView) itemView.findViewById(R.id.noShow);
            themeText = (TextView) itemView.findViewById(R.id.tvRoomTheme);
            anchorNameText = (TextView) itemView.findViewById(R.id.tvAnchorName);
            peopleText = (TextView) itemView.findViewById(R.id.tvPeople);
            weekStarList = (RecyclerView) itemView.findViewById(R.id.weekStartRv);
            ceremonyList = (RecyclerView) itemView.findViewById(R.id.show_annual_ceremony_rv);
            godBgIcon = (ImageView) itemView.findViewById(R.id.godBgIv);

            cardView.setOnClickListener(this);

            // Subtracts three gutters from the screen width and halves the result; screenWidth
            // 1080 and spacing 42 give (1080 - 126) / 2 = 477 pixels.
            int width = (screenWidth - spacing * 3) / 2;
            if (square){
                ViewGroup.LayoutParams coverLlp = coverImage.getLayoutParams();
                coverLlp.height = width;

                ViewGroup.LayoutParams glp = godBgIcon.getLayoutParams();
                glp.height = width;
            }else {
                // The non-square cover and frame get three quarters of that width, so 477 * 3 / 4
                // = 357 with integer division.
                ViewGroup.LayoutParams lp = coverImage.getLayoutParams();
                lp.height = width * 3 / 4;

                ViewGroup.LayoutParams glp = godBgIcon.getLayoutParams();
                glp.height = width * 3 / 4;
            }


        }

        /**
         * Passes the position stored at the last bind to the base adapter's item click listener,
         * and does nothing if none is set.
         */
        @Override
        public void onClick(View view) {
            if (onItemClickListener != null){
                onItemClickListener.onItemClick(view, position);
            }
        }
    }

    //格式化人气数量显示
    public final String formatCount(int count){
        // Counts above 9999 are shown in units of ten thousand with one truncated decimal and a W
        // suffix: 123456 gives 12 + "." + 3456 / 1000 = "12.3W", while 9999 stays "9999".
        if (count > 9999){
            return count/10000 + "." + count%10000/1000 + "W";
        }else {
            return count + "";
        }
    }
}
