/*
 * Shows one tab of the gift box as a grid, picking the adapter from the list type in its
 * arguments: type 4 gets the custom adapter, with two columns in landscape, and other types get
 * the standard adapter with four columns. The presenter supplies the list backing the adapter and
 * handles selection. The fragment forwards taps to it, then reports them to the GiftItemListener
 * set by the host, and refreshes rows through the GiftBoxListView methods. Showing the tab resumes
 * the presenter; hiding it pauses the presenter and cancels its requests. Cell width, span count
 * and top row count are recomputed on configuration change.
 */
package com.ixraro.zzb.livehall.giftboxlist;

import android.content.res.Configuration;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixraro.entity.TrueLoveRewardResp;
import com.ixraro.zzb.BaseMvpFragment;
import com.ixraro.zzb.R;
import com.ixraro.zzb.cxgbean.CxgGiftInfo;
import com.ixraro.zzb.cxgbean.CxgGiftList;
import com.ixraro.zzb.cxgbean.FreeGiftBeen;
import com.ixraro.zzb.cxgbean.RoomModularBeen;
import com.ixraro.zzb.livehall.dialog.GiftBoxDialog;

import unnamed.ConfirmDialogs;
import unnamed.DimenUtil;
import unnamed.GiftBoxListPresenter;
import unnamed.GiftBoxListPresenterImpl;
import unnamed.GiftBoxListView;

public class GiftBoxListFragment extends BaseMvpFragment<GiftBoxListPresenter> implements GiftBoxListView, BaseQuickAdapter.OnItemClickListener {

    /**
     * Either a GiftBoxListAdapter or a CustomGiftBoxListAdapter, chosen in initView; later code
     * checks which one with instanceof.
     */
    public BaseQuickAdapter adapter;
    /**
     * The user's wealth level, compared with a gift's minWealthLevel when a selected gift is
     * tapped.
     */
    public int myselfCaifuLevel;


    /**
     * The host implements this to react to taps. onGiftClickedWithType is also called by
     * onGiftListReset with null views and gift and type -1.
     */
    public interface GiftItemListener {
        /**
         * 选中礼物被点击
         */
        void onSelectedGiftClicked(ImageView anchorView, CxgGiftInfo giftInfo, int nu);

        /**
         * 选中礼物以外的其它礼物被点击
         */
        void onGiftClicked(View itemView, ImageView giftImg, CxgGiftInfo giftInfo);

        /**
         * 点击了礼物，包含礼物列表类型
         * type 礼物列表类型
         */
        void onGiftClickedWithType(View itemView, ImageView giftImg, CxgGiftInfo giftInfo, int type);

    }

    public GiftItemListener listener;

    public RecyclerView recyclerView;
    /**
     * Kept so that onConfigurationChanged can read and change the span count.
     */
    public GridLayoutManager layoutManager;


    /**
     * Packs every input into the arguments bundle under fixed keys, which Android keeps when the
     * fragment is re-created. initView reads type and myselfCaifuLevel, and getArgumentsBundle
     * exposes the same bundle.
     */
    public static GiftBoxListFragment newInstance(int giftListType, CxgGiftList data, FreeGiftBeen freeGiftBean, RoomModularBeen moduleBean, long anchorNo, int myselfCaifuLevel) {
        Bundle args = new Bundle();
        args.putInt("type", giftListType);
        args.putSerializable("data", data);
        args.putSerializable("free_gift_bean", freeGiftBean);
        args.putSerializable("activity_info", moduleBean);
        args.putLong("anchor_no", anchorNo);
        args.putInt("myselfCaifuLevel", myselfCaifuLevel);
        GiftBoxListFragment fragment = new GiftBoxListFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_gift_box_list;
    }

    @Override
    public void initView() {
        recyclerView = findView(R.id.recycler_gift_list);
        Bundle bundle = getArguments();
        // The level is read before the null check below, so the arguments must already be set, as
        // newInstance does.
        myselfCaifuLevel = bundle.getInt("myselfCaifuLevel");
        // The empty view is inflated without a parent; for type -99 its tip is replaced with the
        // group-gift text.
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.layout_gift_list_empty, null);
        if (bundle != null && bundle.getInt("type") == -99) {
            TextView emptyTv = emptyView.findViewById(R.id.tv_empty_tip);
            emptyTv.setText(R.string.group_no_gift);
        }

        // Both adapters start with a quarter of the content width; e.g. 1080px of content gives
        // 270px cells.
        int itemW = getContentWidth() / 4;
        if (bundle != null && bundle.getInt("type") == 4) {
            //自定义礼物界面
            int gridCount = 4;
            //如果是自定义礼物，且横屏，就显示两列
            if(getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT){
                gridCount = 2;
            }
            // gridCount also becomes topRowCount, so exactly the first grid row gets the top
            // margin.
            adapter = new CustomGiftBoxListAdapter(presenter.getGiftList(), itemW, gridCount);
            layoutManager = new GridLayoutManager(getContext(), gridCount);
        } else {
            adapter = new GiftBoxListAdapter(presenter.getGiftList(), itemW, myselfCaifuLevel);
            layoutManager = new GridLayoutManager(getContext(), 4);
        }
        adapter.setEmptyView(emptyView);
        // This fragment is the item click handler, so every cell tap reaches onItemClick.
        adapter.setOnItemClickListener(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void initData() {
    }

    @Override
    public void onShown() {
        super.onShown();
        // The presenter may still be null if the fragment is shown or hidden before it is created.
        if (presenter != null) {
            presenter.resume();
        }
    }

    @Override
    public void onHidden() {
        super.onHidden();
        if (presenter != null) {
            presenter.pause();
            presenter.cancelRequests();
        }
    }

    /**
     * Picks the portrait or landscape content width from DimenUtil by the current orientation;
     * callers divide it by the column count.
     */
    public final int getContentWidth() {
        int targetWidth;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            targetWidth = DimenUtil.getPortraitContentWidth();
        } else {
            targetWidth = DimenUtil.getLandscapeContentWidth();
        }
        return targetWidth;
    }


    public int getGiftListType() {
        if (presenter != null) {
            return presenter.getGiftListType();
        }
        // -1 means no presenter exists yet.
        return -1;
    }


    public void reloadData() {
        // Unlike the other forwarders, this does not check presenter for null, so call it only
        // after the presenter exists.
        presenter.clearData();
        presenter.loadData();
    }

    /**
     * The standard list keeps its span count and resizes cells to content width divided by it;
     * e.g. 1600px over 4 spans gives 400px. The custom list switches between four and two columns
     * and moves topRowCount with them, while its cell width stays a quarter of the content width.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int contentWidth = getContentWidth();
        if(adapter instanceof GiftBoxListAdapter){
            ((GiftBoxListAdapter)adapter).setItemWidth(contentWidth/layoutManager.getSpanCount());
            return;
        }

        if(adapter instanceof CustomGiftBoxListAdapter){
            int gridCount = 4;
            //如果是自定义礼物，且横屏，就显示两列
            if(getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT){
                gridCount = 2;
            }
            CustomGiftBoxListAdapter customGiftBoxListAdapter = (CustomGiftBoxListAdapter) adapter;
            int itemWidth = contentWidth/4;
            // setTopRowCount does not rebind, so it must come before setItemWidth, whose
            // notifyDataSetChanged applies both values.
            customGiftBoxListAdapter.setTopRowCount(gridCount);
            customGiftBoxListAdapter.setItemWidth(itemWidth);
            layoutManager.setSpanCount(gridCount);
        }

    }

    /**
     * Tapping the selected gift first checks the wealth lock. A locked gift shows the unlock tip
     * with minWealthLevel - 1, e.g. level 10 shows 9. Otherwise, outside the custom list, the
     * presenter handles the click and the host gets the selected image. Tapping another gift
     * selects it through the presenter and notifies the host: onGiftClicked for type 4,
     * onGiftClickedWithType for other types.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Reads the tapped entry from the adapter passed in, by position.
        Object object = adapter.getData().get(position);
        if (object instanceof CxgGiftInfo) {
            int type = presenter.getGiftListType();
            CxgGiftInfo giftInfo = (CxgGiftInfo) object;

            if (giftInfo.isSelected()) {
                //选中礼物
                int minWealthLevel = giftInfo.getMinWealthLevel();
                if (minWealthLevel > 0 && myselfCaifuLevel < minWealthLevel) {
                    ConfirmDialogs.showTipDialog(getFragmentManager(), 5,
                        getString(R.string.unlock_exclusive_gift, minWealthLevel - 1));
                    return;
                }
                if (type != 4) {
                    presenter.clickSelectedGift(giftInfo);
                    ImageView selectedGiftImgView = null;
                    // The selected image is searched from the tapped view's grandparent, so the
                    // host gets null if that parent chain is missing or has no img_gift_selected.
                    ViewParent parent = view.getParent();
                    if (parent != null && parent.getParent() instanceof ViewGroup) {
                        View v = ((ViewGroup) parent.getParent()).findViewById(R.id.img_gift_selected);
                        if (v instanceof ImageView) {
                            selectedGiftImgView = (ImageView) v;
                        }
                    }
                    if (listener != null) {
                        listener.onSelectedGiftClicked(selectedGiftImgView, giftInfo, 1);
                    }
                }
            } else {
                //非选中礼物
                GiftBoxDialog.sGiftBoxShown = true;
                presenter.selectGift(giftInfo);
                // img_gift is searched inside the tapped cell, and the host is notified only when
                // it is found as an ImageView.
                View giftImg = view.findViewById(R.id.img_gift);
                if (listener != null && giftImg instanceof ImageView) {
                    if (type == 4) {
                        listener.onGiftClicked(view, (ImageView) giftImg, giftInfo);
                    } else {
                        listener.onGiftClickedWithType(view, (ImageView) giftImg, giftInfo, type);
                    }
                }
            }
        }
    }

    @Override
    public void refreshGiftList() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void refreshGiftItem(int p) {
        // The adapter is null until initView has run.
        if (adapter != null) {
            adapter.notifyItemChanged(p);
        }
    }

    /** The room's activity module changed (same as {@link #setActivityInfo}). */
    public void setRoomModular(RoomModularBeen roomModular) {
        setActivityInfo(roomModular);
    }

    @Override
    public void setActivityInfo(RoomModularBeen acti) {
        // A null module leaves the current special ids in place; either adapter type takes the
        // module's pc and app ids and rebinds all rows.
        if (acti != null) {
            if (adapter instanceof GiftBoxListAdapter) {
                ((GiftBoxListAdapter) adapter).setGiftIds(acti.pcGiftId, acti.appGiftId);
            } else if (adapter instanceof CustomGiftBoxListAdapter) {
                ((CustomGiftBoxListAdapter) adapter).setGiftIds(acti.pcGiftId, acti.appGiftId);
            }
        }
    }

    @Override
    public void onGiftListReset() {
        if (null != listener) {
            // Signals a reset with nulls and type -1, so implementations of onGiftClickedWithType
            // must accept a null view, image and gift.
            listener.onGiftClickedWithType(null, null, null, -1);
        }
    }

    @Override
    public GiftBoxListPresenter createPresenter() {
        return new GiftBoxListPresenterImpl();
    }

    @Override
    public Bundle getArgumentsBundle() {
        return getArguments();
    }


    // 向presenter 传递freeGiftBean 数据
    public void setFreeGiftBean(FreeGiftBeen bean) {
        if (presenter != null) {
            presenter.setFreeGiftBean(bean);
        }
    }

    @Override
    public void showTrueLoveReward(TrueLoveRewardResp.TrueLoveReward gift) {
        // Uses the child fragment manager, whereas the unlock tip in onItemClick uses
        // getFragmentManager.
        ConfirmDialogs.showTrueLoveRewardDialog(getChildFragmentManager(), gift.getName(), gift.getLevel(), gift.getGiftUrlApp(), gift.getGiftName(), gift.getCount());
    }

    public void setGiftClickListener(GiftItemListener listener) {
        this.listener = listener;
    }

    public void setMyselfCaifuLevel(int level) {
        // Only updates the level used by the wealth check in onItemClick; no rows are rebound.
        myselfCaifuLevel = level;
    }

    public void updateGift(CxgGiftInfo giftInfo, int type) {
        // An update that arrives before the presenter exists is dropped.
        if (presenter != null) {
            presenter.updateGift(giftInfo, type);
        }
    }

}
