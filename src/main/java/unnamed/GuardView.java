package unnamed;

import com.ixraro.zzb.livehall.personalcenter.bean.GuardListBean;

import java.util.List;

/** The "my guards" screen. */
public interface GuardView {

    void setPresenter(GuardPresenter presenter);

    void onLoadStart();

    /** The first load's rows. */
    void initAdapter(List<GuardListBean.SubGuardBean> datas);

    /** A refresh's rows. */
    void onGuardsLoaded(List<GuardListBean.SubGuardBean> datas);

    /** errorState 1: failed (tap to retry), 3: no guards. */
    void onLoadError(int errorState);

    void onLoadEnd();
}
