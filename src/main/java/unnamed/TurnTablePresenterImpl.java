package unnamed;

import com.ixraro.zzb.cxgbean.LotteryBean;
import com.ixraro.zzb.cxgbean.TurnTableHomeBean;

/**
 * The wheel has SECTORS equal sectors; prize (award) id n sits in sector n-1 counted clockwise
 * from the top, and the wheel turns so that sector's middle stops under the pointer.
 * One draw at a time: the centre is not clickable until the answer came.
 */
public class TurnTablePresenterImpl extends TurnTablePresenter {

    public static final int SECTORS = 8;

    public int lotteryCount;
    public boolean drawing;

    @Override
    public void attachView(TurnTableView view) {
        super.attachView(view);
        loadData();
    }

    @Override
    public void loadData() {
        compositeDisposable.add(ApiFactory.create(TurnTableApi.class).request().subscribe(bean -> {
            if (bean != null && bean.obj != null) {
                lotteryCount = bean.obj.lottery_ct;
            }
            if (view != null && bean != null) {
                view.updateLotteryCount(bean);
            }
        }, error -> {
            if (view != null) {
                view.showTip(error.getMessage());
            }
        }));
    }

    @Override
    public void startLottery() {
        if (view == null || drawing) {
            return;
        }
        if (lotteryCount <= 0) {
            view.showTip("抽奖次数不足");
            return;
        }
        drawing = true;
        view.setCircleClickable(false);
        compositeDisposable.add(ApiFactory.create(TurnTableApi.class).lottery().subscribe(bean -> {
            drawing = false;
            if (view == null) {
                return;
            }
            LotteryBean.Stub stub = bean != null ? bean.getObj() : null;
            if (bean == null || !bean.isSuccess() || stub == null) {
                view.setCircleClickable(true);
                view.showTip(bean != null ? bean.getMsg() : null);
                return;
            }
            lotteryCount = Math.max(0, lotteryCount - 1);
            view.startSpin(stopAngle(stub.getAward()), stub.getAwardname(), stub.getAward());
        }, error -> {
            drawing = false;
            if (view != null) {
                view.setCircleClickable(true);
                view.showTip(error.getMessage());
            }
        }));
    }

    /** Rotation (degrees) that brings sector award-1 under the top pointer. */
    public static float stopAngle(String award) {
        int index;
        try {
            index = Math.floorMod(Integer.parseInt(award.trim()) - 1, SECTORS);
        } catch (Exception e) {
            index = 0;
        }
        float sector = 360f / SECTORS;
        return 360f - (index * sector + sector / 2f);
    }
}
