/*
 * Click listener that routes by a stored security status, then dismisses a share popup on its
 * activity. A status of zero or more goes to NetworkUtil.handleClick. A negative status opens the
 * CYSecurity_ActiveBind screen. The activity must be a BaseActivity or a MainTabActivity, because
 * the popup is dismissed through one of those two casts.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.ixraro.zzb.BaseActivity;
import com.ixraro.zzb.CYSecurity_ActiveBind;
import com.ixraro.zzb.MainTabActivity;
import com.ixraro.zzb.R;

/**
 * 点击事件监听器：跳转后关闭窗口
 *
 */
public class SecurityClickListener implements View.OnClickListener {
    public FragmentActivity mActivity;
    public int mSecurityStatus; // 安全状态

    public SecurityClickListener(FragmentActivity activity, int status) {
        this.mActivity = activity;
        this.mSecurityStatus = status;
    }

    @Override
    public void onClick(View v) {
        if (mSecurityStatus > -1) {
            NetworkUtil.handleClick(mActivity, mSecurityStatus);

        } else {
            // 未激活
            Intent intent = new Intent(mActivity, CYSecurity_ActiveBind.class);
            // The extra's key is read from a string resource, and its value is false.
            intent.putExtra(mActivity.getResources().getString(R.string.StrExtKeyForPwd), false);
            mActivity.startActivity(intent);
        }

        // 隐藏窗口
        if (mActivity instanceof BaseActivity) {
            ((BaseActivity) mActivity).dismissSharePopup();
        } else {
            ((MainTabActivity) mActivity).dismissSharePopup();
        }
    }
}
