package unnamed;

import android.os.Bundle;

import com.ixraro.zb.square.BaseMvpView;
import com.ixraro.zzb.livehall.home.bean.CxgDynamicBean;
import com.ixraro.zzb.livehall.home.dynamic.publich.entity.Media;

import java.util.List;

/** The page where a dynamic is written and published. */
public interface PublishDynamicView extends BaseMvpView {

    /** The launching intent's extras: "select_result" (media chosen), "worldId". */
    Bundle getIntentExtras();

    void showProgress(boolean show);

    /** The server's copy of the published dynamic. */
    void onPublishSuccess(CxgDynamicBean.StubBean stubBean);

    void showMediaList(List<Media> media);

    /** A video was chosen (it replaces the pictures). */
    void showVideo(Media media);
}
