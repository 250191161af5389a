/*
 * Shows the details of one pet described by a HyperLinkBean in a full-width dialog anchored to the
 * bottom of the screen. The bean comes from the "hyperLinkBean" Serializable argument, so an
 * arguments Bundle must be set before showing; without one onCreate throws. The lifecycle order
 * carries the state: onAttach keeps the context and a default height, onCreate builds the
 * ItemInfoFormatter and reads the bean, onCreateDialog sets the slide animation, onCreateView
 * binds the views and then the data, and onStart applies the size and position. bindData delegates
 * each text, icon and the skill list to the formatter and decides itself only whether the fairy
 * section shows. The close icon dismisses the dialog.
 */
package com.ixraro.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.ixraro.basemodule.view.dialog.BaseDialogFragment;
import com.ixraro.zzb.R;
import com.ixraro.zzb.gameassistant.bean.HyperLinkBean;

import unnamed.ItemInfoFormatter;
import unnamed.ScreenUtil;

public class HyperLinkPetDialog extends BaseDialogFragment implements View.OnClickListener {
    public Context context;
    public HyperLinkBean hyperLinkBean;
    public TextView titleText;
    public ImageView closeButton; //关闭
    public ImageView iconImage; //图标
    public TextView xdText; //携带等级文本
    public TextView jxText;
    public TextView xgText; //性格文本
    public TextView czText; //成长率文本
    public LinearLayout skillContainer; //容器
    public RecyclerView skillRecycler; //技能
    public TextView baseText; //基本
    public TextView wxText; //悟性
    public TextView ggText; //根骨
    public TextView lxText; //灵性
    public TextView sxText; //基本属性
    public TextView qnText; //潜能属性
    public TextView zzText; //资质
    public TextView gjText;
    /**
     * Section shown or hidden in bindData from the bean's isKW value.
     */
    public LinearLayout fairyLayout;
    public TextView fairyText;
    public TextView fairySxText;
    /**
     * Created in onCreate from the context captured in onAttach; bindData does nothing while it is
     * null.
     */
    public ItemInfoFormatter tipsHelper;
    /**
     * Window height in pixels applied in onStart; half the screen height unless
     * ScreenUtil.panelHeight is nonzero.
     */
    public int dialogHeight;

    /**
     * Must run before bindData, which dereferences these fields; the close icon is the only view
     * given a click handler here.
     */
    public final void bindViews(View view) {
        RelativeLayout titleLayout = view.findViewById(R.id.rl_title_hyper_link_pet);
        this.titleText = view.findViewById(R.id.tv_title_hyper_link_pet);
        this.closeButton = view.findViewById(R.id.iv_close_hyper_link_pet);
        this.iconImage = view.findViewById(R.id.iv_icon_hyper_link_pet);
        this.xdText = view.findViewById(R.id.tv_xd_hyper_link_pet);
        this.xgText = view.findViewById(R.id.tv_xg_hyper_link_pet);
        this.jxText = view.findViewById(R.id.tv_jx_hyper_link_pet);
        this.czText = view.findViewById(R.id.tv_cz_hyper_link_pet);
        this.skillContainer = view.findViewById(R.id.ll_skill_container);
        this.skillRecycler = view.findViewById(R.id.rcy_skill_hyper_link_pet);
        // With nested scrolling off, the skill list does not scroll on its own and leaves
        // scrolling to the surrounding layout.
        skillRecycler.setNestedScrollingEnabled(false);
        this.baseText = view.findViewById(R.id.tv_base_hyper_link_pet);
        this.wxText = view.findViewById(R.id.tv_wx_hyper_link_pet);
        this.ggText = view.findViewById(R.id.tv_gg_hyper_link_pet);
        this.lxText = view.findViewById(R.id.tv_lx_hyper_link_pet);
        this.sxText = view.findViewById(R.id.tv_sx_hyper_link_pet);
        this.qnText = view.findViewById(R.id.tv_qn_hyper_link_pet);
        this.zzText = view.findViewById(R.id.tv_zz_hyper_link_pet);
        this.gjText = view.findViewById(R.id.tv_gj_hyper_link_pet);
        LinearLayout equipLayout = view.findViewById(R.id.ll_equip_hyper_link_pet);
        RecyclerView equipRecycler = view.findViewById(R.id.rcy_equip_hyper_link_pet);
        this.fairyLayout = view.findViewById(R.id.ll_fairy_hyper_pet);
        this.fairyText = view.findViewById(R.id.tv_fairy_hyper_link_pet);
        this.fairySxText = view.findViewById(R.id.tv_fairysx);
        this.closeButton.setOnClickListener(this);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context=context;
        // The default height is half the screen, e.g. a 2400-pixel-tall screen gives 1200.
        dialogHeight = ScreenUtil.getScreenHeight()/2;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close_hyper_link_pet) {
            dismiss();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context is already set here because onAttach runs before onCreate.
        this.tipsHelper = new ItemInfoFormatter(this.context);
        Bundle bundle = getArguments();
        hyperLinkBean = (HyperLinkBean) bundle.getSerializable("hyperLinkBean");
        // A nonzero panelHeight replaces the half-screen default with that height plus the status
        // bar, e.g. 900 + 60 = 960.
        if (ScreenUtil.panelHeight != 0) {
            this.dialogHeight = ScreenUtil.panelHeight + ScreenUtil.getStatusBarHeight();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        // Only the window animation is changed; no dimming flag is touched, so the dim behind the
        // dialog stays at its default.
        window.setWindowAnimations(R.style.PopupTranslateYAnimation);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_hyper_link_pet, container);
        bindViews(rootView);
        // Any exception while filling the views is printed and swallowed, so the layout is still
        // returned, possibly partly filled.
        try {
            bindData(this.hyperLinkBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;

    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = null;
            // Color 0 is fully transparent, so only the layout's own background shows around the
            // content.
            window.setBackgroundDrawable(new ColorDrawable(0));
            params = window.getAttributes();
            params.width = ScreenUtil.getScreenWidth();
            // The width spans the whole screen and the height is the value settled in onAttach or
            // onCreate, with the window pinned to the bottom edge.
            params.height = this.dialogHeight;
            params.gravity = Gravity.BOTTOM;
            window.setAttributes(params);
        }
    }

    public final void bindData(HyperLinkBean hyperLinkBean) {
        // With no formatter or no bean, every view keeps its layout defaults, including the fairy
        // section.
        if (this.tipsHelper!=null && hyperLinkBean!=null){
            // An isKW of 0 hides the fairy section and any other value shows it, so its visibility
            // is set on every bind rather than left from the layout.
            if (hyperLinkBean.isKW == 0){
                this.fairyLayout.setVisibility(View.GONE);
            } else {
                this.fairyLayout.setVisibility(View.VISIBLE);
            }
            this.tipsHelper.showPlainName(this.titleText,hyperLinkBean);
            this.tipsHelper.showIcon(this.iconImage,hyperLinkBean);
            this.tipsHelper.showPetPersonality(this.xgText,hyperLinkBean);
            this.tipsHelper.showWakeUp(this.jxText,hyperLinkBean);
            this.tipsHelper.showPetTakeLevel(this.xdText,hyperLinkBean);
            this.tipsHelper.showGrowRate(this.czText,hyperLinkBean);
            // The skill list gets both its container and its RecyclerView, so the formatter can
            // work on the section as well as the list; the 4 is passed through unchanged.
            this.tipsHelper.showSkillList(this.skillContainer,this.skillRecycler,hyperLinkBean,4);
            this.tipsHelper.showPetDetails(this.baseText,hyperLinkBean,0);
            this.tipsHelper.showSavvy(this.wxText,hyperLinkBean);
            this.tipsHelper.showGenGu(this.ggText,hyperLinkBean);
            this.tipsHelper.showLingXing(this.lxText,hyperLinkBean);
            this.tipsHelper.showBaseAttributes(this.sxText,hyperLinkBean);
            this.tipsHelper.showPotential(this.qnText,hyperLinkBean);
            this.tipsHelper.showPerceptionAttributes(this.zzText,hyperLinkBean);
            this.tipsHelper.showCombatStats(this.gjText,hyperLinkBean);
            this.tipsHelper.showElfSummary(this.fairyText,hyperLinkBean);
            this.tipsHelper.showSumAttributes(this.fairySxText,hyperLinkBean);
        }
    }
}
