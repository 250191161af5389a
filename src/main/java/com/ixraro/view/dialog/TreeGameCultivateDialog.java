/*
 * A full-width bottom sheet that confirms one tree-game cultivate action (types 1 to 4) and picks
 * how to pay, then reports the type and currency to CultivateListener. onViewCreated binds the
 * views, reads "type" and a serialized CultivateTask from "data", copies its costs and growth
 * value, loads the saved currency, and calls refreshUi. refreshUi sets the icon and label, shows
 * or hides the currency picker, and calls one select method. Each select method sets the selected
 * state and the currency field, then calls updateExpenditure, which saves paid choices and shows
 * the cost. The cultivate button reports the current type and currency and dismisses.
 */
package com.ixraro.view.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixraro.basemodule.view.dialog.BaseDialogFragment;
import com.ixraro.zzb.R;
import com.ixraro.zzb.cxgbean.TreeGameHomeInfo;

import unnamed.AppSettings;
import unnamed.StringUtil;
import unnamed.TreeGameSettings;

/**
 * Description: 树游戏培育操作的弹框
 */

public class TreeGameCultivateDialog extends BaseDialogFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * 具体类型 1:浇水 2，施肥 3 修剪 4，采摘
     */
    public int type = 1;
    /**
     * 使用的货币类型， 1:星钻 2 元宝 3 积分
     */
    public int currency = 1;

    public TextView growthText;
    public TextView expenditureText;
    public CheckBox tipCheckBox;
    public ImageView cultivateTypeImage;
    public LinearLayout currencyTypeLayout;
    public TextView xingzuanText;
    public TextView yuanbaoText;
    public TextView cultivateText;
    public LinearLayout cultivateLayout;
    public LinearLayout xingzuanLayout;
    public LinearLayout yuanbaoLayout;
    public LinearLayout parentLayout;
    /**
     * Only the costs for the task's branch are copied: star and ingot costs when payment is
     * needed, otherwise the point cost. The others stay 0.
     */
    public int starCost;
    public int ingotCost;
    public int pointCost;
    public int growthValue;
    /**
     * True means currency 1 or 2 is used; false forces currency 3.
     */
    public boolean needPay;
    public TreeGameHomeInfo.CultivateTask cultivateTask;
    public CultivateListener listener;

    public interface CultivateListener {
        void onCultivate(int type, int currency);
    }

    public void setListener(CultivateListener l) {
        this.listener = l;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_tree_game_cultivate, container);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            // MATCH_PARENT width with bottom gravity makes the sheet span the screen.
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        parentLayout = view.findViewById(R.id.ll_parent);
        growthText = view.findViewById(R.id.tv_cultivate_value);
        currencyTypeLayout = view.findViewById(R.id.ll_currency_type);
        xingzuanLayout = view.findViewById(R.id.ll_currency_xingzuan);
        xingzuanLayout.setOnClickListener(this);
        yuanbaoLayout = view.findViewById(R.id.ll_currency_yuanbao);
        yuanbaoLayout.setOnClickListener(this);
        cultivateLayout = view.findViewById(R.id.ll_cultivate);
        cultivateLayout.setOnClickListener(this);
        cultivateText = view.findViewById(R.id.tv_cultivate);
        expenditureText = view.findViewById(R.id.tv_expenditure);
        tipCheckBox = view.findViewById(R.id.cb_tip);
        tipCheckBox.setOnCheckedChangeListener(this);
        cultivateTypeImage = view.findViewById(R.id.img_cultivate_type);
        xingzuanText = view.findViewById(R.id.tv_currency_xingzuan);
        yuanbaoText = view.findViewById(R.id.tv_currency_yuanbao);

        Bundle bundle = getArguments();

        if (bundle != null) {
            // getInt returns 0 when "type" is missing. No case in refreshUi then matches, and the
            // layout's own icon and label stay.
            type = bundle.getInt("type");
            // A missing or null task leaves needPay false and all costs and growth at 0, so the
            // dialog shows the points path with a cost of 0.
            cultivateTask = (TreeGameHomeInfo.CultivateTask) bundle.getSerializable("data");
            if (cultivateTask != null) {
                needPay = cultivateTask.needPay();
                if (needPay) {
                    starCost = cultivateTask.getStarNum();
                    ingotCost = cultivateTask.getIngotNum();
                } else {
                    pointCost = cultivateTask.getPointNum();
                }
                growthValue = cultivateTask.getGrowthValue();
            }
        }
        // The saved choice is loaded here but only counts when payment is needed and the picker is
        // shown; refreshUi may replace it.
        currency = TreeGameSettings.getCurrency();
        refreshUi();
    }

    public final void refreshUi() {
        switch (type) {
            case 1:
                cultivateTypeImage.setImageResource(R.drawable.ic_tree_game_water);
                cultivateText.setText(R.string.water);
                break;
            case 2:
                cultivateTypeImage.setImageResource(R.drawable.ic_tree_game_fertilizer);
                cultivateText.setText(R.string.fertilizer);
                break;
            case 3:
                cultivateTypeImage.setImageResource(R.drawable.ic_tree_game_clip);
                cultivateText.setText(R.string.clip);
                break;
            case 4:
                cultivateTypeImage.setImageResource(R.drawable.ic_tree_game_catch);
                cultivateText.setText(R.string.wipe_out);
                break;
            default:
                break;
        }
        // When AppSettings.isCurrencyChoiceHidden() is true, the picker is removed and currency is
        // forced to 1 or 3. Since selectXingzuan saves its choice, this branch also overwrites any
        // saved 2 with 1.
        if (AppSettings.isCurrencyChoiceHidden()) {
            currencyTypeLayout.setVisibility(View.GONE);
            tipCheckBox.setVisibility(View.VISIBLE);
            if (needPay) {
                selectXingzuan();
            } else {
                selectPoint();
            }
        } else {
            // INVISIBLE keeps the checkbox's space in the layout, while GONE on the picker removes
            // it.
            currencyTypeLayout.setVisibility(needPay ? View.VISIBLE : View.GONE);
            tipCheckBox.setVisibility(View.INVISIBLE);
            if (needPay) {
                // Any saved value other than 1 selects yuanbao.
                if (currency == 1) {
                    selectXingzuan();
                } else {
                    selectYuanbao();
                }
            } else {
                selectPoint();
            }
        }

        // Both currency labels use the same suffix, taken from StringUtil.getTypeSuffix for the
        // current type.
        xingzuanText.setText("星钻" + StringUtil.getTypeSuffix(type));
        yuanbaoText.setText("元宝" + StringUtil.getTypeSuffix(type));
        growthText.setText(getString(R.string.increase_growth_value, growthValue));
    }

    /**
     * Points have no selectable group, so both paid groups are cleared.
     */
    public final void selectPoint() {
        setGroupSelected(xingzuanLayout, false);
        setGroupSelected(yuanbaoLayout, false);
        currency = 3;
        updateExpenditure();
    }

    public final void selectXingzuan() {
        setGroupSelected(xingzuanLayout, true);
        setGroupSelected(yuanbaoLayout, false);
        currency = 1;
        updateExpenditure();
    }

    public final void selectYuanbao() {
        setGroupSelected(xingzuanLayout, false);
        setGroupSelected(yuanbaoLayout, true);
        currency = 2;
        updateExpenditure();;
    }

    /**
     * Marks the group and its direct children so that state-list drawables on the children change
     * too; deeper descendants are not touched.
     */
    public final void setGroupSelected(ViewGroup viewGroup, boolean selected) {
        viewGroup.setSelected(selected);
        for (int i = 0;i < viewGroup.getChildCount(); i++) {
            viewGroup.getChildAt(i).setSelected(selected);
        }
    }

    public final void updateExpenditure() {
        // Paid selections are saved so the next dialog opens with them; points are not saved.
        if (currency != 3) {
            TreeGameSettings.saveCurrency(currency);
        }
        // Picks the cost for the current currency. For example, currency 2 with ingotCost 50
        // formats consume_yuanbao with 50, and currency 3 uses pointCost.
        String value = currency == 1 ? getString(R.string.consume_xingzuan, starCost) :
                (currency == 2 ? getString(R.string.consume_yuanbao, ingotCost) : getString(R.string.consume_point, pointCost));
        expenditureText.setText(value);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_currency_xingzuan:
                selectXingzuan();
                break;
            case R.id.ll_currency_yuanbao:
                selectYuanbao();
                break;
            case R.id.ll_cultivate:
                if (listener != null) {
                    // Reports whatever currency the last select call set, whether from the user or
                    // from refreshUi.
                    listener.onCultivate(type, currency);
                }
                dismiss();
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The checkbox state is saved separately for each cultivate type.
        TreeGameSettings.saveTipChecked(type, isChecked);
    }
}
