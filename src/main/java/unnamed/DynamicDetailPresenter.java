package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.ixraro.zzb.application.CYSecurity_Application;
import com.ixraro.zzb.livehall.home.bean.BaseBean;
import com.ixraro.zzb.livehall.home.bean.CxgDynamicBean;
import com.ixraro.zzb.livehall.home.bean.DynamicDetailBean;
import com.ixraro.zzb.livehall.home.dynamic.DynamicDetailContract$View;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

/**
 * Presenter of a dynamic's detail page: the dynamic with its comments page by page, liking, sharing
 * and deleting it, deleting comments and the comment author's blacklist. The page arguments carry
 * "id" (the dynamic's bean id), "cyAccount", "roleId" and "roleJid". Page 1 holds the dynamic
 * followed by its first comments; later pages add comments. Sending a comment and the blacklist
 * itself are left to the concrete presenter.
 */
public abstract class DynamicDetailPresenter<V extends DynamicDetailContract$View> extends DisposableHost<V> {

    public static final String PAGE_SIZE = "20";

    public final Context context;

    public DynamicDetailPresenter(Context context) {
        this.context = context;
    }

    // ---- steps of the concrete presenter ----

    /** Reads the page arguments and starts the first load. */
    public abstract void initData();

    public abstract void onSendResult(String text, String tid, String parentid, String touid, int mType);

    /** Sends a comment ("1", on the dynamic) or a reply ("2", to a comment). */
    public abstract void sendComment(String toCyjId, String drId, String text, String type, String toNickName);

    public abstract boolean isUserForbidden(String id);

    /** Blocks the user with this id, or unblocks a blocked one. */
    public abstract void forbidUser(String id);

    public abstract void onCountChanged(int count);

    /** Called with the loaded detail of page 1, e.g. to keep the dynamic and the mute record. */
    public void onDetailLoaded(DynamicDetailBean detail) {
    }

    @Override
    public void attachView(V view) {
        super.attachView(view);
        initData();
        loadCommentPage(1);
    }

    @Override
    public void loadData() {
        loadCommentPage(1);
    }

    // ---- page arguments ----

    public final Bundle args() {
        return view == null ? null : view.getArgs();
    }

    public long getDynamicId() {
        Bundle args = args();
        return args == null ? 0 : args.getLong("id", 0);
    }

    public String getCyAccount() {
        Bundle args = args();
        return args == null ? null : args.getString("cyAccount");
    }

    public String getRoleId() {
        Bundle args = args();
        Object roleId = args == null ? null : args.get("roleId");
        return roleId == null ? null : String.valueOf(roleId);
    }

    public String getRoleJid() {
        Bundle args = args();
        return args == null ? null : args.getString("roleJid");
    }

    public static String myCyjId() {
        return GlobalState.currentUser == null ? "" : String.valueOf(GlobalState.currentUser.getCyjId());
    }

    // ---- loading ----

    /** Page of the comments; page 1 starts with the dynamic itself and replaces the list. */
    public void loadCommentPage(final int page) {
        final long dynamicId = getDynamicId();
        CyjApi.call(view, "dynamic/detail", h -> CyjApi.<DynamicDetailBean>parse(CyjApi.post(h, "dynamic/detail",
                "beanId", dynamicId, "page", page, "pageSize", PAGE_SIZE, "cyjId", myCyjId()), DynamicDetailBean.class))
                .subscribe(new BaseResponseFilter<DynamicDetailBean>(this) {
                    @Override
                    public void onBeanReceived(DynamicDetailBean detail) {
                        if (view == null) {
                            return;
                        }
                        List<AdapterTyped> items = new ArrayList<>();
                        if (page == 1) {
                            onDetailLoaded(detail);
                            if (detail.getDynamic() != null) {
                                items.add(detail.getDynamic());
                            }
                        }
                        if (detail.getData() != null) {
                            items.addAll(detail.getData());
                        }
                        view.onLoadFinished();
                        view.showDynamicList(items, page);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (view != null) {
                            view.onLoadFinished();
                            view.showLoadError();
                        }
                    }
                });
    }

    // ---- the dynamic ----

    /** Deletes the dynamic; the page then closes through removeItem. */
    public void deleteDynamic(String cyjId, String beanId, String type, final int position) {
        CyjApi.deleteDynamic(view, cyjId, beanId, getRoleJid()).subscribe(new BaseResponseFilter<BaseBean>(this) {
            @Override
            public void onBeanReceived(BaseBean bean) {
                if (view != null) {
                    view.removeItem(position);
                }
            }
        });
    }

    /** Likes the dynamic, or takes the like back; the button is blocked while the request runs. */
    public void likeDynamic(final CxgDynamicBean.StubBean stub, final int position, final View button) {
        if (stub == null) {
            return;
        }
        CyjApi.dynamicPraise(view, myCyjId(), stub.getCyjid() + "", stub.getBeanid() + "",
                stub.isMyFabulous() ? "2" : "1", "1",
                CYSecurity_Application.getAppInstance().getXmppUser().getNickName(),
                DynamicAnchorPresenter.getFirstImage(stub.getImgs()))
                .subscribe(new BaseResponseFilter<BaseBean>(this) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        if (button != null) {
                            button.setClickable(false);
                        }
                    }

                    @Override
                    public void onBeanReceived(BaseBean bean) {
                        if (button != null) {
                            button.setClickable(true);
                        }
                        DynamicAnchorPresenter.toggleFabulous(stub);
                        if (view != null) {
                            view.refreshItem(position);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (button != null) {
                            button.setClickable(true);
                        }
                    }
                });
    }

    /** Counts a share of the dynamic. */
    public void reportShare(String beanId) {
        CyjApi.dynamicShare(view, beanId).subscribe(new BaseResponseFilter<BaseBean>(this) {
            @Override
            public void onBeanReceived(BaseBean bean) {
            }
        });
    }

    // ---- comments ----

    /** Deletes a comment, then loads the comments again from page 1. */
    public void deleteComment(String cyjId, String dynamicId, String commentId, String commentType, int position) {
        CyjApi.call(view, "dynamic/comment/delete", h -> CyjApi.<BaseBean>parse(CyjApi.post(h, "dynamic/comment/delete",
                "cyjId", cyjId, "beanId", dynamicId, "drId", commentId, "drType", commentType,
                "myCyjId", myCyjId()), BaseBean.class))
                .subscribe(new BaseResponseFilter<BaseBean>(this) {
                    @Override
                    public void onBeanReceived(BaseBean bean) {
                        if (view != null) {
                            view.showMessage("删除成功");
                        }
                        loadCommentPage(1);
                    }
                });
    }

    // ---- blacklist ----

    public boolean isBlacklisted(String id) {
        return isUserForbidden(id);
    }

    /** Blocks or unblocks the user; a "cyj_" prefix on the id is left out. */
    public void toggleBlacklist(String jid) {
        forbidUser(jid != null && jid.startsWith("cyj_") ? jid.substring(4) : jid);
    }
}
