/*
 * Horizontal menu of radio buttons built from MenuItem lists, which scrolls the chosen button in a
 * companion HorizontalScrollView and reports selections and clicks to a RadioButtonListener. The
 * constructors read the screen width, so the Context must be an Activity. setItems rebuilds all
 * buttons, and setScrollView must be called before selection changes for scrolling and callbacks
 * to happen, since it installs the checked-change listener.
 */
package com.sohu.ixraro.bbs.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.List;

import unnamed.LayoutIds;

public class MenuRadioGroup extends RadioGroup {
    public Context context;
    public int halfScreenWidth;
    public HorizontalScrollView scrollView;
    public RadioButtonListener listener;

    public MenuRadioGroup(Context context) {
        super(context);
        initMetrics(context);
    }

    public MenuRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        initMetrics(context);
    }

    public void setRadioButtonListener(RadioButtonListener listener) {
        this.listener = listener;
    }

    public void setScrollView(HorizontalScrollView scrollView) {
        this.scrollView = scrollView;
        this.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Scroll the selected RadioButton towards the center of the screen
                int scrollX = MenuRadioGroup.this.scrollView.getScrollX();
                final RadioButton selectedRadioButton = (RadioButton) findViewById(checkedId);
                if (selectedRadioButton != null) {
                    // left is the button's left edge relative to the visible area; e.g. left 500,
                    // scrollX 100 and half width 540 give 400 - 540 = -140, so smoothScrollBy
                    // moves that edge from 400 to 540, the screen middle.
                    int left = selectedRadioButton.getLeft() - scrollX;
                    MenuRadioGroup.this.scrollView.smoothScrollBy(left - halfScreenWidth, 0);

                    // Notify Listener the RadioButton is selected
                    if (listener != null) {
                        listener.onItemSelected(selectedRadioButton);
                    }

                    // Add onClick Callback
                    selectedRadioButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onItemClicked(selectedRadioButton);
                            }
                        }
                    });
                }
            }
        });
    }

    public final void initMetrics(Context context) {
        this.context = context;
        // Throws ClassCastException if the Context is not an Activity.
        Activity activity = (Activity) context;
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        // Half the display width in pixels, used as the scroll target in setScrollView.
        halfScreenWidth = display.getWidth() / 2;
    }

    public void addItem(MenuItem menuItem) {
        LayoutInflater layoutInflater = ((Activity) context).getLayoutInflater();

        RadioButton radioButton = (RadioButton) layoutInflater.inflate(MenuLayouts.buttonLayout, null);
        radioButton.setText(menuItem.title);
        radioButton.setTag(menuItem);

        // Added with MATCH_PARENT width and height, the same as the buttonLayout branch in
        // setItems.
        addView(radioButton, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void setItems(List<MenuItem> menuItems, int layoutRes) {
        // Removes all previous buttons first, so each call replaces the whole menu.
        removeAllViews();

        // Add Default Item
        if (layoutRes == MenuLayouts.buttonLayout) {
            addItem(MenuItem.createDefault());
        }

        // A null list leaves only the default item, if one was added.
        if (menuItems != null) {
            int length = menuItems.size();
            for (int i = 0; i < length; i++) {
                MenuItem menuItem = menuItems.get(i);

                LayoutInflater layoutInflater = ((Activity) context).getLayoutInflater();
                RadioButton radioButton = (RadioButton) layoutInflater.inflate(layoutRes, null);
                radioButton.setText(menuItem.title);
                radioButton.setTag(menuItem);

                if (layoutRes == MenuLayouts.altButtonLayout) {
                    LayoutParams params = new LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.MATCH_PARENT);
                    // Margins are raw pixels, not scaled for screen density.
                    params.setMargins(16, 4, 16, 4);
                    addView(radioButton, params);
                } else {
                    addView(radioButton, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                }
            }
        }
    }

    public interface RadioButtonListener {
        void onItemSelected(RadioButton selectedRadioButton);

        void onItemClicked(RadioButton selectedRadioButton);
    }

    public static class MenuItem {
        public int id;
        public String title;

        /**
         * Builds the item that setItems puts first for the buttonLayout style.
         */
        public static MenuItem createDefault() {
            MenuItem menuItem = new MenuItem();
            menuItem.id = -9999;
            menuItem.title = "帖子推荐";
            return menuItem;
        }
    }

    public static class MenuLayouts {
        public static final int buttonLayout = LayoutIds.menu_radio_button;
        public static final int altButtonLayout = LayoutIds.menu_radio_button2;
    }

}
