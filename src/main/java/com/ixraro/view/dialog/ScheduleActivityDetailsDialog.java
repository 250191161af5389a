/*
 * Shows a full-screen, bottom-anchored dialog for one activity item: its description as colored
 * text, and its awards in a three-column grid whose images are downloaded one URL at a time.
 * onCreateView inflates the layout and wires the views. onViewCreated then reads the serialized
 * item from the arguments and builds the grid, so setupAwards depends on initViews having run
 * first. Downloaded bitmaps go into bitmapCache, the same map the grid adapter receives, and each
 * finished download refreshes the adapter. onDestroyView recycles every cached bitmap and disposes
 * every recorded subscription.
 */
package com.ixraro.view.dialog;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ixraro.basemodule.view.dialog.BaseDialogFragment;
import com.ixraro.zzb.R;
import com.ixraro.zzb.gameassistant.adapter.NostalgicGameActivityDetailsAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import io.reactivex.disposables.Disposable;

import org.jivesoftware.smackx.packet.DiscoverItems;

import unnamed.ChatMessageHelper;
import unnamed.DensityUtil2;
import unnamed.ListUtil;
import unnamed.ScreenUtil;
import unnamed.AppContext;
import io.reactivex.Observable;
import unnamed.UntilDestroy;
import io.reactivex.schedulers.Schedulers;

public class ScheduleActivityDetailsDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Keyed by award image URL. This same map instance is handed to the adapter, so bitmaps added
     * later reach the grid after notifyDataSetChanged.
     */
    public HashMap<String, Bitmap> bitmapCache = new HashMap<>();
    /**
     * Keyed by award image URL. It holds the subscription of each started load so loadImage can
     * skip a URL whose subscription is still undisposed.
     */
    public HashMap<String, Disposable> requestCache = new HashMap<>();

    public View rootView;
    public TextView infoText;
    public TextView rewardText;
    public TextView okButton;
    public DiscoverItems.ActivityItem activityItem;

    public NostalgicGameActivityDetailsAdapter adapter;
    public RecyclerView recyclerView;

    /**
     * A null bundle, a missing "data" entry or a value of another type leaves activityItem null.
     * setupAwards then returns early and only the static layout shows.
     */
    public final void loadArguments(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        Serializable data = bundle.getSerializable("data");
        if (data instanceof DiscoverItems.ActivityItem) {
            activityItem = (DiscoverItems.ActivityItem) data;
        }
    }

    public final void setupAwards() {
        if (activityItem == null) {
            return;
        }
        // The cast requires the grid's parent in the inflated layout to be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
        ArrayList<DiscoverItems.ActivityItem.AwardData> awardDatas = activityItem.getAwardDatas();
        if (awardDatas == null) {
            awardDatas = new ArrayList<>();
        }

        // More than six awards means more than two rows of three, so the grid is capped at 210dp
        // and scrolls; for example, 7 awards give three rows inside 210dp. With six or fewer, the
        // grid wraps its content and over-scroll effects are turned off.
        if (awardDatas.size() > 6) {
            layoutParams.height = DensityUtil2.dp2px(getContext(), 210.0F);
        } else {
            recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        }
        if (ListUtil.isEmpty(awardDatas)) {
            // INVISIBLE rather than GONE keeps the label's space in the layout when there are no
            // awards.
            rewardText.setVisibility(View.INVISIBLE);
        } else {
            rewardText.setVisibility(View.VISIBLE);
        }

        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new NostalgicGameActivityDetailsAdapter(awardDatas, bitmapCache);
        recyclerView.setAdapter(adapter);

        // Only URLs not yet in bitmapCache are requested. A load that failed or produced no bitmap
        // adds nothing to the map.
        for (DiscoverItems.ActivityItem.AwardData data : awardDatas) {
            String key = data.getUrl();
            if (bitmapCache.containsKey(key)) {
                continue;
            }
            loadImage(key);
        }
        SpannableStringBuilder spannableStringBuilder = ChatMessageHelper.parseWithColor(activityItem.getDesc(),
                ContextCompat.getColor(getContext(), R.color.color_333333));
        infoText.setText(spannableStringBuilder);

    }

    /**
     * The bitmap is fetched inside the .c step and held until the final callback, which writes it
     * to bitmapCache and refreshes the adapter when a bitmap arrived. Errors are ignored.
     */
    public final void loadImage(final String key) {
        // A lambda cannot assign a captured local, so this one-element array carries the bitmap
        // from the io-thread map step to the subscriber; the map step itself only emits whether a
        // bitmap was obtained.
        final Bitmap[] loaded = new Bitmap[1];

        Disposable disposable = requestCache.get(key);
        // A subscription that is absent or already disposed lets a new load for this URL start.
        if (disposable != null && !disposable.isDisposed()) {
            return;
        }

        Observable.just(key)
                .subscribeOn(Schedulers.io())
                .map(urlStr -> {
                    // submit().get() blocks until the image is ready, which is why the work runs
                    // on Schedulers.io(). With memory and disk caching both off, every call
                    // downloads again, and the dialog owns the bitmap, which onDestroyView later
                    // recycles.
                    Bitmap bitmap = Glide.with(AppContext.getInstance().getContext())
                            .asBitmap()
                            .load(urlStr)
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .centerCrop()
                            .submit()
                            .get();
                    if (bitmap != null) {
                        loaded[0] = bitmap;
                        return true;
                    }
                    return false;
                })
                .as(UntilDestroy.bindOnMainThread(this))
                .subscribe(valid -> {
                            if (valid) {
                                bitmapCache.put(key, loaded[0]);
                                // A full refresh lets every award cell read its image from the
                                // shared map again.
                                adapter.notifyDataSetChanged();
                            }
                        }, throwable -> {
                        },
                        () -> {
                        }, disposable1 -> {
                            // The onSubscribe callback records the subscription under the URL, so
                            // later calls for the same key and onDestroyView can find it.
                            requestCache.put(key, disposable1);
                        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The close icon and the OK button both just dismiss the dialog.
            case R.id.imgColse:
            case R.id.ok_btn:
                dismiss();
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_schedule_activity_details, container);
        initViews();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A recycled bitmap can no longer be drawn, so the map is cleared afterwards and a
        // recreated view downloads fresh copies.
        for (Bitmap bitmap : bitmapCache.values()) {
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
        bitmapCache.clear();
        // Disposing stops pending loads from delivering into the cleared map or refreshing a
        // destroyed adapter.
        for (Disposable disposable : requestCache.values()) {
            if (disposable != null) {
                disposable.dispose();
            }
        }
        requestCache.clear();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            // Full screen width and height, anchored at the bottom with a bottom-to-top animation;
            // the transparent window background leaves only the layout's own drawing visible.
            params.width = ScreenUtil.getScreenWidth();
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.BOTTOM;
            params.windowAnimations = R.style.BottomToTopAnim;
            window.setAttributes(params);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The arguments must be read first so that setupAwards sees activityItem.
        loadArguments(getArguments());
        setupAwards();
    }

    public final void initViews() {
        infoText = rootView.findViewById(R.id.activity_details_info_tv);
        recyclerView = rootView.findViewById(R.id.mRecycler);
        okButton = rootView.findViewById(R.id.ok_btn);
        rewardText = rootView.findViewById(R.id.activity_reward);

        rootView.findViewById(R.id.imgColse).setOnClickListener(this);
        okButton.setOnClickListener(this);
    }

}
