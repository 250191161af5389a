package com.ixraro.zzb.livehall.home.feedback;

import com.ixraro.zb.square.BaseMvpView;
import com.ixraro.zzb.livehall.home.bean.ProblemTypeObjBean;

import java.util.List;

/**
 * Calls the presenter makes on the feedback screen.
 */
public interface FeedBackContract$View extends BaseMvpView {

    void setSubmitEnabled(boolean flag);

    void finishPage();

    void showProblemTypes(List<ProblemTypeObjBean.ProblemTypeBean> list);

    void showMessageDialog(String message);

    /** Opens the picture picker (after the storage permission was granted). */
    void changeAvatarFromPhoto();

}
