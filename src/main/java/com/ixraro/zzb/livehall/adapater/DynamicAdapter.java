/*
 * Binds a mixed feed of typed beans to RecyclerView rows: dynamic posts, comment rows, an empty
 * placeholder, game and album sections, and a recommendation card. Each item's getAdapterType
 * value is its view type, so it chooses both the layout in getItemLayoutId and the branch in
 * convert. Post rows share bindCxgView. It hands single images and videos to loadDynamicImages and
 * multi-image posts to a nested DynamicMulImageAdapter grid. The tab type, listeners, fragment and
 * full-text flag are public fields read at bind time. Several asynchronous image callbacks check a
 * per-bind token tag, so a recycled row ignores results meant for its previous item.
 */
package com.ixraro.zzb.livehall.adapater;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.ixraro.asmack.bean.XmppRoleBean;
import com.ixraro.zzb.R;
import com.ixraro.zzb.bean.EmptyBean;
import com.ixraro.zzb.bean.NaturalPersonAlbumBean;
import com.ixraro.zzb.bean.NaturalPersonGameBean;
import com.ixraro.zzb.livehall.home.bean.CxgDynamicBean;
import com.ixraro.zzb.livehall.home.bean.DynamicDetailBean;
import com.ixraro.zzb.selfview.CustomFullTextView;
import com.ixraro.zzb.selfview.DynamicErrorImg;
import com.ixraro.zzb.selfview.GridViewInScrollView;
import com.ixraro.zzb.selfview.TopicHorizontalScrollView;
import com.ixraro.zzb.selfview.UserInfoGame.SwipeFlingAdapterView;
import com.ixraro.zzb.selfview.baseRecycler.BaseCommonAdapter;
import com.ixraro.zzb.selfview.baseRecycler.BaseRecyclerAdapter;
import com.ixraro.zzb.selfview.baseRecycler.RecyclerViewHolder;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.List;

import unnamed.ImageTransition;
import unnamed.RoleListAdapter;
import unnamed.AppUtils;
import unnamed.BitmapCache;
import unnamed.ImageLoadListener;
import unnamed.GlideContext;
import unnamed.ListUtil;
import unnamed.ImageGridAdapter;
import unnamed.TimeUtils;
import unnamed.SimpleImageTarget;
import unnamed.DensityUtil;
import unnamed.DynamicConstants;
import unnamed.ImageLoader;
import unnamed.ImageLoader2;
import unnamed.ImageListAdapter;
import unnamed.Target2;
import unnamed.AdapterTyped;
import unnamed.GlobalState;
import unnamed.DensityUtil2;

public class DynamicAdapter extends BaseCommonAdapter<AdapterTyped> {


    /**
     * Compared with DynamicConstants keys in bindCxgView. On the detail tab it hides the more
     * button, on the followed, person-center and all-anchor tabs it hides the follow button, and
     * on the person-center tab it hides the live badge.
     */
    public String tabType;
    /**
     * Receives taps on the reply nickname span in comment rows, with the row's adapter position;
     * while null, those taps do nothing.
     */
    public BaseRecyclerAdapter.OnRecyclerViewListener dynamicDetailClickListener;
    /**
     * Used by the album section. It is set on the grid and, cast to View.OnClickListener, on the
     * three top images, so the object given must implement both interfaces.
     */
    public AdapterView.OnItemClickListener onItemClickListener;
    /**
     * Holds only the adapter created by the most recent bind of a game section; resetGameCards
     * acts on that one.
     */
    public RoleListAdapter gameCardAdapter;
    public SwipeFlingAdapterView.FlingListener flingListener;
    /**
     * Passed to CustomFullTextView.setCollapsed on every post bind, so a change applies to rows
     * bound afterwards.
     */
    public boolean fullTextEnabled = true;
    /**
     * Handed to the nested multi-image adapter each time a multi-image post is bound.
     */
    public Fragment fragment;


    public void setDynamicDetailClickListener(BaseRecyclerAdapter.OnRecyclerViewListener dynamicDetailClickListener) {
        this.dynamicDetailClickListener = dynamicDetailClickListener;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public DynamicAdapter(Context context) {
        // Delegates with an empty tab type.
        this(context, "");
    }

    public DynamicAdapter(Context context, String tabType) {
        // The layout passed here is the base adapter's default; getItemLayoutId overrides it for
        // types 19 to 24.
        super(context, R.layout.item_cxg_dynamic);
        this.tabType = tabType;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        // Maps adapter types 19 to 24 to their layouts. The post types 1, 2, 4 and 9, which
        // convert also binds through bindCxgView, fall through to the base adapter's choice.
        if (viewType == 19) {
            return R.layout.item_cxg_dynamic;
        } else if (viewType == 20) {
            return R.layout.item_dynamic_detail;
        } else if (viewType == 21) {
            return R.layout.layout_empty;
        } else if (22 == viewType) {
            return R.layout.item_naturalperson_game;
        } else if (23 == viewType) {
            return R.layout.item_naturalperson_album;
        } else if (24 == viewType) {
            return R.layout.item_dynamic_system_recommend;
        }
        return super.getItemLayoutId(viewType);
    }

    @Override
    public void convert(RecyclerViewHolder holder, AdapterTyped bean) {
        // The bean's adapter type equals the view type reported by getItemViewType, so each cast
        // below matches the layout inflated for that row.
        int viewType = bean.getAdapterType();
        switch (viewType) {
            case 22:
                NaturalPersonGameBean naturalPersonGameBean = (NaturalPersonGameBean) bean;
                List<Integer> playedGameList = naturalPersonGameBean.getPlayedGameList();
                List<XmppRoleBean> roleList = naturalPersonGameBean.getRoleList();
                // The note area and the fixed game image appear when there is at least one role or
                // the flag is set. The swipe deck and its backgrounds need a non-empty role list.
                if (roleList.size() > 0 || naturalPersonGameBean.isTlFlag()) {
                    holder.setVisibility2(R.id.ll_note, View.VISIBLE);
                    holder.setImageBitmap(R.id.iv_tlGame, BitmapCache.getRawResourceBitmap(context, R.drawable.game_tianlong));
                    holder.setVisibility2(R.id.iv_tlGame, View.VISIBLE);
                    if (roleList.size() > 0) {
                        holder.setVisibility2(R.id.ll_roleBg, View.VISIBLE);
                        holder.setVisibility2(R.id.iv_gameBg, View.VISIBLE);
                        SwipeFlingAdapterView swipe_game = (SwipeFlingAdapterView) holder.getView(R.id.swipe_game);
                        swipe_game.setFlingListener(flingListener);
                        // Passes the base adapter's wrapRecyclerView to the swipe view as its
                        // parent scroll view.
                        swipe_game.setParentScrollView(wrapRecyclerView);
                        // A new RoleListAdapter is built on every bind and stored in
                        // gameCardAdapter, replacing the previous reference.
                        gameCardAdapter = new RoleListAdapter(context, roleList);
                        swipe_game.setAdapter(gameCardAdapter);
                    } else {
                        holder.setVisibility2(R.id.ll_roleBg, View.GONE);
                        holder.setVisibility2(R.id.iv_gameBg, View.GONE);
                    }
                }
                // A non-empty played-game list also reveals the note area, so roles, the flag or
                // played games are each enough to show it.
                if (!ListUtil.isEmpty(naturalPersonGameBean.getPlayedGameList())) {
                    holder.setVisibility2(R.id.ll_note, View.VISIBLE);
                    TopicHorizontalScrollView hs_game = (TopicHorizontalScrollView) holder.getView(R.id.hs_game);
                    ImageListAdapter gameListAdapter = new ImageListAdapter(context, playedGameList);
                    hs_game.setAdapter(gameListAdapter, R.layout.img_adapter);
                }
                break;
            case 23:
                NaturalPersonAlbumBean albumBean = (NaturalPersonAlbumBean) bean;
                //图片布局显示
                int width = (DensityUtil.getScreenWidth(context) - 30 * 2) / 3;
                // Indexes above 2 are ignored here; the grid below receives the full
                // getImgUrlList.
                for (int i = 0; i < albumBean.getImgUrlListThree().size(); i++) {
                    String str = albumBean.getImgUrlListThree().get(i);
                    if (i == 0) {
                        holder.getView(R.id.iv_image1).setOnClickListener((View.OnClickListener) onItemClickListener);
                        ImageLoader2.displayImage(context, str, R.drawable.no_img2, (ImageView) holder.getView(R.id.iv_image1));
                        ViewGroup.LayoutParams param1 = holder.getView(R.id.iv_image1).getLayoutParams();
                        // The first image spans two columns and is 25 taller than it is wide; with
                        // width 340 it becomes 680 by 705.
                        param1.width = width * 2;
                        param1.height = width * 2 + 25;
                        holder.getView(R.id.iv_image1).setLayoutParams(param1);
                        holder.getView(R.id.iv_image1).setVisibility(View.VISIBLE);
                    } else if (i == 1) {
                        holder.getView(R.id.iv_image2).setOnClickListener((View.OnClickListener) onItemClickListener);
                        ImageLoader2.displayImage(context, str, R.drawable.no_img2, (ImageView) holder.getView(R.id.iv_image2));
                        ViewGroup.LayoutParams param2 = holder.getView(R.id.iv_image2).getLayoutParams();
                        // The second and third images are single square cells, 340 by 340 in the
                        // example above.
                        param2.width = width;
                        param2.height = width;
                        holder.getView(R.id.iv_image2).setLayoutParams(param2);
                        holder.getView(R.id.iv_image2).setVisibility(View.VISIBLE);
                    } else if (i == 2) {
                        holder.getView(R.id.iv_image3).setOnClickListener((View.OnClickListener) onItemClickListener);
                        ImageLoader2.displayImage(context, str, R.drawable.no_img2, (ImageView) holder.getView(R.id.iv_image3));
                        ViewGroup.LayoutParams param3 = holder.getView(R.id.iv_image3).getLayoutParams();
                        param3.width = width;
                        param3.height = width;
                        holder.getView(R.id.iv_image3).setLayoutParams(param3);
                        holder.getView(R.id.iv_image3).setVisibility(View.VISIBLE);
                    }
                }
                GridViewInScrollView gridView = (GridViewInScrollView) holder.getView(R.id.list_imageInfo);
                gridView.setSelector(R.drawable.hide_listview_yellow);
                gridView.setOnItemClickListener(onItemClickListener);
                // The grid cells use the same column width computed above.
                ImageGridAdapter adapter = new ImageGridAdapter(context, albumBean.getImgUrlList(), width, false);
                gridView.setAdapter(adapter);
                break;
            case 21:
                // The placeholder at position 0 keeps its natural size; a later one stretches to
                // fill the space below the first row.
                if (holder.getLayoutPosition() > 0) {
                    LinearLayout emptyLl = (LinearLayout) holder.getView(R.id.emptyLl);
                    int topHeight = 0;
                    // findViewByPosition returns null when row 0 is not laid out, for example
                    // after scrolling away. The top height then stays 0 and the placeholder takes
                    // the whole list height.
                    RecyclerView.LayoutManager layoutManager = wrapRecyclerView.getLayoutManager();
                    if (layoutManager != null) {
                        View view = layoutManager.findViewByPosition(0);
                        if (view != null) {
                            topHeight = view.getHeight();
                        }
                    }
                    int emptyHeight = wrapRecyclerView.getHeight() - topHeight;
                    // The height is never below 160 dp. A 1600 px list with a 400 px first row
                    // gives 1200 px, but a 1500 px first row leaves only 100 px, so 160 dp (480 px
                    // at density 3) is used instead.
                    emptyLl.getLayoutParams().height = Math.max(emptyHeight, DensityUtil2.dpToPx(getContext(), 160));
                }


                holder.setText2(R.id.emptyTv, ((EmptyBean) bean).getMsg());
                break;
            case 20:
                // Registers the comment area and avatar with the holder's item click handling; the
                // comment area also reports long clicks.
                holder.setItemClickListener(R.id.commentLl);
                holder.setItemLongClickListener(R.id.commentLl);
                holder.setItemClickListener(R.id.circleIv);
                // Only the row at position 1 shows the title header. Its count leaves out one
                // item, so a list of 6 items reads (5).
                if (holder.getLayoutPosition() == 1) {
                    holder.setVisibility2(R.id.titleLl, View.VISIBLE);
                    holder.setText2(R.id.countTv, "(" + (getItemList().size() - 1) + ")");
                } else {
                    holder.setVisibility2(R.id.titleLl, View.GONE);
                }

                DynamicDetailBean.CommentBean data = (DynamicDetailBean.CommentBean) bean;

                ImageView circleIv = holder.getView(R.id.circleIv);
                ImageLoader2.displayImage(context, data.getfHeadPic(), R.drawable.chat_icon_role_default_circle, circleIv);
                if (TextUtils.isEmpty(data.getfRoleName())) {
                    holder.setVisibility2(R.id.CertificationHostTv, View.GONE);
                } else {
                    holder.setVisibility2(R.id.CertificationHostTv, View.VISIBLE);
                }
                // A fromUserState of -1 replaces the nickname with the cancel_des string;
                // toUserState gets the same rule for the reply target below.
                String nickname = data.getFromUserState() == -1 ? context.getString(R.string.cancel_des) : data.getfNickName();
                holder.setText2(R.id.nickNameTv, nickname);
                // Anchors get the certification prefix and others show the role name alone; an
                // empty role name has already hidden this view above.
                holder.setText2(R.id.CertificationHostTv, data.getIsAnchor() == 1 ? "认证主播：" + data.getfRoleName() : "" + data.getfRoleName());
                holder.setText2(R.id.timeTv, TimeUtils.formatRelativeTime(data.getDyTime()));
                TextView contentTv = holder.getView(R.id.contentTv);


                // drType 1 shows the decoded text as is, while 2 and 3 show it as a reply with a
                // clickable target name. Any other value leaves contentTv untouched.
                if (data.getDrType() == 1) {
                    try {
                        // The content is URL-decoded as UTF-8 after AppUtils.escapePercent. A
                        // malformed escape makes URLDecoder throw IllegalArgumentException, which
                        // the catch logs, and no text is set.
                        contentTv.setText(URLDecoder.decode(AppUtils.escapePercent(data.getContentText()), "UTF-8"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (data.getDrType() == 2 || data.getDrType() == 3) {

                    try {
                        SpannableStringBuilder sp = new SpannableStringBuilder();

                        String name = data.getToUserState() == -1 ? context.getString(R.string.cancel_des) + "：" : data.getToNickName() + "：";
                        // Produces 回复 + name + content, where name already ends in a full-width
                        // colon.
                        sp.append("回复").append(name).append(URLDecoder.decode(AppUtils.escapePercent(data.getContentText()), "UTF-8"));


                        // The span runs from index 2 to 2 + name.length() - 1, skipping the
                        // two-character prefix and the trailing colon. For name Tom： (length 4) it
                        // covers indexes 2 to 5, exactly Tom.
                        ClickableSpan clickableSpan = new ClickableSpan() {
                            @Override
                            public void onClick(@NonNull View widget) {
                                if (dynamicDetailClickListener != null) {
                                    // getAdapterPosition is read at tap time, so it reflects any
                                    // moves since the row was bound.
                                    dynamicDetailClickListener.onItemClick(widget, holder.getAdapterPosition());

                                }
                            }


                            @Override
                            public void updateDrawState(@NonNull TextPaint ds) {
                                // Colors the name and removes the underline that ClickableSpan
                                // draws by default.
                                ds.setColor(Color.parseColor("#42A4FF"));
                                ds.setUnderlineText(false);
                            }
                        };

                        //这里是为了让昵称变颜色
                        sp.setSpan(clickableSpan, 2, 2 + name.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                        contentTv.setText(sp);

                        // A transparent highlight stops the TextView from tinting the span while
                        // it is pressed.
                        contentTv.setHighlightColor(Color.parseColor("#00000000"));

                        // LinkMovementMethod routes touches to the ClickableSpan; without it the
                        // name is colored but not clickable.
                        contentTv.setMovementMethod(LinkMovementMethod.getInstance());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }

                break;

            case 1:
            case 2:
            case 4:
            case 9:
            case 19:
                // All post types share one binder, which then treats 19 differently from the
                // others.
                bindCxgView(holder, bean);
                break;
            case 24:
                // The recommendation card reads its data from the post bean type.
                CxgDynamicBean.StubBean dynamicBean = (CxgDynamicBean.StubBean) bean;
                holder.setText2(R.id.nameTv, dynamicBean.getCxjName());

                holder.setItemClickListener(R.id.followTv);
                holder.setItemClickListener(R.id.systemLl);

                holder.setItemClickListener(R.id.avatarIv);
                ImageView avatarIv = holder.getView(R.id.avatarIv);
                ImageLoader2.displayImage(context, dynamicBean.getHeadPic(), R.drawable.chat_icon_role_default_circle, avatarIv);

                if (TextUtils.isEmpty(dynamicBean.getXcName())) {
                    holder.setVisibility2(R.id.xcNameTv, View.GONE);
                    holder.setVisibility2(R.id.renzhengIv, View.GONE);


                } else {
                    holder.setVisibility2(R.id.xcNameTv, View.VISIBLE);

                    holder.setText2(R.id.xcNameTv, "认证主播：" + dynamicBean.getXcName());
                    holder.setVisibility2(R.id.renzhengIv, View.VISIBLE);
                }


                ImageView imageView = (ImageView) holder.getView(R.id.recommendIv);
                String dynamicImg = dynamicBean.getImgs();
                // The image is the screen width minus 76 dp, at a 4:3 ratio; a 1080 px screen at
                // density 3 gives 1080 - 228 = 852 by 639.
                imageView.getLayoutParams().width = DensityUtil.getScreenWidth(context) - DensityUtil2.dpToPx(context, 76);
                imageView.getLayoutParams().height = imageView.getLayoutParams().width * 3 / 4;

                // A fresh token is made per bind and stored under the recommendIv key. The
                // callback draws only if the view still carries this token, so a recycled row
                // ignores a late bitmap from its previous item.
                final Object recommendToken = new Object();
                imageView.setTag(R.id.recommendIv, recommendToken);
                GlideContext.with(context).asBitmap().load(DynamicConstants.toTbPicPath(dynamicImg)).into(new SimpleImageTarget<Bitmap>() {
                    @Override
                    public void onBitmapReady(@NonNull Bitmap bitmap, @Nullable ImageTransition<? super Bitmap> transition) {
                        if (imageView.getTag(R.id.recommendIv) != recommendToken) {
                            return;
                        }
                        imageView.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });

                TextView followTv = holder.getView(R.id.followTv);
                // A followAnchor of 1 shows the followed style; any other value shows the follow
                // prompt.
                if (dynamicBean.getFollowAnchor() == 1) {
                    followTv.setText("已关注");
                    followTv.setTextColor(context.getResources().getColor(R.color.new_color_gray_note));
                    followTv.setBackgroundResource(R.drawable.shape_white_999999corner20);


                } else {
                    followTv.setText("关注");
                    followTv.setTextColor(context.getResources().getColor(R.color.color_FC8652));
                    followTv.setBackgroundResource(R.drawable.shape_white_fc8652corner20);
                }

                ImageView animationIv = holder.itemView.findViewById(R.id.animationIv);
                // The cast requires animationIv's drawable to be an AnimationDrawable; start is
                // called on every bind.
                AnimationDrawable animationDrawable = (AnimationDrawable) animationIv.getDrawable();
                animationDrawable.start();
                break;
        }
    }

    /**
     * Binds post rows of every post adapter type from the bean, the tab type and the current user.
     * The live badge, review status and bottom bar are shown only for type 19.
     */
    private void bindCxgView(RecyclerViewHolder holder, AdapterTyped bean) {
        CxgDynamicBean.StubBean dynamicBean = (CxgDynamicBean.StubBean) bean;


        holder.setText2(R.id.nameTv, dynamicBean.getCxjName());
        holder.setText2(R.id.timeTv, TimeUtils.formatRelativeTime(dynamicBean.getCreateTime()));
        // Counts go through formatCount, so a zero count shows an empty label instead of 0.
        holder.setText2(R.id.zanNumTv, formatCount(dynamicBean.getFabulousSum()));
        holder.setText2(R.id.msgNumTv, formatCount(dynamicBean.getCommentSum()));
        holder.setText2(R.id.shareNumTv, formatCount(dynamicBean.getShareNum()));

        // Each id is registered with the holder's item click handling, so taps on these children
        // are reported through the base adapter.
        holder.setItemClickListener(R.id.moreIv);
        holder.setItemClickListener(R.id.nameTv);
        holder.setItemClickListener(R.id.xcNameTv);
        holder.setItemClickListener(R.id.dynamicIv);
        holder.setItemClickListener(R.id.followTv);
        holder.setItemClickListener(R.id.avatarIv);
        holder.setItemClickListener(R.id.contentTv);
        holder.setItemClickListener(R.id.root);
        holder.setItemClickListener(R.id.zanLl);
        holder.setItemClickListener(R.id.msgLl);
        holder.setItemClickListener(R.id.shareLl);


        ImageView avatarIv = holder.getView(R.id.avatarIv);
        ImageView zanIv = holder.getView(R.id.zanIv);

        if (dynamicBean.isMyFabulous()) {
            zanIv.setImageResource(R.drawable.zan);

        } else {
            zanIv.setImageResource(R.drawable.unzan);
        }
        if (TextUtils.isEmpty(dynamicBean.getCity())) {
            holder.setVisibility2(R.id.locateTv, View.GONE);

        } else {
            try {
                holder.setVisibility2(R.id.locateTv, View.VISIBLE);
                // The city is URL-decoded as UTF-8. UnsupportedEncodingException cannot occur
                // here, because every Java platform supports UTF-8.
                holder.setText2(R.id.locateTv, URLDecoder.decode(dynamicBean.getCity(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        if (TextUtils.isEmpty(dynamicBean.getXcName())) {
            holder.setVisibility2(R.id.xcNameTv, View.GONE);
            holder.setVisibility2(R.id.renzhengIv, View.GONE);


        } else {
            holder.setVisibility2(R.id.xcNameTv, View.VISIBLE);

            holder.setText2(R.id.xcNameTv, "认证主播：" + dynamicBean.getXcName());
            holder.setVisibility2(R.id.renzhengIv, View.VISIBLE);
        }

        CustomFullTextView contentTv = holder.getView(R.id.contentTv);
        // The adapter-wide flag is passed straight to setCollapsed on every bind.
        contentTv.setCollapsed(fullTextEnabled);
        // Title and content combine as title：content, and either one alone is shown by itself;
        // with both empty the view is hidden.
        if (TextUtils.isEmpty(dynamicBean.getContentText()) && TextUtils.isEmpty(dynamicBean.getTitle())) {
            contentTv.setVisibility(View.GONE);
        } else {
            contentTv.setVisibility(View.VISIBLE);

            try {
                if (!TextUtils.isEmpty(dynamicBean.getTitle())) {
                    contentTv.setText(dynamicBean.getTitle());
                    if (!TextUtils.isEmpty(dynamicBean.getContentText())) {

                        contentTv.append("：" + URLDecoder.decode(AppUtils.escapePercent(dynamicBean.getContentText()), "UTF-8"));
                    }
                } else {
                    contentTv.setText(URLDecoder.decode(AppUtils.escapePercent(dynamicBean.getContentText()), "UTF-8"));

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        final TextView followTv = holder.getView(R.id.followTv);

        if (DynamicConstants.dynamicDetailKey.equals(tabType)) {
            holder.getView(R.id.moreIv).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.moreIv).setVisibility(View.VISIBLE);
        }

        // The button is hidden on these tabs and on the viewer's own posts, which are found by
        // comparing the current user's id with the bean's numeric id as a string. INVISIBLE keeps
        // the button's space in the layout.
        if (DynamicConstants.fellowAnchorKey.equals(tabType) || DynamicConstants.personCenterKey.equals(tabType)
                || DynamicConstants.allAnchorKey.equals(tabType) || GlobalState.currentUser.getCyjId().equals(dynamicBean.getCyjid() + "")) {
            followTv.setVisibility(View.INVISIBLE);

        } else {
            followTv.setVisibility(View.VISIBLE);
        }


        ImageLoader2.displayImage(context, dynamicBean.getHeadPic(), R.drawable.chat_icon_role_default_circle, avatarIv);

        ImageView dynamicIv = holder.getView(R.id.dynamicIv);


        RecyclerView imgRecyclerView = holder.getView(R.id.imgRecyclerView);


        String img = dynamicBean.getImgs();
        View imgFl = holder.getView(R.id.imgFl);
        DynamicErrorImg errorView = (DynamicErrorImg) holder.getView(R.id.errorDynamicErrorView);
        View playId = holder.getView(R.id.playId);


        if (!TextUtils.isEmpty(img)) {

            // Image URLs are separated by semicolons.
            String[] imgs = img.split(";");
            // One image, or dynamicType 3 (the type that shows the play overlay in
            // loadDynamicImages), uses the single sized frame; anything else uses the grid.
            if (imgs.length == 1 || 3 == dynamicBean.getDynamicType()) {

                imgFl.setVisibility(View.VISIBLE);
                imgRecyclerView.setVisibility(View.GONE);
                // The error view's retry repeats the same load with the same views and URLs.
                errorView.setCallBack(new DynamicErrorImg.RetryCallback() {
                    @Override
                    public void call() {
                        loadDynamicImages(dynamicBean, dynamicIv, imgFl, errorView, playId, imgs);
                    }
                });
                loadDynamicImages(dynamicBean, dynamicIv, imgFl, errorView, playId, imgs);
            } else {

                // Same width budget as the recommendation card: the screen width minus 76 dp.
                final int maxWidth = DensityUtil.getScreenWidth(context) - DensityUtil2.dpToPx(context, 76);
                imgFl.setVisibility(View.GONE);
                imgRecyclerView.setVisibility(View.VISIBLE);


                DynamicMulImageAdapter adapter;
                // One nested adapter is created per RecyclerView and reused when the row is
                // rebound; it gets the new URLs, bean, fragment and position each time.
                if (imgRecyclerView.getAdapter() == null) {

                    adapter = new DynamicMulImageAdapter(context, maxWidth);

                    imgRecyclerView.setAdapter(adapter);
                } else {
                    adapter = (DynamicMulImageAdapter) imgRecyclerView.getAdapter();
                }

                adapter.setImageUrls(imgs);
                adapter.setBean(dynamicBean);
                adapter.replaceData(Arrays.asList(imgs));
                adapter.setFragment(fragment);
                adapter.setPosition(holder.getLayoutPosition());


                // Two or four images use two columns, sized as two thirds of a three-column grid
                // plus one gap. With maxWidth 852 and 2 dp = 6 px, total is 840 and the width is
                // 840 / 3 * 2 + 6 = 566.
                if (imgs.length == 4 || imgs.length == 2) {
                    int total = maxWidth - (DensityUtil2.dpToPx(context, 2) * 2);
                    imgRecyclerView.getLayoutParams().width =total/3*2+ DensityUtil2.dpToPx(context, 2);
                    // A new GridLayoutManager replaces the previous one on every bind.
                    imgRecyclerView.setLayoutManager(new GridLayoutManager(context, 2));
                } else {
                    imgRecyclerView.getLayoutParams().width =maxWidth;
                    imgRecyclerView.setLayoutManager(new GridLayoutManager(context, 3));
                }

            }


        } else {

            // With no images, both the single frame and the grid are hidden.
            imgFl.setVisibility(View.GONE);
            imgRecyclerView.setVisibility(View.GONE);

        }


        // Type 19 alone shows the live badge, review status and bottom action bar; the other post
        // types hide all three.
        if (19 == dynamicBean.getAdapterType()) {
            // On the person-center tab the live badge stays hidden, even for live posts.
            if (dynamicBean.getLiveType() == 1 && !DynamicConstants.personCenterKey.equals(tabType)) {
                holder.setVisibility2(R.id.liveIv, View.VISIBLE);
            } else {
                holder.setVisibility2(R.id.liveIv, View.GONE);
            }

            // Status 1 shows the action bar. Status 2 shows the under-review notice, and 3 shows
            // the audit result text.
            if (1 == dynamicBean.getStatus()) {
                holder.setVisibility2(R.id.failReasonTv, View.GONE);
                holder.setVisibility2(R.id.bottomLl, View.VISIBLE);
            } else {
                holder.setVisibility2(R.id.failReasonTv, View.VISIBLE);
                holder.setVisibility2(R.id.bottomLl, View.GONE);
                if (dynamicBean.getStatus() == 2) {
                    holder.setText2(R.id.failReasonTv, "动态审核中，仅本人可见");
                } else if (dynamicBean.getStatus() == 3) {
                    holder.setText2(R.id.failReasonTv, dynamicBean.getAuditResult());
                }
            }

        } else {
            holder.setVisibility2(R.id.bottomLl, View.GONE);
            holder.setVisibility2(R.id.liveIv, View.GONE);
            holder.setVisibility2(R.id.failReasonTv, View.GONE);

        }


    }

    /**
     * Loads the first image into the single-image frame and sizes the frame. The drawable is
     * cleared and a new token is tagged first, so the bitmap callbacks can tell whether the view
     * was rebound before they run.
     */
    public final void loadDynamicImages(final CxgDynamicBean.StubBean bean, final ImageView dynamicIv, final View imgFl, final DynamicErrorImg errorView, View playId, final String[] imgs) {
        dynamicIv.setImageDrawable( null);
        final Object loadToken = new Object();
        dynamicIv.setTag(R.id.dynamicIv, loadToken);

        // 163 dp is the cap on the frame's longer side, applied by setViewSize.
        final int maxHeight = DensityUtil2.dpToPx(context, 163);

        String img;
       

        // Types other than 2 load the DynamicConstants.toTbPicPath form of the first URL; type 2
        // loads the URL as given.
        if (bean.getType() != 2) {
            img = DynamicConstants.toTbPicPath(imgs[0]);
        } else {

            img = imgs[0];
        }

        // When imgwh holds the size as width,height, the frame is sized before the load starts.
        // Both parts must parse as ints, or parseInt throws NumberFormatException.
        if (!TextUtils.isEmpty(bean.getImgwh())) {
            String[] imgwh = bean.getImgwh().split(",");

            setViewSize(imgFl, maxHeight, Integer.parseInt(imgwh[0]), Integer.parseInt(imgwh[1]));

            ImageLoader.displayImageWithListener(context, img, R.color.color_E8E8E8, dynamicIv, new ImageLoadListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target2<Drawable> target, boolean isFirstResource) {
                    errorView.setVisibility(View.VISIBLE);
                    // Returning false leaves the loader's own handling in place; this listener
                    // only toggles the error view.
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target2<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    errorView.setVisibility(View.GONE);
                    return false;
                }
            });
        } else {

            // Without a stored size, the bitmap is loaded first and the frame is sized from its
            // pixel dimensions when it arrives.
            GlideContext.with(context).asBitmap().load(img).into(new SimpleImageTarget<Bitmap>() {
                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    // The super call runs even for a stale load; only the error view change is
                    // skipped when the token no longer matches.
                    super.onLoadFailed(errorDrawable);
                    if (dynamicIv.getTag(R.id.dynamicIv) != loadToken) {
                        return;
                    }
                    errorView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onBitmapReady(@NonNull Bitmap bitmap, @Nullable ImageTransition<? super Bitmap> transition) {
                    if (dynamicIv.getTag(R.id.dynamicIv) != loadToken) {
                        return;
                    }
                    errorView.setVisibility(View.GONE);
                    setViewSize(imgFl, maxHeight, bitmap.getWidth(), bitmap.getHeight());
                    dynamicIv.setImageBitmap(bitmap);
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {

                }
            });
        }


        // dynamicType 3 shows the play overlay on the frame.
        if (3 == bean.getDynamicType()) {
            playId.setVisibility(View.VISIBLE);
        } else {
            playId.setVisibility(View.GONE);

        }
    }

    /**
     * Fits width by height inside a square of side maxHeight. If both sides are under the cap the
     * size is kept; otherwise the longer side becomes the cap and the other scales. With a cap of
     * 489, 300x200 stays, 1200x800 becomes 489x326 and 600x600 becomes 489x489. The divisor is
     * always the strictly larger side, so it is never zero.
     */
    public static void setViewSize(View commImgiv, int maxHeight, int width, int height) {
        if (width < maxHeight && height < maxHeight) {
            commImgiv.getLayoutParams().width = width;
            commImgiv.getLayoutParams().height = height;
        } else if (width > height) {
            commImgiv.getLayoutParams().width = maxHeight;
            commImgiv.getLayoutParams().height = maxHeight * height / width;
        } else if (height > width) {
            commImgiv.getLayoutParams().height = maxHeight;
            commImgiv.getLayoutParams().width = maxHeight * width / height;
        } else {
            commImgiv.getLayoutParams().width = maxHeight;
            commImgiv.getLayoutParams().height = maxHeight;
        }


    }

    /**
     * Formats a footer counter. Zero gives an empty string, 1 to 9999 (and any negative value) the
     * plain number, and larger values tens of thousands with one decimal and a w suffix: 12345
     * gives 1.2w and 150000 gives 15.0w.
     */
    public static String formatCount(long count) {
        if (count == 0) {
            return "";
        } else if (count <= 9999) {
            return count + "";
        } else {
            DecimalFormat format = new DecimalFormat("0.0");
            return format.format(count / 10000.0) + "w";
        }
    }

    /**
     * Calls moveRoleToEnd(0) on the last game-card adapter built by convert, and does nothing
     * before any game section has been bound.
     */
    public void resetGameCards() {
        if (gameCardAdapter != null) {
            gameCardAdapter.moveRoleToEnd(0);
        }
    }

    public void setFlingListener(SwipeFlingAdapterView.FlingListener flingListener) {
        this.flingListener = flingListener;
    }

    /**
     * Takes effect for rows bound after the call.
     */
    public void setFullTextEnabled(boolean full_enabled) {
        this.fullTextEnabled = full_enabled;
    }

    /**
     * Returns the bean's own adapter type, which getItemLayoutId and convert both switch on.
     */
    @Override
    public int getItemViewType(int position) {
        AdapterTyped adapterTyped = getItemList().get(position);
        return adapterTyped.getAdapterType();
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    /** Sizes imageView so a width x height picture fits in maxSize pixels, keeping its shape. */
    public static void resizeImageView(android.widget.ImageView imageView, int maxSize, int width, int height) {
        // A null view, missing layout params, or a zero or negative dimension leaves the view
        // unchanged; this also keeps the divisions below from dividing by zero.
        if (imageView == null || width <= 0 || height <= 0) {
            return;
        }
        android.view.ViewGroup.LayoutParams params = imageView.getLayoutParams();
        if (params == null) {
            return;
        }
        // Unlike setViewSize, this always scales, so a small picture is enlarged to maxSize. The
        // long cast keeps maxSize times a side from overflowing int; maxSize 500 with 4000x3000
        // gives 500x375.
        if (width >= height) {
            params.width = maxSize;
            params.height = (int) ((long) maxSize * height / width);
        } else {
            params.height = maxSize;
            params.width = (int) ((long) maxSize * width / height);
        }
        // setLayoutParams is called so the new size triggers a layout request.
        imageView.setLayoutParams(params);
    }
}
