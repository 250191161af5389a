package unnamed;

import com.ixraro.zb.square.BaseMvpView;

/** The group notice editor. */
public interface TrueLoveEditView extends BaseMvpView {

    /** The notice was changed; s is the notice now shown. */
    void onSubmitSuccess(String s);

    void onLoadFailed();
}
