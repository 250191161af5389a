/*
 * Shows the device's images as a grid grouped by folder, lets the user pick up to a maximum count,
 * and hands the picks back to the caller. onCreate reads the launch intent, builds the grid
 * adapter and the folder popup, then loadFolders scans folders on a background pool and passes the
 * result to both adapters on the UI thread. Picks go back under "select_result" with result code
 * 1000, either straight from the done button or after a round trip through PreviewActivity
 * (request code 200). That round trip can also return 1001, which copies the preview's selection
 * back into the grid.
 */
package com.ixraro.zzb.livehall.home.dynamic.publich;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.ListPopupWindow;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixraro.zzb.R;
import com.ixraro.zzb.livehall.home.dynamic.publich.adapter.MediaGridAdapter;
import com.ixraro.zzb.livehall.home.dynamic.publich.adapter.SpacingDecoration;
import com.ixraro.zzb.livehall.home.dynamic.publich.entity.Folder;
import com.ixraro.zzb.livehall.home.dynamic.publich.entity.Media;

import java.io.File;
import java.util.ArrayList;

import com.ixraro.zzb.imgetc.FileTraversal;
import unnamed.FolderAdapter;
import unnamed.ImgDirectoryScanner;
import unnamed.ThreadPools;
import com.bumptech.glide.Glide;
import unnamed.ListUtil;
import unnamed.ActivityStack;
import unnamed.DensityUtil;
import unnamed.SizeConstants;
import unnamed.StatusBarUtil;

public class PickerActivity extends Activity implements View.OnClickListener, LifecycleOwner {

    /**
     * Returned by getLifecycle; in the code here its only state change is the mark to CREATED when
     * instance state is saved.
     */
    public LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    public RecyclerView recyclerView;
    public ListPopupWindow folderPopup;
    public TextView doneButton;
    public Button categoryButton;
    public Button previewButton;
    public MediaGridAdapter mediaAdapter;
    public FolderAdapter folderAdapter;

    /**
     * Kept so setupRecyclerView, updateButtons and openPreview all read the same
     * "max_select_count" extra (default 40), and setupRecyclerView also reads "default_list" from
     * it.
     */
    public Intent launchIntent;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setColor(this, 0, null);
        StatusBarUtil.setLightMode(this);
        ActivityStack.addActivity(this);
        // Must be set before setupRecyclerView runs below, because that method reads the extras
        // through this field.
        launchIntent = getIntent();
        setContentView(R.layout.layout_dynamic_pick);
        ((RelativeLayout) findViewById(R.id.top)).setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        findViewById(R.id.btn_back).setOnClickListener(this);
        setupTitle();
        doneButton = (TextView) findViewById(R.id.done);
        categoryButton = (Button) findViewById(R.id.category_btn);
        previewButton = (Button) findViewById(R.id.preview);


        doneButton.setOnClickListener(this);
        categoryButton.setOnClickListener(this);
        previewButton.setOnClickListener(this);
        // Both adapters are created here and in initFolderPopup before loadFolders starts, because
        // its UI-thread callback dereferences mediaAdapter and folderAdapter.
        setupRecyclerView();
        initFolderPopup();
        loadFolders();
    }

    /**
     * Fills the folders from the phone's pictures (found by folder as the chat's album does) and
     * shows the first folder in the grid.
     */
    public void loadFolders() {
        // Directory scanning and the File calls for lastModified and length touch the disk, so
        // they run on the medium pool rather than the main thread.
        ThreadPools.getMediumPool().execute(() -> {
            final ArrayList<Folder> folderList = new ArrayList<>();
            for (FileTraversal directory : new ImgDirectoryScanner(this).scanDirectories()) {
                // One Folder per scanned directory; each of its paths becomes an image Media
                // carrying the file's name, modification time and byte length.
                Folder folder = new Folder(directory.filename);
                for (String path : directory.filePaths) {
                    File file = new File(path);
                    folder.addMedias(new Media(path, file.getName(), file.lastModified(), Media.TYPE_IMAGE,
                            file.length(), 0, directory.filename));
                }
                folderList.add(folder);
            }
            // The adapters and the button are only touched from the UI thread.
            runOnUiThread(() -> {
                folderAdapter.updateAdapter(folderList);
                // With no folders found, the category button keeps its layout text instead of
                // failing on get(0).
                if (!folderList.isEmpty()) {
                    categoryButton.setText(folderList.get(0).name);
                }
                mediaAdapter.updateMedias(folderAdapter.getSelectMedias());
            });
        });
    }

    public void setupRecyclerView() {
        // The column count and the decoration's span count both come from SizeConstants.smallSize,
        // so the spacing matches the grid.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(this,
                SizeConstants.smallSize);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(new SpacingDecoration(SizeConstants.smallSize,
                SizeConstants.largeSize));
        recyclerView.setHasFixedSize(true);
        // The grid starts empty and is filled later by loadFolders.
        ArrayList<Media> mediaList = new ArrayList<>();
        // This list is null when the caller sent no "default_list"; it is passed to the adapter
        // together with the cap.
        ArrayList<Media> defaultList = launchIntent.getParcelableArrayListExtra("default_list");
        int maxCount = launchIntent.getIntExtra("max_select_count", 40);
        mediaAdapter = new MediaGridAdapter(mediaList, this, defaultList, maxCount);
        recyclerView.setAdapter(mediaAdapter);
    }

    /**
     * Greys out both buttons when nothing is selected and highlights them otherwise; with 3 picks
     * and a cap of 9, the labels read done "(3/9)" and preview "(3)".
     */
    public void updateButtons() {
        int maxCount = launchIntent.getIntExtra("max_select_count", 40);
        if (mediaAdapter.getSelectMedias().size() == 0) {
            doneButton.setBackgroundResource(R.drawable.bg_999999_corner4);
            previewButton.setTextColor(getResources().getColor(R.color.color_999999));
        } else {
            doneButton.setBackgroundResource(R.drawable.bg_fc8652_corner4);
            previewButton.setTextColor(getResources().getColor(R.color.white));
        }
        doneButton.setText(getString(R.string.done) + "(" + mediaAdapter.getSelectMedias().size() + "/" + maxCount + ")");
        previewButton.setText(getString(R.string.preview) + "(" + mediaAdapter.getSelectMedias().size() + ")");
    }

    public void initFolderPopup() {
        ArrayList<Folder> folderList = new ArrayList<>();

        folderAdapter = new FolderAdapter(folderList, this);
        folderPopup = new ListPopupWindow(this);
        folderPopup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        folderPopup.setAdapter(folderAdapter);
        // Popup height is 60% of the screen height, truncated; a 2000 px screen gives 1200 px.
        folderPopup.setHeight((int) (DensityUtil.getScreenHeight(this) * 0.6));
        folderPopup.setAnchorView(findViewById(R.id.footer));
        // A modal popup takes focus, so touches outside it dismiss it instead of reaching the
        // grid.
        folderPopup.setModal(true);
        folderPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The index must be set first so that getSelectMedias below returns the media of
                // the folder just chosen.
                folderAdapter.setSelectIndex(position);
                categoryButton.setText(folderAdapter.getItem(position).name);
                mediaAdapter.updateMedias(folderAdapter.getSelectMedias());

                folderPopup.dismiss();
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void setupTitle() {
        TextView title = (TextView) findViewById(R.id.bar_title);
        title.setText(getString(R.string.select_title));
    }

    @Override
    public void onDestroy() {
        // Frees Glide's in-memory image cache when the picker is destroyed.
        Glide.get(this).clearMemory();
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.category_btn:
                // The category button toggles the popup open and closed.
                if (folderPopup.isShowing()) {
                    folderPopup.dismiss();
                } else {
                    folderPopup.show();
                }
                break;
            case R.id.done:
                // With nothing picked, finishWithSelection returns early and the picker stays
                // open.
                finishWithSelection(mediaAdapter.getSelectMedias());
                break;
            case R.id.preview:
                if (mediaAdapter.getSelectMedias().size() <= 0) {
                    return;
                }
                openPreview(mediaAdapter.getSelectMedias());
                break;
        }

    }

    /**
     * A null or empty list returns without setting a result or finishing.
     */
    public void finishWithSelection(ArrayList<Media> list) {
        if (ListUtil.isEmpty(list)) {
            return;
        }
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("select_result", list);
        setResult(1000, intent);
        finish();
    }

    public final void openPreview(ArrayList<Media> mediaList) {
        Intent intent = new Intent(this, PreviewActivity.class);
        intent.putExtra("max_select_count", launchIntent.getIntExtra("max_select_count", 40));
        // Only the picked media are sent, with no "pre_raw_position" or "pre_raw_type", so the
        // preview opens on the first item in its picker mode.
        intent.putExtra("pre_raw_List", mediaList);
        startActivityForResult(intent, 200);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A finish without result data leaves the grid unchanged.
        if (requestCode == 200 && data != null) {
            ArrayList<Media> selectResultList = data.getParcelableArrayListExtra("select_result");
            // 1001 replaces the grid's selection and refreshes the buttons; 1000 passes the
            // preview's final list straight on to this activity's caller.
            if (resultCode == 1001) {
                mediaAdapter.updateSelectMedias(selectResultList);
                updateButtons();
            } else if (resultCode == 1000) {
                finishWithSelection(selectResultList);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Moves the registry to CREATED before the state is saved.
        lifecycleRegistry.markState(Lifecycle.State.CREATED);
        super.onSaveInstanceState(outState);
    }
}
