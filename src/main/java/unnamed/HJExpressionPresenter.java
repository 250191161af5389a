package unnamed;

import com.ixraro.zzb.hjexpression.HJExpressionContract$View;

/**
 * Presenter of the nostalgia expression page (HJExpressionFragment). The page shows the
 * expressions it is given and asks its presenter for nothing, so this one only holds the view.
 */
public class HJExpressionPresenter extends BaseCallbackHolder<HJExpressionContract$View> {
}
