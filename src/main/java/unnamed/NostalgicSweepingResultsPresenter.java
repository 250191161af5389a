/*
 * Ties BaseSweepingPresenter to the nostalgic results view type; its init is empty.
 */
package unnamed;

import com.ixraro.zzb.gameassistant.viewcontrat.NostalgicGameSweepingResultsContract$View;

public class NostalgicSweepingResultsPresenter extends BaseSweepingPresenter<NostalgicGameSweepingResultsContract$View> {

    @Override
    public void init() {
    }

}
