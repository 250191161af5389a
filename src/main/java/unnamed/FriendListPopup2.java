/*
 * Full-screen, dimmed popup that lists friend names through FriendSelectAdapter, with a bottom
 * button whose text shows whether more rows lie below. When showArrow is set, the scroll listener
 * switches that text between "查看更多" with an arrow and "已全部加载". The default button action scrolls
 * the list by 85 pixels while the text is "查看更多". A touch released below the top of the content
 * area dismisses the popup. Selection lives in selectedIndex and reaches the adapter through
 * setSelectedIndex; item clicks and dismissal go to listeners set by the caller.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixraro.zzb.R;

import java.util.ArrayList;

/**
 * Description: 弹出选择列表(选择好友)
 */

public class FriendListPopup2 {

    public LinearLayout buttonLayout;
    public TextView textView;
    public Drawable arrowDrawable;
    public PopupWindow popupWindow;
    public ListView listView;
    public FriendSelectAdapter adapter;
    public Context context;


    /**
     * -1 means nothing is selected; the value is also given to the adapter at construction.
     */
    public int selectedIndex = -1;//默认未选择任何选项

    public FriendListPopup2(final Context context, ArrayList<String> list, final boolean showArrow, View.OnClickListener listener){
        this.context = context;
        //设定弹出框指示箭头的样式
        arrowDrawable = context.getResources().getDrawable(R.drawable.triangle_down);
        // Bounds must be set before setCompoundDrawables can draw the arrow.
        arrowDrawable.setBounds(0, 0, arrowDrawable.getMinimumWidth(), arrowDrawable.getMinimumHeight());
        View popupView = LayoutInflater.from(context).inflate(R.layout.layout_chat_friendlist_pop, null);
        listView = (ListView) popupView.findViewById(R.id.listView);

        buttonLayout = (LinearLayout) popupView.findViewById(R.id.v_button);
        textView = (TextView) popupView.findViewById(R.id.tv_text);

        //底部按钮的点击事件，未传入时使用默认的"查看更多"处理
        if(listener == null){
            // Without a caller listener, the button uses onMoreClickListener.
            listener = onMoreClickListener;
        }
        buttonLayout.setOnClickListener(listener);

        adapter = new FriendSelectAdapter(context, list, selectedIndex);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        //设置选中后的背景颜色
        listView.setSelector(R.drawable.hide_listview_yellow);

        //根据showArrow参数决定是否需要加上滚动监听器
        if(showArrow){
            listView.setOnScrollListener(onScrollListener);
        }

        //创建对话框并设置
        popupWindow = new PopupWindow(popupView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // The translucent black, alpha 0xb0, replaces the earlier background and dims everything
        // behind the full-size popup.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        popupWindow.setBackgroundDrawable(dw);

        //设置点击事件
        popupView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                //获取内容主体的顶部位置
                int top = popupView.findViewById(R.id.popup_view_cont).getTop();
                //获取事件的Y坐标
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y > top) {// 在弹出区域内,取消弹出框
                        dismiss();
                    }
                }
                // Every touch is consumed; only an ACTION_UP below the content top dismisses the
                // popup.
                return true;
            }
        });
    }

    //刷新
    public void refresh(){
        adapter.notifyDataSetChanged();
    }

    //设置弹出框关闭事件
    public void setOnDismissListener(PopupWindow.OnDismissListener listener){
        popupWindow.setOnDismissListener(listener);
    }

    //列表中条目的点击事件
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener){
        listView.setOnItemClickListener(listener);
    }

    /*显示弹出框*/
    public void show(View parent, int top){
        try {
            // 设置显示的起始位置偏移量
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                    // From API 25 the height is display height plus status bar, capped at display
                    // height when the sum exceeds the real height. For example, 1920 + 72 = 1992 ≤
                    // 2040 with top 300 gives 1692, while a real height of 1920 gives 1620.
                    int px = GlobalState.displayMetrics.heightPixels + ScreenUtil.getStatusBarHeight();
                    int be = ScreenUtil.getRealHeight();
                    if (px > be) {
                        px = GlobalState.displayMetrics.heightPixels;
                    }
                    popupWindow.setHeight(px - top);
                }
                popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, 0, top);
            }else {
                popupWindow.showAsDropDown(parent);
            }
            // Focus and outside touch are set after showing, so update() applies them to the
            // visible window.
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.update();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ListView getListView() {
        return listView;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int position){
        selectedIndex = position;
        adapter.setSelectedPosition(selectedIndex);
        adapter.notifyDataSetChanged();
    }

    public void dismiss(){
        popupWindow.dismiss();
    }

    public void setButtonVisibility(int visibility){
        buttonLayout.setVisibility(visibility);
    }

    /**
     * position picks the icon's side: 1 left, 2 right, 3 top and 4 bottom. Other values or a resId
     * ≤ 0 change only the text and color.
     */
    public void setTextAndIcon(String text, int resId, int position, int color){
        textView.setText(text);
        textView.setTextColor(context.getResources().getColor(color));
        if(resId > 0){
            Drawable drawable = context.getResources().getDrawable(resId);
            drawable.setBounds(0, 0, context.getResources().getDimensionPixelSize(R.dimen.dip_18), context.getResources().getDimensionPixelSize(R.dimen.dip_15));
            textView.setCompoundDrawablePadding(5);
            switch(position){
                case 1:
                    textView.setCompoundDrawables(drawable, null, null , null);
                    break;
                case 2:
                    textView.setCompoundDrawables(null, null, drawable, null);
                    break;
                case 3:
                    textView.setCompoundDrawables(null, drawable, null, null);
                    break;
                case 4:
                    textView.setCompoundDrawables(null, null, null, drawable);
                    break;
            }
        }
    }

    public View.OnClickListener onMoreClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if("查看更多".equals(textView.getText())) {
                // Scrolls only while the text says more rows remain; scrollListBy needs API 19.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    listView.scrollListBy(85);
                }
            }
        }
    };

    public AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // The list counts as fully shown once first visible plus visible count reaches the
            // total, e.g. 10 + 6 ≥ 16; an empty list (0 + 0 ≥ 0) also shows "已全部加载".
            if(firstVisibleItem + visibleItemCount >= totalItemCount){
                textView.setText("已全部加载");
                textView.setCompoundDrawables(null, null, null, null);
            }else{
                textView.setText("查看更多");
                textView.setCompoundDrawables(null, null, arrowDrawable, null);
                textView.setCompoundDrawablePadding(10);
            }
        }
    };
}
