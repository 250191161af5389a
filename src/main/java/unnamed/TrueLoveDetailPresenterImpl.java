package unnamed;

import android.content.Intent;
import android.text.TextUtils;

import com.ixraro.entity.TrueLoveDetailBean;

import java.io.Serializable;

/**
 * The detail comes with the intent ("data" TrueLoveDetailBean, "id" anchor id, "isAnchor" true
 * when the anchor looks at the own group). A group exists once it passed review.
 */
public class TrueLoveDetailPresenterImpl extends TrueLoveDetailPresenter {

    public final TrueLoveDetailBean data;
    public final String masterId;
    public final boolean isAnchor;

    public TrueLoveDetailPresenterImpl(Intent intent) {
        Serializable extra = intent.getSerializableExtra("data");
        data = extra instanceof TrueLoveDetailBean ? (TrueLoveDetailBean) extra : null;
        masterId = intent.getStringExtra("id");
        isAnchor = intent.getBooleanExtra("isAnchor", false);
    }

    @Override
    public void attachView(TrueLoveDetailView view) {
        super.attachView(view);
        loadData();
    }

    @Override
    public void loadData() {
        if (view == null) {
            return;
        }
        if (data == null) {
            view.showDetail(null, null, false, null, null, isAnchor, masterId, 0);
            return;
        }
        boolean hasGroup = data.getStatus() == TrueLoveDetailBean.STATUS_SUCCESS && !TextUtils.isEmpty(data.getName());
        String icon = data.getOwner() != null ? data.getOwner().getIcon() : data.getIcon();
        view.showDetail(data, icon, hasGroup, data.getName(), data.getNotice(), isAnchor, masterId, data.getTotal());
    }
}
