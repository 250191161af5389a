/*
 * Drives a dynamic's detail screen: it sends comments and replies, and it blocks or unblocks
 * another user. onDetailLoaded must run before sendComment, because the send checks read the
 * author stub and the mute record it stores. sendComment refuses the send when the author has the
 * viewer blocked or a mute is still running, and it may show a one-time privacy prompt. It then
 * posts, and on success onSendResult reports the result. forbidUser flips the block state inside
 * an Rx chain and shows the outcome as a message.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import com.ixraro.zzb.R;
import com.ixraro.zzb.application.CYSecurity_Application;
import com.ixraro.zzb.livehall.home.bean.BaseBean;
import com.ixraro.zzb.livehall.home.bean.CxgDynamicBean;
import com.ixraro.zzb.livehall.home.bean.DynamicDetailBean;
import com.ixraro.zzb.livehall.home.dynamic.DynamicDetailContract$View;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class DynamicDetailPresenter2 extends DynamicDetailPresenter<DynamicDetailContract$View> {
    public DynamicDetailBean.ProhibitBean prohibitBean;
    public long userId;

    public CxgDynamicBean.StubBean stubBean;
    /**
     * The key is built per account by appending FirstCommentKey to the current user's cyjId, so
     * each account keeps its own first-comment flag.
     */
    public static String getFirstCommentKey() {
        return UserSession2.currentUser.getCyjId() + "FirstCommentKey";
    }

    public DynamicDetailPresenter2(Context context) {
        super(context);
    }

    @Override
    public void initData() {
        // id falls back to 0 when absent. Whenever args exist, loading is shown and
        // onCountChanged(1) runs, which does nothing in this class.
        if (view.getArgs() != null) {
            userId = view.getArgs().getLong("id", 0);
            view.getArgs().getString("roleId");
            if (!TextUtils.isEmpty(userId + "")) {
                view.showLoading();
                onCountChanged(1);
            }
        }
    }

    @Override
    public void onSendResult(String text, String tid, String parentid, String touid, int mType) {
        // Only the message is guarded against a missing view; loadCommentPage(1) runs regardless.
        if (view != null) {
            view.showMessage("评论成功");
        }
        loadCommentPage(1);
    }

    /** Keeps the dynamic (whose author a comment goes to) and the user's mute record of page 1. */
    @Override
    public void onDetailLoaded(DynamicDetailBean detail) {
        stubBean = detail.getDynamic();
        prohibitBean = detail.getProhibitBean();
    }

    @Override
    public void sendComment(String toCyjId, String drId, String text, String type, String toNickName){
        // Empty or null text returns before any check or request is made.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // stubBean is set in onDetailLoaded; calling this earlier dereferences null. The author's
        // id goes through the same cyj_ key that forbidUser updates.
        if (isUserForbidden(stubBean.getCyjid() + "")) {
            view.showMessage("对方已将您拉黑，无法评论");
            return;
        } else {
            if (prohibitBean != null) {
                // endTime is compared with the wall clock in epoch milliseconds, so a mute whose
                // end has passed no longer stops the send.
                if (prohibitBean.getEndTime() > System.currentTimeMillis()) {
                    view.showMessage("您已被管理员禁言");
                    return;
                }
            } else {
                // The privacy prompt is reached only when no mute record was loaded at all. The
                // flag defaults to true and is cleared before the dialog opens, so the prompt
                // shows at most once per account key, and only while auth flag 6 is not set. The
                // dialog does not hold back the comment: control falls through to the post.
                if (SettingsPrefs.getBoolean(getFirstCommentKey(), true) && !BitUtils.isFlagSet(CYSecurity_Application.getAppInstance().getXmppUser().getAuth(), 6)) {
                    SettingsPrefs.putBoolean(getFirstCommentKey(), false);
                    view.showPrivacyDialog(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            view.showEmptyState();
                            // Passes the same flag 6 that gated the prompt, with 13 as the
                            // server-side field to update.
                            setPrivacy(CYSecurity_Application.getAppInstance().getXmppUser().getAuth(), 6, 13);
                        }
                    });
                }
                try {
                    URLEncoder.encode(text, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

            }
        }
        // Not blocked and not muted: the comment (type "1") or reply ("2") goes out, and the
        // comments are listed again from page 1.
        CyjApi.call(view, "dynamic/comment/send", h -> CyjApi.<BaseBean>parse(CyjApi.post(h, "dynamic/comment/send",
                "beanId", getDynamicId(), "cyjId", myCyjId(), "toCyjId", toCyjId, "drId", drId, "content", text,
                "type", type, "toNickName", toNickName), BaseBean.class))
                .subscribe(new BaseResponseFilter<BaseBean>(this) {
                    @Override
                    public void onBeanReceived(BaseBean bean) {
                        // The dynamic id is passed as tid, and the type text is turned into an int
                        // for onSendResult.
                        onSendResult(text, String.valueOf(getDynamicId()), drId, toCyjId, StringUtil.toInt(type));
                    }
                });
    }

    /**
     * Whether flag is set in auth picks both the tracking event and the value sent. Set sends "0"
     * and unset sends "1" for field cyAuth. For example, from the dialog, auth without flag 6 logs
     * DT_Exhibition and sends "1" for field 13.
     */
    public final void setPrivacy(int auth, int flag, int cyAuth) {
        boolean flagSet = BitUtils.isFlagSet(auth, flag);
        if (flagSet) {
            EventTracker.onEvent(context, "DT_unExhibition", "隐私提醒_不展示");
        } else {
            EventTracker.onEvent(context, "DT_Exhibition", "隐私提醒_展示");
        }
        CyjApi.updateUserInfo(view, cyAuth, flagSet ? "0" : "1").execute();
    }

    @Override
    public boolean isUserForbidden(String id) {
        // Reads the cyj_-prefixed entry in ForbiddenManager, the same key forbidUser updates after
        // a successful change.
        return ForbiddenManager.getInstance().hasUnreadFlag("cyj_" + id);
    }

    @Override
    public void forbidUser(final String id) {

        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                // The current state decides the direction: a blocked id is unblocked and any other
                // id is blocked. Both calls use lastAccount, with ForbidManager's domain suffix
                // appended to the id.
                if (isUserForbidden(id)) {
                    boolean flag = ForbidManager.getInstance().unblockUser(UserSession2.lastAccount, id + ForbidManager.domainSuffix);
                    if (flag) {
                        // The local record changes only when the remote call reports success; a
                        // failed call leaves it as it was and emits the retry text.
                        ForbiddenManager.getInstance().updateCount("cyj_" + id, 1);
                        emitter.onNext(context.getResources().getString(R.string.chat_manage_unforbidden));
                    } else {
                        emitter.onNext("操作失败，请重试");
                    }
                } else {
                    boolean flag = ForbidManager.getInstance().blockUser(UserSession2.lastAccount, id + ForbidManager.domainSuffix);
                    if (flag) {
                        ForbiddenManager.getInstance().updateCount("cyj_" + id, 1);
                        emitter.onNext(context.getResources().getString(R.string.chat_manage_forbidden));
                    } else {
                        emitter.onNext("操作失败，请重试");
                    }

                }
                // Each path emits exactly one message before completing; a thrown exception goes
                // to onError instead.
                emitter.onComplete();
            }
        }).compose(RxSchedulers.applySchedulers()).subscribe(new ResultObserver<String>(this) {
            @Override
            public void handleNext(String value) {
                view.showMessage(value);
            }

            @Override
            public void onError(Throwable e) {
                // super.onError runs first, then the same retry text is shown as on a reported
                // failure.
                super.onError(e);
                view.showMessage("操作失败，请重试");
            }
        });
    }

    @Override
    public void onCountChanged(int count) {
    }
}
