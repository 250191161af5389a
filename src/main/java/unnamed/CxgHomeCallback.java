package unnamed;

/** What the live hall's sub pages ask of the hall: open an anchor's room, refresh the hall. */
public interface CxgHomeCallback {

    /** Opens the room of anchor masterId. */
    void openMaster(long masterId);

    /** An action on an anchor card (room number masterNo). */
    void onMasterAction(long masterId, long masterNo);

    /** The hall should reload its lists. */
    void onRefresh();
}
