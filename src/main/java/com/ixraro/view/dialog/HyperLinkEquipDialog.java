/*
 * Shows the details of one HyperLinkBean in a full-width dialog anchored to the bottom of the
 * screen. The bean comes from the "hyperLinkBean" Serializable argument and the int "from"
 * argument, so an arguments Bundle must be set before showing; without one onCreate throws. The
 * lifecycle order carries the state: onAttach keeps the context and a default height, onCreate
 * builds the ItemInfoFormatter and reads the arguments, onCreateDialog reads from, onCreateView
 * binds the views and then the data, and onStart applies the size and position.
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
import androidx.appcompat.widget.AppCompatRatingBar;

import com.ixraro.basemodule.view.dialog.BaseDialogFragment;
import com.ixraro.zzb.R;
import com.ixraro.zzb.gameassistant.bean.HyperLinkBean;

import unnamed.ItemInfoFormatter;
import unnamed.ScreenUtil;

public class HyperLinkEquipDialog extends BaseDialogFragment implements View.OnClickListener {
    public Context context;
    public HyperLinkBean hyperLinkBean;
    public RelativeLayout titleLayout;
    public TextView titleText;
    public ImageView closeButton; //关闭
    public ImageView iconImage; //图标
    public TextView attrContentText; //属性内容
    public LinearLayout dwContentLayout;
    public RelativeLayout typeContainer;
    public AppCompatRatingBar ratingBar;
    public TextView typeDesText; //描述信息文本
    public LinearLayout gemContentLayout;
    public TextView preciousText;
    public TextView tradeText; //交易信息文本
    public TextView contentText;
    public TextView desText; //描述信息
    public ItemInfoFormatter tipsHelper;
    /**
     * Read from the arguments in onCreate; only the value 2 changes behaviour, in onCreateDialog.
     */
    public int from;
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
        this.titleLayout = view.findViewById(R.id.rl_title_hyper_link_equip);
        this.titleText = view.findViewById(R.id.tv_title_hyper_link_equip);
        this.closeButton = view.findViewById(R.id.iv_close_hyper_link_equip);
        this.iconImage = view.findViewById(R.id.iv_icon_hyper_link_equip);
        this.attrContentText = view.findViewById(R.id.tv_attr_content_hyper_link_equip);
        this.dwContentLayout = view.findViewById(R.id.ll_dw_content_hyper_link_equip);
        this.typeContainer = view.findViewById(R.id.rl_type_container);
        this.ratingBar = view.findViewById(R.id.rating_hyper_link_equip);
        this.typeDesText = view.findViewById(R.id.tv_type_des_hyper_link_equip);
        this.gemContentLayout = view.findViewById(R.id.ll_gem_content_hyper_link_equip);
        this.preciousText = view.findViewById(R.id.tv_precious_hyper_link_equip);
        this.tradeText = view.findViewById(R.id.tv_trade_hyper_link_equip);
        this.contentText = view.findViewById(R.id.tv_content_hyper_link_equip);
        this.desText = view.findViewById(R.id.tv_des_hyper_link_equip);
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
        if (v.getId() == R.id.iv_close_hyper_link_equip) {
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
        from = bundle.getInt("from");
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
        window.setWindowAnimations(R.style.PopupTranslateYAnimation);
        // A from of 2 removes the dimming behind the dialog; any other value keeps the default
        // window flags.
        if (from == 2){
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_hyper_link_equip, container);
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
            params.height = this.dialogHeight;
            params.gravity = Gravity.BOTTOM;
            window.setAttributes(params);
        }
    }

    public final void bindData(HyperLinkBean hyperLinkBean) {
        // With no formatter or no bean, every view keeps its layout defaults.
        if (this.tipsHelper!=null && hyperLinkBean!=null){
            this.tipsHelper.setRowBackground(this.titleLayout,hyperLinkBean);
            this.tipsHelper.showNameWithColor(this.titleText,hyperLinkBean);
            this.tipsHelper.setIconBackground(this.iconImage,hyperLinkBean);
            this.tipsHelper.showItemDetails(this.attrContentText,hyperLinkBean);
            this.tipsHelper.showPics(this.dwContentLayout,hyperLinkBean);
            this.tipsHelper.showStars(this.ratingBar,hyperLinkBean);
            this.tipsHelper.showGemIcons(this.gemContentLayout,hyperLinkBean);
            this.tipsHelper.showTypeDesc(this.typeDesText,hyperLinkBean);
            // preciousText is only switched on here, never off, so for a zero guiZhong it keeps
            // whatever visibility the layout gives it.
            if (hyperLinkBean.guiZhong != 0){
                this.preciousText.setVisibility(View.VISIBLE);
            }
            // This check runs after the formatter calls above so it sees the visibility they
            // leave; the shared row is hidden only when all four of its children are GONE.
            if (ratingBar.getVisibility() == View.GONE &&
                    gemContentLayout.getVisibility() == View.GONE &&
                    typeDesText.getVisibility() == View.GONE &&
                    preciousText.getVisibility() == View.GONE) {
                typeContainer.setVisibility(View.GONE);
            }
            // The trade, detail and description texts sit outside typeContainer, so they are
            // filled whether or not that row was hidden.
            this.tipsHelper.showTradeInfo(this.tradeText,hyperLinkBean);
            this.tipsHelper.showDetails(this.contentText,hyperLinkBean);
            this.tipsHelper.showDescription(this.desText,hyperLinkBean);
        }
    }
}
