package unnamed;

import android.os.Bundle;

import com.ixraro.entity.TrueLoveDetailBean;
import com.ixraro.entity.TrueLoveMemberBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The first page comes with the arguments' detail bean; later pages are asked from the server.
 * isFirstPage of showMembers is true when the viewer is the group's own anchor (no own row and
 * no join panel then). The viewer has joined when the own role id is among the members.
 */
public class TrueLoveMemberPresenterImpl extends TrueLoveMemberPresenter {

    public static final int PAGE_SIZE = 20;

    public final ArrayList<TrueLoveMemberBean> members = new ArrayList<>();
    public TrueLoveDetailBean data;
    public String masterId;
    public boolean isMine;
    public int page = 1;

    @Override
    public void attachView(TrueLoveMemberView view) {
        super.attachView(view);
        Bundle args = view.getArgs();
        if (args != null) {
            Serializable s = args.getSerializable("data");
            data = s instanceof TrueLoveDetailBean ? (TrueLoveDetailBean) s : null;
            masterId = args.getString("id");
            isMine = args.getBoolean("type");
        }
        members.clear();
        if (data != null && data.getMembers() != null) {
            members.addAll(data.getMembers());
            page = Math.max(1, data.getPage());
        }
        show();
    }

    public void show() {
        if (view == null) {
            return;
        }
        String name = data != null ? data.getName() : null;
        TrueLoveMemberBean mine = findMine();
        boolean full = data != null && data.getLimit() > 0 && data.getTotal() >= data.getLimit();
        view.showMembers(members, name, isMine, mine != null, mine, full);
    }

    public TrueLoveMemberBean findMine() {
        String myRoleId = String.valueOf(ImEventType.currentUser != null ? ImEventType.currentUser.getCyjId() : "");
        for (TrueLoveMemberBean m : members) {
            if (m.getRoleId() != null && m.getRoleId().equals(myRoleId)) {
                return m;
            }
        }
        return null;
    }

    @Override
    public void loadMore() {
        compositeDisposable.add(ApiFactory.create(TrueLoveService.class).queryGroup(masterId, page + 1)
                .subscribe(resp -> {
                    ArrayList<TrueLoveMemberBean> more = resp != null && resp.getObj() != null
                            ? resp.getObj().getMembers() : null;
                    boolean last = more == null || more.size() < PAGE_SIZE;
                    if (more != null && !more.isEmpty()) {
                        page++;
                        members.addAll(more);
                    }
                    if (view != null) {
                        view.onRefreshComplete(last);
                    }
                }, error -> {
                    if (view != null) {
                        view.showMessage(error.getMessage());
                        view.onRefreshComplete(false);
                    }
                }));
    }
}
