/*
 * Collects a contact and a feedback text and posts them to the server off the main thread. submit
 * checks for text and a network, then sendFeedbackAsync shows a loading dialog and runs
 * postFeedback on a pool thread; postFeedback posts the form, clears the shared params list and
 * turns the reply into a message code for FeedbackHandler. The handler, on the main thread,
 * dismisses the dialog, shows a toast and closes the page only after a successful send. onDestroy
 * drops pending result messages, and page statistics start in onResume and end in onPause.
 */
package com.ixraro.zzb;

import unnamed.ToastUtil;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.baidu.mobstat.StatService;
import unnamed.AppUtil;
import unnamed.ThreadPoolHelper;
import com.ixraro.userbehaviour.BehaviourConstants;
import com.ixraro.userbehaviour.BehaviourRecorder;
import com.ixraro.zb.CYJSecure;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class CYSecurity_UserFeedback extends BaseActivity
{

  private String way;;// 提交的时候需要的联系方式
  private String content;// 输入的内容
  private EditText wayEdit;// 输入联系方式

  private EditText contentEdit;// 输入要提交的内容

 
  /**
   * Created while the activity is constructed on the main thread, so messages sent from the pool
   * thread are handled there.
   */
  private Handler handler = new FeedbackHandler(this);
  /** The form fields of the running submit. */
  private final ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

  /** Results of postFeedback: 27 sent, 28 failed, 2 / 30 the server's 94 / 95 answers. */
  private static class FeedbackHandler extends Handler {
    /**
     * Holds the activity weakly so a late message neither keeps it alive nor acts on a closed
     * page.
     */
    private final WeakReference<CYSecurity_UserFeedback> ref;

    FeedbackHandler(CYSecurity_UserFeedback activity) {
      ref = new WeakReference<CYSecurity_UserFeedback>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
      CYSecurity_UserFeedback activity = ref.get();
      // Skips everything, dismissing the dialog included, once the activity is gone or finishing.
      if (activity == null || activity.isFinishing()) {
        return;
      }
      activity.dismissLoading();
      switch (msg.what) {
        case 27:
          ToastUtil.show(2, (String) msg.obj);
          activity.finish();
          break;
        case 28:
          ToastUtil.show(2, (String) msg.obj);
          break;
        case 2:
          ToastUtil.show(2, activity.getResources().getString(R.string.StrNewRet94));
          break;
        case 30:
          ToastUtil.show(2, activity.getResources().getString(R.string.StrNewRet95));
          break;
        default:
          break;
      }
    }
  }

  //初始化控件
  private void initView(){
    
  	wayEdit = (EditText) findViewById(R.id.et_userWay);
    contentEdit = (EditText) findViewById(R.id.et_userContent);
    
    AppUtil.showSoftInputDelayed(200);

  }

  
  /**
   * 提交
   */
  private void submit(){
    BehaviourRecorder.recordEvent(context,"clickMoreSendFeedBack");

    way = wayEdit.getText().toString().trim();
    content = contentEdit.getText().toString().trim();

    // trim turns blank or whitespace-only input into "", which gets a tip and nothing is sent.
    if (content == null || content.equals("")) {
      
      AppUtil.showTip("您还没有输入要反馈的问题或建议");
    } 
    else {      
          if (!AppUtil.getInstance().isNetworkAvailable())
          {
            ToastUtil.show(2,getResources().getString(R.string.NoteNetwork));
          }
          else
          {   
            AppUtil.hideSoftInput();
            
            sendFeedbackAsync(getResources().getString(R.string.StrTipUserFeedBack), 4);
          }
    
  }
  }

  final void postFeedback()
  {
    String url = AppUtil.getInstance().getServerUrl()+CYJSecure.de(getResources().getString(R.string.StrURLUserFeedBack));
    params.add(new BasicNameValuePair(getResources().getString(R.string.StrParamFeedBackCon),way));
    // Only the content is URL-encoded; the contact goes into the form as typed.
    params.add(new BasicNameValuePair(getResources().getString(R.string.StrParamFeedBackAd),URLEncoder.encode(content)));
    params.add(new BasicNameValuePair(getResources().getString(R.string.StrKeyID),AppUtil.getKeyId()));
    params.add(new BasicNameValuePair("pid",userSession.getCurrentUser().getCyjId()));
    //将数据传递到服务器并获取服务器返回值，以此判断是否成功
    String byTestFeed = AppUtil.getInstance().post(url,params);
    // Cleared right after the post so the next submit starts with an empty form instead of
    // repeating these four fields.
    params.clear();

    // Plain "94" and "95" replies map to messages 2 and 30; anything else is read as JSON.
    if("94".equals(byTestFeed))
    {
      BehaviourRecorder.recordFailure(context,(String)BehaviourConstants.eventNames.get("feedback"));
      Message msg=this.handler.obtainMessage(2);
      msg.sendToTarget();
    }
    else if("95".equals(byTestFeed))
    {
      BehaviourRecorder.recordFailure(context,(String)BehaviourConstants.eventNames.get("feedback"));
      Message msg=this.handler.obtainMessage(30);
      msg.sendToTarget();
    }
    else
    {
      try{
        // A null or empty reply, a ret other than "0", or a body that fails to parse all end as
        // message 28; {"ret":"0"} gives 27 and closes the page.
        if(byTestFeed!=null && !"".equals(byTestFeed))
        {
          JSONObject jsonObject = new JSONObject(byTestFeed);
          if(jsonObject!=null)
          {
            if("0".equals(jsonObject.getString("ret")))
            {
              BehaviourRecorder.recordSuccess(context,(String)BehaviourConstants.eventNames.get("feedback"));
              Message msg=this.handler.obtainMessage(27,"提交成功。");
              msg.sendToTarget();
            }
            else
            {
              BehaviourRecorder.recordFailure(context,(String)BehaviourConstants.eventNames.get("feedback"));
              Message msg=this.handler.obtainMessage(28,"提交失败。");
              msg.sendToTarget();
            }
          }
        }
        else
        {
          BehaviourRecorder.recordFailure(context,(String)BehaviourConstants.eventNames.get("feedback"));
          Message msg=this.handler.obtainMessage(28,"提交失败。");
          msg.sendToTarget();
        }
      }
      catch (Exception e) {
        BehaviourRecorder.recordFailure(context,(String)BehaviourConstants.eventNames.get("feedback"));
        Message msg=this.handler.obtainMessage(28,"提交失败。");
        msg.sendToTarget();
      }      
    }
    
  }

  private void sendFeedbackAsync(String message, int type) {
    // Shown here on the main thread; the handler dismisses it when a result message arrives.
    showLoadingDialog();
    ThreadPoolHelper.getInstance().execute(new Runnable()
    {
      public void run()
      {
        CYSecurity_UserFeedback.this.postFeedback();
      }
    });
  }
	@Override
	public void onClick(View view)
	{
    switch (view.getId())
      {
	      case R.id.bt_helpbtn_new:{
	      	submit();
	      	break;
	      }
	      case R.id.bt_backbtn:{
	      	finish();
	      	break;
	    	}
        default:
          break;
      }
	}
	private void initNeeds()
	{
		this.layoutId = R.layout.layout_userfeedback;
		this.titleText = "用户反馈";
		this.rightButtonText = "发送";
	}
	@Override
	// 用户反馈的onCreate方法
	public void onCreate(Bundle bundle)
	{
		initNeeds();
		super.onCreate(bundle);
		initView();
	}
	@Override
	public void onDestroy()
	{
		// Removes queued results so none is handled after the page is destroyed.
		handler.removeMessages(27);
		handler.removeMessages(28);
		handler.removeMessages(2);
		handler.removeMessages(30);
		super.onDestroy();
	}
	//重写返回键的响应
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag;
		// Only the first back event closes the page; held-key repeats fall through to the default
		// handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			this.finish();
			flag=true;
		}
		else {
			flag= super.onKeyDown(keyCode, event);
		}
		return flag;
	}
	@Override
	public void onPause()
	{
		super.onPause();
		StatService.onPageEnd(CYSecurity_UserFeedback.this, "用户反馈页面");
	}
	@Override
	public void onResume()
	{
		super.onResume();
		StatService.onPageStart(CYSecurity_UserFeedback.this, "用户反馈页面");
	}
}
