/*
 * Loads a member's photo album in pages from a photo API and shows it in a two-column grid with
 * pull-to-refresh and load-more. The first request sends no cursor, and later pages send the id of
 * the last photo held, always asking for 30 items. Every response goes through requestPhotos,
 * which closes the refresh header or footer, replaces the list on a first page, appends on a later
 * one, and toggles between the grid and a no-data label. Tapping a photo opens a preview window
 * over the root layout, given the whole current list.
 */
package com.ixraro.zzb;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixraro.zzb.bean.PhotoPgDnBean;
import com.ixraro.zzb.livehall.adapater.TokimekiPhotoAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiClient;
import unnamed.LoadMoreListener;
import unnamed.NetworkUtil;
import unnamed.PhotoApiService;
import unnamed.PhotoPreviewWindow;
import unnamed.RefreshListener;
import unnamed.RefreshRequest;
import unnamed.ResponseObserver;
import unnamed.RxSchedulers;
import unnamed.ToastUtil;

/**
 * 心跳回忆
 */
public class TokimekiPhotoActivity extends Activity implements View.OnClickListener {

    public RecyclerView recyclerView;
    public TokimekiPhotoAdapter adapter;

    /**
     * Read from the "isAnchor" extra and forwarded to the photo preview on each item tap.
     */
    public boolean anchor;
    /**
     * Member whose album is requested. It defaults to 0 when the "masterid" extra is absent.
     */
    public long masterId;
    //心跳回忆界面根布局
    public RelativeLayout rootLayout;
    //没有数据的提示
    public TextView noDataText;
    // 声明照片列表
    public List<PhotoPgDnBean.ObjBean.ListBean> photoList;

    public SmartRefreshLayout refreshLayout;
    public PhotoPreviewWindow photoPreview;


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_backbtn:
                finish();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tokimeki_photo);
        // Extras are read before the first request because refreshPhotos passes masterId at once.
        // initViews must also run before it, since the response callback touches refreshLayout,
        // adapter and noDataText.
        readIntentExtras(getIntent());
        initViews();
        refreshPhotos();
    }

    public final void initViews() {
        TextView title = findViewById(R.id.tv_titleName);
        title.setText("心跳回忆");
        ImageView backbtn=findViewById(R.id.bt_backbtn);
        rootLayout = findViewById(R.id.relativeLayout);
        backbtn.setOnClickListener(this::onClick);
        refreshLayout = findViewById(R.id.refresh_layout);
        recyclerView = findViewById(R.id.recyclerVew);
        noDataText = findViewById(R.id.tv_no_data);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshLoadMoreListener(new RefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshRequest refreshLayout) {
                if (!NetworkUtil.isNetworkAvailable(TokimekiPhotoActivity.this)) {
                    TokimekiPhotoActivity.this.refreshLayout.closeHeaderOrFooter();
                    return;
                }
                // A refresh always restarts from the first page, with a null cursor.
                requestPhotos(null, masterId, 30L);
            }
        });
        refreshLayout.setOnLoadMoreListener(new LoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshRequest refreshLayout) {
                if (!NetworkUtil.isNetworkAvailable(TokimekiPhotoActivity.this)) {
                    TokimekiPhotoActivity.this.refreshLayout.closeHeaderOrFooter();
                    return;
                }
                // Paging uses the last loaded photo's id as the cursor. For example, with 30
                // photos shown, the request carries the id of the 30th. With an empty list it
                // falls back to a first-page request.
                if (photoList.size() > 0) {
                    requestPhotos((int) photoList.get(photoList.size() - 1).getId(), masterId, 30L);
                } else {
                    requestPhotos(null, masterId, 30L);
                }
            }
        });

        //心跳回忆
        photoList = new ArrayList<>();
        adapter = new TokimekiPhotoAdapter(photoList, TokimekiPhotoActivity.this);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Null entries in the list are ignored, so no preview opens for them.
                if (photoList.get(position) == null) {
                    return;
                }
                //点击图像预览
                photoPreview = new PhotoPreviewWindow(TokimekiPhotoActivity.this, rootLayout);
                photoPreview.show(anchor, position, photoList);
            }
        });

    }

    /**
     * 加载相册
     */

    public final void refreshPhotos() {
        requestPhotos(null, masterId, 30L);
    }

    public final void readIntentExtras(Intent intent) {
        anchor = intent.getBooleanExtra("isAnchor", false);
        masterId = intent.getLongExtra("masterid", 0L);
    }

    /**
     * A null lastId marks a first-page request, and the response handling below branches on it.
     * limit is the page size passed straight to the API.
     */
    public final void requestPhotos(final Integer lastId, long masterId, long limit) {
        ApiClient.create(PhotoApiService.class)
                .getPhotoPage(lastId, masterId, limit)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResponseObserver<PhotoPgDnBean>(null) {

                    @Override
                    public void onResult(PhotoPgDnBean responseBean) {
                        refreshLayout.closeHeaderOrFooter();
                        refreshLayout.closeHeaderOrFooter();
                        // The refresh state is closed before this check, so a null response still
                        // stops the spinner.
                        if (responseBean == null)
                            return;
                        // The list is handled only when the code string matches the expected value
                        // and obj is present. Otherwise the server message is shown as a toast.
                        if (responseBean.getCode().equals("000000") && responseBean.getObj() != null) {
                            List<PhotoPgDnBean.ObjBean.ListBean> mLists = responseBean.getObj().getList();
                            if (lastId == null && mLists.size() > 0) {
                                noDataText.setVisibility(View.GONE);
                                refreshLayout.setVisibility(View.VISIBLE);
                                adapter.setNewData(mLists);
                            } else if(lastId == null && mLists.size() <= 0){
                                noDataText.setVisibility(View.VISIBLE);
                                refreshLayout.setVisibility(View.GONE);
                            }else {
                                noDataText.setVisibility(View.GONE);
                                refreshLayout.setVisibility(View.VISIBLE);
                                adapter.addData(mLists);
                            }
                            // Keeps photoList pointing at the list the adapter now holds. The
                            // load-more cursor and the preview then read the items actually on
                            // screen.
                            photoList = adapter.getData();
                        } else {
                            ToastUtil.show(responseBean.getMsg());
                        }
                    }
                });
    }
}
