/*
 * Screen for composing a post. It holds text with a live character count, up to nine picked media
 * shown in a three-column grid with drag support, or a single video preview frame, and an optional
 * city line. initView binds the views, builds the grid and its drag helper, and either shows a
 * cached city or registers for location updates. initListeners, called from initData, then wires
 * clicks and text watching. Picking and previewing go through startActivityForResult; results go
 * to the adapter or the presenter, which reports back through showMediaList, showVideo and
 * onPublishSuccess. Publishing sends the text, the adapter's media list and the address.
 */
package com.ixraro.zzb.livehall.home.dynamic;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mobstat.StatService;
import com.ixraro.zzb.BaseMvpActivity;
import com.ixraro.zzb.R;
import com.ixraro.zzb.livehall.adapater.DynamicAdapter;
import com.ixraro.zzb.livehall.home.bean.CxgDynamicBean;
import com.ixraro.zzb.livehall.home.dynamic.publich.PickerActivity;
import com.ixraro.zzb.livehall.home.dynamic.publich.PreviewActivity;
import com.ixraro.zzb.livehall.home.dynamic.publich.entity.Media;
import com.ixraro.zzb.selfview.baseRecycler.BaseCommonAdapter;

import java.util.ArrayList;
import java.util.List;

import unnamed.PublishDynamicPresenter;
import unnamed.PublishDynamicView;
import unnamed.PublishDynamicPresenterImpl;
import unnamed.DensityUtil;
import unnamed.LocationHelper;
import unnamed.SimpleImageTarget;
import unnamed.ListUtil;
import unnamed.ImageTransition;
import unnamed.AppSettings;
import unnamed.ImageLoader;

/**
 * 发布动态页面
 */

public class PublishDynamicActivity extends BaseMvpActivity<PublishDynamicPresenter> implements PublishDynamicView, BDLocationListener {

    /**
     * All view fields are null until initView assigns them.
     */
    public EditText contentEditText;

    public TextView countTextView;

    /**
     * Created only when no cached city exists, so it may stay null; onDestroy checks for that.
     */
    public LocationHelper locationManager;

    public View closeView;

    public RecyclerView previewRecyclerView;

    public FrameLayout imageFrame;

    public ImageView dynamicImageView;

    public TextView deleteTextView;

    public ItemTouchHelper itemTouchHelper;

    /**
     * Holds the selected media: it supplies the list sent on publish and the counts used for grid
     * positions and picker limits.
     */
    public PublishAdapter publishAdapter;

    public View addLocateView;

    public View locateLayout;

    public TextView locateTextView;

    @Override
    public Bundle getIntentExtras() {
        return getIntent().getExtras();
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_publish_dynamic_activity;
    }

    @Override
    public PublishDynamicPresenter createPresenter() {
        return new PublishDynamicPresenterImpl();
    }


    @Override
    public void showProgress(boolean z) {
        showProgressDialog(z);
    }

    @Override
    public void onClick(View v) {
        // The default branch does nothing, so unknown ids fall through to super.onClick below.
        switch (v.getId()) {
            case R.id.bt_helpbtn_new:
                StatService.onEvent(context, "DT_Releasebutton", "发布动态_发布按钮");
                // The address stays empty unless the location row is visible, so a post made after
                // the row is closed carries "".
                String address = "";
                if (locateLayout.getVisibility() == View.VISIBLE) {
                    address = locateTextView.getText().toString();
                }
                presenter.publish(contentEditText.getText().toString(), publishAdapter.getMediaList(), address);
                break;
            case R.id.closeIv:
                StatService.onEvent(context, "DT_Position", "发布动态_关闭地理位置");
                // Closing swaps the location row for the "add location" view; the addLocateTv case
                // below reverses the swap.
                locateLayout.setVisibility(View.GONE);
                addLocateView.setVisibility(View.VISIBLE);
                break;
            case R.id.addLocateTv:
                locateLayout.setVisibility(View.VISIBLE);
                addLocateView.setVisibility(View.GONE);
                break;
            default:
        }
        // Runs for every clicked id, including the three handled above.
        super.onClick(v);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 1000 is the preview screen; its returned list replaces the adapter's whole list
        // instead of adding to it.
        if (data != null && requestCode == 1000) {
            ArrayList<Media> resultMedias = data.getParcelableArrayListExtra("select_result");
            // 把结果放到适配器中
            publishAdapter.setMediaList(resultMedias);
        } else if (data != null && requestCode == 1001) {
            // Request 1001 is the picker; its selection goes to the presenter rather than straight
            // into the adapter.
            final ArrayList<Media> resultMedias = data.getParcelableArrayListExtra("select_result");
            presenter.loadSelectedMedia(resultMedias);

        } else if (resultCode == 999) {
            imageFrame.setVisibility(View.GONE);
            previewRecyclerView.setVisibility(View.VISIBLE);
            presenter.onVideoRemoved();
        }
    }

    /**
     * 发布返回数据，关闭本界面
     */
    @Override
    public void onPublishSuccess(CxgDynamicBean.StubBean stubBean) {
        // A null bean leaves the screen open with no result set. Otherwise the bean goes back
        // under the key "publish_success_kry" with RESULT_OK.
        if(stubBean!=null){
            Intent intent=new Intent();
            Bundle bundle=new Bundle();
            bundle.putSerializable("publish_success_kry",stubBean);
            intent.putExtras(bundle);
            setResult(RESULT_OK,intent);
            finish();
        }
    }

    @Override
    public void initData() {
        initListeners();
    }

    @Override
    public void initView() {
        setTitleText(getString(R.string.dynamic_publish_title));
        setRightButtonText(getString(R.string.dynamic_publish));
        contentEditText = (EditText) findViewById(R.id.contentEt);
        countTextView = (TextView) findViewById(R.id.countTv);
        closeView = findViewById(R.id.closeIv);
        previewRecyclerView = (RecyclerView) findViewById(R.id.previewChooseRv);
        imageFrame = (FrameLayout) findViewById(R.id.imgFl);
        dynamicImageView = (ImageView) findViewById(R.id.dynamicIv);
        deleteTextView = (TextView) findViewById(R.id.deleteTv);
        locateTextView = (TextView) findViewById(R.id.locateTv);
        addLocateView = findViewById(R.id.addLocateTv);
        locateLayout = findViewById(R.id.locateLl);

        // Three columns; the decoration gets the same span count and 6dp spacing so the gaps match
        // the grid.
        previewRecyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        publishAdapter = new PublishAdapter(context);
        previewRecyclerView.addItemDecoration(new PublishDecoration(3, DensityUtil.dpToPx(context, 6.0F)));
        previewRecyclerView.setAdapter(publishAdapter);
        // The callback drives the delete label: it is visible only while an item is dragged, and
        // its text changes when the item is over the delete area.
        SImpleItemTonchHelper simpleCallback = new SImpleItemTonchHelper();
        simpleCallback.setDragCallback(new SImpleItemTonchHelper.DragCallback() {
            @Override
            public void setOverDeleteArea(boolean isOver) {
                if (isOver) {
                    deleteTextView.setText(R.string.dynamic_release_delete);
                } else {
                    deleteTextView.setText(R.string.dynamic_push_delete);
                }
            }

            @Override
            public void setDragging(boolean isDragging) {
                if (isDragging) {
                    deleteTextView.setVisibility(View.VISIBLE);
                } else {
                    deleteTextView.setVisibility(View.GONE);
                }
            }
        });
        // Attaching the helper here lets the long-click handler in initListeners call startDrag.
        itemTouchHelper = new ItemTouchHelper(simpleCallback);
        itemTouchHelper.attachToRecyclerView(previewRecyclerView);

        // A non-empty cached city is shown directly and no location listener is registered;
        // otherwise onReceiveLocation fills the text later.
        String city = AppSettings.getCachedCity();
        //如果缓存里有值。去取缓存中数据
        if (!TextUtils.isEmpty(city)) {
            locateTextView.setText(city);
        } else {
            locationManager = new LocationHelper(appContext);
            locationManager.registerLocationListener(this);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters only if the helper was created, which happens in initView when no city was
        // cached.
        if (locationManager != null) {
            locationManager.unregisterLocationListener(this);
        }
    }

    /**
     * Reads closeView, addLocateView, contentEditText and publishAdapter, so initView must have
     * run first or these calls throw on null.
     */
    public void initListeners() {
        closeView.setOnClickListener(this);
        addLocateView.setOnClickListener(this);
        contentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts every character of the full text, spaces included, and formats that
                // number into the count resource string.
                int num = s.toString().length();
                countTextView.setText(String.format(getString(R.string.dunamic_content_num), num));
            }
        });

        publishAdapter.setOnRecyclerViewListener(new BaseCommonAdapter.OnRecyclerViewListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Positions 0..size-1 are media cells and position size is the add cell. With 2
                // items, taps on 0 or 1 open the preview, while a tap on 2 opens the picker with
                // max 9 - 2 = 7.
                if (position <= publishAdapter.getMediaList().size() - 1) {
                    Intent intent = new Intent(context, PreviewActivity.class);
                    intent.putExtra("pre_raw_List", publishAdapter.getMediaArrayList());
                    intent.putExtra("pre_raw_position", position);
                    intent.putExtra("pre_raw_type", "publish_type");
                    startActivityForResult(intent, 1000);
                } else {
                    StatService.onEvent(context, "DT_Addpictures", "发布动态_添加图片/视频");
                    Intent intent = new Intent(context, PickerActivity.class);
                    // The picker receives mode 101 when nothing is selected yet and 100 otherwise.
                    if (ListUtil.isEmpty(publishAdapter.getMediaList())) {
                        intent.putExtra("select_mode", 101);
                    } else {
                        intent.putExtra("select_mode", 100);
                    }
                    intent.putExtra("max_select_count", 9 - publishAdapter.getMediaList().size());
                    startActivityForResult(intent, 1001);

                }

            }

            @Override
            public boolean onItemLongClick(View view, int position) {
                // Skips only the add cell, which exists while fewer than 9 items are held. With 4
                // items, position 4 is not dragged; with 9 items, every position is a media cell
                // and can be dragged.
                if (!(position == publishAdapter.getMediaList().size() && publishAdapter.getMediaList().size() < 9)) {
                    //开始拖动
                    itemTouchHelper.startDrag(previewRecyclerView.getChildViewHolder(view));
                }

                return false;
            }
        });
    }

    @Override
    public void showMediaList(List<Media> media) {
        // Shows the grid instead of the video frame and appends the given media to the adapter's
        // current list instead of replacing it.
        imageFrame.setVisibility(View.GONE);
        previewRecyclerView.setVisibility(View.VISIBLE);
        publishAdapter.addMediaList(media);

    }


    @Override
    public void showVideo(final Media media) {
        imageFrame.setVisibility(View.VISIBLE);
        previewRecyclerView.setVisibility(View.GONE);
        Uri uri = Uri.parse("file://" + media.path);
        ImageLoader.with(context)
                .asBitmap()
                .load(uri)
                .into(new SimpleImageTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable ImageTransition<? super Bitmap> glideAnimation) {
                        // Keeps the decoded bitmap on the Media object and sizes the view from a
                        // 163dp base and the bitmap's own width and height before showing it.
                        media.bitmap = resource;
                        DynamicAdapter.resizeImageView(dynamicImageView, DensityUtil.dpToPx(context, 163.0F), resource.getWidth(), resource.getHeight());
                        dynamicImageView.setImageBitmap(resource);

                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });
        // The listener captures this media, so tapping opens VideoActivity for its path; a 999
        // result comes back through the last branch of onActivityResult.
        imageFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, VideoActivity.class);
                intent.putExtra("url", media.path);
                intent.putExtra("type_key", "publish_dynamic_type");
                startActivityForResult(intent, 0);
            }
        });
    }


    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        // Overwrites the city text on each location update while the listener stays registered.
        locateTextView.setText(bdLocation.getCity());
    }
}
