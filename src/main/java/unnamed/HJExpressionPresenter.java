package unnamed;

import com.ixraro.zzb.hjexpression.HJExpressionContract$View;

/**
 * Presenter of the nostalgia expression page (HJExpressionFragment): the page shows its expressions
 * itself, so there is nothing to load.
 */
public class HJExpressionPresenter extends BasePresenter2<HJExpressionContract$View> {

    @Override
    public void start() {
    }
}
