/*
 * Shows a grid of bullet-comment colors and applies the chosen one as the text color of the
 * message EditText. Colors are fetched on the first active() call that finds no list. The static
 * selectedColor, shared by all instances, is kept if the user level still allows it and otherwise
 * replaced by the first allowed color. setLevel repeats that check when the level changes, and an
 * item click either changes the choice or opens a confirm dialog for a locked color.
 * updateTextColor and getPaintColor both read the third entry of the chosen color's colors array.
 */
package com.ixraro.view.custom;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixraro.zzb.R;
import com.ixraro.zzb.bean.BarrageResp;
import com.ixraro.zzb.livehall.adapater.PaintballAdapter2;

import java.util.ArrayList;
import java.util.List;

import unnamed.ChatConfigApi;
import unnamed.ChatPanel;
import unnamed.ConfirmDialogs;
import unnamed.DimenUtil;
import unnamed.IntentNavigator;
import unnamed.PanelOwner;
import unnamed.StringUtil;

/**
 * 弹幕颜色选择
 */
public class ChatSelectDanMuColorPanel extends LinearLayout implements ChatPanel,
        BaseQuickAdapter.OnItemClickListener, View.OnClickListener {
    public int userLevel;
    public PaintballAdapter2 colorAdapter;
    public FragmentManager fragmentManager;
    public List<BarrageResp.BarrageBean> colorBeans;
    public Context context;
    public EditText editText;
    public PanelOwner owner;

    /**
     * Static, so the choice carries across panels; null means no color is chosen.
     */
    public static BarrageResp.BarrageBean selectedColor;

    public ChatSelectDanMuColorPanel(Context context) {
        this(context, null);
    }

    public ChatSelectDanMuColorPanel(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_chat_select_dan_mu_color_panel, this);
        initViews();
    }

    @Override
    public void active() {
        // Fetches only while no list is held, so later calls keep the loaded list and its
        // selection flags.
        if (colorBeans == null || colorBeans.isEmpty()) {
            ChatConfigApi.getBarrageColors(owner).enqueue(resp -> {
                ArrayList<BarrageResp.BarrageBean> data = resp.getData();
                if (resp.isSuccess() && data != null) {
                    // The stored color is kept only if the level reaches its minLevel; it is
                    // matched in the fresh data by color type rather than by object, and that
                    // entry is marked selected.
                    if (selectedColor != null && userLevel >= selectedColor.getMinLevel()) {
                        for (BarrageResp.BarrageBean barrageBean : data) {
                            if (barrageBean.getBarrageColorType() == selectedColor.getBarrageColorType()) {
                                barrageBean.setSelected(true);
                                break;
                            }
                        }
                    } else {
                        // Otherwise the choice is dropped and the first color the level allows is
                        // marked and chosen.
                        selectedColor = null;
                        for (BarrageResp.BarrageBean barrageBean : data) {
                            if (userLevel >= barrageBean.getMinLevel()) {
                                barrageBean.setSelected(true);
                                selectedColor = barrageBean;
                                break;
                            }
                        }
                    }
                    // setEditText must have been called before this point, because updateTextColor
                    // writes to editText directly.
                    updateTextColor();
                    setBarrageColors(data);
                }
            });
        }
    }

    @Override
    public int getPanelHeight() {
        return DimenUtil.dpToPx(160.0F);
    }

    @Override
    public void reset() {
        // Hides at once, while the other chat panels post the change.
        setVisibility(GONE);
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = -1;
            layoutParams.height = getPanelHeight();
            setLayoutParams(layoutParams);
        }
    }

    public final void initViews() {
        setOrientation(VERTICAL);
        RecyclerView recycler = (RecyclerView) findViewById(R.id.recyclerColor);
        recycler.setLayoutManager(new GridLayoutManager(context, 3));
        // Starts with an empty list and level 0, which setBarrageColors and setLevel later fill
        // in; item width is the shorter screen side divided by three.
        colorAdapter = new PaintballAdapter2(new ArrayList<>(), userLevel,
                Math.min(DimenUtil.getScreenWidth(), DimenUtil.getScreenHeight()) / 3);
        colorAdapter.setOnItemClickListener(this);
        recycler.setAdapter(colorAdapter);
        findViewById(R.id.img_privilege).setOnClickListener(this);
    }

    public void setEditText(EditText editText) {
        this.editText = editText;
    }

    public void setBarrageColors(ArrayList<BarrageResp.BarrageBean> barrageColors) {
        // Kept as colorBeans so onItemClick can update the flags across the whole list.
        this.colorBeans = barrageColors;
        if (colorAdapter != null) {
            colorAdapter.setNewData(barrageColors);
        }
    }

    public void setLevel(int level) {
        this.userLevel = level;
        if (colorAdapter != null) {
            // Only when the new level is below the chosen color's minLevel is the choice cleared
            // and the first allowed color marked and chosen.
            if (selectedColor != null && selectedColor.getMinLevel() > level) {
                selectedColor = null;
                // Example: the chosen color has minLevel 10 and the new level is 4: every flag is
                // cleared, then the first color with minLevel ≤ 4 is marked and chosen; if none
                // qualifies, selectedColor stays null.
                List<BarrageResp.BarrageBean> data = colorAdapter.getData();
                for (BarrageResp.BarrageBean barrageBean : data) {
                    barrageBean.setSelected(false);
                }

                for (BarrageResp.BarrageBean barrageBean : data) {
                    if (userLevel >= barrageBean.getMinLevel()) {
                        barrageBean.setSelected(true);
                        selectedColor = barrageBean;
                        break;
                    }
                }
                updateTextColor();
            }
            // The adapter gets the new level in every case, so locked items redraw.
            colorAdapter.setLevel(userLevel);
        }
    }

    /**
     * 更新EditText的样式
     */
    public final void updateTextColor() {
        // Needs at least three entries in colors; the third, trimmed, is parsed with
        // new_color_deep as the fallback, and the same resource is used when no chosen color
        // applies.
        if (selectedColor != null && selectedColor.getColors() != null && selectedColor.getColors().length > 2) {
            this.editText.setTextColor(StringUtil.parseColor(selectedColor.getColors()[2].trim(),
                    ContextCompat.getColor(getContext(), R.color.new_color_deep)));
        } else {
            this.editText.setTextColor(ContextCompat.getColor(getContext(), R.color.new_color_deep));
        }
    }

    public String getPaintColor() {
        // Returns the third entry untrimmed, or an empty string when no color is chosen or it has
        // fewer than three entries.
        if (selectedColor != null && selectedColor.getColors() != null && selectedColor.getColors().length > 2) {
            return selectedColor.getColors()[2];
        } else {
            return "";
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        List data = adapter.getData();
        Object o = data.get(position);
        if (o instanceof BarrageResp.BarrageBean) {
            BarrageResp.BarrageBean bean = (BarrageResp.BarrageBean) o;
            // Clicking the color that is already chosen does nothing.
            if (bean.isSelected()) return;
            if (userLevel >= bean.getMinLevel()) {
                selectedColor = bean;
                if (this.colorBeans != null && !this.colorBeans.isEmpty()) {
                    for (BarrageResp.BarrageBean barrageBean : this.colorBeans) {
                        // Flags are matched by color type, so only entries of the clicked type end
                        // up marked.
                        barrageBean.setSelected(barrageBean.getBarrageColorType() == bean.getBarrageColorType());
                    }
                    adapter.notifyDataSetChanged();
                }
                updateTextColor();
            } else {
                // A locked color opens a confirm dialog with the level hint, through the manager
                // set by setManager.
                ConfirmDialogs.showDialog(fragmentManager, 1, getContext().getString(R.string.tip_danmu_caifu_level));
            }
        }
    }

    public void setManager(FragmentManager manager) {
        this.fragmentManager = manager;
    }

    public void setOwner(PanelOwner owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_privilege) {
            IntentNavigator.navigate(getContext(), "levelWealthIndex.action");
        }
    }
}
