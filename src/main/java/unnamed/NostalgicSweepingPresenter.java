/*
 * Presenter that gives its view a new list of two empty sweeping beans together with the requested
 * index. loadData requests the type passed to the constructor, and onIndexChanged builds a fresh
 * list on every call.
 */
package unnamed;

import com.ixraro.zzb.gameassistant.viewcontrat.NostalgicGameSweepingAssistantContract$View;
import com.ixraro.zzb.livehall.home.bean.NostalgicGameSweepingAssistantBean;

import java.util.ArrayList;
import java.util.List;

public class NostalgicSweepingPresenter extends ResultTask<NostalgicGameSweepingAssistantContract$View> {

    public int type;

    public NostalgicSweepingPresenter(int type) {
        this.type = type;
    }

    @Override
    public void loadData() {
        onIndexChanged(type);
    }

    @Override
    public void onIndexChanged(int position) {
        List<NostalgicGameSweepingAssistantBean> datas = new ArrayList<>();
        datas.add(new NostalgicGameSweepingAssistantBean());
        datas.add(new NostalgicGameSweepingAssistantBean());
        view.showSweepingResults(datas, position);
    }
}
