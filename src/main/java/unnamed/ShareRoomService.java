package unnamed;

import com.ixraro.zzb.cxgbean.CxgShareRoomBean;

import io.reactivex.Observable;

/**
 * Server calls about shared (official) live rooms, made through {@link ApiFactory}.
 */
public interface ShareRoomService {

    /** The state of the shared room with this id. */
    Observable<CxgShareRoomBean> queryShareRoom(String roomId);
}
