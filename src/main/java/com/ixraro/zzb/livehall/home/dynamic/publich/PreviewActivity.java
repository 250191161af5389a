/*
 * Pages through a list of media full screen, with one PreviewFragment per item, and lets the user
 * adjust a selection of them before returning it. The items arrive in "pre_raw_List"; selectedList
 * starts as a full copy, and it is what goes back under "select_result" with result code 1000.
 * setupPreview chooses a mode: a single item of mediaType 3 hides the bottom bar, "publish_type"
 * shows a delete button and returns the remaining items on exit, and otherwise a horizontal
 * thumbnail strip and a check toggle pick and unpick items. Each page change updates the counter
 * title, the check icon and the strip highlight.
 */
package com.ixraro.zzb.livehall.home.dynamic.publich;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixraro.view.custom.ViewPagerEx;
import com.ixraro.zzb.R;
import com.ixraro.zzb.livehall.home.dynamic.publich.adapter.GalleryAdapter;
import com.ixraro.zzb.livehall.home.dynamic.publich.adapter.GallerySpacingDecoration;
import com.ixraro.zzb.livehall.home.dynamic.publich.entity.Media;
import com.ixraro.zzb.livehall.home.dynamic.publich.view.PreviewFragment;
import com.ixraro.zzb.selfview.baseRecycler.BaseCommonAdapter;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityStack;
import unnamed.ListUtil;
import unnamed.StatusBarUtil;

public class PreviewActivity extends FragmentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    public View deleteButton;
    public View topBar;
    public View bottomBar;
    public ImageView checkImage;
    public LinearLayout checkLayout;
    public TextView doneButton;
    public TextView titleText;
    public ViewPagerEx viewPager;
    public AdapterFragment pagerAdapter;
    public GalleryAdapter galleryAdapter;
    public RecyclerView galleryRecycler;
    /**
     * Items in page order; pager positions index into this list when the check state is looked up.
     */
    public ArrayList<Media> mediaList;
    /**
     * The current selection, edited by the check toggle and the delete button.
     */
    public ArrayList<Media> selectedList;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.preview_main);
        StatusBarUtil.setColor(this, 0, null);
        StatusBarUtil.setLightMode(this);
        ActivityStack.addActivity(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
        checkImage = (ImageView) findViewById(R.id.check_image);
        checkLayout = (LinearLayout) findViewById(R.id.check_layout);
        checkLayout.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.bar_title);
        doneButton = (TextView) findViewById(R.id.done);
        doneButton.setOnClickListener(this);
        topBar = findViewById(R.id.top);
        topBar.setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0);
        bottomBar = findViewById(R.id.bottom);
        galleryRecycler = (RecyclerView) findViewById(R.id.galleryRv);
        viewPager = (ViewPagerEx) findViewById(R.id.viewpager);
        deleteButton = findViewById(R.id.previewDeleteIv);
        deleteButton.setOnClickListener(this);
        mediaList = getIntent().getParcelableArrayListExtra("pre_raw_List");
        // A missing extra becomes an empty list, so the pager and the mode checks work on zero
        // items.
        if (mediaList == null) {
            mediaList = new ArrayList<>();
        }
        selectedList = new ArrayList<>();
        // Every item starts out selected.
        selectedList.addAll(mediaList);
        setupPreview(mediaList);
    }

    public void setupPreview(ArrayList<Media> rawList) {
        List<Fragment> fragments = new ArrayList<>();
        for (Media media : rawList) {
            // Every page's fragment is built up front; the empty second argument is passed as it
            // stands.
            fragments.add(PreviewFragment.newInstance(media, ""));
        }
        pagerAdapter = new AdapterFragment(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // Opens on "pre_raw_position" when the caller sent one, otherwise on the first page.
        viewPager.setCurrentItem(getIntent().getIntExtra("pre_raw_position", 0));
        viewPager.addOnPageChangeListener(this);
        // The video check comes first, so a single video opened in publish mode still gets the
        // video layout.
        if (isSingleVideoMedia()) {
            bottomBar.setVisibility(View.GONE);
            doneButton.setText(getString(R.string.StrFinish));
            // Resource id 0 clears the done button's background.
            doneButton.setBackgroundResource(0);
        } else if (isPublishType()) {
            bottomBar.setVisibility(View.GONE);
            doneButton.setVisibility(View.GONE);
            deleteButton.setVisibility(View.VISIBLE);
            updatePageIndicator();
            updateDoneButton(rawList.size());
        } else {
            galleryRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            galleryAdapter = new GalleryAdapter(this);
            galleryRecycler.addItemDecoration(new GallerySpacingDecoration());
            galleryRecycler.setAdapter(galleryAdapter);
            galleryAdapter.setData(rawList);
            galleryAdapter.setOnRecyclerViewListener(new BaseCommonAdapter.DefaultRecyclerListener() {
                @Override
                public void onItemClick(View view, int position) {
                    viewPager.setCurrentItem(position);
                }
            });
            updatePageIndicator();
            updateDoneButton(rawList.size());
        }
    }

    public final void updatePageIndicator() {
        // Shows a 1-based position; index 2 of 5 pages reads "3/5".
        titleText.setText(viewPager.getCurrentItem() + 1 + "/" + viewPager.getAdapter().getCount());
    }

    /**
     * Matches on path rather than object identity and returns the first match, or -1 for an empty
     * list or no match; it calls equals on each list entry's path.
     */
    public int indexOfMedia(Media media, ArrayList<Media> list) {
        if (list.size() <= 0) {
            return -1;
        }
        int result = -1;
        for (int j = 0; j < list.size(); j++) {
            if (list.get(j).path.equals(media.path)) {
                result = j;
                break;
            }
        }
        return result;
    }

    public void updateDoneButton(int selectedCount) {
        if (selectedCount == 0) {
            doneButton.setBackgroundResource(R.drawable.bg_999999_corner4);
        } else {
            doneButton.setBackgroundResource(R.drawable.bg_fc8652_corner4);
        }
        // Uses the same "(count/max)" format and default cap of 40 as the picker.
        doneButton.setText(getString(R.string.done) + "(" + selectedCount + "/" + getIntent().getIntExtra("max_select_count", 40) + ")");
    }

    /**
     * Hiding removes both bars; showing brings the top bar back but the bottom bar only in gallery
     * mode, the one mode that uses it.
     */
    public void toggleBars() {
        if (topBar.getVisibility() == View.VISIBLE) {
            topBar.setVisibility(View.GONE);
            bottomBar.setVisibility(View.GONE);
        } else {
            topBar.setVisibility(View.VISIBLE);
            if (!isPublishType() && !isSingleVideoMedia()) {
                bottomBar.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // exitPreview sets the result first, so it is already in place when the activity finishes.
        exitPreview();
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                exitPreview();
                break;
            case R.id.check_layout:
                // Toggles the current page's item: if its path is absent from selectedList it is
                // added and checked, otherwise it is removed and unchecked.
                Media currentMediaItem = mediaList.get(viewPager.getCurrentItem());
                int index = indexOfMedia(currentMediaItem, selectedList);
                if (index < 0) {
                    checkImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.dynamic_choose));
                    selectedList.add(currentMediaItem);
                    currentMediaItem.setSelected(true);
                } else {
                    checkImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.dynamic_unchoose));
                    selectedList.remove(index);
                    currentMediaItem.setSelected(false);
                }
                updateDoneButton(selectedList.size());
                // Moves the strip's highlight and scroll to the page that was just toggled.
                galleryAdapter.setSelectPosition(viewPager.getCurrentItem());
                galleryRecycler.scrollToPosition(viewPager.getCurrentItem());
                break;
            case R.id.done:
                returnResult(selectedList, 1000);
                break;
            case R.id.previewDeleteIv:
                // Removes the same index from selectedList and from the pages, which relies on
                // both lists being in the same order.
                selectedList.remove(viewPager.getCurrentItem());
                pagerAdapter.fragments.remove(viewPager.getCurrentItem());
                // Because getItemPosition always returns POSITION_NONE, this makes the pager drop
                // and recreate every page.
                pagerAdapter.notifyDataSetChanged();
                updatePageIndicator();
                // Deleting the last item returns the empty list and closes the preview.
                if (ListUtil.isEmpty(selectedList)) {
                    returnResult(selectedList, 1000);
                }
                break;
        }
    }

    public final void exitPreview() {
        if (isPublishType()) {
            returnResult(selectedList, 1000);
        } else {
            finish();
        }
    }

    public final boolean isPublishType() {
        // Calling equals on the constant gives false rather than a crash when the extra is absent.
        return "publish_type".equals(getIntent().getStringExtra("pre_raw_type"));
    }

    public final boolean isSingleVideoMedia() {
        // True only for a list of exactly one item whose mediaType is 3.
        if (mediaList.size() == 1 && mediaList.get(0).mediaType == 3) {
            return true;
        }
        return false;
    }

    public void returnResult(ArrayList<Media> selectedMediaList, int resultCode) {
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("select_result", selectedMediaList);
        setResult(resultCode, intent);
        finish();
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        updatePageIndicator();
        // Sets the check icon from whether the new page's item path is in selectedList.
        int index = indexOfMedia(mediaList.get(position), selectedList);
        checkImage.setImageDrawable(ContextCompat.getDrawable(this, index < 0 ? R.drawable.dynamic_unchoose : R.drawable.dynamic_choose));
        // The thumbnail strip only exists in gallery mode, so the other modes skip this update.
        if (galleryAdapter != null) {
            galleryAdapter.setSelectPosition(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Serves pre-built fragments from a mutable list that the activity edits directly when an item
     * is deleted.
     */
    public class AdapterFragment extends FragmentStatePagerAdapter {
        public List<Fragment> fragments;

        public AdapterFragment(FragmentManager fm, List<Fragment> fragment) {
            super(fm);
            fragments = fragment;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public void notifyDataSetChanged() {
            int size = selectedList.size();
            super.notifyDataSetChanged();
        }

        // Forces the pager to rebuild its pages after an item is removed
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
