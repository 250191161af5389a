/*
 * Shows an emoji keyboard panel: a ViewPager of emoji pages, a dot indicator under it and a
 * horizontal row of emoji-type tabs. When the panel becomes visible and no types are loaded yet,
 * it fetches them, prepends a default entry and passes them to setEmojiTypes, which looks up the
 * stored type and shows it. Each type gets one CxgEmojiAdapter, created the first time it is shown
 * and then cached by key; attaching an adapter to the pager rebuilds the dots. The user level
 * decides for each type whether its pages are shown locked, and the chosen type is saved through
 * AppSettings when the level allows it.
 */
package com.ixraro.view.custom;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixraro.zzb.R;
import com.ixraro.zzb.bean.EmojiTypeResp;
import com.ixraro.zzb.livehall.adapater.CxgEmojiAdapter;
import com.ixraro.zzb.livehall.adapater.EmojiTypeAdapter2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AppSettings;
import unnamed.ChatConfigApi;
import unnamed.ChatPanel;
import unnamed.DensityUtil;
import unnamed.DimenUtil;
import unnamed.EditTextTouchHelper;
import unnamed.PanelOwner;

/**
 * 表情框
 */
public class ChatExpressionPanel extends RelativeLayout implements ChatPanel,
        ViewPager.OnPageChangeListener, BaseQuickAdapter.OnItemClickListener {
    /**
     * Target for inserted emoji, passed into each CxgEmojiAdapter when it is created, so adapters
     * built before bindEditText keep the value the field held at that time.
     */
    public EditText editText;
    public Context context;
    public ViewPager viewPager;
    public ImageView deleteButton;
    public LinearLayout pointerLayout;
    public RecyclerView typeRecycler;

    /**
     * Adapters cached under the key "emojiType" plus the type number, e.g. "emojiType2"; each
     * type's adapter is created once and reused afterwards.
     */
    public Map<String, CxgEmojiAdapter> emojiAdapters;
    public EmojiTypeAdapter2 typeAdapter;
    public ArrayList<EmojiTypeResp.EmojiBean> emojiTypes;
    /**
     * User level compared with each type's minLevel; a type is locked when its minLevel is greater
     * than this value.
     */
    public int level;

    public PanelOwner owner;

    public ChatExpressionPanel(Context context) {
        this(context, null);
    }

    public ChatExpressionPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        // The layout must be inflated before initViews, because initViews looks up the inflated
        // children by id.
        LayoutInflater.from(context).inflate(R.layout.layout_chat_expression_panel, this);
        initViews();
    }

    @Override
    public void active() {

    }

    @Override
    public int getPanelHeight() {
        // Pager area plus tab row: 170 dp + 37 dp = 207 dp, converted to pixels.
        return DimenUtil.dpToPx(170.0F) + DimenUtil.dpToPx(37.0F);
    }

    @Override
    public void reset() {
        // Hiding is posted, so it runs after the current UI-thread message instead of during it.
        post(() -> setVisibility(GONE));
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams != null) {
            // Forces full width (-1 is MATCH_PARENT) and the fixed panel height on every
            // visibility change.
            layoutParams.width = -1;
            layoutParams.height = getPanelHeight();
            setLayoutParams(layoutParams);
        }
        // Types are fetched only when the panel is shown and none are loaded, so later showings
        // reuse the list; a failed response or null data leaves emojiTypes unset and the next
        // showing tries again.
        if (visibility == VISIBLE && (emojiTypes == null || emojiTypes.isEmpty())) {
            ChatConfigApi.getEmojiTypes(owner).enqueue(resp -> {
                ArrayList<EmojiTypeResp.EmojiBean> data = resp.getData();
                if (resp.isSuccess() && data != null) {
                    // The default entry at index 0 means a successful fetch always yields at least
                    // one entry; with no server types the list has size 1 and setEmojiTypes hides
                    // the tabs.
                    data.add(0, new EmojiTypeResp.EmojiBean(1, "蛋蛋鸡", 0));
                    setEmojiTypes(data);
                }
            });
        }
    }

    /**
     * 和EditText绑定
     */
    public void bindEditText(EditText edittext) {
        this.editText = edittext;
        EditTextTouchHelper.Builder builder = new EditTextTouchHelper.Builder(context, editText);
        builder.setEnabled(true);
        // Touches on the delete button go to the helper built for the bound EditText.
        deleteButton.setOnTouchListener(builder);
    }

    /**
     * 设置表情类型
     */
    public void setEmojiTypes(ArrayList<EmojiTypeResp.EmojiBean> emojiTypes) {
        this.emojiTypes = emojiTypes;
        // A null list or a list holding only the default entry shows type 1 unlocked. This branch
        // hides the tabs.
        if (emojiTypes == null || emojiTypes.size() <= 1) {
            showEmojiType(1, false, 0);
            AppSettings.saveUnlockedType(1);
            typeRecycler.setVisibility(GONE);
        } else {
            int size = emojiTypes.size();
            boolean lock = true;
            int typePosition = 0;
            // The stored type defaults to 1 when nothing has been saved.
            int unlock = AppSettings.getUnlockedType(1);
            EmojiTypeResp.EmojiBean bean = null;
            for (int i = 0; i < size; i++) {
                EmojiTypeResp.EmojiBean emoji = emojiTypes.get(i);
                // Example: types [1 (minLevel 0), 2 (minLevel 5)], stored 2, level 3: the match is
                // at position 1, lock is true because 5 > 3, and type 2 is shown locked with tab 1
                // selected. The type is saved again here even when it is locked.
                if (emoji.getEmojiType() == unlock) {
                    lock = emoji.getMinLevel() > level;
                    typePosition = i;
                    bean = emoji;
                    AppSettings.saveUnlockedType(emoji.getEmojiType());
                    break;
                }
            }

            if (bean != null) {
                showEmojiType(unlock, lock, bean.getMinLevel());
            } else {
                showEmojiType(1, false, 0);
                AppSettings.saveUnlockedType(1);
            }
            showTypeTabs(typePosition);
        }
    }

    /**
     * 显示Tabs
     */
    public final void showTypeTabs(int currentPosition) {
        // The adapter and the horizontal layout manager are set up on the first call only; later
        // calls swap in the current list.
        if (typeAdapter == null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            typeRecycler.setLayoutManager(layoutManager);
            typeAdapter = new EmojiTypeAdapter2(emojiTypes);
            typeAdapter.setOnItemClickListener(this);
            typeRecycler.setAdapter(typeAdapter);
        } else {
            typeAdapter.setNewData(emojiTypes);
        }
        typeRecycler.setVisibility(VISIBLE);
        typeAdapter.setSelectedPosition(currentPosition);
    }

    /**
     * 显示表情
     */
    public void showEmojiType(int emojiType, boolean lock, int minLevel) {
        // A cached adapter only gets its lock flag updated, so minLevel matters only when the
        // adapter is first created. In both branches the dots are rebuilt for the adapter's page
        // count before it is attached.
        CxgEmojiAdapter adapter = emojiAdapters.get("emojiType" + emojiType);
        if (adapter != null) {
            adapter.setPageFlag(lock);
            buildPageDots(adapter.getPageCount());
            viewPager.setAdapter(adapter);
            persistUnlockedType(emojiType);
            return;
        }
        adapter = new CxgEmojiAdapter(context, editText, emojiType, lock, minLevel);
        buildPageDots(adapter.getPageCount());
        viewPager.setAdapter(adapter);
        emojiAdapters.put("emojiType" + emojiType, adapter);
        persistUnlockedType(emojiType);
    }

    /**
     * 当前等级可用该类型时，保存为解锁的类型
     */
    public final void persistUnlockedType(int emojiType) {
        // Saves the type only if it is in the list and the level reaches its minLevel, so this
        // method never stores a type that is locked.
        if (emojiTypes == null || emojiTypes.isEmpty()) return;
        for (EmojiTypeResp.EmojiBean emoji : emojiTypes) {
            if (emoji.getEmojiType() == emojiType && level >= emoji.getMinLevel()) {
                AppSettings.saveUnlockedType(emojiType);
                break;
            }
        }
    }

    /**
     * 清空表情类型
     */
    public void clearEmojiTypes() {
        setEmojiTypes(null);
    }

    /**
     * 重新设置level
     */
    public void setLevel(int level) {
        // Only stores the level; unlike applyUserLevel, it does not refresh the lock state of
        // cached adapters.
        this.level = level;
    }

    /**
     * Refreshes each cached adapter's lock flag for the new level, but only while the pager is
     * visible and types are loaded. The loop walks the types in list order and stops at the first
     * type that has no cached adapter, leaving later types as they were.
     */
    public void applyUserLevel(int level) {
        this.level = level;
        if (this.emojiTypes == null || this.emojiTypes.isEmpty()) return;
        if (viewPager.getVisibility() == VISIBLE) {
            for (EmojiTypeResp.EmojiBean bean : emojiTypes) {
                CxgEmojiAdapter cxgEmojiAdapter = emojiAdapters.get("emojiType" + bean.getEmojiType());
                if (cxgEmojiAdapter == null) break;
                cxgEmojiAdapter.setPageFlag(bean.getMinLevel() > level);
                cxgEmojiAdapter.setSelectedPage(bean.getMinLevel());
            }
        }
    }

    public final void initViews() {
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_f6));
        viewPager = (ViewPager) findViewById(R.id.vp_face);
        deleteButton = (ImageView) findViewById(R.id.img_delete);
        pointerLayout = (LinearLayout) findViewById(R.id.ll_page_pointer);
        typeRecycler = (RecyclerView) findViewById(R.id.recycler_emoji_type);
        // Created here so showEmojiType can use the cache right after construction.
        emojiAdapters = new HashMap<>();
        viewPager.addOnPageChangeListener(this);
    }

    /**
     * Rebuilds the indicator with one dot per page, each capped at the dip_6 dimension with 10 px
     * padding on both sides, then highlights the first page to match a newly attached adapter.
     */
    public final void buildPageDots(int pageCount) {
        pointerLayout.removeAllViews();
        pointerLayout.setOrientation(LinearLayout.HORIZONTAL);
        int imgWidth = DensityUtil.getDimenPixel(context, R.dimen.dip_6);
        for (int i = 0; i < pageCount; i++) {
            ImageView img = new ImageView(context);
            img.setMaxWidth(imgWidth);
            img.setMaxHeight(imgWidth);
            img.setPadding(10, 0, 10, 0);
            pointerLayout.addView(img);
        }
        highlightPageDot(0);
    }

    /**
     * 页码切换--点会跟着更换
     *
     * @param position int 位置点
     */
    public final void highlightPageDot(int position) {
        // Positions past the last dot are ignored, so a page index larger than the dot count is
        // never used to look up a child.
        if (pointerLayout == null || position >= pointerLayout.getChildCount())
            return;
        int childCount = pointerLayout.getChildCount();
        ImageView img = null;
        for (int i = 0; i < childCount; i++) {
            img = (ImageView) pointerLayout.getChildAt(i);
            if (i == position) {
                img.setImageResource(R.drawable.circular_banner_ff5202);
            } else {
                img.setImageResource(R.drawable.circular_banner_d8);
            }
        }
    }

    public void setOwner(PanelOwner owner) {
        this.owner = owner;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the indicator in step with the page the user swiped to.
        highlightPageDot(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        List data = adapter.getData();
        Object o = data.get(position);
        if (o instanceof EmojiTypeResp.EmojiBean) {
            // Tapping the tab that is already selected does nothing; otherwise the tab highlight
            // moves before the pages change.
            if (typeAdapter.getSelectedPosition() == position) return;/*点击同一个项，不用处理*/
            typeAdapter.setSelectedPosition(position);
            EmojiTypeResp.EmojiBean emojiTypeBean = (EmojiTypeResp.EmojiBean) o;
            int clickedEmojiType;
            // Types other than 2 and 3 fall back to type 1. Example: a bean of type 5 with
            // minLevel 8 at level 3 shows the type-1 adapter, locked because 8 > 3.
            if (emojiTypeBean.getEmojiType() == 2) {
                clickedEmojiType = 2;
            } else if (emojiTypeBean.getEmojiType() == 3) {
                clickedEmojiType = 3;
            } else {
                clickedEmojiType = 1;
            }

            boolean lock = emojiTypeBean.getMinLevel() > level;
            showEmojiType(clickedEmojiType, lock, emojiTypeBean.getMinLevel());
        }
    }
}
