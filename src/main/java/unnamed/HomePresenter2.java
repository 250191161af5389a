/*
 * Wires a hall view to a new AccountController and loads the hall's tabs as soon as it is built.
 * The tab request's answer goes to the view either as a tab list with a selected index or as an
 * account error, and a failed request ends in a toast.
 */
package unnamed;

import com.ixraro.zzb.livehall.home.bean.CxgHomeTabBean;

import java.util.ArrayList;

/**
 * The live hall's presenter: gives the hall its AccountController and loads the tabs
 * (HallService.tabs), opening the tab marked isChoose (else the first).
 */
public class HomePresenter2 {

    public final CxgHallView view;
    public final AccountController accountController;

    /**
     * The account controller is handed to the view before the first tab load starts, so the view
     * already has it when the answer arrives.
     */
    public HomePresenter2(CxgHallView view) {
        this.view = view;
        accountController = new AccountController(view);
        view.setAccountManager(accountController);
        refreshLiveList();
    }

    public void refreshLiveList() {
        ApiFactory.create(HallService.class).tabs().subscribe(bean -> {
            // A null answer or a null list is treated as an empty list, so both lead to the error
            // branch below.
            ArrayList<CxgHomeTabBean.Tab> tabs = bean != null && bean.obj != null ? bean.obj : new ArrayList<>();
            if (tabs.isEmpty()) {
                view.onAccountError(bean != null ? bean.getMsg() : null);
                return;
            }
            // Falls back to index 0 when no tab is marked; the first marked tab wins, so with
            // marks at 2 and 4 the index is 2.
            int selected = 0;
            for (int i = 0; i < tabs.size(); i++) {
                if (tabs.get(i).isChoose) {
                    selected = i;
                    break;
                }
            }
            view.setTabs(tabs, null, selected);
        }, error -> view.showToast("网络不给力，请稍后重试哦"));
    }
}
