/*
 * Shows the outcome of one wheel spin in a dialog. The constructor stores the status, prize name
 * and prize-type code. initView then fills the layout from getLayoutId and sets the title image
 * and text, the prize name, the description, and whether the receive button and admission text are
 * visible. Success dialogs branch further on the prize-type code. Both buttons dismiss the dialog,
 * and the receive button first calls JoinGroupUtils.joinGroup. Failure dialogs are built with a
 * null prizeType, which the failure branch never reads.
 */
package com.ixraro.zzb.livehall.turntable;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixraro.zzb.R;
import com.ixraro.zzb.livehall.dialog.BaseDialog;

import unnamed.JoinGroupUtils;

public class WInPrizeNumDialog extends BaseDialog {

    /**
     * Chooses between the success and failure branches of initView.
     */
    public PriceEnum priceStatus;
    public String content;
    public Context context;
    /**
     * A string code compared against "1" to "9"; only success dialogs read it.
     */
    public String prizeType;

    public enum PriceEnum {
        Lottery_Success, Lottery_Fail;
    }

    public WInPrizeNumDialog(@NonNull Context context, PriceEnum priceStatus, String prizeName, String prizeType) {
        super(context);
        this.priceStatus = priceStatus;
        this.content = prizeName;
        this.context = context;
        this.prizeType = prizeType;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_turn_prize_num;
    }

    @Override
    public void initView() {
        ImageView titleIv = (ImageView) findViewById(R.id.titleIv);
        TextView titleTv = (TextView) findViewById(R.id.titleTv);
        TextView foodNameTv = (TextView) findViewById(R.id.foodNameTv);
        TextView priceDes = (TextView) findViewById(R.id.priceDes);
        TextView admissionTv = (TextView) findViewById(R.id.admission_tv);
        TextView receivePrize = (TextView) findViewById(R.id.to_receive_prize_tv);
        receivePrize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This casts the context passed to the constructor to Activity, so the dialog has
                // to be built with an Activity context.
                JoinGroupUtils.joinGroup((Activity) context, "YOUR_QQ_GROUP_KEY");
                dismiss();
            }
        });
        View konwIv = findViewById(R.id.knowIv);
        konwIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Success always shows the prize name and a congratulations title, and the prize-type code
        // then picks the image and the visible extras.
        if (PriceEnum.Lottery_Success == priceStatus) {
            foodNameTv.setVisibility(View.VISIBLE);
            foodNameTv.setText(content);
            titleTv.setText("恭喜你获得");
            // A switch on a String needs prizeType to be non-null here. An unlisted code leaves
            // the image, the description and both extra views as the layout defines them.
            switch (prizeType) {
                // Codes 6 to 9 show only the image and prize name, with no description, no receive
                // button and no admission text.
                case "6":
                case "7":
                case "8":
                case "9":
                    titleIv.setImageResource(R.drawable.anniversary_star_drill);
                    priceDes.setVisibility(View.GONE);
                    receivePrize.setVisibility(View.GONE);
                    admissionTv.setVisibility(View.INVISIBLE);
                    break;
                case "1"://星钻
                    titleIv.setImageResource(R.drawable.anniversary_star_drill);
                    priceDes.setText(R.string.star_drill_tip);
                    priceDes.setVisibility(View.VISIBLE);
                    receivePrize.setVisibility(View.GONE);
                    admissionTv.setVisibility(View.INVISIBLE);
                    break;
                case "2":
                    titleIv.setImageResource(R.drawable.anniversay_egg);
                    receivePrize.setVisibility(View.VISIBLE);
                    priceDes.setVisibility(View.VISIBLE);
                    admissionTv.setVisibility(View.INVISIBLE);
                    // Code 2 shows the same description string as code 3, but without the coloured
                    // span.
                    priceDes.setText(R.string.anniversary_reward_ips);

                    break;
                case "3"://充值
                    titleIv.setImageResource(R.drawable.anniversay_charge);
                    receivePrize.setVisibility(View.VISIBLE);
                    priceDes.setVisibility(View.VISIBLE);
                    admissionTv.setVisibility(View.INVISIBLE);

                    // Characters 13 up to 23 (end exclusive) are coloured orange. The offsets are
                    // fixed, so they depend on the wording of anniversary_reward_ips.
                    SpannableStringBuilder style = new SpannableStringBuilder(String.format(getContext().getString(R.string.anniversary_reward_ips)));
                    style.setSpan(new ForegroundColorSpan(context.getResources().getColor
                            (R.color.new_color_orange)), 13, 23, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    priceDes.setText(style);
                    break;
                case "4":
                    titleIv.setImageResource(R.drawable.anniversary_jd);
                    receivePrize.setVisibility(View.VISIBLE);
                    priceDes.setVisibility(View.GONE);
                    admissionTv.setVisibility(View.INVISIBLE);
                    break;
                case "5":
                    titleIv.setImageResource(R.drawable.anniversay_boatman);
                    receivePrize.setVisibility(View.GONE);
                    priceDes.setVisibility(View.GONE);
                    // Code 5 is the only case that makes the admission text visible.
                    admissionTv.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        } else if (PriceEnum.Lottery_Fail == priceStatus) {
            foodNameTv.setVisibility(View.VISIBLE);
            foodNameTv.setText(content);
            titleIv.setImageResource(R.drawable.turntable_price_fail);
            titleTv.setText("很遗憾");
            priceDes.setVisibility(View.GONE);
            receivePrize.setVisibility(View.GONE);
        }
    }


}
