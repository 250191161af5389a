/*
 * Shows one topic's detail screen: a header with the publisher, the topic title and its summary, a
 * horizontal strip of hot comments, and a pull-to-refresh, load-more list of the remaining
 * comments. onCreate either uses a topic passed in the intent or, when a notification extra is
 * present, first fetches it by id; in both paths the adapter and header are built before loadTopic
 * runs. Results from loadTopic and load-more are stored in detailModel and posted to DetailHandler
 * as message 1 (first page) or 2 (next page), which handleLoadResult applies on the main thread. A
 * local reply broadcast schedules message 3, which shows the refresh header and reloads page one.
 */
package com.ixraro.topic.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixraro.sharefunc.ConstantValue;
import com.ixraro.topic.util.TopicValue;
import com.ixraro.zzb.BaseActivity;
import com.ixraro.zzb.CYSecurity_pubinfo;
import com.ixraro.zzb.MainTabActivity;
import com.ixraro.zzb.R;
import com.ixraro.zzb.application.CYSecurity_Application;
import com.ixraro.zzb.bean.CYContentInformation;
import com.ixraro.zzb.bean.InformationComment;
import com.ixraro.zzb.bean.TopicDetailModel;
import com.ixraro.zzb.selfview.PullRefreshAndLoadMoreListView;
import com.ixraro.zzb.selfview.PullToRefreshListView;
import com.ixraro.zzb.selfview.TopicHorizontalScrollView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppUtils;
import unnamed.CommentAdapter2;
import unnamed.CommentMenuDialog;
import unnamed.CrashReporter;
import unnamed.DialogHelper;
import unnamed.CyjApi;
import unnamed.NetworkUtil;
import unnamed.PageState;
import unnamed.PositionChangeListener;
import unnamed.TopicTalkAdapter;
import unnamed.ToastUtil;

public class CYTopic_TopicDetail extends BaseActivity implements PositionChangeListener{

	/**
	 * Shows the topic's total comment count; handleLoadResult only updates it when that count is
	 * above zero, so otherwise the previous text stays.
	 */
	public TextView totalCountView;

	/**
	 * Inflated in initHeaderView and attached to commentListView as a list header, not placed in
	 * the activity layout.
	 */
	public View headerView;
	public PullRefreshAndLoadMoreListView commentListView;
	/**
	 * Comes from the intent or, on the notification path, from the fetched model; most methods
	 * read it without a null check, so it must be set before initHeaderView runs.
	 */
	public CYContentInformation topic;
	public CommentAdapter2 commentAdapter;
	/**
	 * The same list object is handed to commentAdapter; handleLoadResult clears and refills it in
	 * place rather than reassigning it, then notifies the adapter.
	 */
	public List<InformationComment> comments;
	/**
	 * Paging state passed to every getTopicDetail call; first-page loads reset it to page "1" with
	 * load-more enabled, and its hasMore gates further pages.
	 */
	public PageState requestParams;
	public DetailHandler handler;
	public String topicId;
	public TopicDetailModel detailModel;
	/**
	 * The values "infoNew" and "hottopiclist" choose where the screen navigates when it is left or
	 * fails to load.
	 */
	public String fromPage;
	/**
	 * A non-blank value selects the fetch-by-topicId path in onCreate and the reroute to the main
	 * tab on back.
	 */
	public String fromNotification;

	public TopicHorizontalScrollView hotTalkScrollView; //热门评论滑动列表
	public LinearLayout hotTalkLayout;
	public TopicTalkAdapter hotTalkAdapter;
	/**
	 * Holds the first getHotTopicCount entries of each first-page result.
	 */
	public List<InformationComment> hotComments;


	/**
	 * Registered in onCreate before any early return, so the unregister in onDestroy always has a
	 * matching registration.
	 */
	public RefreshReceiver refreshReceiver;	//下拉刷新
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate so these values are in place when the base class's
		// onCreate runs.
		pageName = "话题详情";
		layoutResId = R.layout.layout_topic_topic_detail;
		titleText = "话题详情";
		helpIconRes = R.drawable.icon_topic_comment_title;

		super.onCreate(savedInstanceState);

		this.topic = ((CYContentInformation) getIntent().getSerializableExtra("topic"));
		this.fromPage = getIntent().getStringExtra("from");
		this.topicId = getIntent().getStringExtra("topicId");
		this.fromNotification = getIntent().getStringExtra("fromNof");

		comments = new ArrayList<InformationComment>();
		requestParams = new PageState();
		hotComments = new ArrayList<InformationComment>();


		handler = new DetailHandler(this);
		refreshReceiver = new RefreshReceiver();
		LocalBroadcastManager.getInstance(this).registerReceiver(refreshReceiver, new IntentFilter(TopicValue.replyAction));

		// With no notification extra the intent's topic is used directly; otherwise the topic must
		// be fetched before any view can be built.
		if (AppUtils.isBlank(fromNotification)) {
			// Built before initHeaderView, which sets this adapter on the list.
			commentAdapter = new CommentAdapter2(CYTopic_TopicDetail.this, comments, topic.getTopic(), topic.getCommentNum(), app.getCyjUser().getCyjId());
			initHeaderView();
			// 加载热门话题和评论
			loadTopic(true);
		} else {
			// When offline on this path initHeaderView has not run yet, so commentListView is
			// still null, hence the check; the screen then closes, returning to the caller for
			// "infoNew" or opening the main tab otherwise.
			if(!NetworkUtil.isNetworkAvailable(hostActivity)){
				if (commentListView != null) {
					commentListView.onRefreshComplete();
				}
				showTopPopupWithType(this, "提示", this.getResources().getString(R.string.NoteNetwork), R.id.ll_topicdetail, 2);
				if("infoNew".equals(fromPage)){
					finish();
				}else{
					Intent intent = new Intent(this, MainTabActivity.class);
					intent.putExtra("openWhich", "tag_live");
					startActivity(intent);
					finish();
				}
				return;
			}
			this.requestParams.setPageNo("1");
			this.requestParams.setCanLoadMore(true);
			// Fetches by topicId; on success the topic is taken from the model and the same setup
			// as the direct path follows, after which loadTopic fetches again by the topic's info
			// id.
			CyjApi.getTopicDetail(CYTopic_TopicDetail.this, String.valueOf(topicId), requestParams, CYSecurity_Application.getAppInstance().getCyjUser().getCyjId())
					.subscribe(model -> {
						detailModel = model;
						topic = detailModel.getTopic();
						commentAdapter = new CommentAdapter2(CYTopic_TopicDetail.this, comments, topic.getTopic(), topic.getCommentNum(), app.getCyjUser().getCyjId());
						initHeaderView();
						// 加载热门话题和评论
						loadTopic(true);
					}, e -> {
						// On failure the screen closes the same way as in the offline case.
						dismissLoading();
						if("infoNew".equals(fromPage)){
							finish();
						}else{
							Intent intent = new Intent(CYTopic_TopicDetail.this, MainTabActivity.class);
							intent.putExtra("openWhich", "tag_live");
							startActivity(intent);
							finish();
						}
					}, this::dismissLoading, disposable -> showLoading3());
		}
	}

	public final void initHeaderView() {
		headerView = LayoutInflater.from(this).inflate(R.layout.layout_topic_topic_detail_view, null);
		ImageView iconView = (ImageView) headerView.findViewById(R.id.iv_pubHeader);
		loadImage(topic.getPubIcon(), R.drawable.default_head,//默认头像
				iconView, 6);
		iconView.setOnClickListener(this);

		TextView pubNameView = (TextView) headerView.findViewById(R.id.tv_pubname);
		pubNameView.setText(topic.getPubName());

		TextView topicView = (TextView) headerView.findViewById(R.id.tv_topicname);
		topicView.setText("# "+topic.getTopic()+" #");
		topicView.setTextColor(getResources().getColor(R.color.new_color_blue));

		TextView pubInfoView = (TextView) headerView.findViewById(R.id.tv_topic_info);
		pubInfoView.setText(topic.getSummary());

		totalCountView = (TextView) headerView.findViewById(R.id.tv_topic_total);
		hotTalkLayout = (LinearLayout) headerView.findViewById(R.id.ll_hotTalk);
		hotTalkScrollView = (TopicHorizontalScrollView) headerView.findViewById(R.id.horizontal_scrollview);
		// A tap on the hot strip opens the reply list without asking for a result, unlike the main
		// list, so like counts are not copied back for hot comments.
		hotTalkScrollView.setOnItemClickListener(new TopicHorizontalScrollView.OnItemClickListener() {
			@Override
			public void onItemClick(int index) {
				InformationComment comment = hotComments.get(index);
				if(comment==null){
					return;
				}
				CrashReporter.logEvent(hostActivity, "showTopicCommentDetail");
				Intent intent = new Intent(hostActivity, CYTopic_ReplyList.class);
				intent.putExtra("topicTitle", topic.getTopic());
				intent.putExtra("comment",comment);
				startActivity(intent);
			}
		});
		hotTalkScrollView.setOnItemLongClickListener(new TopicHorizontalScrollView.OnItemLongClickListener() {
			@Override
			public void onItemLongClick(int index) {
				InformationComment comment = hotComments.get(index);
				if(comment==null){
					return;
				}
				new CommentMenuDialog(hostActivity, R.id.ll_topicdetail, comment, app.getCyjUser().getCyjId(), ConstantValue.topicTalkType, "对话题的操作");
			}
		});
		// Clicks inside hot items reach onItemSwapped through setClickListener(this).
		hotTalkAdapter = new TopicTalkAdapter(CYTopic_TopicDetail.this, hotComments,topic.getTopic());
		hotTalkAdapter.setClickListener(this);
		Drawable drawable = getResources().getDrawable(R.drawable.icon_topic_com);
		// setCompoundDrawables draws using the drawable's own bounds, so they are set here to the
		// dimension sizes first.
		drawable.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.dip_20), getResources().getDimensionPixelSize(R.dimen.dip_15));
		totalCountView.setCompoundDrawables(null, null, drawable, null);

		// The list comes from the activity layout, while the other views here come from
		// headerView.
		commentListView = (PullRefreshAndLoadMoreListView) findViewById(R.id.lv_topicComment);
		commentListView.setSelector(R.drawable.hide_listview_yellow);
		commentListView.setOnItemClickListener(this);
		commentListView.setAdapter(commentAdapter);
		commentListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// A pull refresh passes false, so no loading dialog covers the list's own refresh
				// header.
				loadTopic(false);
			}
		});
		commentListView.setOnLoadMoreListener(new PullRefreshAndLoadMoreListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				// Users who are not logged in get no further pages; the footer is simply reset.
				if (!isLoggedIn()) {
					commentListView.finishLoadMore(true);
					return;
				}

				// Requests the next page with the current requestParams; the result is handled as
				// message 2, and a null comment list counts as a failure.
				if (requestParams.hasMore()) {
					CyjApi.getTopicDetail(CYTopic_TopicDetail.this, String.valueOf(topic.getInfo_id()), requestParams, CYSecurity_Application.getAppInstance().getCyjUser().getCyjId())
							.subscribe(model -> {
								detailModel = model;
								if (detailModel.getCommentList() == null) {
									handler.obtainMessage(2, "exception").sendToTarget();

								} else {
									handler.obtainMessage(2, "success").sendToTarget();
								}
							}, e -> handler.obtainMessage(2, "exception").sendToTarget());
				} else {
					handler.obtainMessage(2, "noMore").sendToTarget();
				}
			}
		});

		// The strip's setAdapter runs last and any exception from it is caught, so the list and
		// its header are already set up.
		refreshHeaderView();
		try{
			hotTalkScrollView.setAdapter(hotTalkAdapter,R.layout.topic_talk_item);
		}catch (Exception e){

		}

	}

	public final void refreshHeaderView() {
		try {
			// Removing before adding keeps a single copy of the header if this method is called
			// again.
			commentListView.removeHeaderView(headerView);
			commentListView.addHeaderView(headerView);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Request code 11 matches onItemClick; the reply list reports back the like state, good
		// count and comment count for the row it was opened from.
		if(resultCode == RESULT_OK && requestCode == 11){
			if(data==null){
				return;
			}
			Bundle bundle = data.getExtras();
			if(bundle == null){
				return;
			}
			int position = bundle.getInt("clickPosition");

			// clickPosition was sent as list position minus 2, so it is checked against comments
			// before it is used as an index.
			if(position>=0 && position<comments.size()){
				InformationComment comment = comments.get(position);
				if(comment!=null){
					comment.setbGooded(bundle.getBoolean("bgooded"));
					comment.setGoodCount(bundle.getInt("goodCount"));
					comment.setFavourCount(bundle.getInt("comCount"));
					commentAdapter.setComments(comments);
				}
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * button
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.bt_backbtn:
				// Back from the hot topic list reopens that list; a notification launch not from
				// "infoNew" also opens the home tab once, while the static
				// DialogHelper.defaultTrue is still false, and then sets it.
				if("hottopiclist".equals(this.fromPage)){
					startActivity(new Intent(this, CYTopic_TopicList.class));
				}
				if(!"infoNew".equals(fromPage) && !AppUtils.isBlank(fromNotification) && !DialogHelper.defaultTrue){
					DialogHelper.defaultTrue = true;
					Intent intent = new Intent(this, MainTabActivity.class);
					intent.putExtra("openWhich", "tag_home");
					startActivity(intent);
				}
				finish();
				break;

			case R.id.bt_helpbtn:
				CrashReporter.logEvent(this, "showSendTopic");
				// Opens the reply composer for the whole topic rather than for one comment.
				Intent replyTopicIntent = new Intent(this, CYTopic_Reply.class);
				replyTopicIntent.putExtra("replyType", TopicValue.ReplyType.ReplyTopic);
				replyTopicIntent.putExtra("topic", topic);
				startActivity(replyTopicIntent);
				break;

			case R.id.iv_pubHeader:
				Intent intent = new Intent(CYTopic_TopicDetail.this,CYSecurity_pubinfo.class);
				intent.putExtra("name", topic.getPubName());
				// The publisher id is sent with a "pub_" prefix.
				intent.putExtra("pubId","pub_"+ topic.getPubId());
				intent.putExtra("pubNews", false);
				startActivity(intent);
				break;

			default:
				super.onClick(v);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// The item comes from the list's own adapter, and rows that yield no comment are ignored.
		InformationComment comment = (InformationComment) parent.getAdapter().getItem(position);
		if(comment==null){
			return;
		}
		CrashReporter.logEvent(this, "showTopicCommentDetail");
		Intent intent = new Intent(this, CYTopic_ReplyList.class);
		intent.putExtra("topicTitle", topic.getTopic());
		intent.putExtra("comment",comment);
		// Tapping list position 5 sends 3, which onActivityResult later reads as comments.get(3).
		intent.putExtra("clickPosition", position-2);
		startActivityForResult(intent, 11);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key is handled here; it repeats the back-button steps, except that
		// openWhich is put as the int 0 rather than a tag string.
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}

		if("hottopiclist".equals(this.fromPage)){
			startActivity(new Intent(this, CYTopic_TopicList.class));
		}
		if(!"infoNew".equals(fromPage)  && !AppUtils.isBlank(fromNotification) && !DialogHelper.defaultTrue){
			DialogHelper.defaultTrue = true;
			Intent intent = new Intent(this, MainTabActivity.class);
			intent.putExtra("openWhich", 0);
			startActivity(intent);
		}
		finish();
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * type true shows the blocking loading dialog for the first load; refreshes pass false. When
	 * offline the refresh header is closed and a popup is shown, and no request is made.
	 */
	public final void loadTopic(final boolean type) {
		if(!NetworkUtil.isNetworkAvailable(hostActivity)){
			commentListView.onRefreshComplete();
			showTopPopupWithType(this, "提示", this.getResources().getString(R.string.NoteNetwork), R.id.ll_topicdetail, 2);
			return;
		}

		if(type){
			showLoading();
		}
		this.requestParams.setPageNo("1");
		this.requestParams.setCanLoadMore(true);
		// The model is stored in detailModel before the message is posted, because
		// handleLoadResult reads the data from that field and gets only a status string from
		// msg.obj.
		CyjApi.getTopicDetail(CYTopic_TopicDetail.this, String.valueOf(topic.getInfo_id()), requestParams, CYSecurity_Application.getAppInstance().getCyjUser().getCyjId())
				.subscribe(model -> {
					detailModel = model;
					if (detailModel.getCommentList() == null) {
						handler.obtainMessage(1, "exception").sendToTarget();
					} else {
						handler.obtainMessage(1, "success").sendToTarget();
					}
				}, e -> handler.obtainMessage(1, "exception").sendToTarget());
	}

	@Override
	public void onDestroy() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver);
		super.onDestroy();
	}

	// ---------------------- 内部类 ------------------------

	public static class DetailHandler extends Handler {

		/**
		 * A weak reference lets delayed messages, such as the one-second refresh, arrive after the
		 * activity is gone without holding it in memory.
		 */
		public WeakReference<CYTopic_TopicDetail> activityRef;

		public DetailHandler(CYTopic_TopicDetail activity) {
			this.activityRef = new WeakReference<CYTopic_TopicDetail>(activity);
		}

		@Override
		public void handleMessage(android.os.Message msg) {
			CYTopic_TopicDetail activity = activityRef.get();
			// If the activity has already been collected, the message is dropped.
			if (activity == null) {
				return;
			}

			activity.handleLoadResult(msg);
		}
	}

	public void handleLoadResult(Message msg) {
		// Called for every message, including load-more and message 3, so any loading dialog is
		// closed first.
		dismissLoading();
		String str = null;
		if (msg.obj != null) {
			str = (String) msg.obj;
		}

		switch (msg.what) {
			case 1:// 刷新数据
				commentListView.onRefreshComplete();
				if ("success".equals(str)) {
					this.comments.clear();
					this.hotComments.clear();
					// Splits the first page by index: with getHotTopicCount 3 and 10 comments,
					// indices 0 to 2 go to the hot strip and 3 to 9 to the list.
					for(int i=0;i<detailModel.getCommentList().size();i++){
						if(i<detailModel.getHotTopicCount()){
							hotComments.add(detailModel.getCommentList().get(i));
						}else{
							this.comments.add(detailModel.getCommentList().get(i));
						}
					}
					if(this.detailModel.getTopic()!=null && this.detailModel.getTopic().getCommentNum()>0){
						this.totalCountView.setText(""+detailModel.getTopic().getCommentNum());
						this.commentAdapter.setLatestPosition(this.detailModel.getTopic().getCommentNum());
					}
					commentAdapter.notifyDataSetChanged();
					if(hotComments.size()>0){
						hotTalkLayout.setVisibility(View.VISIBLE);
						hotTalkAdapter.notifyDataSetChanged();
					}else{
						// The hot section is hidden whenever the page holds no hot comments.
						hotTalkLayout.setVisibility(View.GONE);
					}
				} else {
					ToastUtil.showToast("加载评论失败，请下拉刷新");
				}
				break;

			case 2:// 加载更多
				if ("success".equals(str)) {
					// Later pages are appended to the list and never go to the hot strip.
					this.comments.addAll(detailModel.getCommentList());
					commentAdapter.notifyDataSetChanged();
					commentListView.finishLoadMore(true);
				} else if ("exception".equals(str)) {
					ToastUtil.showToast("获取失败，请重试");
					// On failure the list scrolls up by 150 pixels and the footer is reset so the
					// user can try again.
					commentListView.smoothScrollBy(-150, 0);
					commentListView.finishLoadMore(true);
				} else {// 其他情况是没有更多数据
					// Any other status means "noMore", and passing false here tells the footer
					// that no further page exists.
					commentListView.finishLoadMore(false);
				}
				break;

			case 3:
				// Puts the header into its refreshing state before reloading, so a refresh started
				// by a broadcast looks like a user pull.
				commentListView.state = PullToRefreshListView.State.REFRESHING;
				commentListView.updateHeaderState();
				loadTopic(false);
				break;

			default:
				break;
		}
	}

	//回复动态下拉刷新
	public class RefreshReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Waits one second before posting message 3 to the handler, which then reloads the
			// first page.
			handler.sendEmptyMessageDelayed(3, 1000);
		}
	}

	@Override
	public void onItemMoved(int fromPosition, int toPosition) {
	}

	//点击查看详情
	@Override
	public void onItemSwapped(int viewId, int position) {
		InformationComment comment;
		switch(viewId){
			// Only the detail link inside a hot item is handled; it opens the reply list for the
			// hot comment at that position.
			case R.id.tv_talk_detail:
				comment = hotComments.get(position);
				if(comment==null){
					return;
				}
				CrashReporter.logEvent(hostActivity, "showTopicCommentDetail");
				Intent intent = new Intent(hostActivity, CYTopic_ReplyList.class);
				intent.putExtra("topicTitle", topic.getTopic());
				intent.putExtra("comment",comment);
				startActivity(intent);
		}

	}

	public void showTopicMenu(InformationComment comment){
		// Opens the same comment menu as a long press on a hot comment.
		new CommentMenuDialog(this, R.id.ll_topicdetail, comment, app.getCyjUser().getCyjId(), ConstantValue.topicTalkType, "对话题的操作");
	}
	
}
