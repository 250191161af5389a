/*
 * Shows a paged list of reward records for one cake, with pull-to-refresh and load-more. The page
 * counter ties onRefresh, onLoadMore and loadRecords together: refresh resets it to 1, each
 * successful response moves it up by one, and page 1 replaces the list instead of adding to it.
 * After every response, the visibility of the list, the empty layout and the reward-claim image is
 * worked out again from all loaded records. Tapping the claim image opens QQ with a configured
 * string.
 */
package com.ixraro.zzb.livehall.anniversarycake;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixraro.entity.AnniversaryCakeRecordResp;
import com.ixraro.view.custom.CommRefreshHeader;
import com.ixraro.view.custom.LinearLayoutManagerEx;
import com.ixraro.zzb.BaseFragment;
import com.ixraro.zzb.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;

import unnamed.ChatConfigApi;
import unnamed.RefreshListener;
import unnamed.QqUtil;
import unnamed.RefreshHeader;
import unnamed.RefreshRequest;

public class AnniversaryCakeRecordFragment extends BaseFragment implements RefreshListener {
    public SmartRefreshLayout refreshLayout;
    public AnniversaryCakeRecordAdapter adapter;
    public ArrayList<AnniversaryCakeRecordResp.RecordBean> records;
    public LinearLayout emptyLayout;
    public ImageView emptyImage;
    public long masterId;
    public long cakeId;
    /**
     * The next page to request. It starts at 1.
     */
    public int page = 1;

    public static AnniversaryCakeRecordFragment newInstance(long masterId, long cakeId) {
        Bundle bundle = new Bundle();
        AnniversaryCakeRecordFragment fragment = new AnniversaryCakeRecordFragment();
        bundle.putLong("master_id", masterId);
        bundle.putLong("id", cakeId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_anniversary_cake_record, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        emptyImage = view.findViewById(R.id.img_get);
        emptyImage.setOnClickListener(this);
        refreshLayout = view.findViewById(R.id.srl_record);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        RefreshHeader refreshHeader = refreshLayout.getRefreshHeader();
        // The white colors are applied only when the header is a CommRefreshHeader.
        if (refreshHeader instanceof CommRefreshHeader) {
            ((CommRefreshHeader) refreshHeader).setPrimaryColors(Color.WHITE, Color.WHITE, Color.WHITE);
        }

        RecyclerView recyclerView = view.findViewById(R.id.recycler_record);
        recyclerView.setLayoutManager(new LinearLayoutManagerEx(getContext()));
        // The adapter gets this very list. loadRecords changes it in place and calls
        // notifyDataSetChanged instead of swapping lists.
        records = new ArrayList<>();
        adapter = new AnniversaryCakeRecordAdapter(records);
        recyclerView.setAdapter(adapter);

        emptyLayout = view.findViewById(R.id.ll_empty);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Ids fall back to -1. Without arguments nothing is ever fetched.
            masterId = bundle.getLong("master_id", -1);
            cakeId = bundle.getLong("id", -1);
            loadRecords();
        }
    }

    public final void loadRecords() {
        ChatConfigApi.getAnniversaryCakeRecords(this, cakeId, masterId, page).subscribe(resp -> {
            // The refresh header or the load-more footer is closed on both success and error, so
            // neither spinner stays open.
            refreshLayout.closeHeaderOrFooter();
            refreshLayout.closeHeaderOrFooter();
            if (resp.isSuccess() && resp.getObj() != null) {
                // Clearing only on page 1 makes refresh replace the list. Example: after pages 1
                // and 2, a refresh requests page 1, clears the list, adds the rows and sets page
                // to 2.
                if (page == 1) records.clear();
                // The page moves up even when the response is empty. An empty page also turns on
                // no-more-data, which stops further load-more.
                page++;
                ArrayList<AnniversaryCakeRecordResp.RecordBean> list = resp.getObj();
                records.addAll(list);
                adapter.notifyDataSetChanged();
                refreshLayout.setNoMoreData(list.isEmpty());
            }

            // The claim image is shown if any loaded record, not just the newest page, reports
            // isIPad. This check also runs after a failed response, using the existing rows.
            boolean showPacketView = false;
            for (AnniversaryCakeRecordResp.RecordBean record : records) {
                if (record.isIPad()) {
                    showPacketView = true;
                    break;
                }
            }
            emptyImage.setVisibility(showPacketView ? View.VISIBLE : View.GONE);
            // With no records, the whole refresh layout is hidden behind the empty layout, so
            // pull-to-refresh is unavailable until records exist.
            refreshLayout.setVisibility(records.isEmpty() ? View.GONE : View.VISIBLE);
            emptyLayout.setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
        }, e -> {
            refreshLayout.closeHeaderOrFooter();
            refreshLayout.closeHeaderOrFooter();
        });
    }

    @Override
    public void onClick(View v) {
        // getActivity is checked because the fragment may already be detached when the tap
        // arrives.
        if (v.getId() == R.id.img_get && getActivity() != null) {
            QqUtil.openQq(getActivity(), getString(R.string.get_reward_qq));
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshRequest refreshLayout) {
        // Resetting to 1 makes the next response clear and replace the list.
        page = 1;
        loadRecords();
    }

    @Override
    public void onLoadMore(@NonNull RefreshRequest refreshLayout) {
        // Requests the current page without resetting it, so rows are appended.
        loadRecords();
    }
}
