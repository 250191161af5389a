/*
 * Hosts three child fragments (dialogues, mobile friends, game friends) in a ViewPager with
 * swiping turned off, switched through a SlidingTabLayout. Each tab change goes through a show*Tab
 * method, which sets the title-bar icons, stores the tab index in ConfigStore, moves the pager and
 * records currentTab; onResume reads the stored index back to reopen the last tab. Page changes
 * post message 10 to the handler with a 50 ms delay, and the handler then adjusts the search icon
 * and the click listeners for the new page.
 */
package com.ixraro.zzb;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.baidu.mobstat.StatService;
import com.ixraro.asmack.service.XmppChatService;
import com.ixraro.tablayout.SlidingTabLayout;
import com.ixraro.zzb.livehall.home.adapter.ChatTabAdapter;
import com.ixraro.zzb.selfview.NoScrollViewPager;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.ActivityLauncher;
import unnamed.ConfigStore;
import unnamed.DialogHelper;
import unnamed.EventTracker;
import unnamed.IndexListener;
import unnamed.MorePopupWindow;
import unnamed.StatusBarUtil;

public class Fragment_ChatNew extends BaseFragment{
	public View rootView;
	public RelativeLayout titleLayout;
	public ImageView searchImage;
	public ImageView addImage;
	public TextView attachText;
	public NoScrollViewPager viewPager;
	public SlidingTabLayout tabLayout;
	public ArrayList<BaseFragment> fragmentList;
	public MorePopupWindow addMenuPopup;
	public FragmentChatDialogueList chatDialogueFragment;
	public FragmentMobileFriendsList mobileFriendsFragment;
	public FragmentGameFriends gameFriendsFragment;
	public int currentTab;
	/**
	 * Only what == 10 is handled, with arg1 holding the page index from onPageSelected. Page 0
	 * shows the search icon, page 1 hides it, and any other page (the game friends tab at 2)
	 * rebinds attachText to the game friends fragment's empty click listener.
	 */
	public Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 10) {
				int tag = msg.arg1;
				if (tag == 0) {
					searchImage.setVisibility(View.VISIBLE);
					searchImage.setOnClickListener(Fragment_ChatNew.this);
					addImage.setOnClickListener(Fragment_ChatNew.this);
				}
				else if (tag == 1) {
					searchImage.setVisibility(View.GONE);
					searchImage.setOnClickListener(Fragment_ChatNew.this);
					addImage.setOnClickListener(Fragment_ChatNew.this);
				}
				else {
					attachText.setOnClickListener(gameFriendsFragment.getEmptyClickListener());
				}
			}
		}
	};
	
	
	@Override
	public long getStatsId() {
		return 300001L;
	}
	
	@Override
	public void onHidden() {
		super.onHidden();
		if (currentTab == 2) {//游戏好友
			gameFriendsFragment.setUserVisibleHint(false);
		}
	}
	
	@Override
	public void onShown() {
		super.onShown();
		if (currentTab == 2) {//游戏好友
			gameFriendsFragment.setUserVisibleHint(true);
		}
	}
	
    @Override  
    public void onDestroy() {  
        if(addMenuPopup!=null){
			addMenuPopup.dismiss();
		}
		if(fragmentList!=null){
			fragmentList.clear();
			fragmentList = null;
		}
		if(chatDialogueFragment!=null){
			chatDialogueFragment.onDestroy();
			chatDialogueFragment = null;
		}
		if(mobileFriendsFragment!=null){
			mobileFriendsFragment.onDestroy();
		}
		if(gameFriendsFragment!=null){
			gameFriendsFragment.onDestroy();
		}
		if(handler!=null){
			handler.removeCallbacksAndMessages(null);
		}
		if (viewPager!=null) {
			viewPager.destroyDrawingCache();
			viewPager.clearAnimation();
		}
		if(tabLayout!=null){
			tabLayout.removeAllViews();
			tabLayout.removeAllViewsInLayout();
		}
        super.onDestroy();
    }  
	
	@Override
	public void onPause() {
		super.onPause();
		StatService.onPageEnd(getActivity(), "到达圈子");
		
		if (gameFriendsFragment!=null) {
			gameFriendsFragment.setVisibleToUser(false);
			gameFriendsFragment.hideRolePopup();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		viewPager.setCurrentItem(currentTab);
		StatService.onPageStart(getActivity(), "到达圈子");
		
		int tab = ConfigStore.getImFriendListTabWhich();
		if(tab > 2){
			tab = currentTab;
		} 
		currentTab = tab;
		switch (tab) {
		case 0://聊天
			showChatTab();
			break;
		case 1://APP好友
			showMobileFriendsTab();
			break;
		case 2://游戏好友
			showGameFriendsTab();
			break;
		default:
			break;
		}
		
		XmppChatService.requestStart();
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.layout_fragment_chatnew, null);
		
		initViews();
		initListeners();
				
		return rootView;
	}
	
	public final void initViews(){
		titleLayout = (RelativeLayout) rootView.findViewById(R.id.rl_title);
		// A top padding equal to the status bar height keeps the title row below the status bar.
		titleLayout.setPadding(0, StatusBarUtil.getStatusBarHeight(getContext()), 0, 0);
		searchImage = (ImageView) rootView.findViewById(R.id.img_search);
		addImage = (ImageView) rootView.findViewById(R.id.img_add);
		attachText = (TextView) rootView.findViewById(R.id.tv_attach);
		viewPager = (NoScrollViewPager) rootView.findViewById(R.id.nvp_myContent);
		viewPager.setNoScroll(true);
		tabLayout = (SlidingTabLayout) rootView.findViewById(R.id.slidingTabLayout);
		
		// Child fragments are created only while fragmentList is null, so a recreated view reuses
		// the same three instances. Their order must match tabTitles and the indexes 0 to 2 used
		// by the show*Tab methods and the handler.
		if (fragmentList==null) {
			fragmentList = new ArrayList<BaseFragment>();
			chatDialogueFragment = new FragmentChatDialogueList();
			chatDialogueFragment.onFragmentChatNew(this);
			fragmentList.add(chatDialogueFragment);
			mobileFriendsFragment = new FragmentMobileFriendsList();
			mobileFriendsFragment.onChatNewSelected(this);
			fragmentList.add(mobileFriendsFragment);
			gameFriendsFragment = new FragmentGameFriends();
			gameFriendsFragment.setChatFragment(this);
			fragmentList.add(gameFriendsFragment);
		}
		
		ChatTabAdapter adapter = new ChatTabAdapter(getChildFragmentManager(), fragmentList, tabTitles);
		viewPager.setAdapter(adapter);
		tabLayout.setViewPager(viewPager);
		
		// currentTab is reset to 0 on every view creation, and onResume later replaces it with the
		// stored tab.
		currentTab = 0;
		tabLayout.setOnTabSelectListener(new IndexListener() {
			
			@Override
			public void onIndexSelected(int position) {}
			
			// Tab changes are handled here, since onIndexSelected does nothing. Positions 0 to 2
			// map to the three show*Tab methods, and any other position is ignored.
			@Override
			public void onIndexRemoved(int position) {
				if (position==0) {//聊天
					showChatTab();
				}
				else if (position==1) {//APP好友
					showMobileFriendsTab();
				}
				else if (position==2) {//游戏好友
					showGameFriendsTab();
				}
			}
			
			@Override
			public boolean isIndexEnabled(int position) {
				return true;
			}
		});
	}
	
	public final void initListeners(){
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				super.onPageSelected(arg0);
				// Dropping any queued message 10 first means that after quick successive page
				// changes only the last one runs, 50 ms after it was posted.
				handler.removeMessages(10);
				Message message = new Message();
				message.arg1 = arg0;
				message.what = 10;
				handler.sendMessageDelayed(message, 50);
			}
		});
		searchImage.setOnClickListener(this);
		addImage.setOnClickListener(this);
		// gameFriendsFragment must already exist, so initViews has to run before this method.
		attachText.setOnClickListener(gameFriendsFragment.getEmptyClickListener());
	}

	/**
	 * Only the game friends tab shows attachText and hides both the search and add icons; the
	 * other two tabs show the add icon and leave the search icon to the handler.
	 */
	public void showMobileFriendsTab(){
		attachText.setVisibility(View.GONE);
		addImage.setVisibility(View.VISIBLE);
		ConfigStore.setImFriendListTabWhich(1);
		viewPager.setCurrentItem(1);
		currentTab = 1;
	}
	
	public void showGameFriendsTab(){
		attachText.setVisibility(View.VISIBLE);
		searchImage.setVisibility(View.GONE);
		addImage.setVisibility(View.GONE);
		ConfigStore.setImFriendListTabWhich(2);
		viewPager.setCurrentItem(2);
		currentTab = 2;
	}
	
	public void showChatTab(){
		attachText.setVisibility(View.GONE);
		addImage.setVisibility(View.VISIBLE);
		ConfigStore.setImFriendListTabWhich(0);
		viewPager.setCurrentItem(0);
		currentTab = 0;
	}
	
	/**
	 * Row order must match the positions in menuItemClickListener. Each call builds a new popup,
	 * stores it in addMenuPopup and shows it at the top of the pager.
	 */
	public void showAddMenu() {
		ArrayList<HashMap<String, Object>> listItems = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put(getResources().getString(R.string.StrListItemName), "添加好友");// 标题文字
		map.put(getResources().getString(R.string.StrListImag), R.drawable.add_friend);// 图片
		listItems.add(map);
		
		map = new HashMap<String, Object>();
		map.put(getResources().getString(R.string.StrListItemName), "添加群组");// 标题文字
		map.put(getResources().getString(R.string.StrListImag), R.drawable.add_group);// 图片
		listItems.add(map);
		
		map = new HashMap<String, Object>();
		map.put(getResources().getString(R.string.StrListItemName), "发起群聊");// 标题文字
		map.put(getResources().getString(R.string.StrListImag), R.drawable.create_group);// 图片
		listItems.add(map);
		
		addMenuPopup = new MorePopupWindow(getActivity(), menuItemClickListener, listItems, DialogHelper.getTitleTextSize(),getResources().getDimensionPixelSize(R.dimen.dip_40));
		addMenuPopup.getContentView().setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus){
					addMenuPopup.dismiss();
				}
			}
		});
		// Making the popup focusable lets it take focus, so the listener above can dismiss it when
		// focus leaves.
		addMenuPopup.setFocusable(true);  
		addMenuPopup.showAtLocation(viewPager, Gravity.TOP,0,0);
	}
	
	public AdapterView.OnItemClickListener menuItemClickListener = new AdapterView.OnItemClickListener(){
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			addMenuPopup.dismiss();
			switch (position) {
			case 0://添加好友
				EventTracker.onEvent(getActivity(), "AddFriend6", "点击圈子加号-添加好友", 1);
				ActivityLauncher.openFriendRecommend(getActivity());
				break;
            case 1://添加群组
            	EventTracker.onEvent(getActivity(), "clickIMFriendGroup", "群搜索", 1);
            	ActivityLauncher.openAddFriend(getActivity(),3);
            	break;
            case 2://发起群聊
            	ActivityLauncher.openRoomCreate(getActivity());
            	break;
			default:
				break;
			}
		}
		
	}; 
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_search:
			ActivityLauncher.openAddFriend(getActivity(),2);
			break;
		case R.id.img_add:// 点击加号，监听
			EventTracker.onEvent(getActivity(), "AddFriend5", "点击圈子首页的加号", 1);
			showAddMenu();
			break;
		}
		super.onClick(v);
	}
	
	/**
	 * These titles go to ChatTabAdapter together with fragmentList, so both must keep the same
	 * order and length.
	 */
	public final String[] tabTitles = {"对话","手机好友","游戏好友"};
	
}
