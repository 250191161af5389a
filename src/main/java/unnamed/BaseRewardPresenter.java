package unnamed;

import com.ixraro.zzb.bean.AccountBean;

import java.util.ArrayList;

/**
 * Presenter of the real-name reward window: the screen picks a game (classic = reward type 1,
 * nostalgic = type 3) and an account, then asks for the reward. Attaching the view loads the
 * bound accounts.
 */
public abstract class BaseRewardPresenter<V> extends BaseCallbackHolder<V> {

    @Override
    public void attachView(V view) {
        super.attachView(view);
        loadAccounts();
    }

    public abstract void loadAccounts();

    public abstract void selectAccount(int index);

    public abstract boolean isRewardTypeSelected();

    public abstract boolean canSubmit();

    /** Records that the user closed the window. */
    public abstract void closeWindow();

    public abstract ArrayList<AccountBean> getAccounts();

    public abstract void requestReward();

    public abstract void selectRewardTypeThree();

    public abstract void selectRewardTypeOne();

    // ---- the screen's names ----

    public ArrayList<AccountBean> getAccountList() {
        return getAccounts();
    }

    public boolean canGetReward() {
        return canSubmit();
    }

    public void saveExitChoice() {
        closeWindow();
    }

    public boolean isGameSelected() {
        return isRewardTypeSelected();
    }

    public void getReward() {
        requestReward();
    }

    /** 经典天龙 */
    public void selectJdGame() {
        selectRewardTypeOne();
    }

    /** 怀旧天龙 */
    public void selectHjGame() {
        selectRewardTypeThree();
    }

    public String getString(int resId) {
        return AppContext.getInstance().getContext().getString(resId);
    }
}
