/*
 * Shows a full-screen PopupWindow holding a ListView of strings over a translucent dark
 * background. Callers fill the items with setItems, attach item-click and dismiss listeners, then
 * call showAt with the vertical offset where the popup should begin. A touch released on the root
 * view below the top of the content container closes the popup. On API 24 and later the popup is
 * placed at that offset, and on 25 and later its height is also cut to fit.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixraro.zzb.R;

import java.util.ArrayList;

public class FriendListPopup {

    public FriendSelectAdapter adapter;
    /**
     * Initial selection passed to the adapter; selectItem changes the adapter, not this field.
     */
    public int selectedIndex = -1;
    public PopupWindow popupWindow;
    public View maskView;
    public ArrayList<String> items = new ArrayList<>(5);
    public ListView listView;

    public FriendListPopup(Context context) {

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        final View root = layoutInflater.inflate(R.layout.layout_chat_friendlist_pop, null);

        listView = (ListView) root.findViewById(R.id.listView);
        adapter = new FriendSelectAdapter(context, items, selectedIndex);
        listView.setAdapter(adapter);
        listView.setSelector(R.drawable.hide_listview_yellow);

        popupWindow = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        // This ARGB colour replaces the bitmap background set just above, giving the dimmed
        // backdrop.
        popupWindow.setBackgroundDrawable(dw);
        root.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Compares the touch Y with the container's top edge, measured in the root's
                // coordinates.
                int height = root.findViewById(R.id.popup_view_cont).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Only a release (ACTION_UP) below that edge dismisses; presses and moves do
                    // nothing.
                    if (y > height) {
                        FriendListPopup.this.dismiss();
                    }
                }
                // Returning true consumes every touch that reaches the root, so nothing passes
                // through to views behind the popup.
                return true;
            }
        });
        maskView = root.findViewById(R.id.v_button);
        TextView tvButton = (TextView) root.findViewById(R.id.tv_text);

    }

    public void selectItem(int position) {
        adapter.setSelectedPosition(position);
    }

    public ListView getListView() {
        return listView;
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        popupWindow.setOnDismissListener(listener);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    public void setItems(String[] content) {
        // The contents are replaced in place; a null array throws inside the try, is logged, and
        // leaves the list empty.
        items.clear();
        try {
            for (String s : content) {
                items.add(s);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showAt(View parent, int offset) {

        if (Build.VERSION.SDK_INT >= 24) {
            // API 24 places the popup at the offset; API 25 and later also size it to the space
            // below.
            if (Build.VERSION.SDK_INT >= 25){
                // Display height plus navigation bar, falling back to the display height when the
                // sum exceeds ScreenUtil's screen height. For example, 1920 plus 144 is 2064; if
                // that exceeds the screen height, 1920 is used, and an offset of 200 leaves 1720.
                int screenHeight = GlobalState.displayMetrics.heightPixels + ScreenUtil.getNavigationBarHeight();
                if (screenHeight>ScreenUtil.getScreenHeight()){
                    screenHeight = GlobalState.displayMetrics.heightPixels;
                }
                popupWindow.setHeight(screenHeight - offset);
            }
            popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, 0, offset);
        } else {
            popupWindow.showAsDropDown(parent);
        }
        // Set after showing, so the update() call is what applies focus and outside-touch to the
        // visible window.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public void hide() {
        dismiss();
    }

    public void setMaskVisible(Boolean isShow) {
        // The Boolean is unboxed, and false hides the mask with GONE so it takes no space.
        if (isShow) {
            maskView.setVisibility(View.VISIBLE);
        } else {
            maskView.setVisibility(View.GONE);
        }
    }
}
