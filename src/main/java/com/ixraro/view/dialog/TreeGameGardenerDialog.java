/*
 * Shows a bottom-docked dialog for hiring a gardener, with a count and a choice between two
 * currencies, or for showing a gardener already at work with a countdown. onViewCreated finds the
 * views and reads the arguments into the price, type, id and max fields, then refreshUI sets every
 * view from that state. In type 2 the controls are locked and HireCountDownTimer runs; its
 * onFinish sets type to 1 and calls refreshUI again. In the hire state, count changes and currency
 * clicks both go through updateTotal, and a hire click sends ChatConfigApi.hireGardener with the
 * count and currencyType.
 */
package com.ixraro.view.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixraro.basemodule.view.dialog.BaseDialogFragment;
import com.ixraro.view.custom.NumberInputView;
import com.ixraro.zzb.R;

import unnamed.AppSettings;
import unnamed.ChatConfigApi;
import unnamed.DimenUtil;
import io.reactivex.disposables.Disposable;
import unnamed.StringUtil;
import unnamed.ToastUtil;

public class TreeGameGardenerDialog extends BaseDialogFragment implements View.OnClickListener, NumberInputView.NumberChangedListener {
    public LinearLayout xingzuanLayout;
    public LinearLayout yuanbaoLayout;
    public LinearLayout hireLayout;

    public TextView dayText;
    public TextView xingzuanPriceText;
    public TextView discountPriceText;
    public TextView expenditureText;
    public TextView xingzuanCurrencyText;
    public TextView xingzuanDiscountText;
    public TextView yuanbaoCurrencyText;
    public TextView yuanbaoDiscountText;
    public TextView hireText;
    public NumberInputView countInput;
    public LinearLayout currencyTypeLayout;

    /**
     * Holds the latest hire request. onClick ignores further hire clicks while this reports not
     * disposed, so only one request is sent at a time.
     */
    public Disposable hireDisposable;
    /**
     * Cancelled before being replaced in refreshUI and again in onDestroy, so an old timer cannot
     * keep writing to dayText or calling refreshUI.
     */
    public HireCountDownTimer countDownTimer;
    public long gardenerId;//园丁id
    /**
     * Remaining work time in seconds. refreshUI multiplies it by 1000 for the timer's
     * milliseconds. It is only used when type is 2 and the value is above zero.
     */
    public long surplusTime;
    public int currencyType = 1;//币种 1.星钻 2.元宝

    /**
     * The plain prices are shown struck through. Only the two discounted prices feed the totals in
     * updateTotal.
     */
    public int priceXingzuan;
    public int discountPriceXingzuan;
    public int priceYuanbao;
    public int discountPriceYuanbao;

    /**
     * Upper bound passed to countInput in the hire state. Bundle.getInt yields 0 when the "max"
     * key is absent.
     */
    public int maxCount;
    public int type = 1;//雇佣园丁类型 1正常 2查看工作中园丁

    public void setOnHireSuccessListener(OnHireSuccessListener hireSuccessListener) {
        this.hireSuccessListener = hireSuccessListener;
    }

    public OnHireSuccessListener hireSuccessListener;

    public interface OnHireSuccessListener {
        void onHireSuccess(int count);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_tree_game_gardener, container);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Transparent background so the layout's own shape shows; docked to the bottom with width
        // taken from DimenUtil.getPortraitContentWidth().
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = DimenUtil.getPortraitContentWidth();
            window.setAttributes(params);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        countInput = view.findViewById(R.id.niv_count);
        countInput.setAddStateDrawable(R.drawable.ic_add, R.drawable.ic_add_disable);
        countInput.setSubStateDrawable(R.drawable.ic_sub, R.drawable.ic_sub_disable);

        currencyTypeLayout = view.findViewById(R.id.ll_currency_type);
        xingzuanLayout = view.findViewById(R.id.ll_currency_xingzuan);
        yuanbaoLayout = view.findViewById(R.id.ll_currency_yuanbao);
        xingzuanPriceText = view.findViewById(R.id.tv_price_xingzuan);
        discountPriceText = view.findViewById(R.id.tv_discount_price);
        xingzuanCurrencyText = view.findViewById(R.id.tv_currency_xingzuan);
        xingzuanDiscountText = view.findViewById(R.id.tv_currency_xingzuan_discount);
        yuanbaoCurrencyText = view.findViewById(R.id.tv_currency_yuanbao);
        yuanbaoDiscountText = view.findViewById(R.id.tv_currency_yuanbao_discount);
        // When AppSettings.isCurrencyChoiceHidden() is true the currency chooser is hidden and only the star-diamond
        // price pair shows. Otherwise those price texts are hidden and the two currency groups
        // become clickable.
        if (AppSettings.isCurrencyChoiceHidden()) {
            currencyTypeLayout.setVisibility(View.GONE);
        } else {
            xingzuanPriceText.setVisibility(View.GONE);
            discountPriceText.setVisibility(View.GONE);
            xingzuanLayout.setOnClickListener(this);
            yuanbaoLayout.setOnClickListener(this);
        }

        hireText = view.findViewById(R.id.tv_hire);
        hireLayout = view.findViewById(R.id.ll_hire);
        hireLayout.setOnClickListener(this);

        dayText = view.findViewById(R.id.tv_day);
        expenditureText = view.findViewById(R.id.tv_expenditure);

        // Arguments are optional. Without a bundle the fields keep their initial values (type 1,
        // currencyType 1, all prices 0), so the dialog opens in the hire state with a total of 0.
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getInt("type");
            gardenerId = bundle.getLong("id");
            surplusTime = bundle.getLong("surplus_time");
            priceXingzuan = bundle.getInt("price_xingzuan");
            priceYuanbao = bundle.getInt("price_yuanbao");
            discountPriceXingzuan = bundle.getInt("discounts_price_xingzuan");
            discountPriceYuanbao = bundle.getInt("discounts_price_yuanbao");
            maxCount = bundle.getInt("max");
        }

        // Must run after the view lookups and the argument read, because refreshUI dereferences
        // every view field and uses the loaded prices.
        refreshUI();
    }

    /**
     * Writes every state-dependent property in both branches (text, alpha, enabled, selection,
     * visibility), so it can be called again when type changes, as HireCountDownTimer.onFinish
     * does. The price texts are refilled from the fields on each call.
     */
    public final void refreshUI() {
        xingzuanPriceText.setText(StringUtil.strikeThrough(String.valueOf(priceXingzuan)));
        discountPriceText.setText(String.valueOf(discountPriceXingzuan));

        xingzuanCurrencyText.setText(StringUtil.strikeThrough(getString(R.string.xingzuan_single_price, priceXingzuan)));
        xingzuanDiscountText.setText(getString(R.string.xingzuan_single_discount_price, discountPriceXingzuan));

        yuanbaoCurrencyText.setText(StringUtil.strikeThrough(getString(R.string.yuanbao_single_price, priceYuanbao)));
        yuanbaoDiscountText.setText(getString(R.string.yuanbao_single_discount_price, discountPriceYuanbao));

        if (type == 2) {
            hireText.setText(R.string.gardner_working);
            hireText.setAlpha(0.5f);
            hireLayout.setEnabled(false);
            xingzuanLayout.setEnabled(false);//币种不能选择
            yuanbaoLayout.setEnabled(false);//币种不能选择
            setGroupSelected(xingzuanLayout, false);//置为未选中
            setGroupSelected(yuanbaoLayout, false);//置为未选中
            countInput.setEnable(false);
            expenditureText.setVisibility(View.GONE);

            // A timer starts only when time remains. Otherwise dayText is made visible without any
            // countdown text being set. Example: surplusTime 90061 gives a 90,061,000 ms timer.
            if (surplusTime > 0) {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new HireCountDownTimer(surplusTime * 1000);
                countDownTimer.start();
            }
            dayText.setVisibility(View.VISIBLE);
        } else {
            hireText.setText(R.string.hire);
            hireText.setAlpha(1.0f);

            hireLayout.setEnabled(true);
            xingzuanLayout.setEnabled(true);
            yuanbaoLayout.setEnabled(true);
            // Marks the xingzuan group as chosen visually, matching currencyType's initial value
            // of 1. The yuanbao group's selection is not touched here.
            setGroupSelected(xingzuanLayout, true);
            countInput.setEnable(true);
            countInput.setMax(maxCount);
            // From here, each count change from countInput reaches onNumberChanged and recomputes
            // the total.
            countInput.setOnNumberChangedListener(this);
            expenditureText.setVisibility(View.VISIBLE);
            // Fills the expenditure text with the current count right away, so it is correct
            // before the first change.
            updateTotal(countInput.getCount());
            dayText.setVisibility(View.GONE);
        }
    }

    /**
     * An inner, non-static class, so it reads and writes the dialog's type and dayText directly.
     * It ticks every 1000 ms until the given duration runs out.
     */
    public class HireCountDownTimer extends CountDownTimer {
        public HireCountDownTimer(long millisInFuture) {
            super(millisInFuture, 1000);
        }

        @Override
        public void onFinish() {
            // The check means a finish that arrives after the dialog has left type 2 changes
            // nothing.
            if (type == 2) {//倒计时结束，恢复为可雇佣状态
                type = 1;
                refreshUI();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Splits the remaining seconds into days, hours, minutes and seconds. Example: 90061 s
            // gives 90061/86400 = 1 day, 90061/3600 = 25, and 25 % 24 = 1 hour, 1501 % 60 = 1
            // minute, and 1 second.
            long seconds = millisUntilFinished / 1000;
            int day = (int) (seconds / (24 * 60 * 60));
            int hour = (int) (seconds / 3600 % 24);
            int minute = (int) (seconds / 60 % 60);
            int second = (int) (seconds % 60);
            dayText.setText(getString(R.string.surplus_day_hour_min_second, day,
                    padTwoDigits(hour), padTwoDigits(minute), padTwoDigits(second)));
        }
    }

    /**
     * Left-pads single digits for the countdown: 7 becomes "07", while 12 stays "12".
     */
    public final String padTwoDigits(int value) {
        return value > 9 ? String.valueOf(value) : "0" + value;
    }

    /**
     * Sets the selected state on the group and on its direct children only. Deeper descendants
     * keep their own state.
     */
    public final void setGroupSelected(ViewGroup group, boolean selected) {
        group.setSelected(selected);
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            child.setSelected(selected);
        }
    }

    /**
     * Multiplies the count by the discounted price of the current currency. Example: count 3 at a
     * discounted xingzuan price of 50 shows a total of 150. Any currencyType other than 1 uses the
     * yuanbao price.
     */
    public final void updateTotal(int count) {
        String sum;
        if (currencyType == 1) {
            sum = getString(R.string.total_xingzuan, count * discountPriceXingzuan);
        } else {
            sum = getString(R.string.total_yuanbao, count * discountPriceYuanbao);
        }
        expenditureText.setText(sum);
    }

    @Override
    public void onNumberChanged(int count) {
        updateTotal(count);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The two currency cases only fire when onViewCreated attached click listeners, which
            // happens only when the currency chooser is shown.
            case R.id.ll_currency_xingzuan:
                setGroupSelected(xingzuanLayout, true);
                setGroupSelected(yuanbaoLayout, false);
                currencyType = 1;
                updateTotal(countInput.getCount());
                break;
            case R.id.ll_currency_yuanbao:
                setGroupSelected(xingzuanLayout, false);
                setGroupSelected(yuanbaoLayout, true);
                currencyType = 2;
                updateTotal(countInput.getCount());
                break;
            case R.id.ll_hire:
                if (hireDisposable != null && !hireDisposable.isDisposed()) {
                    return;
                }
                // Captured as a final local so the success callback reports the count that was
                // sent, even if the input changes while the request is pending.
                final int count = countInput.getCount();
                // A reported failure shows the server's message and leaves the dialog open. An
                // error shows a fixed failure toast instead.
                hireDisposable = ChatConfigApi.hireGardener(this, -1L, gardenerId, count, currencyType)
                        .subscribe(bean -> {
                            if (bean.isSuccess()) {
                                if (hireSuccessListener != null) {
                                    hireSuccessListener.onHireSuccess(count);
                                }
                                ToastUtil.show(R.string.hire_success);
                                dismiss();
                            } else {
                                ToastUtil.show(bean.getMsg());
                            }
                        }, e -> ToastUtil.show(R.string.hire_fail));
                break;
        }
    }
}
