/*
 * Shows the images of one folder in a grid and lets the user pick up to maxSelect of them. The
 * folder comes from the folder list page. onCreate works out the limit from the caller's from and
 * imgNum extras, then builds one Uri per path on an IO thread, and only after that creates the
 * grid adapter. Picking a cell adds a thumbnail to a strip and records its path and Uri; unpicking
 * it in the grid or tapping the thumbnail reverses this. Confirming returns the chosen paths and
 * Uris as the result, and back returns a cancel.
 */
package com.ixraro.zzb.imgetc;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.ixraro.sharefunc.ConstantValue.ImgSelectFrom;
import com.ixraro.topic.util.TopicValue;
import com.ixraro.zzb.BaseActivity;
import com.ixraro.zzb.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import unnamed.ImgGridAdapter;
import unnamed.MediaFileUtils;
import unnamed.ToastUtil;
import io.reactivex.Observable;
import unnamed.UntilDestroy;
import io.reactivex.schedulers.Schedulers;

/**
 * 图片文件详细页面，可以通过查看文件详细页面来选择图片
 */
@SuppressLint("UseSparseArrays")
public class ImgsActivity extends BaseActivity {

    public GridView gridView;
    public FileTraversal directory;
    public Bundle extras;
    public ImgGridAdapter gridAdapter;

    public LinearLayout selectedLayout;
    public LinearLayout contentLayout;
    public int selectedCount = 0;
    /**
     * Maps a grid position to its thumbnail in the selected strip, so unchecking in the grid
     * removes the right view.
     */
    public SparseArray<ImageView> selectedViews;
    public Button confirmButton;
    /**
     * selectedFiles and selectedUris are filled and emptied together, in pick order, and are what
     * the confirm button returns.
     */
    public ArrayList<String> selectedFiles;
    public ArrayList<Uri> selectedUris;
    public ArrayList<Uri> imageUris;
    /**
     * Checked flags keyed by grid position and shared with the grid adapter; a missing key counts
     * as unchecked.
     */
    public HashMap<Integer, Boolean> checkedStates;
    /**
     * Default limit, kept when from is neither null nor one of the two topic sources.
     */
    public int maxSelect = 5;

    public ImgGridAdapter.OnItemClickListener itemClickListener = new ImgGridAdapter.OnItemClickListener() {

        @Override
        public void onItemClick(View v, int position) {
            // One position indexes both filePaths and imageUris. They line up because onCreate
            // strips empty and null paths before building one Uri per remaining path.
            String filePath = directory.filePaths.get(position);
            Uri imageUri = imageUris.get(position);
            Boolean isChecked = checkedStates.get(position);
            isChecked = isChecked == null ? false : isChecked;

            if (isChecked) {
                selectedLayout.removeView(selectedViews.get(position));
                selectedFiles.remove(filePath);
                selectedUris.remove(imageUri);
                // The count comes from the strip's child count, which tracks selectedFiles because
                // views and list entries are added and removed together.
                confirmButton.setText("已选择(" + selectedLayout.getChildCount()
                        + "/" + maxSelect + ")张");
                checkedStates.put(position, false);
                gridAdapter.notifyDataSetChanged();
            } else {
                // At the limit the click is refused with a toast and nothing changes.
                if (selectedFiles.size() == maxSelect) {
                    if (maxSelect == 3) {
                        ToastUtil.show("您已选择3张图片");
                    } else {
                        ToastUtil.show("您已选择" + maxSelect + "张图片");
                    }
                    return;
                }
                try {
                    checkedStates.put(position, true);
                    gridAdapter.notifyDataSetChanged();
                    ImageView selectedImage = createImageView(filePath,
                            imageUri, position);
                    if (selectedImage != null) {
                        selectedViews.put(position, selectedImage);
                        selectedFiles.add(filePath);
                        selectedUris.add(imageUri);
                        selectedLayout.addView(selectedImage);
                        confirmButton.setText("已选择(" + selectedLayout.getChildCount()
                                + "/" + maxSelect + ")张");
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        pageName = "查看选择图片详细页面";
        layoutResId = R.layout.imgfiles;
        helpButtonText = "确定";
        titleText = "选择图片";
        super.onCreate(savedInstanceState);
        gridView = (GridView) findViewById(R.id.gridView1);
        extras = getIntent().getExtras();
        directory = extras.getParcelable("data");
        ImgSelectFrom from = (ImgSelectFrom) getIntent().getSerializableExtra("from");
        selectedCount = getIntent().getIntExtra("imgNum", 0);
        if (from == null) {
            // Example: with no from and imgNum 1, the limit is 3 - 1 = 2.
            maxSelect = 3 - selectedCount;
        } else if (from == ImgSelectFrom.Topic || from == ImgSelectFrom.IMAGE_TJ) {
            maxSelect = TopicValue.replyRequestCode - selectedCount;
        }
        selectedLayout = (LinearLayout) findViewById(R.id.selected_image_layout);
        contentLayout = (LinearLayout) findViewById(R.id.relativeLayout2);
        confirmButton = ((Button) findViewById(R.id.button3));
        confirmButton.setText("已选择(0/" + maxSelect + ")张");
        confirmButton.setOnClickListener(this);
        selectedViews = new SparseArray<>();
        selectedFiles = new ArrayList<>();
        selectedUris = new ArrayList<>();
        checkedStates = new HashMap<>();
        // Filled in the background map step; the adapter is created only in the subscribe callback
        // afterwards, so it gets the completed list.
        imageUris = new ArrayList<>(directory.filePaths.size());

        // 在后台线程生成图片 Uri，完成后填充网格
        Observable.just(1).subscribeOn(Schedulers.io())
                .map(start -> {
                    // Removes every empty string and null from the shared path list, so grid
                    // positions count only real paths.
                    directory.filePaths.removeAll(Arrays.asList("", null));
                    for (String imagePath : directory.filePaths) {
                        if (!TextUtils.isEmpty(imagePath)) {
                            imageUris.add(MediaFileUtils.findOrInsertImageUri(ImgsActivity.this, new File(imagePath)));
                        }
                    }

                    return start;
                })
                .as(UntilDestroy.bindOnMainThread(this))
                .subscribe(start -> {
                    gridAdapter = new ImgGridAdapter(
                            ImgsActivity.this, imageUris, itemClickListener, checkedStates);
                    gridView.setAdapter(gridAdapter);

                }, e -> {
                    // Error and completion both dismiss the loading indicator that the last
                    // callback shows when the work starts, so it closes whether the Uri step
                    // succeeds or fails.
                    dismissLoading();
                }, () -> {
                    dismissLoading();
                }, img -> {
                    showLoading3();
                });

    }

    @SuppressLint("NewApi")
    public ImageView createImageView(String filePath, Uri imageUri, int position)
            throws FileNotFoundException {
        // Thumbnails are square and sized to the content bar. For a measured height of 110, wh is
        // 100, and with 5-pixel margins on each side the thumbnail fills the bar's height.
        int wh = contentLayout.getMeasuredHeight() - 10;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(wh, wh);
        params.setMargins(5, 5, 5, 5);
        ImageView imgView = new ImageView(this);
        imgView.setLayoutParams(params);
        RequestBuilder<Drawable> requestOption = Glide.with(ImgsActivity.this).load(imageUri)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE).placeholder(R.drawable.no_img2).error(R.drawable.no_img2).transition(DrawableTransitionOptions.withCrossFade());
        // Glide loads the image asynchronously, centre-cropped to a wh-by-wh box, and shows
        // no_img2 while loading and on failure.
        requestOption.centerCrop().override(wh).into(imgView);
        imgView.setOnClickListener(new ImageClickListener(filePath, imageUri, position));
        return imgView;
    }

    public class ImageClickListener implements View.OnClickListener {
        public String filePath;
        public Uri imageUri;
        public int position;

        public ImageClickListener(String filePath, Uri imageUri, int position) {
            this.filePath = filePath;
            this.imageUri = imageUri;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Undoes a selection from the strip side, mirroring the grid's uncheck branch; the
            // path and Uri are removed by equality, taking the first match.
            checkedStates.put(this.position, false);
            gridAdapter.notifyDataSetChanged();
            selectedLayout.removeView(v);
            confirmButton.setText("已选择(" + selectedLayout.getChildCount()
                    + "/" + maxSelect + ")张");
            selectedFiles.remove(this.filePath);
            selectedUris.remove(this.imageUri);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_backbtn:
                // The folder page ignores this cancel and stays open.
                setResult(RESULT_CANCELED, new Intent());
                finish();
                break;
            case R.id.button3:
            case R.id.bt_helpbtn_new:
                showLoading3();
                Intent intent = new Intent();
                Bundle data = new Bundle();
                // Returns the selection in pick order, and the folder page passes this OK result
                // on to its own caller.
                data.putStringArrayList("files", selectedFiles);
                data.putParcelableArrayList("uris", selectedUris);
                intent.putExtras(data);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }
}
