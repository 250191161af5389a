/*
 * A presenter that lets the user pick reward type 1 or 3 and one stored account, then requests the
 * reward for that account's getCnMaster value. Choosing a reward type clears the chosen account,
 * so an account must be picked again before canSubmit returns true.
 */
package unnamed;

import android.text.TextUtils;

import com.ixraro.zb.ZZBUtil;
import com.ixraro.zzb.R;
import com.ixraro.zzb.bean.AccountBean;
import com.ixraro.zzb.getauthreward.GetAuthRewardContract$View;

import java.util.ArrayList;

public class GetAuthRewardPresenter extends BaseRewardPresenter<GetAuthRewardContract$View> {
    public final ArrayList<AccountBean> accounts = new ArrayList<>();
    /**
     * -1 means no reward type has been chosen yet.
     */
    public int rewardType = -1;
    public AccountBean selectedAccount;

    public GetAuthRewardPresenter() {
        GameSettings.getGameList();
    }

    @Override
    public void loadAccounts() {
        // The list is cleared first so repeated loads do not add duplicates.
        accounts.clear();
        accounts.addAll(ZZBUtil.loadAllAccounts(AppContext.getInstance().getAccountData()));
        view.refreshAccountList();
    }

    @Override
    public void selectAccount(int index) {
        // loadAccounts must run first, and index must be within the list or get throws.
        this.selectedAccount = accounts.get(index);
        view.setSelectedAccount(selectedAccount.getAccount());
    }

    @Override
    public boolean isRewardTypeSelected() {
        return rewardType != -1;
    }

    @Override
    public boolean canSubmit() {
        return rewardType != -1 && selectedAccount != null;
    }

    @Override
    public void closeWindow() {
        CyjApi.saveAward().execute();
    }

    @Override
    public ArrayList<AccountBean> getAccounts() {
        return accounts;
    }

    @Override
    public void requestReward() {
        // selectedAccount must be non-null, which canSubmit checks. Success requires the code
        // string to equal 200. A request error shows the generic failure text.
        CyjApi.requestAuthReward(view, selectedAccount.getCnMaster(), rewardType)
                .subscribe(s -> {
                    if (TextUtils.equals(s.getCode(), "200")) {
                        view.showRewardResult();
                    } else {
                        view.showError(s.getMsg());
                    }
                }, e -> view.showError(getString(R.string.get_fail)));
    }

    @Override
    public void selectRewardTypeThree() {
        rewardType = 3;
        selectedAccount = null;
        view.setSelectedAccount(getString(R.string.please_select_account));
    }

    @Override
    public void selectRewardTypeOne() {
        rewardType = 1;
        selectedAccount = null;
        view.setSelectedAccount(getString(R.string.please_select_account));
    }

}
