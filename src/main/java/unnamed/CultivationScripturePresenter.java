package unnamed;

import com.ixraro.zzb.gameassistant.viewcontrat.CultivationScriptureContract$View;

/** Presenter of the cultivation scripture (修炼心法) page. */
public abstract class CultivationScripturePresenter extends BasePresenter<CultivationScriptureContract$View> {
}
