/*
 * Banner page for a cake event. It shows a progress counter over a cake image and floats "+n" or
 * "-n" labels as cake messages arrive. updateProgress is the single place that writes the cake
 * count. It also saves the count as the progress view's tag, which showCakeAdd later reads and
 * adds to. A toggle button swaps the cake image for a pack image. The remembered cake drawable
 * lets the toggle restore it, and keeps updates from overwriting the pack image while it shows.
 * Knife messages are sent to the fragment's chat, and an animation is queued for the current room.
 */
package com.ixraro.zzb.livehall.home.banner;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldanix.packet.PacketCakeKnifeMsg;
import com.taldanix.packet.PacketCakeMsg;
import com.ixraro.zzb.R;
import com.ixraro.zzb.cxgbean.CxgDrawBean;
import com.ixraro.zzb.livehall.BaseLayerNewFragment;
import com.ixraro.zzb.livehall.banner.holder.Holder;

import unnamed.AnimationEndListener;
import unnamed.ClickAction;
import unnamed.IntentNavigator;
import unnamed.SpanText;
import unnamed.StringUtil;
import unnamed.SvgaConfig;

public class SeventhMoonHolder extends Holder<CxgDrawBean> implements View.OnClickListener {

    public RelativeLayout moonLayout;
    public TextView progressTv;
    public ImageView bgImage;
    public ImageView operaImage;
    /**
     * The last count written by updateProgress. It is exposed through getCakeNum.
     */
    public int cakeNum;
    /**
     * The current cake image. It is kept so that closing the pack view can restore it.
     */
    public int cakeDrawable;
    public Animation numAnimation;

    public Activity activity;
    public long roomId;
    public BaseLayerNewFragment fragment;
    public boolean anchor;

    public SeventhMoonHolder(View itemView, Activity activity, long roomId, BaseLayerNewFragment fragment, boolean anchor) {
        super(itemView);
        this.activity = activity;
        this.roomId = roomId;
        this.fragment = fragment;
        this.anchor = anchor;
    }

    @Override
    public void initView(View itemView) {
        moonLayout = itemView.findViewById(R.id.sevenMoonRl);
        progressTv = itemView.findViewById(R.id.processTv);
        bgImage = itemView.findViewById(R.id.sevenBgIv);
        operaImage = itemView.findViewById(R.id.img_opera);
        operaImage.setOnClickListener(this);
    }

    @Override
    public void updateUI(CxgDrawBean data, final int position) {
        // This only ever makes the layout visible. Nothing here hides it again when both flags are
        // false.
        if (data.isCakeFlag() || data.isRankFlag()) {
            moonLayout.setVisibility(View.VISIBLE);
        }
        // A placeholder text: updateProgress at the end of this method always replaces it.
        progressTv.setText(data.getProgress() + "");
        // Without the rank flag the click listener is cleared, so a reused holder does not keep
        // the earlier bind's ranking link.
        if (data.isRankFlag()) {
            bgImage.setOnClickListener(new ClickAction() {
                @Override
                public void onRepeatClick() {

                }

                @Override
                public void onSingleClick() {
                    if (activity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//强制为竖屏
                    }
                    // The anchor flag goes to the ranking screen as 1 or 0.
                    IntentNavigator.openCakeRanking(activity, roomId, anchor ? 1 : 0);
                }
            });
        } else {
            bgImage.setOnClickListener(null);
        }
        updateProgress(data.getCakeNum(), data.getProgress(), data.isCakeFlag()); //蛋糕个数，累计值
    }

    public int getCakeNum() {
        return cakeNum;
    }

    /**
     * Stores the count, then sets the text and picks the image. The count is also kept as the
     * view's tag, because showCakeAdd reads it from there.
     */
    public final void updateProgress(int cakeNum, long progress, boolean cakeFlag) {
        this.cakeNum = cakeNum;
        if (cakeFlag) {
            progressTv.setText(String.format(activity.getString(R.string.cxg_cake_progress), cakeNum,
                    progress));
            progressTv.setTag(cakeNum);
            if (progress < 10000) {
                cakeDrawable = R.drawable.cake2;
            } else if (progress < 20000) {
                cakeDrawable = R.drawable.cake2;
            } else if (progress < 30000) {
                cakeDrawable = R.drawable.cake2;
            } else if (progress < 40000) {
                cakeDrawable = R.drawable.cake2;
            }

            // While the toggle is selected the pack image is showing, so only the stored drawable
            // changes. onClick restores it later.
            if (!operaImage.isSelected()) {
                bgImage.setImageResource(cakeDrawable);
            }
        } else {
            // When the event is over, the progress text is centered and replaced with an ended
            // message.
            progressTv.setGravity(Gravity.CENTER);
            progressTv.setText("活动已结束");
            cakeDrawable = R.drawable.cake2;

            if (!operaImage.isSelected()) {
                bgImage.setImageResource(cakeDrawable);
            }
        }
    }

    /**
     * When recv520 is true, a temporary label floats for one second. A positive count shows as
     * pink "+n" on the left; zero or negative shows on the right in blue. The progress is updated
     * whether or not recv520 is true.
     */
    public void showCakeAdd(PacketCakeMsg packetCakeMsg, boolean recv520) {
        if (recv520) {
            TextView cakeNumTv = (TextView) View.inflate(activity, R.layout.item_cake_num, null);

            cakeNumTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
            if (moonLayout != null) {
                moonLayout.addView(cakeNumTv);
            }

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cakeNumTv.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.view_space_520);
            if (packetCakeMsg.getThisNum() > 0) {
                cakeNumTv.setTextColor(activity.getResources().getColor(R.color.color_ffbfd9));
                cakeNumTv.setText("+" + packetCakeMsg.getThisNum());
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            } else {
                cakeNumTv.setTextColor(activity.getResources().getColor(R.color.color_bff6ff));
                cakeNumTv.setText(packetCakeMsg.getThisNum() + "");
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            }

            layoutParams.setMargins(0, 0, 0, 0);
            cakeNumTv.setLayoutParams(layoutParams);

            if (packetCakeMsg.getThisNum() > 0) {
                numAnimation = AnimationUtils.loadAnimation(activity, R.anim.pk_value);
            } else {
                numAnimation = AnimationUtils.loadAnimation(activity, R.anim.pk_value_left);
            }
            numAnimation.setAnimationListener(new AnimationEndListener(cakeNumTv, moonLayout));
            numAnimation.setDuration(1000);
            cakeNumTv.setAnimation(numAnimation);
        }
        // 显示当前蛋糕值
        if (progressTv != null) {
            // The new count is the count stored in the tag plus the message's boom count, so tag 3
            // with boomNum 1 gives 4. The tag must already be set by updateProgress, or unboxing a
            // null tag throws.
            updateProgress((int) ((int) progressTv.getTag() + packetCakeMsg.getBoomNum()), packetCakeMsg.getProcess(), true);
        }
    }

    /**
     * Builds the chat line with two highlighted spans. The first covers the padded @-name at the
     * start, and the second starts three characters after it and covers the padded master name.
     * These offsets rely on the layout of the format string.
     */
    public void showKnifeMessage(PacketCakeKnifeMsg knifeMsg, String roomCode) {
        String master = " " + knifeMsg.getMasterName() + " ";
        String bur = " " + StringUtil.combine("@", knifeMsg.getGamerName()) + " ";
        String event = String.format(activity.getString(R.string.cxg_cake_head),
                bur, master);

        SpanText spanText = new SpanText(event, 12582913, knifeMsg.getMasterNo(),
                knifeMsg.getRoomId(),
                R.color.color_EAD235, R.color.color_EAD235);
        spanText.nickName = knifeMsg.getMasterName();
        spanText.setFirstStart(0);
        spanText.setFirstEnd(bur.length());
        spanText.setSecondStart(bur.length() + 3);
        spanText.setSecondEnd(bur.length() + 3 + master.length());
        fragment.onBoChatEvent(spanText);

        // The full-screen cake animation is queued only when the message's room id, as text,
        // equals this room's code.
        if ((knifeMsg.getRoomId() + "").equals(roomCode)) {
            SvgaConfig svgaConfig = new SvgaConfig();
            svgaConfig.fileName = "cake520.svga";
            svgaConfig.repeat = false;
            svgaConfig.fromAsset = true;
            fragment.queueGiftAnim(false, svgaConfig);
        }
    }

    /**
     * Switches between two views: the progress and cake image, or a pack image with the progress
     * text hidden.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_opera) {
            if (operaImage != null) {
                if (operaImage.isSelected()) {
                    operaImage.setSelected(false);
                    progressTv.setVisibility(View.VISIBLE);
                    bgImage.setImageResource(cakeDrawable);
                } else {
                    operaImage.setSelected(true);
                    progressTv.setVisibility(View.GONE);
                    bgImage.setImageResource(R.drawable.ic_cake_pack);
                }
            }
        }
    }
}
