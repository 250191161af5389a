/*
 * Fragment that shows a paged list of dynamics in a swipe-refresh recycler, with pages loaded by
 * the presenter and pushed back through the view methods. One click listener on the adapter routes
 * each tap by view id: to a person's home page, the detail screen, an image or video viewer, a
 * delete-or-report popup, or a praise request. The page field is shared by refresh, load-more and
 * error handling. The adapter's item list is changed in place by results from child activities and
 * by removeItem. The adapter and recycler are built in initView, and every other method that
 * touches them relies on that having run. Adapter positions count header views, so each list
 * access goes through toDataPosition.
 */
package com.ixraro.zzb.livehall.home.dynamic;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixraro.asmack.activity.CYChat_ImgBrowser;
import com.ixraro.sharefunc.ConstantValue;
import com.ixraro.topic.activity.CYTpoic_Accusation;
import com.ixraro.zzb.BaseMvpFragment;
import com.ixraro.zzb.NaturalPersonHomeActivity;
import com.ixraro.zzb.R;
import com.ixraro.zzb.livehall.adapater.DynamicAdapter;
import com.ixraro.zzb.livehall.home.CxgHomeContract$View;
import com.ixraro.zzb.livehall.home.bean.CxgDynamicBean.StubBean;
import com.ixraro.zzb.selfview.baseRecycler.BaseCommonAdapter;
import com.ixraro.zzb.selfview.baseRecycler.SwipeRefreshRecyclerView;
import com.ixraro.zzb.selfview.baseRecycler.WrapRecyclerView;

import java.util.List;

import unnamed.ActionPopup;
import unnamed.BaseDynamicPresenter;
import unnamed.DynamicAnchorPresenter;
import unnamed.DynamicConstants;
import unnamed.GlobalState;
import unnamed.ScreenUtil;
import unnamed.StatUtils;
import unnamed.AdapterTyped;

public class DynamicAnchorFragment extends BaseMvpFragment<BaseDynamicPresenter> implements DynamicAnchorContract$View {
    /**
     * Its item list is indexed by data position, without headers, and several methods here change
     * that list directly before notifying with the adapter position.
     */
    public DynamicAdapter adapter;
    /**
     * Current page number: starts at 1, is reset to 1 on refresh, is raised before each load-more
     * request, and is lowered again when that request fails.
     */
    public int page = 1;
    /**
     * Kept in a field so the popup's own click listener can dismiss it.
     */
    public ActionPopup popupWindow3;
    public SwipeRefreshRecyclerView recyclerView;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_dynamic_anchor;
    }

    @Override
    public void initData() {

    }

    @Override
    public void onFirstShow() {
        // The page field is not touched here and keeps its initial value of 1, matching the page
        // requested.
        showLoading();
        this.presenter.loadDynamicList(1);
    }

    @Override
    public void initView() {
        this.recyclerView = (SwipeRefreshRecyclerView) findView(R.id.swipeRefreshRecyclerView);
        // Needs the fragment arguments to be set, since getArgs returns getArguments as is. The
        // all-anchors source gets an adapter without a source string, and any other source value
        // is passed to the adapter.
        if (DynamicConstants.allAnchorKey.equals(getArgs().getString(DynamicConstants.fromKey))) {
            this.adapter = new DynamicAdapter(this.activity);
        } else {
            this.adapter = new DynamicAdapter(this.activity, getArgs().getString(DynamicConstants.fromKey));
        }
        this.adapter.setFragment(this);
        this.recyclerView.setAdapter(this.adapter);
        // Adds one bottom spacer footer each time initView runs.
        addFooterSpace();
        this.adapter.setOnRecyclerViewListener(new BaseCommonAdapter.OnRecyclerViewListener() {
            @Override
            public void onItemClick(View view, final int position) {
                // A position of -1 means the tap has no valid row, so it is ignored.
                if (position != -1) {
                    // The click gives an adapter position, which is converted to a list index
                    // before the lookup. For example, with one header, a tap at position 3 reads
                    // item 2.
                    final StubBean bean = (StubBean) DynamicAnchorFragment.this.adapter.getItem(DynamicAnchorFragment.this.toDataPosition(position));
                    switch (view.getId()) {
                        case R.id.avatarIv:
                        case R.id.systemLl:
                            // When liveType is 1, the avatar tap only records a stat event. Other
                            // types open the person's home page.
                            if (1 == bean.getLiveType()) {
                                StatUtils.onEvent(DynamicAnchorFragment.this.activity, "DT_headroom", "大厅_头像跳主页");
                                return;
                            } else {
                                DynamicAnchorFragment.this.openPersonHome(bean);
                                StatUtils.onEvent(DynamicAnchorFragment.this.activity, "DT_headhome", "大厅_头像跳主页");
                                return;
                            }
                        case R.id.contentTv:
                        case R.id.root:
                            DynamicAnchorFragment.this.openDetail(bean, position, false);
                            return;
                        case R.id.dynamicIv:
                            // Type 3 is handled as video. The image string is split on ";" into
                            // frame and URL. With fewer than two parts nothing opens, but the stat
                            // event below is still recorded.
                            if (3 == bean.getDynamicType()) {
                                // Video entries store "frame;url" in the image field
                                String[] urls = bean.getImgs().split(";");
                                if (urls.length > 1) {
                                    Intent intent = new Intent(DynamicAnchorFragment.this.activity, VideoActivity.class);
                                    intent.putExtra("url", urls[1]);
                                    intent.putExtra("frame", urls[0]);
                                    intent.putExtra("position", position);
                                    intent.putExtra("bean", bean);
                                    intent.putExtra("size", bean.getImgwh());
                                    // Both viewers get the row position and bean and are started
                                    // with typeSecondCode, so onActivityResult can write a
                                    // returned bean back into the same row.
                                    DynamicAnchorFragment.this.startActivityForResult(intent, DynamicConstants.typeSecondCode);
                                }
                            } else {
                                Intent intent2 = new Intent(DynamicAnchorFragment.this.activity, CYChat_ImgBrowser.class);
                                intent2.putExtra("imgUrl", bean.getImgs());
                                intent2.putExtra("from", "dongtai");
                                intent2.putExtra("position", position);
                                intent2.putExtra("bean", bean);
                                intent2.putExtra("size", bean.getImgwh());
                                DynamicAnchorFragment.this.startActivityForResult(intent2, DynamicConstants.typeSecondCode);
                            }
                            StatUtils.onEvent(DynamicAnchorFragment.this.activity, "DT_checkPV", "大厅_看图片或视频");
                            return;
                        case R.id.moreIv:
                            StatUtils.onEvent(DynamicAnchorFragment.this.activity, "DT_more", "大厅_更多");
                            // Ownership compares the current user's id with the bean's cyjid as
                            // text. It decides whether the popup's single button deletes or
                            // reports.
                            final boolean isOwner = GlobalState.currentUser.getCyjId().equals("" + bean.getCyjid());
                            DynamicAnchorFragment.this.popupWindow3 = new ActionPopup(DynamicAnchorFragment.this.activity, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The popup is closed before any click is handled, and only
                                    // bt_1 triggers an action.
                                    DynamicAnchorFragment.this.popupWindow3.dismiss();
                                    if (v.getId() == R.id.bt_1) {
                                        if (isOwner) {
                                            StatUtils.onEvent(DynamicAnchorFragment.this.activity, "DT_moredelete", "大厅_更多删除");
                                            // The adapter position, not the list index, is handed
                                            // to the presenter along with the ids as strings.
                                            DynamicAnchorFragment.this.presenter.deleteDynamic(String.valueOf(bean.getCyjid()), String.valueOf(bean.getBeanid()), String.valueOf(bean.getType()), position);
                                            return;
                                        }
                                        StatUtils.onEvent(DynamicAnchorFragment.this.activity, "DT_moreReport", "大厅_更多举报");
                                        Intent intent = new Intent(DynamicAnchorFragment.this.activity, CYTpoic_Accusation.class);
                                        intent.putExtra("id", DynamicAnchorFragment.this.app.getCyjUser().getCyjId());
                                        intent.putExtra("jid", "" + bean.getCyjid());
                                        intent.putExtra("compId", "" + bean.getBeanid());
                                        intent.putExtra("type", ConstantValue.hostDynamicsType);
                                        DynamicAnchorFragment.this.startActivity(intent);
                                    }
                                }
                            }, new String[]{isOwner ? "删除" : "举报"}, "");
                            // 80 is the value of Gravity.BOTTOM, so the popup shows at the bottom
                            // of the recycler's window with no offset.
                            DynamicAnchorFragment.this.popupWindow3.showAtLocation(DynamicAnchorFragment.this.recyclerView, 80, 0, 0);
                            return;
                        case R.id.msgLl:
                            StatUtils.onEvent(DynamicAnchorFragment.this.activity, "DT_comment", "大厅_评论");
                            DynamicAnchorFragment.this.openDetail(bean, position, true);
                            return;
                        case R.id.nameTv:
                        case R.id.xcNameTv:
                            DynamicAnchorFragment.this.openPersonHome(bean);
                            return;
                        case R.id.zanLl:
                            StatUtils.onEvent(DynamicAnchorFragment.this.activity, "DT_Praise", "大厅_点赞");
                            // The tapped view is passed too, so the presenter gets the praise
                            // control as well as the row.
                            DynamicAnchorFragment.this.presenter.praiseDynamic(bean, position, view);
                            return;
                        default:
                            return;
                    }
                }
            }
        });
        this.recyclerView.setOnRefreshListener(new SwipeRefreshRecyclerView.OnRefreshListener2() {
            @Override
            public void onLoadMore() {
                // The page is raised before the request. If the request fails, showLoadError
                // lowers it again, so the next load-more asks for the same page.
                DynamicAnchorFragment.this.page++;
                DynamicAnchorFragment.this.presenter.loadDynamicList(DynamicAnchorFragment.this.page);
            }

            @Override
            public void onRefresh() {
                // Pull-to-refresh always restarts at page 1. For the all-anchors source, it also
                // goes up two fragment levels and clears the loading flag on a
                // CxgHomeContract$View if one is found there. If the chain is different, nothing
                // happens.
                DynamicAnchorFragment.this.page = 1;
                DynamicAnchorFragment.this.presenter.loadDynamicList(DynamicAnchorFragment.this.page);
                if (DynamicConstants.allAnchorKey.equals(DynamicAnchorFragment.this.getArgs().getString(DynamicConstants.fromKey))) {
                    Fragment dynamicHomeFragment = DynamicAnchorFragment.this.getParentFragment();
                    if (dynamicHomeFragment != null) {
                        Fragment cxgHomeFragment = dynamicHomeFragment.getParentFragment();
                        if (cxgHomeFragment instanceof CxgHomeContract$View) {
                            ((CxgHomeContract$View) cxgHomeFragment).setLoading(false);
                        }
                    }
                }
            }
        });
    }

    @Override
    public BaseDynamicPresenter createPresenter() {
        return new DynamicAnchorPresenter(this.activity);
    }

    @Override
    public void onRetry2() {
        // The loading overlay is shown only when the adapter already holds items. Page 1 is
        // requested either way.
        if (!this.adapter.getItemList().isEmpty()) {
            showLoading();
        }
        this.presenter.loadDynamicList(1);
    }

    public final void addFooterSpace() {
        // The spacer is skipped when the recycler has no wrapper. Otherwise it is a full-width
        // view (-1 is MATCH_PARENT) whose height is ScreenUtil.getBottomSpaceHeight().
        WrapRecyclerView mWrapAdapter = this.recyclerView.getWrapRecyclerView();
        if (mWrapAdapter != null) {
            View footerView = new View(getContext());
            footerView.setLayoutParams(new RecyclerView.LayoutParams(-1, ScreenUtil.getBottomSpaceHeight()));
            mWrapAdapter.addFooterView(footerView);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of -1 (Activity.RESULT_OK) writes the returned bean over the row.
        // typeFirstCode removes the row. Otherwise, typeSecondCode requests with data are handled
        // like OK. The first two branches check only the result code, so the detail screen's
        // results (request 0) are handled too. Positions default to 0 when the extra is missing.
        if (resultCode == -1) {
            StubBean bean = (StubBean) data.getSerializableExtra("bean");
            int position = data.getIntExtra("position", 0);
            if (bean != null) {
                this.adapter.getItemList().set(toDataPosition(position), bean);
                this.adapter.notifyItemChanged(position);
            }
        } else if (resultCode == DynamicConstants.typeFirstCode) {
            int position2 = data.getIntExtra("position", 0);
            this.adapter.getItemList().remove(toDataPosition(position2));
            this.adapter.notifyItemRemoved(position2);
        } else if (requestCode == DynamicConstants.typeSecondCode && data != null) {
            StubBean bean2 = (StubBean) data.getSerializableExtra("bean");
            int position3 = data.getIntExtra("position", 0);
            if (bean2 != null) {
                this.adapter.getItemList().set(toDataPosition(position3), bean2);
                this.adapter.notifyItemChanged(position3);
            }
        }
    }

    /** Told when an anchor in the list is tapped (set by the hall). */
    public unnamed.CxgHomeCallback anchorCallback;

    /**
     * Stores the callback in anchorCallback, replacing any earlier one.
     */
    public void setAnchorCallback(unnamed.CxgHomeCallback callback) {
        anchorCallback = callback;
    }

    /** Reloads the list from the first page. */
    public void refresh() {
        // Same reload as pull-to-refresh, but without notifying the parent fragments.
        page = 1;
        presenter.loadDynamicList(page);
    }

    /** Puts a dynamic the user just published at the top of the list. */
    public void addPublishedDynamic(StubBean bean) {
        if (adapter == null || bean == null) {
            return;
        }
        // Index 0 of the list is the first row after any headers. The whole adapter is redrawn,
        // and the wrapper then scrolls to adapter position 0, which may be a header.
        adapter.getItemList().add(0, bean);
        adapter.notifyDataSetChanged();
        recyclerView.getWrapRecyclerView().scrollToPosition(0);
    }

    @Override
    public Bundle getArgs() {
        return getArguments();
    }

    @Override
    public void setRefreshing(boolean isRefreshing) {
        // Whatever the argument, this only turns off load-more on the recycler.
        this.recyclerView.setLoadMoreEnabled(false);
    }

    @Override
    public void showDynamicList(List<AdapterTyped> list, int mode) {
        // The mode is passed through unchanged, and the recycler uses it to decide how the list is
        // applied.
        this.recyclerView.setDataWithMode(list, mode);
    }

    @Override
    public void showLoadError() {
        // A failure on page 1 replaces the list with the error view. On a later page, the page is
        // rolled back and the footer is marked failed. For example, a failed load of page 3 leaves
        // page at 2.
        if (this.page == 1) {
            showErrorView();
            return;
        }
        this.page--;
        this.recyclerView.setLoadFailed();
    }

    // Converts an adapter position into an index of the item list, skipping header views
    public final int toDataPosition(int position) {
        // Example: with two headers, adapter position 5 maps to list index 3. Positions inside the
        // header range give negative indices.
        return position - this.recyclerView.getHeadViewCount();
    }

    @Override
    public void removeItem(int position) {
        // The list index is used to remove the item, and the adapter position is used to notify.
        this.adapter.getItemList().remove(toDataPosition(position));
        this.adapter.notifyItemRemoved(position);
    }

    @Override
    public void refreshItem(int position) {
        // Only redraws the row. The bean is expected to have been changed in place already.
        this.adapter.notifyItemChanged(position);
    }

    public final void openPersonHome(StubBean bean) {
        Intent intent = new Intent(this.activity, NaturalPersonHomeActivity.class);
        // The user jid is "cyj_" followed by the numeric id, so id 42 gives "cyj_42". The account
        // and role fields come from the presenter.
        intent.putExtra("userJid", "cyj_" + bean.getCyjid());
        intent.putExtra("cyAccount", this.presenter.getCyAccount());
        intent.putExtra("roleId", this.presenter.getRoleId());
        intent.putExtra("roleJid", this.presenter.getRoleJid());
        NaturalPersonHomeActivity.startActivityWith(intent, this.activity);
    }

    public final void openDetail(StubBean bean, int position, boolean needScrollComment) {
        // Only status 1 opens the detail screen, and other statuses ignore the tap. The source key
        // is passed on, and typeKey is added only when the comments should be scrolled to.
        if (1 == bean.getStatus()) {
            StatUtils.onEvent(this.activity, "DT_Alldetails", "大厅_全部跳详情");
            Intent detailIntent = new Intent(this.activity, DynamicDetailActivity.class);
            detailIntent.putExtra("id", bean.getBeanid());
            detailIntent.putExtra("position", position);
            detailIntent.putExtra("cyAccount", this.presenter.getCyAccount());
            detailIntent.putExtra("roleId", this.presenter.getRoleId());
            detailIntent.putExtra("roleJid", this.presenter.getRoleJid());
            detailIntent.putExtra(DynamicConstants.fromKey, getArgs().getString(DynamicConstants.fromKey));
            if (needScrollComment) {
                detailIntent.putExtra(DynamicConstants.typeKey, DynamicConstants.anchorPointTypeKey);
            }
            startActivityForResult(detailIntent, 0);
        }
    }
}
