/*
 * Shows one role's list of dynamic posts and lets the user delete, like and share items in it. At
 * register, roleJid comes from the page arguments. A local login broadcast later replaces the role
 * fields, resets the paging cursor and requests a refresh. Each query sends lastBeanId as its
 * cursor, and DynamicListCallback moves it to the last item of each non-empty page before handing
 * the items to the page view. A like disables the tapped view while its request is in flight, then
 * flips the item's liked flag and count locally.
 */
package unnamed;

import io.reactivex.disposables.Disposable;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixraro.zzb.R;
import com.ixraro.zzb.application.CYSecurity_Application;
import com.ixraro.zzb.bean.EmptyBean;
import com.ixraro.zzb.livehall.home.bean.BaseBean;
import com.ixraro.zzb.livehall.home.bean.CxgDynamicBean;
import com.ixraro.zzb.livehall.home.dynamic.DynamicAnchorContract$View;

import java.util.ArrayList;
import java.util.List;

public class DynamicAnchorPresenter extends BaseDynamicPresenter {
    public String accountName;
    public Context context;
    public BroadcastReceiver loginReceiver;
    public String roleId;
    /**
     * Starts as "" so getRoleJid and getShortRoleJid return "" until the arguments or a login
     * broadcast set it; a missing key in either source leaves it null.
     */
    public String roleJid = "";
    /**
     * Paging cursor: after each non-empty page it holds that page's last beanid, and a login
     * resets it to 0.
     */
    public long lastBeanId = 0;

    public DynamicAnchorPresenter(Context context) {
        this.context = context;
    }

    /**
     * Takes the part before the first "|" and returns what follows its first "_", so "x_y|z" gives
     * "y". Without a "|", or with no "_" before it, the whole roleJid comes back, and null or
     * empty values are returned as they are.
     */
    public String getShortRoleJid() {
        int indexOf;
        if (TextUtils.isEmpty(this.roleJid) || !this.roleJid.contains("|")) {
            return this.roleJid;
        }
        String str = this.roleJid;
        String substring = str.substring(0, str.indexOf("|"));
        return (!substring.contains("_") || (indexOf = substring.indexOf("_")) == -1) ? this.roleJid : substring.substring(indexOf + 1);
    }

    @Override
    public String getCyjId() {
        return ConfigStore.getCxgRoleCnMaster();
    }

    @Override
    public String getRoleJid() {
        return this.roleJid;
    }

    @Override
    public String getPageType() {
        // The list type set by the home tabs; lists opened elsewhere show the square ("0").
        String type = this.pageView.getArgs() == null ? null
                : this.pageView.getArgs().getString(DynamicConstants.KEY_DYNAMIC_TYPE);
        return type == null ? DynamicConstants.TYPE_SQUARE : type;
    }

    @Override
    public void register() {
        if (this.pageView.getArgs() != null) {
            this.pageView.getArgs().getString("cyAccount");
            this.pageView.getArgs().getString("roleId");
            this.roleJid = this.pageView.getArgs().getString("roleJid");
            this.pageView.getArgs().getString(DynamicConstants.fromKey);
        }
        this.loginReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                DynamicAnchorPresenter.this.accountName = intent.getStringExtra("cyAccount");
                DynamicAnchorPresenter.this.roleId = intent.getStringExtra("roleId");
                DynamicAnchorPresenter.this.roleJid = intent.getStringExtra("roleJid");
                // The cursor is reset so the next query starts over instead of continuing after
                // the previous role's last item.
                DynamicAnchorPresenter.this.lastBeanId = 0L;
                DynamicAnchorPresenter.this.onRefresh(1);
            }
        };
        LocalBroadcastManager.getInstance(this.context).registerReceiver(this.loginReceiver, new IntentFilter("cxg_login_success_action"));
    }

    @Override
    public void onRefresh(int i) {
    }

    @Override
    public void loadDetail(String str, String str2, String str3, final int i) {
        CyjApi.deleteDynamic(this.pageView, str, str2, str3).subscribe(new BaseResponseFilter<BaseBean>(this) {
            @Override
            public void onBeanReceived(BaseBean baseBean) {
                ((DynamicAnchorContract$View) DynamicAnchorPresenter.this.pageView).removeItem(i);
            }
        });
    }

    /**
     * A non-null jid shorter than four characters makes substring throw. i is passed on to
     * DynamicListCallback as the page position.
     */
    @Override
    public void loadDynamics(String str, int i) {
        // The jid's "cyj_" is dropped (no jid: everyone's dynamics). lastBeanId is sent as the
        // cursor, with a page size of 20.
        CyjApi.queryDynamic(this.pageView, str == null ? null : str.substring(4), "20", i, getCyjId(), this.lastBeanId + "", getPageType(), "cyjMyDynamic", getShortRoleJid(), GlobalState.currentUser.getCyjId(), "1.0").subscribe(new DynamicListCallback(this, i));
    }

    @Override
    public void onLike(CxgDynamicBean.StubBean stubBean, int i, View view) {
        likeDynamic(stubBean, i, view);
    }

    @Override
    public void onItemsChanged(CxgDynamicBean.StubBean stubBean, int i, List<AdapterTyped> list) {
    }

    /**
     * Sends the share request for id str; both handlers are empty, so the page does not change on
     * reply.
     */
    public void reportDynamic(String str) {
        CyjApi.dynamicShare(this.pageView, str).subscribe(new BaseResponseFilter<BaseBean>(this) {
            @Override
            public void onBeanReceived(BaseBean baseBean) {
            }

            @Override
            public void onSuccess(BaseBean baseBean) {
            }
        });
    }

    @Override
    public void unregister() {
        super.unregister();
        // The null check covers an unregister call with no register before it.
        if (this.loginReceiver != null) {
            LocalBroadcastManager.getInstance(this.context).unregisterReceiver(this.loginReceiver);
        }
    }

    /**
     * Sends "2" when the item is already liked and "1" otherwise, with the user's id, the author's
     * id, the bean id, the nickname and the first image. The view stays unclickable from
     * subscription until a bean, success or error arrives, which blocks repeat taps while the
     * request is pending.
     */
    public final void likeDynamic(final CxgDynamicBean.StubBean stubBean, final int i, final View view) {
        if (stubBean == null) {
            return;
        }
        CyjApi.dynamicPraise(this.pageView, GlobalState.currentUser.getCyjId() + "", stubBean.getCyjid() + "", stubBean.getBeanid() + "", stubBean.isMyFabulous() ? "2" : "1", "1", CYSecurity_Application.getAppInstance().getXmppUser().getNickName(), getFirstImage(stubBean.getImgs())).subscribe(new BaseResponseFilter<BaseBean>(this) {
            @Override
            public void onBeanReceived(BaseBean baseBean) {
                View view2 = view;
                if (view2 != null) {
                    view2.setClickable(true);
                }
                // The local flag and count change only when a bean comes back, and then row i is
                // redrawn.
                DynamicAnchorPresenter.toggleFabulous(stubBean);
                ((DynamicAnchorContract$View) DynamicAnchorPresenter.this.pageView).refreshItem(i);
            }

            @Override
            public void onSuccess(BaseBean baseBean) {
                super.onSuccess(baseBean);
                View view2 = view;
                if (view2 != null) {
                    view2.setClickable(true);
                }
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                super.onSubscribe(disposable);
                View view2 = view;
                if (view2 != null) {
                    view2.setClickable(false);
                }
            }

            @Override
            public void onError(Throwable th) {
                super.onError(th);
                View view2 = view;
                if (view2 != null) {
                    view2.setClickable(true);
                }
            }
        });
    }

    /**
     * Flips the liked flag and moves the count by one without going below zero: liked with 3 gives
     * 2, liked with 0 stays 0, and not liked with 3 gives 4.
     */
    public static void toggleFabulous(CxgDynamicBean.StubBean stubBean) {
        if (stubBean.isMyFabulous()) {
            stubBean.setMyFabulous(false);
            stubBean.setFabulousSum(stubBean.getFabulousSum() == 0 ? 0L : stubBean.getFabulousSum() - 1);
            return;
        }
        stubBean.setMyFabulous(true);
        stubBean.setFabulousSum(stubBean.getFabulousSum() + 1);
    }

    /**
     * Returns the part before the first ";". For example, "a.jpg;b.jpg" gives "a.jpg", a single
     * name comes back whole, and null or empty gives "".
     */
    public static String getFirstImage(String str) {
        return TextUtils.isEmpty(str) ? "" : !str.contains(";") ? str : str.split(";")[0];
    }

    /**
     * Handles one page of the list; position is the page requested, and 1 is treated as the first
     * page.
     */
    public class DynamicListCallback extends BaseResponseFilter<CxgDynamicBean> {
        public int position;

        public DynamicListCallback(BaseCallbackHolder baseCallbackHolder, int i) {
            super(baseCallbackHolder);
            this.position = i;
        }

        @Override
        public void onComplete() {
            super.onComplete();
            ((DynamicAnchorContract$View) DynamicAnchorPresenter.this.pageView).onLoadFinished();
        }

        /**
         * Shows the load error without calling super.
         */
        @Override
        public void onError(Throwable th) {
            ((DynamicAnchorContract$View) DynamicAnchorPresenter.this.pageView).showLoadError();
        }

        @Override
        public void onSuccess(CxgDynamicBean cxgDynamicBean) {
            super.onSuccess(cxgDynamicBean);
            ((DynamicAnchorContract$View) DynamicAnchorPresenter.this.pageView).showLoadError();
        }

        @Override
        public void onBeanReceived(CxgDynamicBean cxgDynamicBean) {
            List<CxgDynamicBean.StubBean> data = cxgDynamicBean.getData();
            ArrayList arrayList = new ArrayList();
            // A non-empty page is passed on whole. An empty first page stops the refresh indicator
            // and shows one empty-state placeholder with a message and image. An empty later page
            // passes an empty list.
            if (!ListUtil.isEmpty(data)) {
                arrayList.addAll(data);
                // Moving the cursor here makes the next query continue after this page's last
                // item.
                DynamicAnchorPresenter.this.lastBeanId = data.get(data.size() - 1).getBeanid();
            } else if (this.position == 1) {
                ((DynamicAnchorContract$View) DynamicAnchorPresenter.this.pageView).setRefreshing(false);
                arrayList.add(new EmptyBean("还没有发布动态哟~", R.drawable.pk_no_data));
            }
            ((DynamicAnchorContract$View) DynamicAnchorPresenter.this.pageView).showDynamicList(arrayList, this.position);
        }
    }
}
