package unnamed;

import android.app.Activity;

import androidx.lifecycle.LifecycleOwner;

import com.ixraro.asmack.bean.XmppRoomBean;
import com.ixraro.zzb.application.CYSecurity_Application;
import com.ixraro.zzb.gameassistant.viewcontrat.NostalgicGameWorldContract$View;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

/**
 * Presenter of a game channel page: finds the chat rooms of the logged-in role (cached rooms,
 * or fetched from the server once per session) and hands them to the view.
 */
public class NostalgicGameWorldPresenter extends BasePresenter<NostalgicGameWorldContract$View> {

    /**
     * @param roleJid account of the role the rooms belong to
     * @param keyApp  room type, e.g. "hjall_tl"
     */
    public void joinRoom(String roleJid, Activity activity, String keyApp) {
        if (view == null || roleJid == null || activity == null) {
            return;
        }
        CYSecurity_Application app = CYSecurity_Application.getAppInstance();
        String cyjId = app.getCyjUser().getCyjId();
        Observable.just(1).subscribeOn(Schedulers.io())
                .map(integer -> {
                    GroupRoomDao groupRoomDao = new GroupRoomDao(activity);
                    List<XmppRoomBean> list = groupRoomDao.queryRooms(cyjId, keyApp + "_", roleJid);
                    groupRoomDao.close();
                    // Rooms are fetched from the server when none are cached or not yet this session.
                    String refreshKey = "IM_RefreshRoom_Time" + roleJid.split("/")[0] + keyApp;
                    if (list == null || list.isEmpty() || !app.getSessionKeys().contains(refreshKey)) {
                        list = XmppClient.getInstance().refreshRoomsLegacy(activity, cyjId, keyApp, roleJid + XmppClient.domainSuffix);
                        if (list != null && !list.isEmpty() && list.get(0) != null) {
                            app.addSessionKey(refreshKey);
                        }
                    }
                    return list;
                })
                .as(RxLifecycleBinder.<List<XmppRoomBean>>bindUntilDestroyFlagged((LifecycleOwner) view))
                .subscribe(list -> {
                    if (view != null) {
                        view.showRoomList(list);
                    }
                }, Throwable::printStackTrace);
    }
}
