package unnamed;

import com.ixraro.zzb.gameassistant.viewcontrat.NostalgicGameStallRecordContract$View;

/**
 * Presenter of the stall-record tab. The record tab is not opened yet (selecting it only shows a
 * tip), so no records are queried and the tab shows its empty text.
 */
public class StallRecordPresenter extends BaseCallbackHolder<NostalgicGameStallRecordContract$View> {
}
