/*
 * Builds the true-love privileges page, which the presenter fills in through showLoveState. The
 * fragment supplies its layout, arguments and presenter, and initView binds the refresh layout and
 * list. A member with the privilege or with auth opened gets a one-row list. Anyone else gets the
 * list hidden and one of two ViewStubs inflated: a "group is full" notice, or a join prompt with a
 * rendered badge. Clicks on the stub buttons come back to onClick, which either opens the gift
 * flow and closes the activity or opens the guide.
 */
package com.ixraro.zzb.truelovedetail;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixraro.entity.TrueLoveRightBean;
import com.ixraro.entity.event.live.OpenGiftEvent;
import com.ixraro.zzb.BaseMvpFragment;
import com.ixraro.zzb.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import unnamed.IntentNavigator;
import unnamed.TrueLoveRightPresenter;
import unnamed.TrueLoveRightPresenterImpl;
import unnamed.TrueLoveRightView;
import unnamed.WealthBadgeRenderer;

public class TrueLoveRightFragment extends BaseMvpFragment<TrueLoveRightPresenter> implements TrueLoveRightView {

    public ImageView badgeImage;
    public SmartRefreshLayout refreshLayout;
    public RecyclerView rightRecycler;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_true_love_right;
    }

    @Override
    public void initView() {
        refreshLayout = (SmartRefreshLayout) findView(R.id.refresh_layout);
        rightRecycler = (RecyclerView) findView(R.id.recycler_right);
    }

    @Override
    public void initData() {

    }

    @Override
    public TrueLoveRightPresenter createPresenter() {
        return new TrueLoveRightPresenterImpl();
    }

    @Override
    public Bundle getArgs() {
        return getArguments();
    }

    @Override
    public void showLoveState(String name, boolean isHoldingPrivilege, boolean isOpenAuth, boolean isFull) {
        // In this branch the list holds exactly one default-constructed bean, so the adapter shows
        // a single row labelled with name.
        if (isHoldingPrivilege || isOpenAuth) {
            ArrayList<TrueLoveRightBean> list = new ArrayList<>();
            list.add(new TrueLoveRightBean());

            TrueLoveRightAdapter rightAdapter = new TrueLoveRightAdapter(list, name);
            rightRecycler.setAdapter(rightAdapter);
        } else {
            // The list is hidden in both non-member cases, and only the stub content is shown.
            refreshLayout.setVisibility(View.GONE);
            if (isFull) {   // 真爱团人数已满
                ((ViewStub) findView(R.id.view_stub_people_max)).inflate();

                // Views inside a ViewStub exist only after inflate(), so these lookups must follow
                // it; a stub inflates once, so this branch expects showLoveState to run once per
                // view.
                findView(R.id.ll_not_open).setVisibility(View.VISIBLE);
                findView(R.id.tv_not_open_understand).setOnClickListener(this);
                ((TextView) findView(R.id.tv_empty)).setText(R.string.tip_true_love_group_people_max);
            } else {    // 从来没开启过真爱
                ((ViewStub) findView(R.id.view_stub_no_join)).inflate();

                // This badge lookup is made after the join stub is inflated, for the same reason
                // as above.
                badgeImage = (ImageView) findView(R.id.img_badge);
                findView(R.id.tv_get).setOnClickListener(this);
                findView(R.id.tv_understand).setOnClickListener(this);

                // The badge is drawn from name with level "1"; a null bitmap leaves the image
                // unset rather than failing.
                Bitmap bitmap = WealthBadgeRenderer.createBadgeBitmap(context, name, "1");
                if (bitmap != null) {
                    badgeImage.setImageBitmap(bitmap);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_get:
                // Posts OpenGiftEvent and then finishes the host activity; the activity is null
                // when the fragment is detached, and then only the event is posted.
                EventBus.getDefault().post(new OpenGiftEvent());
                Activity activity = getActivity();
                if (activity != null) {
                    activity.finish();
                }
                break;
            // Both "understand" buttons, from either stub, open the same guide.
            case R.id.tv_understand:
            case R.id.tv_not_open_understand:
                IntentNavigator.openTrueLoveGuide(v.getContext());
                break;
        }
    }
}
