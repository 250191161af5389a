package unnamed;

import com.ixraro.zzb.cxgbean.CxgShareRoomBean;

/**
 * Server calls about shared (official) live rooms, made through {@link ApiFactory}.
 */
public interface ShareRoomService {

    /** The state of the shared room with this id. */
    rq1<CxgShareRoomBean> queryShareRoom(String roomId);
}
