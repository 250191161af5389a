/*
 * Lists the calls an implementing view must accept beyond BaseMvpView: supplying its Context,
 * toggling loading and page state, reporting an error by reason code, text and log, showing toasts
 * and tips, and rendering a home body bean, nostalgic game users and general tools.
 */
package com.ixraro.zzb.appplate.view;

import android.content.Context;

import com.ixraro.zb.square.BaseMvpView;
import com.ixraro.zzb.bean.AppHomeBodyBean;
import com.ixraro.zzb.bean.GameGeneralToolsBean;
import com.ixraro.zzb.cxgbean.NostalgicGameUserBean;

import java.util.ArrayList;
import java.util.List;

public interface AppHomeMvpView extends BaseMvpView {
    Context getViewContext();

    void showLoading4();

    void hideLoading2();

    void showPageState(int pageState);

    void showError(int reason, String content, String log);

    void showHomeBody(AppHomeBodyBean cahceBean);

    void showToast(String msg);

    void showTips(String msg);

    void showNostalgicUsers(ArrayList<NostalgicGameUserBean> nostlgicUsers);

    void showGeneralTools(List<GameGeneralToolsBean> tools);
}
