package unnamed;

import android.os.CountDownTimer;

import com.ixraro.zzb.cxgbean.H5BullfightTimeBean;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The live room's presenter: it loads the room's side data for the layer (OnRoomEventListener)
 * and keeps the battle (成名战) countdown that the H5 pages read. It hands itself to the layer on
 * creation. The step methods are the layer's start-up sequence; each one records that it ran,
 * so a step is not repeated for the same room.
 */
public class RoomPresenter implements BattleListener {

    public static final android.os.Handler MAIN = new android.os.Handler(android.os.Looper.getMainLooper());

    public final OnRoomEventListener view;
    public String roomId = "";
    public long roomNo;
    public final Set<String> steps = new LinkedHashSet<>();
    public CountDownTimer countDown;
    public int round;
    public int seconds;
    public int rankType;
    public boolean shown;
    public boolean stopped;

    public RoomPresenter(OnRoomEventListener view) {
        this.view = view;
        view.setPresenterCallback(this);
    }

    public boolean step(String name) {
        return !stopped && steps.add(name + "@" + roomId);
    }

    /** Binds the presenter to the room (its id as text). */
    public void setRoomId(String roomId) {
        this.roomId = roomId == null ? "" : roomId;
    }

    /** Clears what belongs to the previous room. */
    public void clearRoom() {
        stopCountdown();
        steps.clear();
        shown = false;
    }

    /** The room number. */
    public void setRoomNo(long roomNo) {
        this.roomNo = roomNo;
        if (roomId.isEmpty()) {
            roomId = String.valueOf(roomNo);
        }
    }

    /** Loads the tree game entry. */
    public void loadTreeGame() {
        if (!step("tree")) {
            return;
        }
        ChatConfigApi.getTreeHomeInfo(view).subscribe(bean -> {
            if (bean != null && bean.isSuccess() && !stopped) {
                view.onTreeGameUpdate(bean);
            }
        }, Throwable::printStackTrace);
    }

    /** Asks the layer to load the room activity of the android client. */
    public void loadActivity() {
        if (step("activity")) {
            view.requestActivity("android");
        }
    }

    /** Pushes the battle countdown to open H5 pages. */
    public void pushCountdown() {
        if (step("countdown")) {
            view.refreshBullfightTime();
        }
    }

    /** Marks the stage step of the start-up. */
    public void markStage() {
        step("stage");
    }

    /**
     * The guard step of the start-up: the room's guard state (its anchor live, the viewer's own
     * guard level) goes to the layer.
     */
    public void loadGuardState() {
        if (!step("guard")) {
            return;
        }
        final long room = roomNo;
        ThreadPoolHelper.getInstance().execute(() -> {
            org.json.JSONObject answer = RoomApi.getRoomGuards(room);
            if (answer != null && answer.optInt("ret") == 27) {
                MAIN.post(() -> {
                    if (!stopped) {
                        view.onGuardState(answer.optBoolean("online"), answer.optInt("level"), answer.optBoolean("premium"));
                    }
                });
            }
        });
    }

    /** Binds the room id used for the rank requests. */
    public void setRankRoomId(String roomId) {
        setRoomId(roomId);
    }

    /** Binds the room id used for the gift rank. */
    public void setGiftRankRoomId(String roomId) {
        setRoomId(roomId);
        step("giftRank");
    }

    /** Marks the fans step (only when the layer shows the fans panel). */
    public void markFans() {
        step("fans");
    }

    /** Marks the fans count step. */
    public void markFansCount() {
        step("fansCount");
    }

    /** The rank type the rank popup shows next (10 = popularity). */
    public void load(int rankType) {
        this.rankType = rankType;
        onAction(rankType);
    }

    public void load(long roomNo) {
        setRoomNo(roomNo);
    }

    public void show() {
        shown = true;
        view.showRankDialog(rankType);
    }

    /** A guard was bought in the room: the guard step runs again. */
    public void refreshGuard(long roomNo) {
        setRoomNo(roomNo);
        steps.remove("guard@" + roomId);
        loadGuardState();
    }

    /** The activity changed state: it is loaded again. */
    public void refreshState() {
        steps.remove("activity@" + roomId);
        loadActivity();
    }

    public void refreshTrueLove() {
        steps.remove("trueLove@" + roomId);
        step("trueLove");
    }

    /** The server asks for the countdown again: the current one is pushed to H5. */
    public void requestCountdown(String roomId) {
        setRoomId(roomId);
        view.refreshBullfightTime();
    }

    public void onCountdown(int round, int seconds) {
        this.round = round;
        this.seconds = seconds;
        if (countDown != null) {
            countDown.cancel();
        }
        countDown = new CountDownTimer(seconds * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                RoomPresenter.this.seconds = (int) (millisUntilFinished / 1000L);
            }

            @Override
            public void onFinish() {
                RoomPresenter.this.seconds = 0;
                view.refreshBullfightTime();
            }
        }.start();
        view.refreshBullfightTime();
    }

    public void stopCountdown() {
        if (countDown != null) {
            countDown.cancel();
            countDown = null;
        }
        seconds = 0;
    }

    /** The countdown as the H5 pages read it; null when none runs. */
    public H5BullfightTimeBean getBullfightTime() {
        if (countDown == null) {
            return null;
        }
        H5BullfightTimeBean bean = new H5BullfightTimeBean();
        bean.setResidualCountdown(seconds);
        bean.setTyep(round);
        return bean;
    }

    /** After a failed request the steps may run again. */
    public void reset() {
        steps.clear();
    }

    public void stop() {
        stopped = true;
        stopCountdown();
    }

    @Override
    public void onAction(int action) {
        view.onPanelAction(String.valueOf(action));
    }

    @Override
    public void onCallMe() {
        view.onPanelAction("callMe");
    }
}
