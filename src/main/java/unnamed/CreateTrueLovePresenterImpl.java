/*
 * Turns the audit state passed in the page's intent extras into one showAuditStatus call when the
 * view attaches. It also runs two TrueLoveService requests: createGroup with a name the user
 * typed, and openGroup, whose result opens the detail page for the groupId read from the extras.
 * Both subscriptions are added to the inherited compositeDisposable and report to the view only
 * while it is non-null. groupId and groupName are kept from attachView for the later calls.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

/**
 * The audit state comes with the intent (IntentNavigator.openTrueLoveStatus, as the anchor's layer
 * sends it: status 1 under review, 2 approved, 3 refused with the reason); the page shows the same
 * audit (1 reviewing, 2 approved, 3 refused).
 */
public class CreateTrueLovePresenterImpl extends TrueLovePresenter {

    public final Context context;
    public int status;
    public long groupId;
    public String groupName;

    public CreateTrueLovePresenterImpl(Context context) {
        this.context = context;
    }

    @Override
    public void attachView(TrueLoveView view) {
        super.attachView(view);
        Bundle extras = view.getIntentExtras();
        if (extras != null) {
            // A missing status reads as 0, and any status other than 1, 2 or 3 shows nothing at
            // all.
            status = extras.getInt("status", 0);
            groupId = extras.getLong("id", 0);
            groupName = extras.getString("name");
            // The reason is read every time but passed on only for a refusal; reviewing and
            // approved get null.
            String reason = extras.getString("reason");
            if (status == 1) {
                view.showAuditStatus(1, groupName, null);
            } else if (status == 2) {
                view.showAuditStatus(2, groupName, null);
            } else if (status == 3) {
                view.showAuditStatus(3, groupName, reason);
            }
        }
    }

    @Override
    public void createTrueLove(String name) {
        // Stored before the request, so it holds the new name even when creation fails.
        groupName = name;
        compositeDisposable.add(ApiFactory.create(TrueLoveService.class).createGroup(name)
                .subscribe(bean -> {
                    if (view != null) {
                        // A null answer counts as failure, with no message.
                        boolean ok = bean != null && bean.isSuccess();
                        view.onCreateResult(ok, bean != null ? bean.getMsg() : null);
                    }
                }, error -> {
                    if (view != null) {
                        view.onCreateResult(false, error.getMessage());
                    }
                }));
    }

    @Override
    public void resetStatus() {
        // Only the field is reset; nothing on the view changes.
        status = 0;
    }

    @Override
    public void openTrueLove() {
        compositeDisposable.add(ApiFactory.create(TrueLoveService.class).openGroup()
                .subscribe(resp -> {
                    if (view == null) {
                        return;
                    }
                    // Needs success and a non-null obj; otherwise the server message is shown, or
                    // null when no answer came.
                    if (resp != null && resp.isSuccess() && resp.getObj() != null) {
                        // groupId is 0 when the extras carried no id.
                        view.openTrueLoveDetail(resp.getObj(), groupId);
                        // The page closes only after the detail page has been opened.
                        view.closePage();
                    } else {
                        view.showMessage(resp != null ? resp.getMsg() : null);
                    }
                }, error -> {
                    if (view != null) {
                        view.showMessage(error.getMessage());
                    }
                }));
    }
}
