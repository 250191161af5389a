/*
 * Shows a ranking popup over a parent view: the constructor inflates the content and builds a
 * full-screen PopupWindow, showRanking sizes the panel for the current orientation and builds the
 * content for one rank type, and show() displays it. Types 11 and 22 get clickable tabs backed by
 * a multi-page RankPageAdapter, while 33 (PK) and 44 (score) get a single-page adapter. The
 * adapter reports back through onRankSummary, which fills the bottom bar with a top-three or
 * ordinary row, and onScoreSummary, which swaps the title area for an accuracy summary. When the
 * popup dismisses, tabs, pager children and the adapter are torn down, so the next showRanking
 * call builds them afresh.
 */
package com.ixraro.zzb.livehall;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.ixraro.zzb.R;
import com.ixraro.zzb.cxgbean.CxgRankListBeen;
import com.ixraro.zzb.livehall.adapater.RankPageAdapter;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;

import unnamed.ImageLoader;
import unnamed.DensityUtil;
import unnamed.StringUtil;
import unnamed.ImEventType;
import unnamed.LevelSpan;

/**
 * 排行榜弹窗
 */

public class CxgRankingList implements ViewPager.OnPageChangeListener, RankPageAdapter.RankSummaryListener {
    public Context context;
    public View rootView;
    public ImageView bottomImage;
    public PopupWindow popupWindow;
    public RelativeLayout rootLayout;
    public RelativeLayout rankLayout;
    public LinearLayout titleLayout;
    public ImageView titleImage;
    public TextView titleLine;

    public ViewPager viewPager;

    /**
     * Text views of the tabs, indexed by pager position. It stays null until initTabs or
     * onScoreSummary creates it and is nulled again on dismiss.
     */
    public ArrayList<TextView> tabViews;
    public LinearLayout bottomLayout;
    /**
     * anchorId and targetMasterNo are handed to every RankPageAdapter this class creates.
     */
    public long anchorId;
    public long targetMasterNo;
    public RankPageAdapter rankPageAdapter;
    public int selectedColor;
    public int unselectedColor;
    public View parentView;

    /**
     * Resolves the tab colours once and inflates the content without a parent. initViews must run
     * before any other method, since they all use the views and popup it creates.
     */
    public CxgRankingList(Context context, View parentView, long anchorId, long targetMasterNo) {
        this.context = context;
        this.parentView = parentView;
        this.anchorId = anchorId;
        this.targetMasterNo = targetMasterNo;
        selectedColor = this.context.getResources().getColor(R.color.color_D9AF51);
        unselectedColor = this.context.getResources().getColor(R.color.graytitle);
        rootView = LayoutInflater.from(context).inflate(R.layout.popup_cxgrankinglist, null);
        initViews();
    }

    public final void initViews() {
        rootLayout = ((RelativeLayout) rootView.findViewById(R.id.rlRoot));
        rankLayout = ((RelativeLayout) rootView.findViewById(R.id.llRanking));
        titleLayout = ((LinearLayout) rootView.findViewById(R.id.rankingTitle));
        titleImage = ((ImageView) rootView.findViewById(R.id.imgTitle));
        titleLine = (TextView) rootView.findViewById(R.id.line);
        viewPager = ((ViewPager) rootView.findViewById(R.id.vpRanking));
        bottomLayout = ((LinearLayout) rootView.findViewById(R.id.rankBottom));
        bottomImage = ((ImageView) rootView.findViewById(R.id.imgrankbottom));
        // Hidden until onRankSummary receives a non-null bean.
        bottomImage.setVisibility(View.GONE);
        // A click that reaches the root layout itself closes the popup through dismiss, which also
        // cancels adapter tasks.
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // Swipes reach onPageSelected and then selectTab, which keeps the tab highlight in step
        // with the visible page.
        viewPager.setOnPageChangeListener(CxgRankingList.this);
        initPopup();
    }

    /**
     * 显示popup
     */
    public void show() {
        // The popup is MATCH_PARENT in both directions, so centring on the parent view covers the
        // window.
        popupWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
    }

    @Override
    public void onPageSelected(int position) {
        selectTab(position);
    }

    /**
     * 显示经验排行榜。
     *
     * @param rankType  排行类型，（11：主播经验， 22：贡献， 33：PK排行， 44：比分）
     * @param anchorNo  主播No
     * @param startTime 比分开始时间
     * @param endTime   比分结束时间
     */
    public void showRanking(int rankType, int anchorNo, String startTime, String endTime) {
        int tabWidth = 0;
        int orientation = context.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏
            if (rankType == 11) {
                // Statistics events are sent only in landscape and only for types 11 and 22.
                StatService.onEvent(context, "xiu_henganchorrank", "横屏直播间主播榜", 1);
            } else if (rankType == 22) {
                StatService.onEvent(context, "xiu_hengpayrank", "横屏直播间贡献榜", 1);
            }
            rankLayout.setBackgroundResource(R.color.white);
            ((RelativeLayout.LayoutParams) titleLayout.getLayoutParams()).setMargins(0, 0, 0, 0);
            // Both sides become the shorter screen edge, giving a square panel. For example,
            // 1920x1080 gives 1080x1080, so swapping width and height below changes nothing.
            int width = ImEventType.displayMetrics.widthPixels;
            int height = ImEventType.displayMetrics.heightPixels;
            if (width > height) {
                width = height;
            } else if (height > width) {
                height = width;
            }
            tabWidth = width;
            titleImage.setVisibility(View.GONE);
            rankLayout.getLayoutParams().height = (int) width;
            rankLayout.getLayoutParams().width = (int) height;

        } else {//竖屏
            titleImage.setVisibility(View.VISIBLE);
            rankLayout.setBackgroundResource(R.drawable.radius_top_white);
            ((RelativeLayout.LayoutParams) titleLayout.getLayoutParams()).setMargins(0, 5, 0, 0);
            // Portrait uses a fixed 400dp height and a width capped at the shorter screen edge.
            // For example, 1080x1920 keeps a width of 1080.
            int height = DensityUtil.dipToPx(context, 400.0F);
            int width = ImEventType.displayMetrics.widthPixels;
            int xx = ImEventType.displayMetrics.heightPixels;
            if (width > xx) {
                width = xx;
            }
            tabWidth = width;
            rankLayout.getLayoutParams().height = (int) height;
            rankLayout.getLayoutParams().width = (int) width;
        }

        // Types 33 and 44 get their own single-page setup. Every other type goes to initTabs,
        // which builds content only for 11 and 22.
        if (rankType == 33) {
            initPkRank();
        } else if (rankType == 44) {
            initScorePage(startTime, endTime);
        } else {
            initTabs(rankType, anchorNo, tabWidth);
        }
    }

    public String anchorIcon;
    public String anchorName;

    /** Opens the list of rankType for the anchor shown in a lyMic list entry (source is where it was tapped). */
    public void setAnchorInfo(int source, int rankType, String icon, String name) {
        anchorIcon = icon;
        anchorName = name;
        // Passes targetMasterNo, narrowed to int, as anchorNo with an empty time range; only the
        // score page (44) reads the times.
        showRanking(rankType, (int) targetMasterNo, "", "");
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    /**
     * A single page with no tab views, so the adapter is told about page 0 directly instead of
     * through selectTab. The value 33 serves as both the type and the anchorNo.
     */
    public final void initPkRank() {
        titleImage.setBackgroundResource(R.drawable.pk_rank_title);
        titleLine.setVisibility(View.GONE);
        rankPageAdapter = new RankPageAdapter(context, 33, anchorId, 1, targetMasterNo, 33);
        rankPageAdapter.setSummaryListener(this);
        viewPager.setAdapter(rankPageAdapter);
        viewPager.setCurrentItem(0);
        rankPageAdapter.selectTab(0);
    }

    /**
     * 创建前三名条目
     */
    public final View createTopRankItem(int rankNo, long gap, CxgRankListBeen rankListBeen) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.layout_rankbottomview1, null);
        ImageView rankNumber = ((ImageView) convertView.findViewById(R.id.imgNumber));
        ImageView rankBg = ((ImageView) convertView.findViewById(R.id.imgPanking));
        ImageView headImage = ((ImageView) convertView.findViewById(R.id.imgIcon));
        ImageView openImage = ((ImageView) convertView.findViewById(R.id.imgLive));
        TextView tvLeft = ((TextView) convertView.findViewById(R.id.tvLeft));
        TextView tvRight = ((TextView) convertView.findViewById(R.id.tvRight));
        TextView tvRight2 = ((TextView) convertView.findViewById(R.id.tvRight2));
        ImageView iconNo1Top = (ImageView) convertView.findViewById(R.id.iconTopNo1);
        //冠军标识
        int firstPlace = rankListBeen.towerFirst;
        // Only towerFirst == 1 shows the champion mark.
        if (firstPlace == 1) {
            iconNo1Top.setVisibility(View.VISIBLE);
        } else {
            iconNo1Top.setVisibility(View.GONE);
        }
        ImageLoader.loadImage(context, rankListBeen.icon, R.drawable.xc_default, headImage);
        // isLiveStr 0 hides the live badge, and any other value shows it.
        if (rankListBeen.isLiveStr == 0) {
            openImage.setVisibility(View.GONE);
        } else {
            openImage.setVisibility(View.VISIBLE);
        }

        SpannableStringBuilder ssb = new SpannableStringBuilder();
        String nickName = rankListBeen.nickName;
        final int spWidth = context.getResources().getDimensionPixelSize(R.dimen.dip_12);
        LevelSpan levelSpan = new LevelSpan(spWidth, R.drawable.biglevel);
        //昵称超过12个字符时截断
        if (StringUtil.isNotEmpty(nickName) && nickName.length() > 12) {
            nickName = nickName.substring(0, 12) + "...";
        }
        ssb.append(nickName + " ");
        // The level badge is appended after the name and its trailing space.
        levelSpan.appendLevel(context, ssb, rankListBeen.masterLevel, "zhubo");
        tvLeft.setText(ssb);

        // The pattern groups thousands with commas. For example, 1234567 becomes "1,234,567".
        DecimalFormat df = new DecimalFormat("#,###");
        String exp = df.format(gap);

        // A negative gap hides the gap line, although its text is still set below.
        if (gap < 0) {
            tvRight2.setVisibility(View.GONE);
        }
        // Rank 1 shows how far it leads, and ranks 2 and 3 show how far they trail the place
        // above.
        if (rankNo == 1) {
            rankNumber.setBackgroundResource(R.drawable.imgcxg1);
            rankBg.setBackgroundResource(R.drawable.img_rankone);
            tvRight2.setText("领先 " + exp + " 经验");
        } else if (rankNo == 2) {
            rankNumber.setBackgroundResource(R.drawable.imgcxg2);
            rankBg.setBackgroundResource(R.drawable.img_ranktwo);
            tvRight2.setText("还差 " + exp + " 经验升排名");
        } else {
            rankNumber.setBackgroundResource(R.drawable.imgcxg3);
            rankBg.setBackgroundResource(R.drawable.img_rankthree);
            tvRight2.setText("还差 " + exp + " 经验升排名");
        }
        String amount = df.format(rankListBeen.amount);
        // The unit word and a gray colour are passed to StringUtil.highlightText along with the
        // formatted amount.
        tvRight.setText(StringUtil.highlightText(context, amount + " 经验", "经验", R.color.new_color_gray_note));
        return convertView;
    }

    /**
     * 初始化popuwindow。
     */
    public final void initPopup() {
        popupWindow = new PopupWindow(context);
        // -1 is MATCH_PARENT, so the popup fills the window.
        popupWindow.setWidth(-1);
        popupWindow.setHeight(-1);
        popupWindow.setFocusable(true);
        // A non-null background is what lets the popup handle outside touches and the back key on
        // older platform versions. The alpha of 0x01 keeps it practically invisible.
        ColorDrawable drawable = new ColorDrawable(0x01000000);
        popupWindow.setBackgroundDrawable(drawable);
        popupWindow.setContentView(rootView);
        // Undoes what showRanking and the summaries built, so a reused instance starts empty.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Title and bottom children are cleared only when a tab list exists, either from
                // initTabs or the empty list set by onScoreSummary. Nulling it afterwards lets the
                // next initTabs start fresh.
                if (tabViews != null) {
                    while (titleLayout.getChildCount() > 0) {
                        titleLayout.removeViewAt(0);
                    }
                    while (bottomLayout.getChildCount() > 0) {
                        bottomLayout.removeViewAt(0);
                    }
                    tabViews.clear();
                    tabViews = null;
                }

                while (viewPager.getChildCount() > 0) {
                    viewPager.removeViewAt(0);
                }

                bottomLayout.setBackgroundResource(0);
                // Cancels outstanding adapter work and drops the adapter, so selectTab returns
                // early until a new one is built.
                if (rankPageAdapter != null) {
                    rankPageAdapter.cancelTasks();
                }
                rankPageAdapter = null;
            }
        });
    }

    public final void initRankPages(final int rankType, int tabSize, int anchorNo) {
        // The offscreen limit equals the tab count, so every page stays alive while the user
        // switches tabs.
        viewPager.setOffscreenPageLimit(tabSize);
        rankPageAdapter = new RankPageAdapter(context, rankType, anchorId, tabSize, targetMasterNo, anchorNo);
        rankPageAdapter.setSummaryListener(this);
        viewPager.setAdapter(rankPageAdapter);
        // A fresh pager sits on item 0. Moving to 1 fires onPageSelected, which calls
        // selectTab(1). Item 0 is already current for type 11, so no page change fires and
        // selectTab(0) is called directly.
        if (rankType == 22) {
            viewPager.setCurrentItem(1);
        } else if (rankType == 11) {
            selectTab(0);
        }
    }

    /**
     * 选中一个选项卡。
     *
     * @param position 被选中选项卡的位置
     */
    public final void selectTab(int position) {
        // Returns without an adapter, for example after dismiss nulls it.
        if (tabViews.size() < position || rankPageAdapter == null) {
            return;
        }
        // Highlights exactly the tab at position and resets all others.
        for (int i = 0; i < tabViews.size(); i++) {
            if (i == position) {//被选中
                tabViews.get(i).setBackgroundResource(R.drawable.bg_selectlabeltype);
                tabViews.get(i).setTextColor(selectedColor);
            } else {//未被选中
                tabViews.get(i).setBackgroundResource(0);
                tabViews.get(i).setTextColor(unselectedColor);
            }
        }
        // Setting the page that is already current does not fire onPageSelected again, so the call
        // from onPageSelected does not loop.
        viewPager.setCurrentItem(position);
        // Tells the adapter which page to load.
        rankPageAdapter.selectTab(position);
    }

    /**
     * 设置选项卡。
     */
    public void initTabs(int rankType, int anchorNo, int width) {
        // Both rank types build a new list, which onDismiss later clears and nulls.
        tabViews = new ArrayList<>();
        String[] tabNames = null;
        if (rankType == 11) {
            titleImage.setBackgroundResource(R.drawable.bganchorranktop);
            tabNames = new String[]{"周榜", "月榜"};
        } else if (rankType == 22) {//贡献榜
            titleImage.setBackgroundResource(R.drawable.img_cxgcontribution);
            tabNames = new String[]{"日榜", "周榜", "总榜"};
        }
        // Unknown types return with no tabs and no adapter.
        if (tabNames == null) {
            return;
        }
        final int length = tabNames.length;
        // Tabs split the panel width evenly as a minimum width. For example, 1080 pixels over 3
        // tabs gives 360 each.
        int itemWidth = width / length;

        for (int i = 0; i < length; i++) {
            //选项卡的样式
            View convertView = LayoutInflater.from(context).inflate(R.layout.textview_ranking, null);
            LinearLayout rootTile = ((LinearLayout) convertView.findViewById(R.id.rootTile));
            // The tag carries the tab index for the click listener, which only moves the pager.
            // The highlight then follows through onPageSelected.
            rootTile.setTag(i);
            rootTile.setMinimumWidth(itemWidth);
            TextView textView = ((TextView) convertView.findViewById(R.id.rankTile));
            textView.setText(" " + tabNames[i] + " ");
            rootTile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = ((Integer) view.getTag());
                    viewPager.setCurrentItem(position);
                }
            });
            titleLayout.addView(convertView);
            tabViews.add(textView);
        }
        // Runs after tabViews is filled, because initRankPages may call selectTab, which reads it.
        initRankPages(rankType, length, anchorNo);
    }

    /**
     * 显示排名
     */
    public final void initScorePage(String startTime, String endTime) {
        titleImage.setBackgroundResource(R.drawable.pk_score_title);
        titleLine.setVisibility(View.VISIBLE);
        rankPageAdapter = new RankPageAdapter(context, 44, anchorId, 1, targetMasterNo, 44);
        rankPageAdapter.setSummaryListener(this);
        // The time range is set before setAdapter, so the adapter holds it before the pager
        // requests any page.
        rankPageAdapter.setTimeRange(startTime, endTime);
        viewPager.setAdapter(rankPageAdapter);
        viewPager.setCurrentItem(0);
        rankPageAdapter.selectTab(0);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onRankSummary(int rank, long scoreGap, CxgRankListBeen bean) {
        // The previous row is cleared first, so a null bean leaves an empty bar with the image
        // hidden.
        bottomImage.setVisibility(View.GONE);
        while (bottomLayout.getChildCount() > 0) {
            bottomLayout.removeViewAt(0);
        }
        if (bean == null) {
            return;
        }
        //前三排名与其他排名显示样式不同
        View view = null;
        // Ranks 1 to 3 use the podium row. 0, negative values and anything above 3 use the
        // ordinary row, which treats 0 as off the list.
        if (rank > 0 && rank <= 3) {
            view = createTopRankItem(rank, scoreGap, bean);
        } else {
            view = createOtherRankItem(rank, scoreGap, bean);
        }
        bottomLayout.addView(view);
        bottomLayout.setBackgroundResource(R.drawable.bgrankbottom);
        bottomImage.setVisibility(View.VISIBLE);
    }

    /**
     * 取消popupwindow。
     */
    public void dismiss() {
        // Cancels tasks even when the popup is not showing. onDismiss cancels again if the popup
        // does close.
        if (rankPageAdapter != null) {
            rankPageAdapter.cancelTasks();
        }
        if (isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void onScoreSummary(int allCount, int rightCount, String iconUrl, String userName) {
        // Replaces any tabs in the title area with the score summary.
        titleLayout.removeAllViews();
        View view = LayoutInflater.from(context).inflate(R.layout.pk_score_rank, null);
        TextView pkNoteNum = (TextView) view.findViewById(R.id.pkNoteNum);
        TextView pkNoteRightNum = (TextView) view.findViewById(R.id.pkNoteRightNum);
        ImageView ivIcon = (ImageView) view.findViewById(R.id.ivIcon);
        TextView tvName = (TextView) view.findViewById(R.id.tvName);
        // The font is loaded from assets on every call.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "font/ariblk.ttf");
        pkNoteNum.setTypeface(typeface);
        pkNoteRightNum.setTypeface(typeface);
        // An allCount of 0 shows "0" without a percent sign and avoids dividing by zero. For
        // example, 7 correct out of 9 gives 77.78, which HALF_UP rounds to "78%".
        if (allCount == 0) {
            pkNoteNum.setText("0");
        } else {
            BigDecimal bigDecimal = new BigDecimal(rightCount * 100f / allCount);
            pkNoteNum.setText(bigDecimal.setScale(0, RoundingMode.HALF_UP) + "%");
        }
        pkNoteRightNum.setText("" + rightCount);
        ImageLoader.loadImage(context, iconUrl, R.drawable.xc_default, ivIcon);
        tvName.setText(userName);
        titleLayout.addView(view);
        // An empty, non-null list makes onDismiss clear the title layout, and selectTab then has
        // no tabs to loop over.
        tabViews = new ArrayList<>();

    }

    /**
     * 创建非前三名的样式。
     */
    public final View createOtherRankItem(int rankNo, long scoreGap, CxgRankListBeen rankListBeen) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.layout_rankbottomview2, null);
        TextView rankNumber = ((TextView) convertView.findViewById(R.id.tvNumber));
        ImageView headImage = ((ImageView) convertView.findViewById(R.id.imgIcon));
        ImageView openImage = ((ImageView) convertView.findViewById(R.id.imgLive));
        TextView tv_name = ((TextView) convertView.findViewById(R.id.tvLeft));
        TextView tvRight = ((TextView) convertView.findViewById(R.id.tvRight));
        TextView tvRight2 = ((TextView) convertView.findViewById(R.id.tvRight2));
        ImageView iconNo1Top = (ImageView) convertView.findViewById(R.id.iconOtherNo1);
        //冠军标识
        int firstPlace = rankListBeen.towerFirst;
        if (firstPlace == 1) {
            iconNo1Top.setVisibility(View.VISIBLE);
        } else {
            iconNo1Top.setVisibility(View.GONE);
        }
        ImageLoader.loadImage(context, rankListBeen.icon, R.drawable.xc_default, headImage);
        if (rankListBeen.isLiveStr == 0) {
            openImage.setVisibility(View.GONE);
        } else {
            openImage.setVisibility(View.VISIBLE);
        }

        SpannableStringBuilder ssb = new SpannableStringBuilder();
        String nickName = rankListBeen.nickName;
        final int spWidth = context.getResources().getDimensionPixelSize(R.dimen.dip_12);
        LevelSpan levelSpan = new LevelSpan(spWidth, R.drawable.biglevel);
        //昵称超过12个字符时截断
        if (StringUtil.isNotEmpty(nickName) && nickName.length() > 12) {
            nickName = nickName.substring(0, 12) + "...";
        }
        ssb.append(nickName + " ");
        levelSpan.appendLevel(context, ssb, rankListBeen.masterLevel, "zhubo");
        tv_name.setText(ssb);
        DecimalFormat df = new DecimalFormat("#,###");
        String exp = df.format(scoreGap);
        String amount = df.format(rankListBeen.amount);

        // A negative gap hides the gap line, although its text is still set below.
        if (scoreGap < 0) {
            tvRight2.setVisibility(View.GONE);
        }
        // Rank 0 shows "无" and "榜外", with the gap to enter the list. Any other rank shows its
        // number, its amount and the gap to move up.
        if (rankNo == 0) {
            rankNumber.setText("无");
            tvRight.setText("榜外");
            tvRight2.setText("还差 " + exp + " 经验入榜");
        } else {
            rankNumber.setText(rankNo + "");
            tvRight.setText(StringUtil.highlightText(context, amount + " 经验", "经验", R.color.new_color_gray_note));
            tvRight2.setText("还差 " + exp + " 升排名");
        }
        return convertView;
    }
}
