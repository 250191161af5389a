/*
 * Shows a grid of fly-screen styles and the remaining send count, both refreshed from the server
 * on each active() call. A guard-only style with id 515 is appended after the server styles; it
 * can be chosen only when isGuard is set, and every other style only when userLevel reaches its
 * minLevel. The chosen style is kept in the static usedStyleBean, shared by all instances, and
 * loadStyles keeps it while it is still allowed or else picks the first allowed style. Clicks on
 * locked styles open a confirm dialog through the FragmentManager given to setManager.
 */
package com.ixraro.view.custom;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixraro.entity.FlyScreenResp;
import com.ixraro.entity.FlyScreenStyleBean;
import com.ixraro.listadapter.FlyScreenStyleAdapter;
import com.ixraro.zzb.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.ChatConfigApi;
import unnamed.ChatPanel;
import unnamed.ConfirmDialogs;
import unnamed.DimenUtil;
import unnamed.IntentNavigator;
import unnamed.PanelOwner;

/**
 * 弹幕Panel
 */
public class ChatFlyScreenDanMuPanel extends LinearLayout implements ChatPanel,
        BaseQuickAdapter.OnItemClickListener, View.OnClickListener {

    /**
     * Remaining sends from the last fetch, lowered locally by decrementCount.
     */
    public int flyScreenCount;
    public int userLevel;
    public boolean isGuard;
    public TextView countView;
    public ArrayList<FlyScreenStyleBean> styleBeans;
    public FlyScreenStyleAdapter styleAdapter;
    public FragmentManager fragmentManager;
    public PanelOwner owner;

    /**
     * Static, so the choice outlives any single panel; read through getUsedStyleBean.
     */
    public static FlyScreenStyleBean usedStyleBean;

    public ChatFlyScreenDanMuPanel(Context context) {
        this(context, null);
    }

    public ChatFlyScreenDanMuPanel(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_chat_fly_screen_dan_mu_panel, this);
        initViews();
    }

    @Override
    public void active() {
        ChatConfigApi.getFlyScreenInfo(owner).enqueue(resp -> {
            FlyScreenResp.Data data = resp.getData();
            if (resp.isSuccess() && data != null) {
                flyScreenCount = data.getFlyScreenCount();
                // Counts of 9999 or more show a fixed label instead of the number.
                countView.setText(flyScreenCount >= 9999 ? "不限次" : String.valueOf(data.getFlyScreenCount()));
                loadStyles(data.getBarrageList());
            }
        });
    }

    @Override
    public int getPanelHeight() {
        return DimenUtil.dpToPx(255.0F);
    }

    @Override
    public void reset() {
        post(() -> setVisibility(GONE));
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams != null) {
            // Forces full width and the fixed 255 dp height on every visibility change.
            layoutParams.width = -1;
            layoutParams.height = getPanelHeight();
            setLayoutParams(layoutParams);
        }
    }

    public int getCount() {
        return flyScreenCount;
    }


    public void decrementCount() {
        // Lowers only the local value; the next active() replaces it with the server count.
        flyScreenCount--;
    }

    public final void initViews() {
        setOrientation(VERTICAL);
        setClickable(true);
        countView = (TextView) findViewById(R.id.tv_count);

        findViewById(R.id.img_privilege).setOnClickListener(this);

        RecyclerView recycler = (RecyclerView) findViewById(R.id.recycler_style);
        recycler.setLayoutManager(new GridLayoutManager(getContext(), 3));

        // Item width is based on the shorter screen side, so it is the same in both orientations.
        // Example: 1080 px with 8 dp = 24 px gives (1080 - 48) / 3 = 344 px.
        int screenDimen = Math.min(DimenUtil.getScreenWidth(), DimenUtil.getScreenHeight());
        int horizontalMargin = DimenUtil.dpToPx(8.0F);
        int itemWidth = (screenDimen - horizontalMargin * 2) / 3;
        styleBeans = new ArrayList<>();
        // userLevel is still 0 at this point; setLevel later passes the real level to the adapter.
        styleAdapter = new FlyScreenStyleAdapter(styleBeans, userLevel, itemWidth);
        styleAdapter.setOnItemClickListener(this);
        recycler.setAdapter(styleAdapter);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        List data = adapter.getData();
        Object o = data.get(position);
        if (o instanceof FlyScreenStyleBean) {
            FlyScreenStyleBean styleBean = (FlyScreenStyleBean) o;
            // Style 515 is gated on isGuard alone and ignores minLevel; every other style is gated
            // on the level.
            if (styleBean.getId() == 515) {
                if (isGuard) {
                    selectStyle(styleBean);
                } else {
                    ConfirmDialogs.showDialog(fragmentManager, 3, getContext().getString(R.string.tip_unlock_fly_screen_guard));
                }
            } else {
                if (userLevel >= styleBean.getMinLevel()) {
                    selectStyle(styleBean);
                } else {
                    ConfirmDialogs.showDialog(fragmentManager, 3, getContext().getString(R.string.tip_unlock_fly_screen));
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_privilege) {
            IntentNavigator.navigate(getContext(), "levelWealthIndex.action");
        }
    }

    public final void selectStyle(FlyScreenStyleBean selectedStyle) {
        // Marks only the matching id in the current list, clears every other flag and redraws the
        // grid.
        usedStyleBean = selectedStyle;
        for (FlyScreenStyleBean styleBean : styleBeans) {
            styleBean.setSelected(selectedStyle.getId() == styleBean.getId());
        }
        styleAdapter.notifyDataSetChanged();
    }

    public void setLevel(int level) {
        this.userLevel = level;
        if (styleAdapter != null) {
            styleAdapter.setLevel(level);
        }
    }

    public void setOwner(PanelOwner owner) {
        this.owner = owner;
    }


    public void setIsGuard(boolean value) {
        this.isGuard = value;
        if (styleAdapter != null) {
            styleAdapter.setUnlocked(value);
        }
    }

    public void setManager(FragmentManager manager) {
        this.fragmentManager = manager;
    }

    public final void loadStyles(ArrayList<FlyScreenStyleBean> beans) {
        styleBeans.clear();
        styleBeans.addAll(beans);
        // The guard style is always the last entry, so the fallback loop below reaches it only
        // after every server style.
        styleBeans.add(new FlyScreenStyleBean(515));
        boolean findUsedStyle = false;
        // First pass: keep the stored style if it is in the new list and still allowed; otherwise
        // clear it.
        if (usedStyleBean != null) {
            for (FlyScreenStyleBean styleBean : styleBeans) {
                if (styleBean.getId() == usedStyleBean.getId()) {
                    findUsedStyle = true;
                    if (styleBean.getId() == 515) {
                        if (isGuard) {
                            styleBean.setSelected(true);
                        } else {
                            usedStyleBean = null;
                            findUsedStyle = false;
                        }
                    } else {
                        if (userLevel >= styleBean.getMinLevel()) {
                            styleBean.setSelected(true);
                        } else {
                            usedStyleBean = null;
                            findUsedStyle = false;
                        }
                    }
                    break;
                }
            }
        }

        if (!findUsedStyle) {
            // Fallback: select the first server style the level allows. The loop stops at 515
            // either way, so when no server style is allowed, the guard style is chosen only for
            // guards. Example: minLevels [5, 10], level 3, not a guard: nothing is selected and
            // usedStyleBean is not reassigned.
            for (FlyScreenStyleBean styleBean : styleBeans) {
                if (styleBean.getId() == 515) {
                    if (isGuard) {
                        styleBean.setSelected(true);
                        usedStyleBean = styleBean;
                    }
                    break;
                } else if (userLevel >= styleBean.getMinLevel()) {
                    styleBean.setSelected(true);
                    usedStyleBean = styleBean;
                    break;
                }
            }
        }
        styleAdapter.notifyDataSetChanged();
    }

    public static FlyScreenStyleBean getUsedStyleBean() {
        return usedStyleBean;
    }
}
