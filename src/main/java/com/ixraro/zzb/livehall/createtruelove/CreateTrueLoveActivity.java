/*
 * Runs the screen for creating a true-love fan group, where the user types a group name and the
 * request is made through a TrueLovePresenter. Taps are routed by view id in onClick; confirming
 * opens a dialog, and only its callback shows loading and calls createTrueLove. The presenter
 * answers through the TrueLoveView callbacks: onCreateResult closes the page on success and shows
 * a toast either way, and showAuditStatus swaps the edit layout for a result layout styled by
 * audit code. The close animation ids are read from the theme in getLayoutId and stored in fields
 * so finish can replay them.
 */
package com.ixraro.zzb.livehall.createtruelove;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixraro.entity.TrueLoveDetailBean;
import com.ixraro.zzb.BaseMvpActivity;
import com.ixraro.zzb.R;

import unnamed.ConfirmDialogs;
import unnamed.CreateTrueLovePresenterImpl;
import unnamed.IntentNavigator;
import unnamed.TrueLovePresenter;
import unnamed.TrueLoveView;

/**
 * 创建真爱粉丝群页面
 */
public class CreateTrueLoveActivity extends BaseMvpActivity<TrueLovePresenter> implements TrueLoveView {
    /**
     * in 动画
     */
    public int enterAnim;
    /**
     * out 动画
     */
    public int exitAnim;

    /**
     * 标题
     */
    public TextView titleView;
    /**
     * 群名称
     */
    public TextView groupNameView;
    /**
     * 拒绝原因
     */
    public TextView refuseReasonView;
    /**
     * 修改群名称
     */
    public TextView modifyNameView;
    /**
     * 群名称输入框
     */
    public EditText groupNameEdit;
    /**
     * 确定
     */
    public TextView confirmButton;
    /**
     * 提示
     */
    public ScrollView tipScroll;
    /**
     * 开启真爱粉丝群
     */
    public TextView openButton;
    /**
     * 清空输入
     */
    public ImageView clearImage;
    /**
     * 审核布局
     */
    public LinearLayout resultLayout;
    /**
     * 编辑布局
     */
    public LinearLayout editLayout;
    /**
     * 审核结果图标
     */
    public ImageView resultImage;

    @Override
    public void closePage() {
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the theme's activity-close animations run when this screen
        // closes; if either id resolved to 0, that side plays no animation.
        overridePendingTransition(enterAnim, exitAnim);
    }

    @Override
    public int getLayoutId() {
        initWindow();
        //获取退出动画的资源引用id
        TypedArray typedArraya = getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowAnimationStyle});
        // Falls back to 0 when the theme defines no windowAnimationStyle; the array is recycled
        // right away because TypedArray instances are pooled.
        int windowAnimationStyleResId = typedArraya.getResourceId(0, 0);
        typedArraya.recycle();

        // Index 0 holds the close-enter animation and index 1 the close-exit animation, matching
        // the order of the attribute array; an attribute that is missing yields 0.
        TypedArray typedArrayb = getTheme().obtainStyledAttributes(windowAnimationStyleResId,
                new int[]{android.R.attr.activityCloseEnterAnimation, android.R.attr.activityCloseExitAnimation});
        enterAnim = typedArrayb.getResourceId(0, 0);
        exitAnim = typedArrayb.getResourceId(1, 0);
        typedArrayb.recycle();
        return R.layout.activity_create_true_love;
    }

    public void initInjector() {
        //不用注入
    }

    @Override
    public void initData() {
        // initState uses the views bound in initView, so initView must already have run when this
        // is called.
        initState();
    }

    @Override
    public void initView() {
        setSwipeBackEnabled(false);

        titleView = (TextView) findViewById(R.id.tv_title);
        groupNameView = (TextView) findViewById(R.id.tv_group_name);
        refuseReasonView = (TextView) findViewById(R.id.tv_refuse_reason);
        modifyNameView = (TextView) findViewById(R.id.tv_modify_name);

        groupNameEdit = (EditText) findViewById(R.id.edit_group_name);

        confirmButton = (TextView) findViewById(R.id.tv_confirm);
        tipScroll = (ScrollView) findViewById(R.id.sv_tip);
        openButton = (TextView) findViewById(R.id.tv_open);
        clearImage = (ImageView) findViewById(R.id.img_clear);

        editLayout = (LinearLayout) findViewById(R.id.ll_edit);
        resultLayout = (LinearLayout) findViewById(R.id.ll_result);

        resultImage = (ImageView) findViewById(R.id.img_result);
    }

    /**
     * Puts the page into input mode: the edit form and tips are shown, and every result-only view
     * is hidden until showAuditStatus is called.
     */
    public void initState() {
        //默认输入状态
        editLayout.setVisibility(View.VISIBLE);
        tipScroll.setVisibility(View.VISIBLE);
        resultLayout.setVisibility(View.GONE);
        refuseReasonView.setVisibility(View.GONE);
        modifyNameView.setVisibility(View.GONE);
        openButton.setVisibility(View.GONE);

        titleView.setText(R.string.create_true_love);
        groupNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                //群名称
                Editable groupName = groupNameEdit.getText();
                //是否为空
                boolean none = TextUtils.isEmpty(groupName);
                // INVISIBLE rather than GONE keeps the clear icon's space, so the input row does
                // not shift as text appears or disappears.
                clearImage.setVisibility(none ? View.INVISIBLE : View.VISIBLE);
                // A name needs at least two characters: "a" leaves confirm disabled and "ab"
                // enables it.
                confirmButton.setEnabled(groupName.length() >= 2);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_clear:
                //清空群名称
                groupNameEdit.setText("");
                break;
            case R.id.tv_confirm:
                //确定
                final String groupName = groupNameEdit.getText().toString();
                ConfirmDialogs.show(getSupportFragmentManager(), groupName, v1 -> {
                    // The loading indicator stays up until the presenter calls onCreateResult,
                    // which hides it.
                    showLoading();
                    presenter.createTrueLove(groupName);
                });
                break;
            case R.id.tv_modify_name:
                //修改群名称
                presenter.resetStatus();
                IntentNavigator.startModifyGroupName((Context) this);
                break;
            case R.id.tv_open:
                //开启真爱粉丝群
                presenter.resetStatus();
                presenter.openTrueLove();
                break;
            // Tapping the outer parent layout closes the page through finish, so the close
            // animation still plays.
            case R.id.ll_parent:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreateResult(boolean success, String errorMessage) {
        // Loading is hidden on both outcomes, and errorMessage is shown as a toast even on
        // success, after finish has been called.
        hideLoading();
        if (success) {
            //创建真爱粉丝群成功->关闭界面
            finish();
        }
        showToast(errorMessage);
    }

    @Override
    public TrueLovePresenter createPresenter() {
        // Built from the base class's context field.
        return new CreateTrueLovePresenterImpl(context);
    }

    @Override
    public void showAuditStatus(int audit, String groupName, String refuseReason) {
        //获取审核结果->关闭输入界面
        editLayout.setVisibility(View.GONE);
        resultLayout.setVisibility(View.VISIBLE);
        groupNameView.setText(groupName);

        switch (audit) {
            case 1://审核中
                titleView.setText(R.string.create_true_love);
                refuseReasonView.setVisibility(View.GONE);
                tipScroll.setVisibility(View.VISIBLE);
                modifyNameView.setVisibility(View.GONE);
                resultLayout.setBackgroundResource(R.drawable.shape_fffaf8_corner_2);
                resultImage.setImageResource(R.drawable.ic_checking);
                break;
            case 2://审核通过
                titleView.setText(R.string.audit_success);
                refuseReasonView.setVisibility(View.VISIBLE);
                tipScroll.setVisibility(View.GONE);
                modifyNameView.setVisibility(View.GONE);

                refuseReasonView.setText(R.string.true_love_create_success);
                // Only this case shows the open button; in the other cases it keeps the GONE state
                // set by initState.
                openButton.setVisibility(View.VISIBLE);

                resultLayout.setBackgroundResource(R.drawable.shape_f3ffff_corner_2);
                resultImage.setImageResource(R.drawable.ic_check_pass);
                break;
            case 3://审核不通过
                titleView.setText(R.string.audit_fail);
                //显示拒绝原因
                refuseReasonView.setVisibility(View.VISIBLE);
                tipScroll.setVisibility(View.GONE);
                modifyNameView.setVisibility(View.VISIBLE);
                // Without this, String formatting would print a null reason as "null".
                if (refuseReason == null) {
                    refuseReason = "";
                }
                refuseReasonView.setText(getString(R.string.refuse_reason, refuseReason));
                // These text colours are set only in the rejected case, and the other cases do not
                // reset them.
                refuseReasonView.setTextColor(ContextCompat.getColor(this, R.color.color_ee726d));
                groupNameView.setTextColor(ContextCompat.getColor(this, R.color.color_999999));

                resultLayout.setBackgroundResource(R.drawable.shape_f5f5f5_corner_2);
                resultImage.setImageResource(R.drawable.ic_check_no);
                break;
            default:
                break;

        }
    }

    @Override
    public void openTrueLoveDetail(TrueLoveDetailBean trueLoveDetailBean, long groupId) {
        //进入真爱详情页面
        IntentNavigator.startTrueLoveDetail(this, trueLoveDetailBean, String.valueOf(groupId), true);
    }

    @Override
    public Bundle getIntentExtras() {
        // Returns null when the activity was started without extras.
        return getIntent().getExtras();
    }
}
