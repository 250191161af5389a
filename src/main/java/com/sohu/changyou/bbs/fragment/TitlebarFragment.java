/*
 * Base for screens that sit under a shared title bar and offer a drop-down menu of shortcut
 * screens. Subclasses inflate their layout through inflateWithTitlebar in onCreateView, which
 * stores the title bar view and styles the status bar. onActivityCreated then calls the subclass's
 * setupTitlebar, so titlebar is already set when it is used. showPopupMenu builds the menu view
 * once, rebinds its five buttons on every call, and shows the menu below the given anchor. Each
 * button starts its screen, closes the menu, and finishes the current activity unless this is the
 * main screen.
 */
package com.sohu.changyou.bbs.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.sohu.changyou.bbs.base.BaseFragment;
import com.sohu.changyou.bbs.data.entity.AllForumEntity;
import com.sohu.changyou.bbs.data.entity.TypesListEntity;
import com.sohu.ixraro.bbs.fragment.MyThreadFragment;
import com.sohu.ixraro.bbs.view.TitlebarView;

import java.util.List;

import unnamed.IntentBuilder;
import unnamed.LayoutIds;
import unnamed.PostTypePopupWindow;
import unnamed.StatusBarUtil;
import unnamed.ViewIds2;

public abstract class TitlebarFragment extends BaseFragment {
    public TitlebarView titlebar;
    public PopupWindow popupMenu;
    public View popupMenuView;

    public TitlebarFragment() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after onCreateView, so the titlebar field set by inflateWithTitlebar is
        // available to subclasses here.
        setupTitlebar();//设置标题部分
    }

    public final void finishIfNotMain() {
        // Classes are compared by simple name, so only a class named like MainFragment keeps its
        // activity. Every other screen finishes after launching the target, so the new screen
        // replaces it instead of stacking on top.
        if (!getClass().getSimpleName().equals(MainFragment.class.getSimpleName())) {//是否显示主界面
            activity.finish();
        }
    }

    public abstract void setupTitlebar();

    public View inflateWithTitlebar(LayoutInflater inflater, int contentId, ViewGroup container, boolean attachToRoot) {
        // The layout is always inflated unattached, whatever attachToRoot says, because the
        // fragment framework attaches the returned view itself.
        View root = inflater.inflate(contentId, container, false);
        // Each layout passed here must contain a view with this id. Otherwise titlebar is null
        // when a subclass uses it in setupTitlebar.
        titlebar = (TitlebarView) root.findViewById(ViewIds2.titlebar_view);//标题布局
        StatusBarUtil.setStatusBarColor(getActivity(), Color.TRANSPARENT, null);
        StatusBarUtil.setLightStatusBar(getActivity(), true);

        return root;
    }

    //显示右上角的popMenu
    public void showPopupMenu(View view, boolean isOutsideTouch, List<AllForumEntity> allForumData, List<TypesListEntity> typesListData, int fid) {
        // The popup and its view are created on the first call and reused afterwards, so
        // popupMenuView is only set once this block has run.
        if (popupMenu == null) {
            LayoutInflater mLayoutInflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            popupMenuView = mLayoutInflater.inflate(LayoutIds.main_popup_menu,
                    null);
            popupMenu = new PostTypePopupWindow(activity, popupMenuView,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // The listeners are set again on every call and replace the earlier ones, so opening the
        // menu repeatedly does not stack handlers.
        ImageView qdBtn = (ImageView) popupMenuView.findViewById(ViewIds2.popup_menu_qd);//签到按钮
        qdBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = IntentBuilder.build(SignFragment.class);//显示签到页面
                startActivity(intent);
                // The menu is dismissed after startActivity and before finishIfNotMain, so it is
                // closed before the host activity may finish.
                popupMenu.dismiss();
                finishIfNotMain();
            }


        });

        ImageView mypostBtn = (ImageView) popupMenuView.findViewById(ViewIds2.popup_menu_mypost);
        mypostBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = IntentBuilder.build(MyThreadFragment.class);//显示我的帖子
                startActivity(intent);
                popupMenu.dismiss();
                finishIfNotMain();
            }
        });
        ImageView collectBtn = (ImageView) popupMenuView.findViewById(ViewIds2.popup_menu_collect);
        collectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = IntentBuilder.build(MyFavoriteThreadFragment.class);//显示收藏列表
                startActivity(intent);
                popupMenu.dismiss();
                finishIfNotMain();
            }
        });
        ImageView messageBtn = (ImageView) popupMenuView.findViewById(ViewIds2.popup_menu_msg);
        messageBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = IntentBuilder.build(MsgListFragment.class);//显示消息列表
                startActivity(intent);
                popupMenu.dismiss();
                finishIfNotMain();
            }
        });
        ImageView friendBtn = (ImageView) popupMenuView.findViewById(ViewIds2.popup_menu_friend);
        friendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = IntentBuilder.build(FriendListFragment.class);//显示好友列表
                startActivity(intent);
                popupMenu.dismiss();
                finishIfNotMain();
            }
        });
        // The menu drops down below the anchor passed in. Both subclasses here pass the title bar
        // button that was clicked.
        popupMenu.showAsDropDown(view);
    }
}
