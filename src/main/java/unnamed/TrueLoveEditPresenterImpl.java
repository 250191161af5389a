package unnamed;

import android.content.Context;
import android.text.TextUtils;

/** Submits the notice; the server's message is shown on failure. */
public class TrueLoveEditPresenterImpl extends TrueLoveEditPresenter {

    public final Context context;

    public TrueLoveEditPresenterImpl(Context context) {
        this.context = context;
    }

    @Override
    public void submit(final String notice) {
        compositeDisposable.add(ApiFactory.create(TrueLoveService.class).modifyNotice(notice)
                .subscribe(bean -> {
                    if (view == null) {
                        return;
                    }
                    if (bean != null && bean.isSuccess()) {
                        view.onSubmitSuccess(TextUtils.isEmpty(bean.getMsg()) ? notice : bean.getMsg());
                    } else {
                        view.showMessage(bean != null ? bean.getMsg() : null);
                        view.onLoadFailed();
                    }
                }, error -> {
                    if (view != null) {
                        view.showMessage(error.getMessage());
                        view.onLoadFailed();
                    }
                }));
    }
}
