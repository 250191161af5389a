/*
 * Renders the picture slots of the feedback form in a horizontal list. A slot whose path is
 * non-empty shows that image with a delete icon, and an empty or null path shows the add
 * placeholder with an add icon. Taps are forwarded to a PicActionListener (the activity implements
 * it), so the adapter never edits its own data. The listener changes the shared path list and then
 * notifies the adapter.
 */
package com.ixraro.zzb.livehall.home.feedback;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixraro.zzb.R;

import java.io.File;
import java.util.List;

import unnamed.AvatarLoader;
import unnamed.MediaFileUtils;

public class FeedBackPicAdapter extends BaseQuickAdapter<String,BaseViewHolder> {

    public PicActionListener listener;

    public FeedBackPicAdapter(@Nullable List<String> datas,PicActionListener listener){
        super(R.layout.item_pic_feed_back,datas);
        this.listener = listener;
    }

    @Override
    public void convert(@NonNull final BaseViewHolder helper, final String item) {
        final ImageView itemView = (ImageView) helper.getView(R.id.iv_item);
        ImageView iconAddView = (ImageView) helper.getView(R.id.iv_add);
        ImageView iconRemoveView = (ImageView) helper.getView(R.id.iv_item_delete);

        // The path is turned into a content URI through MediaFileUtils before loading, instead of
        // being loaded from the raw file path.
        if(!TextUtils.isEmpty(item)){
            File file = new File(item);
            AvatarLoader.displayUriImage(mContext,MediaFileUtils.findOrInsertImageUri(mContext, file),itemView);
        }else{
            itemView.setImageResource(R.drawable.shape_add_feed_back);
        }

        //1、显示删除按钮：path不为空
        //2、显示新增按钮：path为空
        iconRemoveView.setVisibility(TextUtils.isEmpty(item)?View.GONE:View.VISIBLE);
        iconAddView.setVisibility(TextUtils.isEmpty(item)?View.VISIBLE:View.GONE);

        //点击监听：
        itemView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Tapping a filled image does nothing; only an empty slot asks the listener to add
                // a picture.
                if(TextUtils.isEmpty(item)){
                    if(listener != null){
                        listener.addPic();
                    }
                }
            }
        });

        iconRemoveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    // The position is read when the click happens, not when the slot is bound, so
                    // it stays correct after earlier removals have shifted the slots.
                    listener.removePic(helper.getAdapterPosition());
                }
            }
        });

    }

    @Override
    public int getItemViewType(int position) {
        // Every slot uses the one item layout, and convert alone switches between the add and the
        // image look.
        return 0;
    }


    @Override
    public int getItemCount() {
        return 3;//固定显示3个图片位
    }

    public interface PicActionListener{
        void addPic();
        void removePic(int position);
    }
}
