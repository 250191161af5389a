/*
 * Shows one prebuilt list page per ranking tab in a ViewPager and fills the tab being viewed with
 * ranking data loaded in background tasks. The constructor inflates every page up front. selectTab
 * changes currentTab and fetches only when that tab has no adapter yet. Pull-to-refresh, load-more
 * and a tap on the loading panel restart loading. For rankType 1 a RankListTask fetches one whole
 * list, and other types use RankTask with pages of 20. Both tasks, their result handlers and
 * setLoadingState all act on the page and adapter of the shared currentTab, and cancelTasks stops
 * any running load before a new one starts.
 */
package com.ixraro.zzb.livehall.adapater;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.ixraro.zzb.R;
import com.ixraro.zzb.cxgbean.CxgRankBeen;
import com.ixraro.zzb.cxgbean.CxgRankListBeen;
import com.ixraro.zzb.cxgbean.EnterRoomInfoBean;
import com.ixraro.zzb.livehall.RankingActivity;
import com.ixraro.zzb.selfview.LoadListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import unnamed.ImageLoader;
import unnamed.PermissionChecker;
import unnamed.IntentNavigator;
import unnamed.StringUtil;
import unnamed.LoginChecker;
import unnamed.RankListAdapter;
import unnamed.RoomApi;
import unnamed.LevelIconHelper;
import unnamed.ToastUtil;

public class ChildRankPage extends PagerAdapter {
	private Context context;
	/**
	 * Number of tabs. After initPages it is also the size of pageViews, and getCount reports it to
	 * the pager.
	 */
	private int pageCount;
	private int rankType = 0;//排行榜类型
	private ArrayList<View> pageViews;
	/**
	 * Keyed "tab" plus the tab index. A tab has no entry until its first non-empty result arrives,
	 * and selectTab uses that missing entry to decide whether to fetch.
	 */
	private Map<String,RankListAdapter> tabAdapters;//各tab的适配器容器
	/**
	 * Index into pageViews that tasks and result handlers read when they run. selectTab cancels
	 * running tasks before changing it, so a cancelled task's result is never applied to the newly
	 * chosen tab.
	 */
	private int currentTab=0;//当前子状态
	/**
	 * Set true in a task's onPreExecute and false after onPostExecute, in onCancelled and in
	 * cancelTasks. The loading panel starts a reload only while it is false.
	 */
	private boolean canLoad=true;
	private RankTask rankTask;
	private RankListTask listTask;
	private Dialog loadingDialog;
	/**
	 * Created on first use in showLoadingDialog and kept for later dialogs.
	 */
	private PermissionChecker progressHelper;
	/**
	 * 
	 * @param context
	 * @param pageType //排行榜类型
	 * @param pageCount //排行榜tab数目
	 */
	public ChildRankPage(Context context,int pageType,int pageCount)
	{
		this.context = context;//组建上下文
		this.pageCount=pageCount;//排行榜子状态数目
		this.rankType = pageType;
		// Runs last because initPages reads context, pageCount and rankType.
		initPages();//初始化Tab状态页面
	}
	//初始化Tab状态页面
	private void initPages()
	{
		pageViews = new ArrayList<View>();
		tabAdapters=new HashMap<String, RankListAdapter>();
			LayoutInflater inflater2=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Every page gets the same kind of listeners, and they act on currentTab rather than
			// on the loop index i.
			for(int i=0;i<pageCount;i++)
			{
				View view=null;
				// Both layouts must contain lv_cxgPaging, LoadingView and the loading and
				// bottom-bar views, because they are looked up by id without a null check.
				if(rankType==2){
					view =inflater2.inflate(R.layout.list_homerank, null);
				}else{
					view =inflater2.inflate(R.layout.listview_cxgranking, null);
				}
				final LoadListView listView = (LoadListView)view.findViewById(R.id.lv_cxgPaging);
				// Type 1 data comes from one unpaged request, so load-more is turned off. Other
				// types page by 20, which matches the page size RankTask requests.
				if(rankType == 1)
				{
					listView.disableLoadMore();
				}else{
					listView.setPageSize(20);
					listView.setOnLoadListener(new LoadListView.OnLoadListener() {
						
						@Override
						public void onLoad() {
							// Any running load is stopped first, so only one task at a time
							// updates the current page.
							cancelTasks();
							rankTask = new RankTask(true, false);
							rankTask.execute();
						}
					});
				}
				
				listView.setOnRefreshListener(new LoadListView.OnRefreshListener() {
					@Override
					public void onRefresh() {
						cancelTasks();
						if(rankType==1){
							listTask = new RankListTask(true);
							listTask.execute();
						}else{
							rankTask = new RankTask(false, true);
							rankTask.execute();
						}
					}
				});
				// Tapping a row opens a live room only for types 0 and 1.
				if(rankType == 1||rankType == 0)
				{
					listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View itemView,
												int position, long id) {
							StatService.onEvent(context, "xiu_ranklist", "首页总排行榜列表点击",1);
							// List positions count header rows, so the header count is subtracted.
							// With one header, position 1 maps to adapter item 0.
							loadTab(position-listView.getHeaderViewsCount());
						}
					});
				}
				
				view.findViewById(R.id.LoadingView).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// While a load runs, canLoad is true, so tapping the "loading" panel does
						// nothing. After a failure or an empty result the tap starts a plain
						// reload.
						if(!canLoad)
						{
							cancelTasks();
							if(rankType==1){
								listTask = new RankListTask(false);
								listTask.execute();
							}else{
								rankTask = new RankTask(false, false);
								rankTask.execute();
							}
						}
					}
				});
				pageViews.add(view);
			}
	}
	//点击列表点击直接跳转直播间
	private void loadTab(int position) {
		RankListAdapter adapter = tabAdapters.get("tab"+currentTab);
		// A negative position, a tab with no adapter or a position past its rows shows a failure
		// toast instead of throwing.
		if((position<0)||(adapter==null)||(adapter.getCount()<=position))
		{
			ToastUtil.show("直播间跳转失败");
			return;
		}
		new EnterRoomTask(adapter.getRankItem(position).masterNo).execute();
	}
	public void selectTab(int index)
	{
		// Loads already running are stopped even when the new tab needs no fetch.
		cancelTasks();
		currentTab = index;
		RankListAdapter ad=tabAdapters.get("tab"+index);
		// A tab that already has an adapter keeps its shown rows and sends no request.
		if(ad==null){//若请求为某子状态页第一次请求，即子状态页(index)没有adapter，则加载子状态页(index)的数据
			if(rankType==1){
				listTask = new RankListTask(false);
				listTask.execute();
			}else{
				rankTask = new RankTask(false, false);
				rankTask.execute();
			}
		}
	}

	@Override
	public int getCount() {
		return pageCount;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	@Override
	public void destroyItem(ViewGroup view, int position, Object object)
	{
		// The view is removed from the pager but stays in pageViews, so instantiateItem can re-add
		// the same view with its list, adapter and scroll state.
		super.destroyItem(view, position, object);
		View vv = (View)object;
		view.removeView(vv);
		vv.destroyDrawingCache();
	}
	@Override
	public void destroyItem(View container, int position, Object object) {
		try
        {  
            ((ViewPager) container).removeView((View)object);  
        }
        catch(Exception ex)
        {  
            ex.printStackTrace();  
        }
		
	}
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The view itself is the page key, which matches the identity check in isViewFromObject.
		container.addView(pageViews.get(position));
		return pageViews.get(position);
	}

	private void cancelTasks()//在每次停止当前执行的排行榜加载任务。并置加载状态为false
	{
		if(rankTask!=null)
		{
			// Tasks that have already finished are left alone. Only running or pending ones are
			// cancelled and dropped.
			if(rankTask.getStatus()!=AsyncTask.Status.FINISHED)
			{
				rankTask.cancel(true);
								rankTask=null;
			}
		}

		if(listTask!=null)
		{
			if(listTask.getStatus()!=AsyncTask.Status.FINISHED)
			{
				listTask.cancel(true);
				listTask=null;
			}
		}
		// canLoad is cleared unconditionally, so the loading panel accepts taps even if nothing
		// was running.
		canLoad=false;
	}

	//处理排行榜bean（按子状态分页添加bean数据以及刷新数据）
	private void handleRankResult(CxgRankBeen rank, boolean loadMore, boolean refresh)
	{
		LoadListView lv=(LoadListView)pageViews.get(currentTab).findViewById(R.id.lv_cxgPaging);
		if(rank!=null)//如果加载数据返回不为null
		{
			// Non-empty data is applied to the list. An empty list falls through to the login
			// check or the empty state.
			if((rank.list!=null)&&(rank.list.size()>0))//如果列表不为null。
			{
				//若不是下拉加载更多、也不是下拉刷新，则进行加载进行的UI提示(pageViews.get(currentTab)当前子状态页，0加载完成)
				if((!loadMore)&&(!refresh))
					setLoadingState(pageViews.get(currentTab), 0);
				ArrayList<CxgRankListBeen> list=rank.list;
				RankListAdapter adapter = tabAdapters.get("tab"+currentTab);//根据当前子状态获取对应适配器
				// The first successful load builds the adapter, attaches it and stores it, so
				// later loads on this tab take the append or replace path.
				if(adapter==null){//第一次加载adapter为空
					lv.finishRefresh();
					if(rankType == 0)
					{
						boolean isLast = false;
						// For type 0, isLast is true only on the final tab. With pageCount 4, only
						// currentTab 3 passes true.
						if(currentTab == pageCount - 1)//最后一个tab
						{
							isLast = true;
						}
						adapter = new RankListAdapter(context, list, 36, isLast);//isLast即最后一个tab
					}else{
						adapter = new RankListAdapter(context, list, 63, true);
						// Types other than 0 show the user's own rank in the bottom bar on the
						// first load and on each refresh.
						showRankBottom(rank.rankNum, rank.user);//显示对人的排行位次信息
					}
					lv.setAdapter(adapter);
					adapter.setUser(rank.user);
					adapter.setRank(rank.rank);
					adapter.setSum(rank.sum);
					tabAdapters.put("tab"+currentTab, adapter);
				}else{//第不是一次加载adapter不为空
					// Load-more appends the page to the existing rows, and refresh replaces all of
					// them.
					if(loadMore)//下拉加载添加数据
					{
						adapter.addList(list);//只添加列表数据
					}else if(refresh){
						lv.finishRefresh();//需要初始化加载状态，让下拉刷新标志消失
						adapter.setList(list);
						if(rankType != 0)
						{
							showRankBottom(rank.rankNum, rank.user);
						}
					}
				}
				// Reports how many rows this page held before the list leaves its load-more state.
				lv.setResultSize(list.size());
				lv.finishLoadMore();//完成下拉加载
			}else{
				// A "000004" return code with no rows clears LoginChecker.loginValid, shows the
				// server message and closes the host when it is a RankingActivity. Any other host
				// ignores the code.
				if("000004".equals(rank.getRet()))
				{
					if(context  instanceof RankingActivity){
						LoginChecker.loginValid = false;
						ToastUtil.show(rank.getMsg());
						((RankingActivity) context).finish();
					}
				}else{
					// An empty result on a plain load shows the empty-board panel (state 3). On
					// refresh or load-more it just ends the list's loading state with zero rows.
					if((!loadMore)&&(!refresh))
						setLoadingState(pageViews.get(currentTab), 3);
					else{
						lv.setResultSize(0);
						lv.finishLoadMore();
					}
				}
			}
			
		}else{
			// A null result means the request threw in doInBackground. The footer is hidden, and
			// the failure panel appears only for plain loads.
			lv.hideFooterView();//隐藏到底的提示
			if((!loadMore)&&(!refresh))
				setLoadingState(pageViews.get(currentTab), 2);//显示加载失败
		}
	}
	/**
	 * needUpdateBottom is true only for pull-to-refresh, and in that case the full loading panel
	 * is left untouched.
	 */
	private void handleListResult(ArrayList<CxgRankListBeen> result, boolean needUpdateBottom)
	{
		LoadListView lv=(LoadListView)pageViews.get(currentTab).findViewById(R.id.lv_cxgPaging);
		if(result!=null)
		{
			// Every non-null result ends the pull-to-refresh indicator, whether or not it holds
			// rows.
			lv.finishRefresh();//需要初始化加载状态，让下拉刷新标志消失
			if(result.size()>0)
			{
				if(!needUpdateBottom)
					setLoadingState(pageViews.get(currentTab), 0);//0：完成加载

				RankListAdapter adapter = tabAdapters.get("tab"+currentTab);//根据当前子状态获取对应适配器
				if(adapter==null){//第一次加载adapter为空
					// The whole list comes back at once, so later loads replace the rows instead
					// of appending.
					adapter = new RankListAdapter(context,result,93,true);
					lv.setAdapter(adapter);
					tabAdapters.put("tab"+currentTab, adapter);
				}else{
					adapter.setList(result);//加载数据
				}
			}else{
				if(!needUpdateBottom)
					setLoadingState(pageViews.get(currentTab), 3);//显示排行榜暂时无数据（数据为0）
			}
		}else{
			if(!needUpdateBottom)
				setLoadingState(pageViews.get(currentTab), 2);//显示加载失败
		}
	}
	
	//排行榜加载状态显示(0：完成加载（隐藏加载栏）；1：开始加载（显示加载中）；2：加载失败（点击我重新加载）；其他：数据为空)
	private void setLoadingState(View contentView, int state)
	{
		View loadingFrameView = contentView.findViewById(R.id.LoadingView);
		ProgressBar progressBar=null;
		TextView loadingText = null;
		
		// The default image is reset first, so only the empty-data state ends up showing it.
		ImageView imgDefault = (ImageView)loadingFrameView.findViewById(R.id.imgDefault);
		imgDefault.setVisibility(View.GONE);
		imgDefault.setBackgroundResource(0);
		
		// State 0 hides the panel, 1 shows the spinner, 2 shows the retry text, and any other
		// value (3 in this class) shows the empty-board text and image.
		if(state==0)//0加载完成，隐藏加载栏
		{
			loadingFrameView.setVisibility(View.GONE);
		}else if(state==1)//1开始加载，进入加载过程
		{
			progressBar = (ProgressBar)loadingFrameView.findViewById(R.id.pb_loading);
			loadingText = (TextView)loadingFrameView.findViewById(R.id.loadingText);
			loadingText.setText("正在加载");
			progressBar.setVisibility(View.VISIBLE);	
			loadingFrameView.setVisibility(View.VISIBLE);
			
		}else if(state==2)//2加载失败
		{
			progressBar = (ProgressBar)loadingFrameView.findViewById(R.id.pb_loading);
			loadingText = (TextView)loadingFrameView.findViewById(R.id.loadingText);
			loadingText.setText("加载失败点击我重新加载");
			progressBar.setVisibility(View.GONE);
			loadingFrameView.setVisibility(View.VISIBLE);
		}else//数据为0
		{
			progressBar = (ProgressBar)loadingFrameView.findViewById(R.id.pb_loading);
			loadingText = (TextView)loadingFrameView.findViewById(R.id.loadingText);
			loadingText.setText("排行榜暂无数据");
			imgDefault.setVisibility(View.VISIBLE);
			imgDefault.setBackgroundResource(R.drawable.imgcxgdefault);
			progressBar.setVisibility(View.GONE);
			loadingFrameView.setVisibility(View.VISIBLE);
		}
	}
	//展示排行榜我的信息
	private void showRankBottom(int num, CxgRankListBeen user)
	{
		// Without user info, the bottom bar keeps whatever it showed before.
		if(user==null)
		{
			return;
		}
		try
		{
		View view=pageViews.get(currentTab);
		ImageView img_rankbottom = (ImageView) view.findViewById(R.id.imgrankbottom);
		LinearLayout rankBottom = (LinearLayout)view.findViewById(R.id.rankBottom);
		img_rankbottom.setVisibility(View.VISIBLE);
		// Ranks 1 to 3 use the medal layout. Rank 0, negative ranks and ranks above 3 use the
		// plain number layout, for example rank 7 shows "7".
		if((num<=3)&&(num>0)){
			fillTopRankItem(num,user,rankBottom);
		}else{
			fillOtherRankItem(num,user,rankBottom);
		}
				
		rankBottom.setBackgroundResource(R.drawable.bgrankbottom);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	//根据num排行榜中名次：构建适当的排行榜我的信息view
	private void fillTopRankItem(int num, CxgRankListBeen user, LinearLayout rankBottom) {

		// Earlier content is cleared so the bar holds exactly one item after each call.
		while(rankBottom.getChildCount()>0){//清空之前缓存的排行榜显示内容
			rankBottom.removeViewAt(0);
		}

		LayoutInflater inflater=LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.layout_rankbottomview1, null);

		ImageView imgNum = (ImageView)view.findViewById(R.id.imgNumber);
		ImageView imgPank = (ImageView)view.findViewById(R.id.imgPanking);
		ImageView imgIcon = (ImageView)view.findViewById(R.id.imgIcon);
		ImageView imgLive = (ImageView)view.findViewById(R.id.imgLive);
		TextView tvLeft = (TextView)view.findViewById(R.id.tvLeft);
		imgLive.setVisibility(View.GONE);
		//显示头像
		ImageLoader.loadImage(context, user.icon, R.drawable.chat_icon_role_default_circle, imgIcon);
		//昵称
		SpannableStringBuilder ssb = new SpannableStringBuilder();
		LevelIconHelper ib = new LevelIconHelper(context.getResources().getDimensionPixelSize(R.dimen.dip_12), R.drawable.biglevel);//出现财富等级
		String nickName = user.nickName;
		// Names longer than 12 characters keep their first 12 plus "...". A 15-character name
		// shows 12 characters and the ellipsis.
		if (StringUtil.isNotEmpty(nickName) && (nickName.length()>12)) {//显示太长的取12字符显示
			nickName = nickName.substring(0, 12) +"...";
		}
		ssb.append(nickName + " ");
		// The level icon is appended after the name and a space, inside the same spannable text.
		ib.appendLevelIcon(context, ssb, user.masterLevel, "caifu");

		tvLeft.setText(ssb);

		//排行榜位次显示
		if(num == 1){
			imgNum.setBackgroundResource(R.drawable.imgcxg1);
			imgPank.setBackgroundResource(R.drawable.img_rankone);
		}else if(num == 2){
			imgNum.setBackgroundResource(R.drawable.imgcxg2);
			imgPank.setBackgroundResource(R.drawable.img_ranktwo);
		}else{
			imgNum.setBackgroundResource(R.drawable.imgcxg3);
			imgPank.setBackgroundResource(R.drawable.img_rankthree);
		}
		//将view添加到rankBottom中
		rankBottom.addView(view);
	}
	//根据num排行榜中名次：构建适当的排行榜我的信息view
	private void fillOtherRankItem(int num, CxgRankListBeen user,
                                   LinearLayout rankBottom) {
		while(rankBottom.getChildCount()>0){//清空之前缓存的排行榜显示内容
			rankBottom.removeViewAt(0);
		}
		LayoutInflater inflater=LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.layout_rankbottomview2, null);

		TextView tvNum = (TextView)view.findViewById(R.id.tvNumber);
		ImageView imgIcon = (ImageView)view.findViewById(R.id.imgIcon);
		ImageView imgLive = (ImageView)view.findViewById(R.id.imgLive);
		TextView tvLeft = (TextView)view.findViewById(R.id.tvLeft);
		TextView tvRight = (TextView)view.findViewById(R.id.tvRight);
		TextView tvRight2 = (TextView)view.findViewById(R.id.tvRight2);
		imgLive.setVisibility(View.GONE);
		//显示头像
		ImageLoader.loadImage(context, user.icon, R.drawable.chat_icon_role_default_circle, imgIcon);
		//昵称
		SpannableStringBuilder ssb = new SpannableStringBuilder();
		LevelIconHelper ib = new LevelIconHelper(context.getResources().getDimensionPixelSize(R.dimen.dip_12), R.drawable.biglevel);//出现财富等级
		String nickName = user.nickName;
		// This layout allows 16 characters. A 20-character name shows its first 16 plus "...".
		if (StringUtil.isNotEmpty(nickName) && (nickName.length()>16)) {//显示太长的取16字符显示
			nickName = nickName.substring(0, 16)+"...";//长度超过显示的有效字符数量，则截取
		}
		ssb.append(nickName + " ");
		ib.appendLevelIcon(context, ssb, user.masterLevel, "caifu");//出现财富等级

		tvLeft.setText(ssb);
		// Rank 0 means the user is off the board: the number shows "无", the right text shows "榜外"
		// and the second right text is hidden.
		if(num == 0)
		{
			tvNum.setText("无");
			tvRight.setText("榜外");
			tvRight2.setVisibility(View.GONE);
		}
		else
			tvNum.setText(num+"");

		//将view添加到rankBottom中
		rankBottom.addView(view);
	}
	//“请稍等”加载提示
	private void showLoadingDialog() {
		if (progressHelper == null)
		{
			progressHelper = new PermissionChecker();
		}
		// Any earlier dialog is closed first, so at most one loading dialog is showing.
		dismissDialog();//关闭已显示的加载提示

		try {
			// Creation and showing sit inside try, so a failure leaves the task running with no
			// dialog.
			loadingDialog = progressHelper.createLoadingDialog(context, "正在努力进入直播间...");
			loadingDialog.setCancelable(true);
			loadingDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	//隐藏“请稍等”加载提示
	private void dismissDialog() {
		try {
			// The dialog is both dismissed and cancelled, and any exception is printed and
			// ignored.
			if (loadingDialog != null) {
				loadingDialog.dismiss();
				loadingDialog.cancel();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	//排行点击进入直播间异步加载
	private class EnterRoomTask extends AsyncTask<Void, Void, EnterRoomInfoBean> {
		private long masterNo;

		public EnterRoomTask(long masterNo) {
			this.masterNo = masterNo;
		}

		@Override
		protected EnterRoomInfoBean doInBackground(Void... params) {
			try {
				// An exception yields null, and onPostExecute then only closes the dialog.
				return RoomApi.getEnterRoomInfo(masterNo);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onCancelled() {
			dismissDialog();
			this.cancel(true);
			super.onCancelled();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showLoadingDialog();
		}

		@Override
		protected void onPostExecute(EnterRoomInfoBean result) {
			super.onPostExecute(result);
			dismissDialog();
			if (result == null) {
				return;
			}
			// A non-empty message other than "inPwdRoom" is shown as a toast and stops entry. An
			// empty message or "inPwdRoom" goes on to open the room.
			if (StringUtil.isNotEmpty(result.getMessage()) && !"inPwdRoom".equals(result.getMessage())) {
				ToastUtil.show(result.getMessage());
				return;
			}
			IntentNavigator.enterLiveRoom(context, result.getMasterId(),result.getAnchorNo());
		}
	}
	//总排行加载异步
	private class RankTask extends AsyncTask<Void, Void, CxgRankBeen>
	{
		boolean loadMore = false;
		boolean refresh = false;
		public RankTask(boolean loadMore, boolean refresh)
		{
			this.loadMore = loadMore;
			this.refresh = refresh;
		}
		@Override
		protected CxgRankBeen doInBackground(Void... params) {
			try{
				CxgRankBeen rank = null;
				// The tab index is passed directly as the time mode for the request.
				int rankTimeMode = currentTab;//当前子状态
				int page = 1;
				if(loadMore)
				{
					RankListAdapter adapter = tabAdapters.get("tab"+currentTab);//获取当前状态的列表
					// The page is derived from the rows already held, using integer division: 40
					// rows gives page 3, and 45 rows also gives page 3.
					page = (adapter.getListSize()/20)+1;
				}
				// Type 0 uses getTopRank and other types use getRankPage, both with 20 rows per
				// page.
				if(rankType==0)
					rank = RoomApi.getTopRank(-1L, page, 20, rankTimeMode, 0);//分页页数追加方式加载
				else
					rank = RoomApi.getRankPage(page, 20, rankTimeMode);
				
				return rank;
			}catch(Exception e){
				e.printStackTrace();
			}
			return null;
		}
		
		@Override
		protected void onCancelled()
		{
			// canLoad is cleared so the loading panel can start a new load.
			canLoad=false;
			super.onCancelled();
		}
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			// Marks a load as in progress. The full-panel spinner appears only for plain loads,
			// while refresh and load-more rely on the list's own indicators.
			canLoad = true;
			if((!loadMore)&&(!refresh))
				setLoadingState(pageViews.get(currentTab), 1);//显示加载中
		}
		@Override
		protected void onPostExecute(CxgRankBeen result)
		{
			super.onPostExecute(result);
			handleRankResult(result, loadMore, refresh);//处理排行榜bean（按子状态分页添加bean数据以及刷新数据）
			// canLoad is cleared only after the handler has updated the page.
			canLoad=false;
		}
	}
	private class RankListTask extends AsyncTask<Void, Void, ArrayList<CxgRankListBeen>>
	{
		boolean needUpdateBottom = false;
		public RankListTask(boolean needUpdateBottom)
		{
			this.needUpdateBottom = needUpdateBottom;
		}
		@Override
		protected ArrayList<CxgRankListBeen> doInBackground(Void... params) {
			try{
				ArrayList<CxgRankListBeen> list = null;
				// Maps the tab to a time mode: tab 0 gives 1, tab 1 gives 3, tab 2 gives 2, tab 3
				// gives 4, and any other index gives 1.
				int rankTimeMode = 1;
				if(currentTab==1)
				{
					rankTimeMode = 3;
				}else{
					if(currentTab==2){
						rankTimeMode = 2;
					}else if(currentTab==3){
						rankTimeMode = 4;
					}
				}
				list = RoomApi.getRankList(rankTimeMode);
				return list;
			}catch(Exception e){
				e.printStackTrace();
			}
			return null;
		}
		
		@Override
		protected void onCancelled()
		{
			canLoad=false;
			super.onCancelled();
		}
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			canLoad = true;
			if(!needUpdateBottom)
				setLoadingState(pageViews.get(currentTab), 1);
		}
		@Override
		protected void onPostExecute(ArrayList<CxgRankListBeen> result)
		{
			super.onPostExecute(result);
			handleListResult(result, needUpdateBottom);
			canLoad=false;
		}
	}
}
