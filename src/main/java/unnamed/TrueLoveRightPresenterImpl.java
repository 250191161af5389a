package unnamed;

import android.os.Bundle;

import com.ixraro.entity.TrueLoveDetailBean;

import java.io.Serializable;

/**
 * From the arguments' detail bean: the privileges are held by the group's own anchor
 * ("type") and by members; isOpenAuth when the viewer follows the group; isFull when the group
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
        view.showLoveState(name, isMine, follow, full);
    }
}
