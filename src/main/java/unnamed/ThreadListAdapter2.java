/*
 * Binds forum thread entities into list rows, reusing each row's views through a ViewHolder stored
 * in the view tag. The row layout holds three sections: hot, pinned and regular. getView shows one
 * of them based on displayMode and, in list mode, on the thread's threadType. Regular rows build
 * the subject text by appending image spans for an attachment, the hot level and the digest level,
 * then fill a strip of verification images. The forum id from setForumId is read when the pinned
 * "more" bar is clicked, and it travels in the intent that opens the pinned-thread screen.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.changyou.bbs.data.entity.AThreadEntity;
import com.sohu.changyou.bbs.fragment.ThreadTopFragment;

/**
 * 主题贴子列表适配器.
 */

public class ThreadListAdapter2 extends BaseListAdapter2<AThreadEntity> {

    /**
     * Read only inside the more-bar click handler, so it stays 0 until setForumId is called.
     */
    public int forumId;

    /**
     * 列表显示格式
     * 0:热门
     * 1:列表
     */
    public int displayMode = 1;
    /**
     * Used for inflating rows, loading resources and images, and starting the pinned-thread
     * activity.
     */
    public Context context;

    /**
     * One holder per inflated row, kept in the row's tag. Its view fields are found once, but
     * thread is replaced on every getView.
     */
    public static class ViewHolder {
        // 热门
        public LinearLayout layoutHot;
        public ImageView iconHot;
        public TextView subjectHot;
        public TextView authorHot;

        // 置顶
        public LinearLayout layoutTop;
        public ImageView iconTop;
        public TextView subjectTop;
        public RelativeLayout topMoreLayout;

        // 帖子
        public RelativeLayout layout;
        public ImageView icon;
        // 标题
        public TextView subject;
        // 作者
        public TextView author;
        // 图片
        public LinearLayout verifyImagesLayout;
        // 发帖时间
        public TextView dateline;
        // 点赞数
        public TextView likes;
        // 回复数
        public TextView replies;
        // 帖子摘要
        public TextView summary;
        public ImageView image;

        public AThreadEntity thread;
    }

    /**
     * getView inflates the inherited layoutResId, so the layout given here must contain every view
     * id that getView looks up.
     */
    public ThreadListAdapter2(Context context, int displayMode) {
        super(context, LayoutIds.list_view_item_forumthread);
        this.context = context;
        this.displayMode = displayMode;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        // Views are found only when inflating a new row; a recycled row gets its holder back from
        // the tag instead.
        if (view == null) {
            view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(this.layoutResId, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.layoutHot = (LinearLayout) view.findViewById(ViewIds2.list_view_item_forumthread_layout_hot);
            viewHolder.iconHot = (ImageView) view.findViewById(ViewIds2.list_view_item_forumthread_icon_hot);
            viewHolder.subjectHot = (TextView) view.findViewById(ViewIds2.list_view_item_forumthread_subject_hot);
            viewHolder.authorHot = (TextView) view.findViewById(ViewIds2.list_view_item_forumthread_author_hot);

            viewHolder.layoutTop = (LinearLayout) view.findViewById(ViewIds2.list_view_item_forumthread_layout_top);
            viewHolder.iconTop = (ImageView) view.findViewById(ViewIds2.list_view_item_forumthread_icon_top);
            viewHolder.subjectTop = (TextView) view.findViewById(ViewIds2.list_view_item_forumthread_subject_top);
            viewHolder.topMoreLayout = (RelativeLayout) view.findViewById(ViewIds2.list_view_item_forumthread_top_more);


            viewHolder.layout = (RelativeLayout) view.findViewById(ViewIds2.list_view_item_forumthread_layout);
            viewHolder.icon = (ImageView) view.findViewById(ViewIds2.list_view_item_forumthread_icon);
            viewHolder.subject = (TextView) view.findViewById(ViewIds2.list_view_item_forumthread_subject);
            viewHolder.author = (TextView) view.findViewById(ViewIds2.list_view_item_forumthread_author);
            viewHolder.verifyImagesLayout = (LinearLayout) view.findViewById(ViewIds2.list_view_item_forumthread_verifyimage);
            viewHolder.dateline = (TextView) view.findViewById(ViewIds2.list_view_item_forumthread_dateline);
            viewHolder.likes = (TextView) view.findViewById(ViewIds2.list_view_item_forumthread_likes);
            viewHolder.replies = (TextView) view.findViewById(ViewIds2.list_view_item_forumthread_replies);
            RelativeLayout summaryLayout = (RelativeLayout) view.findViewById(ViewIds2.list_view_item_forumthread_summary_l);
            viewHolder.summary = (TextView) view.findViewById(ViewIds2.list_view_item_forumthread_summary);
            viewHolder.image = (ImageView) view.findViewById(ViewIds2.list_view_item_forumthread_image);
            ImageView iv_phone = (ImageView) view.findViewById(ViewIds2.iv_phone);
            ImageView iv_gif = (ImageView) view.findViewById(ViewIds2.iv_forum_list_gif);
            // Storing the holder in the tag is what lets the cast in the recycled branch work.
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        viewHolder.thread = this.getItem(position);
        // Rows are reused, so the more bar is hidden again on every bind and shown only for the
        // one case below. The listener reads forumId when the click happens, not when the row is
        // bound.
        viewHolder.topMoreLayout.setVisibility(View.GONE);
        viewHolder.topMoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = IntentBuilder.build(ThreadTopFragment.class);
                Bundle bundle = new Bundle();
                bundle.putInt("fid", forumId);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });

        // Hot mode shows only the hot section and hides the other two.
        if (this.displayMode == 0) { // 热门
            viewHolder.layoutHot.setVisibility(View.VISIBLE);
            viewHolder.layoutTop.setVisibility(View.GONE);
            viewHolder.layout.setVisibility(View.GONE);
            // Icon priority runs official, then digest, then hot, then recommended as the
            // fallback. Example: official 0, digest 2, hot 1 gives the digest icon.
            if (viewHolder.thread.official == 1) { // 官方
                viewHolder.iconHot.setImageResource(DrawableIds.bbs_icon_gf);
            } else if (viewHolder.thread.digest > 0) { // 精华
                viewHolder.iconHot.setImageResource(DrawableIds.bbs_icon_jh);
            } else if (viewHolder.thread.hot > 0) { // 热帖
                viewHolder.iconHot.setImageResource(DrawableIds.bbs_icon_rt);
            } else {
                viewHolder.iconHot.setImageResource(DrawableIds.bbs_icon_tj); // 推荐
            }
            viewHolder.authorHot.setText(viewHolder.thread.author);
            viewHolder.subjectHot.setText(viewHolder.thread.subject);

            // 区别管理员
            if (!TextUtils.isEmpty(viewHolder.thread.ugroup)
                    && viewHolder.thread.ugroup.equals("管理员")) {
                viewHolder.authorHot.setTextColor(context.getResources().getColor(ResourceIds2.bbs_f_money));
            } else {
                viewHolder.authorHot.setTextColor(context.getResources().getColor(ResourceIds2.bbs_gray));
            }
        } else if (this.displayMode == 1) { // 帖子
            viewHolder.layoutHot.setVisibility(View.GONE);
            if (viewHolder.thread.threadType == 1) { // 置顶
                viewHolder.layoutTop.setVisibility(View.VISIBLE);
                viewHolder.layout.setVisibility(View.GONE);
                viewHolder.iconTop.setImageResource(viewHolder.thread.getResourceId());
                viewHolder.subjectTop.setText(viewHolder.thread.subject);
                // Example: with 5 pinned threads, the row at index 2 shows the bar; with 3 or
                // fewer, it stays hidden.
                if(position == 2&&viewHolder.thread.threadTopCount>3){
                    viewHolder.topMoreLayout.setVisibility(View.VISIBLE);
                }

            } else if (viewHolder.thread.threadType == 2) { // 板块

                viewHolder.layoutTop.setVisibility(View.GONE);
                viewHolder.layout.setVisibility(View.VISIBLE);

                ImageLoader.loadWithPlaceholder(context, viewHolder.thread.avatar, DrawableIds.bbs_ic_empty, viewHolder.icon);

                // setText replaces any spans appended during an earlier bind. Without it, a
                // recycled row would collect more icons each time it is bound.
                viewHolder.subject.setText(viewHolder.thread.subject);
                if (!TextUtils.isEmpty(viewHolder.thread.imageurl)) {
                    // The four characters "icon" are covered by one ImageSpan across 0..4.
                    // Example: if img14 is 28px, the bounds (10,6,34,28) draw a 24×22 image,
                    // offset 10px to the right.
                    SpannableStringBuilder ssb = new SpannableStringBuilder("icon");
                    int dimension = (int) context.getResources().getDimension(DimenIds.list_view_item_img14);
                    Drawable drawable = context.getResources().getDrawable(DrawableIds.bbs_image);
                    drawable.setBounds(10, 6, dimension + 6, dimension);
                    ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
                    ssb.setSpan(imageSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    viewHolder.subject.append(ssb);
                }

                // Only hot levels 1 to 3 have an icon; any other value adds nothing. The spans are
                // appended in a fixed order: attachment, hot, digest.
                int hot = viewHolder.thread.hot;
                int imageSrc = 0;
                if (hot == 1) {
                    imageSrc = DrawableIds.bbs_hot1;
                } else if (hot == 2) {
                    imageSrc = DrawableIds.bbs_hot2;
                } else if (hot == 3) {
                    imageSrc = DrawableIds.bbs_hot3;
                }

                if (imageSrc != 0) {
                    SpannableStringBuilder ssb = new SpannableStringBuilder("icon");
                    int dimension = (int) context.getResources().getDimension(DimenIds.list_view_item_img14);
                    Drawable drawable = context.getResources().getDrawable(imageSrc);
                    // The top inset here is 2, not 6, so the hot icon is dimension-2 tall. With
                    // 28px that gives 24×26.
                    drawable.setBounds(10, 2, dimension + 6, dimension);
                    ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
                    ssb.setSpan(imageSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    viewHolder.subject.append(ssb);
                }

                int digest = viewHolder.thread.digest;
                int digestId = 0;
                if (digest == 1) {
                    digestId = DrawableIds.bbs_best1;
                } else if (digest == 2) {
                    digestId = DrawableIds.bbs_best2;
                } else if (digest == 3) {
                    digestId = DrawableIds.bbs_best3;
                }

                if (digestId != 0) {
                    SpannableStringBuilder ssb = new SpannableStringBuilder("icon");
                    int dimension = (int) this.context.getResources().getDimension(DimenIds.list_view_item_img14);
                    Drawable drawable = this.context.getResources().getDrawable(digestId);
                    // Example: a right edge of dimension+4 with 28px gives a 22×22 digest icon.
                    drawable.setBounds(10, 6, dimension + 4, dimension);
                    ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
                    ssb.setSpan(imageSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    viewHolder.subject.append(ssb);
                }

                viewHolder.author.setText(viewHolder.thread.author);

                int dimension = (int) context.getResources().getDimension(DimenIds.list_view_item_img12);
                // Clearing first stops images from a previous binding piling up in a recycled row.
                viewHolder.verifyImagesLayout.removeAllViews();
                if (viewHolder.thread.verifyimage != null && viewHolder.thread.verifyimage.size() > 0) {
                    for (int i = 0; i < viewHolder.thread.verifyimage.size(); i++) {
                        ImageView childImage = new ImageView(context);
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(dimension, dimension);
                        childImage.setLayoutParams(layoutParams);
                        ImageLoader.load(context, viewHolder.thread.verifyimage.get(i), childImage);
                        // The params passed to addView replace the ones set on the child, so each
                        // image takes dimension+8 by dimension. Example: 24px gives 32×24 slots.
                        viewHolder.verifyImagesLayout.addView(childImage, new RelativeLayout.LayoutParams(dimension + 8, dimension));
                    }
                }

                viewHolder.dateline.setText(viewHolder.thread.dateline);
                // Concatenating with "" makes the count text, because setText(int) would treat the
                // number as a string resource id.
                viewHolder.likes.setText(viewHolder.thread.views + "");
                viewHolder.replies.setText(viewHolder.thread.replies + "");

                if (TextUtils.isEmpty(viewHolder.thread.summary)) {
                    viewHolder.summary.setVisibility(View.GONE);
                    viewHolder.summary.setText("");
                } else {
                    viewHolder.summary.setVisibility(View.VISIBLE);
                    viewHolder.summary.setText(viewHolder.thread.summary);
                }
                viewHolder.summary.setVisibility(View.GONE);
                viewHolder.image.setVisibility(View.GONE);
            }
        }
        return view;
    }

    /**
     * Clicks read the field later, so calling this after rows are bound still changes the id that
     * a click sends.
     */
    public void setForumId(int forumId) {
        this.forumId = forumId;
    }

}
