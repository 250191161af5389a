/*
 * Shows an activity's award list, each row a name and an icon cut out of a larger image by the
 * award's x, y, width and height. The bitmaps map is shared with the caller: it holds source
 * images keyed by URL, and convert adds each cropped result under a key from buildCacheKey. A
 * second bind of the same region therefore reuses the stored crop.
 */
package com.ixraro.zzb.gameassistant.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixraro.zzb.R;

import java.util.HashMap;
import java.util.List;

import org.jivesoftware.smackx.packet.DiscoverItems;

import unnamed.AppUtils;
import unnamed.BitmapUtil;

/**
 * 日程活动详情再适配器
 */
public class NostalgicGameActivityDetailsAdapter extends BaseQuickAdapter<DiscoverItems.ActivityItem.AwardData, BaseViewHolder> {


    public HashMap<String, Bitmap> bitmaps;

    public NostalgicGameActivityDetailsAdapter(@Nullable List<DiscoverItems.ActivityItem.AwardData> data, HashMap<String, Bitmap> bitmaps) {
        super(R.layout.item_schedule_activity_details, data);
        this.bitmaps = bitmaps;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, DiscoverItems.ActivityItem.AwardData data) {
        helper.setText(R.id.activity_reward_name_tv,data.getName());

        //根据坐标裁剪bitmap
        ImageView iconView = helper.getView(R.id.activity_reward_iv);
        int xPos = AppUtils.parseIntSafe(data.getXPos());
        int yPos = AppUtils.parseIntSafe(data.getYPos());
        int width = AppUtils.parseIntSafe(data.getWidth());
        int height = AppUtils.parseIntSafe(data.getHeight());
        Bitmap croppedBmp = null;
        // If any of the four values equals -1, cropping is skipped and the row falls through to
        // the default image.
        if (xPos != -1 && yPos != -1 && width != -1 && height != -1) {
            String iconUrl = data.getUrl();
            String key = buildCacheKey(iconUrl, xPos, yPos, width, height);
            croppedBmp = bitmaps.get(key);
            // On a cache miss, the source bitmap is looked up by its plain URL and cropped.
            if (croppedBmp == null) {
                Bitmap rawBmp = bitmaps.get(iconUrl);
                croppedBmp = BitmapUtil.cropBitmap(rawBmp, xPos, yPos, width, height);
                // A null crop is not stored, so it is tried again on the next bind.
                if (croppedBmp != null) {
                    bitmaps.put(key, croppedBmp);
                }
            }
        }
        // Rows without a crop show default_image, which also replaces any bitmap left from a
        // recycled row.
        if (croppedBmp == null) {
            iconView.setImageResource(R.drawable.default_image);
        } else {
            iconView.setImageBitmap(croppedBmp);
        }

    }

    /**
     * Concatenation with a separator before each number. For example, url with 10, 20, 32 and 32
     * gives url#10#20#32#32.
     */
    public final String buildCacheKey(String url, int xPos, int yPos, int width, int height) {
        return url + "#" + xPos + "#" + yPos + "#" + width + "#" + height;
    }




}
