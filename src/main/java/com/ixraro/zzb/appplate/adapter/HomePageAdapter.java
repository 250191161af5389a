/*
 * Adapts home-page body sections into RecyclerView rows of two item types. Type 1 rows are paged
 * carousels: convert splits the section's content into pages of three for a ViewPager, draws one
 * indicator dot per page and auto-advances through a Handler stored in the pager's view tag. Type
 * 2 rows show a title, a "more" link and a nested list whose adapter depends on the section's
 * uitype. The attach and detach callbacks start and stop the carousel timer, and click handling is
 * passed to the listener objects supplied to the constructor. The shared gameInfo sets the
 * background gradient, text colors and title image of every row.
 */
package com.ixraro.zzb.appplate.adapter;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixraro.entity.event.comm.GameInfoEvent;
import com.ixraro.view.custom.LinearLayoutManagerEx;
import com.ixraro.zzb.R;
import com.ixraro.zzb.appplate.AppHomePageFragment;
import com.ixraro.zzb.bean.AppHomeBodyBean;
import com.ixraro.zzb.bean.HomeRecommendList;
import com.ixraro.zzb.selfview.baseRecycler.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AppUtils;
import unnamed.ScreenUtil;
import unnamed.GradientUtils;
import unnamed.StatUtils;
import unnamed.ContentClickListener;
import unnamed.ImageLoader2;
import unnamed.LiveClickListener;
import unnamed.StrategyClickListener;
import unnamed.DensityUtil2;
import unnamed.WelfareClickListener;

public class HomePageAdapter extends BaseMultiItemQuickAdapter<AppHomeBodyBean.BodyLayoutData, BaseViewHolder> {

    /**
     * Holds indicator dot views keyed by "pageSelect" plus the row's adapter position. It is
     * created on first use in showPageInstructions, and that method clears it on every call, so it
     * holds at most the dots of the carousel row bound last.
     */
    public Map<String, List<ImageView>> pageIndicatorMap;
    /**
     * Replaced by a new instance each time a welfare row binds, so markWelfareReceived always
     * reaches the adapter from the most recent welfare binding.
     */
    public GameWelfareAdapter welfareAdapter;
    /**
     * When null, rows use default colors, a transparent title image and a default background
     * instead of themed ones.
     */
    public GameInfoEvent gameInfo;
    public ContentClickListener contentClickListener;
    public LiveClickListener liveClickListener;
    public WelfareClickListener welfareClickListener;
    public StrategyClickListener strategyClickListener;

    /**
     * Any of the listeners may be null, because every click path checks for null before calling
     * one. Only item types 1 and 2 get layouts, and convert binds nothing for any other type.
     */
    public HomePageAdapter(ArrayList<AppHomeBodyBean.BodyLayoutData> data, ContentClickListener contentListener, LiveClickListener liveListener, WelfareClickListener welfareListener, StrategyClickListener strategyListener) {
        super(data);
        contentClickListener = contentListener;
        liveClickListener = liveListener;
        welfareClickListener = welfareListener;
        strategyClickListener = strategyListener;
        addItemType(1, R.layout.item_qualityrecommend);
        addItemType(2, R.layout.item_apphome_body);
    }

    /**
     * Leaves the map allocated so later bindings can refill it.
     */
    public void clearIndicators() {
        if (pageIndicatorMap != null) {
            pageIndicatorMap.clear();
        }
    }

    /**
     * Restarts the carousel timer whenever a row comes back on screen. Queued messages are removed
     * first so that only one tick chain runs, then the first tick is scheduled after 5000 ms. Rows
     * whose pager is missing or has no Handler tag are left alone.
     */
    @Override
    public void onViewAttachedToWindow(@NonNull BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        View pager = holder.getView(R.id.vpcontent);
        if (pager != null && pager.getTag() instanceof Handler) {
            Handler handler = (Handler) pager.getTag();
            handler.removeCallbacksAndMessages(null);
            handler.sendEmptyMessageDelayed(10, 5000);
        }
    }

    /**
     * Stopping the ticks here pairs with the attachment check in the handler, so an off-screen
     * pager no longer pages itself.
     */
    @Override
    public void onViewDetachedFromWindow(@NonNull BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        View pager = holder.getView(R.id.vpcontent);
        if (pager != null && pager.getTag() instanceof Handler) {
            ((Handler) pager.getTag()).removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void convert(@NonNull final BaseViewHolder holder, AppHomeBodyBean.BodyLayoutData itemsBean) {
        // This position is the key under which the row's indicator dots are stored, and the
        // page-change listener also captures it.
        final int itemPos = holder.getAdapterPosition();
        switch (itemsBean.getItemType()) {
            case 1:
                bindQualityRecommend(holder, itemsBean, itemPos);
                break;
            case 2:
                // A uitype outside 1 to 5 binds no section content, yet the theming below still
                // runs.
                switch (itemsBean.uitype) {
                    case 1:
                        bindWelfareItem(holder, itemPos, itemsBean);
                        break;
                    case 2:
                        bindLiveItem(holder, itemPos, itemsBean);
                        break;
                    case 3:
                        bindHotItem(holder, itemPos, itemsBean);
                        break;
                    case 4:
                        bindNewestItem(holder, itemPos, itemsBean);
                        break;
                    case 5:
                        bindStrategyItem(holder, itemPos, itemsBean);
                        break;
                }
                //背景设置
                View llContent = holder.getView(R.id.ll_item_content);
                // The gradient needs both colors to be non-empty. Otherwise the background is set
                // to null, whereas type 1 rows fall back to a drawable resource.
                if (null != gameInfo && !TextUtils.isEmpty(gameInfo.getModularLightColor()) && !TextUtils.isEmpty(gameInfo.getModularDarkColor())) {
                    llContent.setBackground(GradientUtils.createGradientDrawable(gameInfo.getModularLightColor(), gameInfo.getModularDarkColor()));
                } else {
                    llContent.setBackground(null);
                }
                TextView tvRight = holder.getView(R.id.tvItemRight);
                TextView tvName = holder.getView(R.id.tvItemName);
                ImageView imageView = holder.getView(R.id.img_bg);
                if (null != gameInfo) {
                    // Each text view gets its own fallback color for when the theme's font color
                    // is not used.
                    tvRight.setTextColor(AppUtils.parseColorOrDefault(gameInfo.getFontColor(), ContextCompat.getColor(mContext, R.color.color_999999)));
                    tvName.setTextColor(AppUtils.parseColorOrDefault(gameInfo.getFontColor(), ContextCompat.getColor(mContext, R.color.graytitle)));
                    ImageLoader2.displayImageInActivity(mContext, gameInfo.getModularTitleImg(), android.R.color.transparent, imageView);
                } else {
                    tvRight.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999));
                    tvName.setTextColor(ContextCompat.getColor(mContext, R.color.graytitle));
                    // Rows are recycled, so the image is reset explicitly. Without this, a title
                    // image from an earlier themed binding would stay visible.
                    imageView.setImageResource(android.R.color.transparent);
                }
                break;
        }
    }

    public final void bindQualityRecommend(@NonNull BaseViewHolder holder, AppHomeBodyBean.BodyLayoutData itemBean, int position) {

        List<AppHomeBodyBean.BodyColumnList> dataList = itemBean.contentList;
        // A null list returns before anything is bound, leaving the row as its previous binding
        // left it.
        if (null == dataList) {
            return;
        }
        // pageSize is the ceiling of listSize / 3, computed only when there are more than three
        // items. For example, 7 items give realPageSize 2 with remainder 1, so pageSize is 3. With
        // 1 to 3 items pageSize stays 0 and the indicator strip is hidden.
        int listSize = dataList.size();
        int pageSize = 0, realPageSize = 0;
        if (listSize > 3) {
            realPageSize = listSize / 3;//整页
            int line = listSize % 3;//行
            if (line > 0) {
                pageSize = realPageSize + 1;
            } else {//实际页 = 总页数。
                pageSize = realPageSize;
            }
        }
        //生成数据展示的List<List> 结构
        int savePos = 0;
        ArrayList<ArrayList<AppHomeBodyBean.BodyColumnList>> pageList = new ArrayList<>();
        pageList.add(new ArrayList<AppHomeBodyBean.BodyColumnList>());
        for (int i = 0; i < listSize; i++) {
            List<AppHomeBodyBean.BodyColumnList> contents = pageList.get(savePos);
            AppHomeBodyBean.BodyColumnList ccmBean = dataList.get(i);
            if (null == contents) {
                ArrayList<AppHomeBodyBean.BodyColumnList> pageItems = new ArrayList<>();
                pageItems.add(ccmBean);
                pageList.add(pageItems);
            } else {
                {
                    pageList.get(savePos).add(ccmBean);
                    if (pageList.get(savePos).size() >= 3) {
                        ++savePos;
                        pageList.add(new ArrayList<AppHomeBodyBean.BodyColumnList>());
                    }
                }
            }
        }

        holder.setText(R.id.tvItemName, itemBean.categoryName);//标题

        ViewPager viewPager = holder.getView(R.id.vpcontent);//内容
        QualityreCommendAdapter qualityreCommendAdapter = new QualityreCommendAdapter(mContext);
        qualityreCommendAdapter.setDataList(pageList);
        // The pager spans the screen width minus 12 dp on each side, at an aspect ratio of 23:12.
        // If the screen is 1080 px wide and dpToPx gives 36, the width is 1008 and the height is
        // 1008 * 12 / 23 = 525 after integer division.
        final int itemWidth = ScreenUtil.getScreenWidth() - ScreenUtil.dpToPx(12.0F) * 2;
        final int itemHeight = itemWidth * 12 / 23;
        ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
        layoutParams.height = itemHeight;
        viewPager.setAdapter(qualityreCommendAdapter);
        // A recycled pager may still carry the timer from an earlier binding. That timer's handler
        // captured the old pageList, so it is stopped before the tag is replaced.
        Object tag = viewPager.getTag();
        if (tag instanceof Handler) {
            Handler handler = (Handler) tag;
            handler.removeCallbacksAndMessages(null);
        }
        // Clearing the tag makes the attach, detach and scroll-state callbacks skip single-page
        // carousels.
        viewPager.setTag(null);
        if (pageList.size() > 1) { //有多页才需要滚动处理
            // The auto-advance timer uses message code 10 and a 5000 ms delay. Each tick clears
            // any queued messages, moves one page forward, wraps to page 0 after the last page,
            // and schedules the next tick while the pager is attached. It is only created when there is more than one page.
            Handler mHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 10) {
                        // This Handler was created during binding with the no-argument
                        // constructor, so it runs on the binding thread's Looper. It captures this
                        // binding's viewPager and pageList.
                        removeCallbacksAndMessages(null);
                        int viewPagerItem = viewPager.getCurrentItem() + 1;
                        if (viewPagerItem >= pageList.size()) {
                            viewPagerItem = 0;
                        }
                        viewPager.setCurrentItem(viewPagerItem, true);
                        if (ViewCompat.isAttachedToWindow(viewPager)) {
                            sendEmptyMessageDelayed(10, 5000);
                        }
                    }
                }
            };
            viewPager.setTag(mHandler);//绑值  5秒做切换
            mHandler.sendEmptyMessageDelayed(10, 5000);
        }

        // Recycled pagers keep listeners from earlier bindings. Those would update the dots under
        // stale row positions, so they are removed first.
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int selectedPage) {
                // The lookup uses the adapter position captured at bind time to find this row's
                // dots.
                updatePageIndicator(selectedPage, position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Any scroll-state change cancels the pending tick, and only the idle state
                // schedules a new one. A user drag therefore pauses paging until 5000 ms after it
                // settles. The handler's own smooth scroll also passes through settling to idle,
                // which schedules the following tick again.
                Object mObject = viewPager.getTag();
                if (mObject instanceof Handler) {
                    Handler mHandler = (Handler) mObject;
                    mHandler.removeCallbacksAndMessages(null);
                    if (state == ViewPager.SCROLL_STATE_IDLE) {
                        mHandler.sendEmptyMessageDelayed(10, 5000);
                    }
                }
            }
        });
        // pageSize is 0 for three or fewer items, which hides the indicators.
        showPageInstructions(pageSize, holder, position);
        //背景设置
        View llContent = holder.getView(R.id.ll_item_content);
        if (null != gameInfo && !TextUtils.isEmpty(gameInfo.getModularLightColor()) && !TextUtils.isEmpty(gameInfo.getModularDarkColor())) {
            llContent.setBackground(GradientUtils.createGradientDrawable(gameInfo.getModularLightColor(), gameInfo.getModularDarkColor()));
        } else {
            // Type 1 rows fall back to a fixed drawable resource here, unlike type 2 rows, which
            // clear their background.
            llContent.setBackgroundResource(R.drawable.shape_ffffff_storke_e3e3e3_corner_bottom_12);
        }
        TextView tvName = holder.getView(R.id.tvItemName);
        ImageView imageView = holder.getView(R.id.img_bg);
        if (null != gameInfo) {
            tvName.setTextColor(AppUtils.parseColorOrDefault(gameInfo.getFontColor(), ContextCompat.getColor(mContext, R.color.graytitle)));
            ImageLoader2.displayImageInActivity(mContext, gameInfo.getModularTitleImg(), android.R.color.transparent, imageView);
        } else {
            tvName.setTextColor(ContextCompat.getColor(mContext, R.color.graytitle));
            imageView.setImageResource(android.R.color.transparent);
        }

    }

    /**
     * Does nothing when no dots are registered for itemPosition or when the page index is outside
     * the dot list. For example, with 3 dots and page 1, dot 1 gets the highlight color and dots 0
     * and 2 get the other color.
     */
    public final void updatePageIndicator(int currentPostrion, int itemPosition) {
        if (pageIndicatorMap != null && pageIndicatorMap.get("pageSelect" + itemPosition) != null) {
            List<ImageView> dots = pageIndicatorMap.get("pageSelect" + itemPosition);
            if (currentPostrion < 0 || dots == null || currentPostrion >= dots.size()) {
                return;
            }
            for (int i = 0; i < dots.size(); i++) {
                if (i == currentPostrion) {
                    dots.get(i).setImageResource(R.color.color_FE7F05);
                } else {
                    dots.get(i).setImageResource(R.color.color_d8);
                }
            }
        }
    }

    /**
     * 指示点
     */
    public final void showPageInstructions(int pageNumber, BaseViewHolder holder, int position) {
        LinearLayout pageInstructions = holder.getView(R.id.pageInstructions);
        // Removing the old dots first keeps a recycled row from accumulating them across bindings.
        pageInstructions.removeAllViews();
        if (pageIndicatorMap != null) {
            // The whole map is cleared, not just this row's entry. A selection event from another
            // carousel row then finds no dots and changes nothing.
            pageIndicatorMap.clear();
        }
        // Zero or fewer pages hides the strip and leaves no map entry for this row.
        if (pageNumber <= 0) {
            pageInstructions.setVisibility(View.GONE);
            return;
        } else {
            pageInstructions.setVisibility(View.VISIBLE);
        }
        List<ImageView> pointMap = new ArrayList<>();
        for (int i = 0; i < pageNumber; i++) {
            ImageView point = new ImageView(mContext);
            // Minimum size is set in dp, while the 5 px left padding is raw pixels and does not
            // scale with density.
            point.setMinimumWidth(DensityUtil2.toPx(mContext, 14.0F));
            point.setMinimumHeight(DensityUtil2.toPx(mContext, 3.0F));
            point.setPadding(5, 0, 0, 0);
            pointMap.add(point);
            pageInstructions.addView(point);
        }
        if (pageIndicatorMap == null) {
            pageIndicatorMap = new HashMap<>();
        }
        pageIndicatorMap.put("pageSelect" + position, pointMap);
        // Highlights the first dot. Setting the adapter earlier in this binding puts the pager on
        // page 0, so the dot matches the page shown.
        updatePageIndicator(0, position);
    }

    public final void bindWelfareItem(@NonNull BaseViewHolder holder, int position, AppHomeBodyBean.BodyLayoutData itemsBean) {
        {
            // The redundant inner braces group the whole binding and change nothing about scope
            // outside it.
            holder.setText(R.id.tvItemName, itemsBean.categoryName).setBackgroundRes(R.id.imageItem, R.drawable.icon_gamewelfare);

            TextView tvRight = holder.getView(R.id.tvItemRight);
            tvRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != welfareClickListener) {
                        // true with index 0 and null marks this as the section-level "more"
                        // request rather than a click on a single entry.
                        welfareClickListener.onWelfareClick(true, 0, null);
                    }
                }
            });

            RecyclerView recyclerView = holder.getView(R.id.itemListView);
            recyclerView.setFocusable(false);
            // The "more" link appears only when there are at least two entries, for example hidden
            // for one entry and shown for two.
            boolean moreing = itemsBean.contentList != null && itemsBean.contentList.size() > 1;
            tvRight.setVisibility(moreing ? View.VISIBLE : View.GONE);
            if (null == itemsBean.contentList) {
                recyclerView.setVisibility(View.GONE);
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                // The nested adapter gets the same welfare listener, so clicks on entries and on
                // the "more" link reach the same callback.
                welfareAdapter = new GameWelfareAdapter(mContext, welfareClickListener);
                welfareAdapter.replaceData(itemsBean.contentList);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
                linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
                recyclerView.setLayoutManager(linearLayoutManager);
                recyclerView.setAdapter(welfareAdapter);
            }

        }

    }

    public void markWelfareReceived(int index) {
        // Before any welfare row has been bound there is no adapter, so the call is ignored.
        // Otherwise the index goes to the adapter from the latest welfare binding.
        if (welfareAdapter == null) return;
        welfareAdapter.markReceived(index);
    }

    public final void bindLiveItem(@NonNull BaseViewHolder holder, int position, AppHomeBodyBean.BodyLayoutData itemsBean) {
        holder.setText(R.id.tvItemName, itemsBean.categoryName).setBackgroundRes(R.id.imageItem, R.drawable.icon_guesslike);

        TextView tvRight = holder.getView(R.id.tvItemRight);
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Statistics are logged only for game ids 3 and 1; other games skip logging but
                // still notify the listener. currentGame is read when the click happens, not when
                // the row binds.
                if (AppHomePageFragment.currentGame.getGameId() == 3) {
                    StatUtils.onEvent(mContext, "home_return_livedirect_more_click", "点击查看更多主播推荐 ", 1);
                } else if (AppHomePageFragment.currentGame.getGameId() == 1) {
                    StatUtils.onEvent(mContext, "home_tianlong_livedirect_more_click", "点击查看更多主播推荐 ", 1);
                }
                if (null != liveClickListener) {
                    liveClickListener.onLiveClick(true, 0L);
                }
            }
        });

        RecyclerView recyclerView = holder.getView(R.id.itemListView);
        recyclerView.setFocusable(false);
        // This section is driven by likeData instead of contentList, which other sections use.
        if (null == itemsBean.likeData) {
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            BaseQuickAdapter mAdapter = new GuessLikeAdapter();
            mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int clickPosition) {
                    // clickPosition is zero-based, so the first entry logs "rank1". Only entries
                    // that are LikeBean objects are handled, and their masterno is passed to the
                    // listener as the show number with false meaning a single entry.
                    Object mObject = adapter.getData().get(clickPosition);
                    if (mObject instanceof HomeRecommendList.LikeBean) {
                        HomeRecommendList.LikeBean likeBean = (HomeRecommendList.LikeBean) mObject;
                        long showNo = likeBean.masterno;
                        long uid = likeBean.masterId;
                        if (AppHomePageFragment.currentGame.getGameId() == 3) {
                            StatUtils.onEvent(mContext, "home_return_livedirect_rank" + (clickPosition + 1) + "_click", "点击主播推荐位置" + (clickPosition + 1), 1);
                        } else if (AppHomePageFragment.currentGame.getGameId() == 1) {
                            StatUtils.onEvent(mContext, "home_tianlong_livedirect_rank" + (clickPosition + 1) + "_click", "点击主播推荐位置" + (clickPosition + 1), 1);
                        }
                        if (null != liveClickListener) {
                            liveClickListener.onLiveClick(false, showNo);
                        }
                    }
                }
            });
            mAdapter.setNewData(itemsBean.likeData);
            // Unlike the other sections, this list scrolls horizontally.
            recyclerView.setLayoutManager(new LinearLayoutManagerEx(mContext, LinearLayoutManager.HORIZONTAL, false));
            recyclerView.setAdapter(mAdapter);
        }
    }

    public final void bindHotItem(@NonNull BaseViewHolder holder, int position, AppHomeBodyBean.BodyLayoutData itemsBean) {
        holder.setText(R.id.tvItemName, itemsBean.categoryName)
                .setBackgroundRes(R.id.imageItem, R.drawable.icon_layouthotrecommend);

        TextView tvRight = holder.getView(R.id.tvItemRight);
        tvRight.setVisibility(View.VISIBLE);
        // The URL is captured when the row binds, so a click opens the URL from this binding even
        // if the data object changes later.
        final String contentUrl = itemsBean.contentUrl;
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppHomePageFragment.currentGame.getGameId() == 3) {
                    StatUtils.onEvent(mContext, "home_return_hot_more_click", "点击查看更多热点推荐 ", 1);
                } else if (AppHomePageFragment.currentGame.getGameId() == 1) {
                    StatUtils.onEvent(mContext, "home_tianlong_hot_more_click", "点击查看更多热点推荐 ", 1);
                }
                if (null != contentClickListener) {
                    // true with a null entry and the section URL distinguishes the "more" request
                    // from entry clicks, which the nested adapter reports through the same
                    // listener.
                    contentClickListener.onContentClick(true, null, contentUrl);
                }
            }
        });

        RecyclerView recyclerView = holder.getView(R.id.itemListView);
        recyclerView.setFocusable(false);
        if (null == itemsBean.contentList) {
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            // The nested adapter receives the content listener, so entry clicks and the "more"
            // link share one callback.
            BaseRecyclerAdapter<AppHomeBodyBean.BodyColumnList, HotRecommendAdapter.HotViewHolder> mAdapter = new HotRecommendAdapter(mContext, contentClickListener);
            mAdapter.replaceData(itemsBean.contentList);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setAdapter(mAdapter);
        }
    }

    public final void bindNewestItem(@NonNull BaseViewHolder holder, int position, AppHomeBodyBean.BodyLayoutData itemsBean) {
        holder.setText(R.id.tvItemName, itemsBean.categoryName)
                .setBackgroundRes(R.id.imageItem, R.drawable.icon_layoutnewestrecommend);

        TextView tvRight = holder.getView(R.id.tvItemRight);
        tvRight.setVisibility(View.VISIBLE);

        // Captured at bind time in the same way as in the hot section.
        final String contentUrl = itemsBean.contentUrl;
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same logging rule as the other sections: only game ids 3 and 1 are logged.
                if (AppHomePageFragment.currentGame.getGameId() == 3) {
                    StatUtils.onEvent(mContext, "home_return_recommend_more_click", "点击查看更多最新推荐 ", 1);
                } else if (AppHomePageFragment.currentGame.getGameId() == 1) {
                    StatUtils.onEvent(mContext, "home_tianlong_recommend_more_click", "点击查看更多最新推荐 ", 1);
                }
                if (null != contentClickListener) {
                    contentClickListener.onContentClick(true, null, contentUrl);
                }
            }
        });

        RecyclerView recyclerView = holder.getView(R.id.itemListView);
        recyclerView.setFocusable(false);
        if (null == itemsBean.contentList) {
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            BaseRecyclerAdapter<AppHomeBodyBean.BodyColumnList, NewestRecommendAdapter.NewestViewHolder> mAdapter = new NewestRecommendAdapter(mContext, contentClickListener);
            mAdapter.replaceData(itemsBean.contentList);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
            recyclerView.setFocusable(false);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setAdapter(mAdapter);
        }
    }

    /**
     * Unlike the other sections, the "more" click here passes null for both the entry and the URL.
     */
    public final void bindStrategyItem(final BaseViewHolder holder, final int position, AppHomeBodyBean.BodyLayoutData itemsBean) {
        holder.setText(R.id.tvItemName, itemsBean.categoryName).setBackgroundRes(R.id.imageItem, R.drawable.guide_icon);

        TextView tvRight = holder.getView(R.id.tvItemRight);
        tvRight.setVisibility(View.VISIBLE);

        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppHomePageFragment.currentGame.getGameId() == 3) {
                    StatUtils.onEvent(mContext, "home_return_hot_Strateg_more_click", "点击查看更多热点攻略 ", 1);
                } else if (AppHomePageFragment.currentGame.getGameId() == 1) {
                    StatUtils.onEvent(mContext, "home_tianlong_hot_Strateg_more_click", "点击查看更多热点攻略 ", 1);
                }
                if (null != strategyClickListener) {
                    strategyClickListener.onStrategyClick(true, null, null);
                }
            }
        });

        RecyclerView recyclerView = holder.getView(R.id.itemListView);
        recyclerView.setFocusable(false);
        if (null == itemsBean.contentList) {
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            // The nested adapter receives the strategy listener for entry clicks.
            BaseRecyclerAdapter<AppHomeBodyBean.BodyColumnList, StrategAdapter.StrategViewHolder> mAdapter = new StrategAdapter(mContext, strategyClickListener);
            mAdapter.replaceData(itemsBean.contentList);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setAdapter(mAdapter);
        }
    }

    /**
     * Only rows bound after this call use the new theme. Rows already on screen keep their colors
     * until they are bound again.
     */
    public void setGameInfo(GameInfoEvent gameInfo) {
        this.gameInfo = gameInfo;
    }
}
