package unnamed;

import android.os.Bundle;

import com.ixraro.entity.TrueLoveDetailBean;
import com.ixraro.entity.TrueLoveMemberBean;

import java.io.Serializable;

/**
 * From the arguments' detail bean: the privileges are held by the group's own anchor
 * ("type") and by members (the own id among the members' role ids, as the member tab finds
 * it); isOpenAuth when the viewer follows the group; isFull when the group
 * reached its member limit.
 */
public class TrueLoveRightPresenterImpl extends TrueLoveRightPresenter {

    @Override
    public void attachView(TrueLoveRightView view) {
        super.attachView(view);
        loadData();
    }

    @Override
    public void loadData() {
        if (view == null) {
            return;
        }
        Bundle args = view.getArgs();
        TrueLoveDetailBean data = null;
        boolean isMine = false;
        if (args != null) {
            Serializable s = args.getSerializable("data");
            data = s instanceof TrueLoveDetailBean ? (TrueLoveDetailBean) s : null;
            isMine = args.getBoolean("type");
        }
        String name = data != null ? data.getName() : "";
        boolean follow = data != null && data.isFollow();
        boolean full = data != null && (data.isFull || (data.getLimit() > 0 && data.getTotal() >= data.getLimit()));
        boolean holding = isMine;
        String myRoleId = String.valueOf(ImEventType.currentUser != null ? ImEventType.currentUser.getCyjId() : "");
        if (data != null && data.getMembers() != null) {
            for (TrueLoveMemberBean m : data.getMembers()) {
                holding |= myRoleId.equals(m.getRoleId());
            }
        }
        view.showLoveState(name, holding, follow, full);
    }
}
