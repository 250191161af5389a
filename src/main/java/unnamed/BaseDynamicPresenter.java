package unnamed;

import android.os.Bundle;
import android.view.View;

import com.ixraro.zzb.livehall.home.bean.CxgDynamicBean;
import com.ixraro.zzb.livehall.home.dynamic.DynamicAnchorContract$View;

import java.util.List;

/**
 * Presenter of a list of dynamics (posts): the screen's actions (load a page, like, follow,
 * delete) go to the steps a concrete presenter supplies. Attaching the view registers the
 * presenter (reading the page arguments), detaching unregisters it.
 */
public abstract class BaseDynamicPresenter extends BaseCallbackHolder<DynamicAnchorContract$View> {
    /** The attached screen. */
    public DynamicAnchorContract$View pageView;

    @Override
    public void attachView(DynamicAnchorContract$View view) {
        super.attachView(view);
        this.pageView = view;
        register();
    }

    @Override
    public void detachView() {
        unregister();
        super.detachView();
        this.pageView = null;
    }

    // ---- steps of the concrete presenter ----

    public abstract String getCyjId();

    public abstract String getRoleJid();

    public abstract String getPageType();

    /** Reads the page arguments and starts listening. */
    public abstract void register();

    public abstract void onRefresh(int page);

    /** Deletes the dynamic (author cyjid, bean id, type) shown at position. */
    public abstract void loadDetail(String cyjid, String beanId, String type, int position);

    /** Loads page of the dynamics of the user with the jid ("cyj_" + id), or of everyone's for none. */
    public abstract void loadDynamics(String userJid, int page);

    public abstract void onLike(CxgDynamicBean.StubBean bean, int position, View view);

    public abstract void onItemsChanged(CxgDynamicBean.StubBean bean, int position, List<AdapterTyped> items);

    /** Stops listening; the concrete presenter adds its own clean-up. */
    public void unregister() {
    }

    // ---- the screen's actions ----

    /** Page of everyone's dynamics (the hall's list names no user). */
    public void loadDynamicList(int page) {
        loadDynamics(null, page);
    }

    public void loadDynamicList(String userJid, int page) {
        loadDynamics(userJid, page);
    }

    public void praise(CxgDynamicBean.StubBean bean, int position, View view) {
        onLike(bean, position, view);
    }

    public void praiseDynamic(CxgDynamicBean.StubBean bean, int position, View view) {
        onLike(bean, position, view);
    }

    public void follow(CxgDynamicBean.StubBean bean, int position, List<AdapterTyped> items) {
        onItemsChanged(bean, position, items);
    }

    public void deleteDynamic(String cyjid, String beanId, String type, int position) {
        loadDetail(cyjid, beanId, type, position);
    }

    private String arg(String key) {
        Bundle args = pageView == null ? null : pageView.getArgs();
        return args == null ? null : args.getString(key);
    }

    public String getCyAccount() {
        return arg("cyAccount");
    }

    /** The world (game server) the page belongs to. */
    public String getWorldId() {
        return arg("worldId");
    }

    public String getRoleId() {
        return arg("roleId");
    }
}
