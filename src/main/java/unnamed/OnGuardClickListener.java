package unnamed;

import android.view.View;

import com.ixraro.zzb.livehall.personalcenter.bean.GuardListBean;

/** A tap on a guard row (the guarded anchor). */
public interface OnGuardClickListener {

    void onGuardClick(View view, int position, GuardListBean.SubGuardBean bean);
}
