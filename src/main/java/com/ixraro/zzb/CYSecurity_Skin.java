/*
 * Settings screen that shows the available skins in a two-column grid and returns a result once a
 * skin switch is triggered. onCreate first draws the grid from the stored list, or the default
 * one. A pool thread then parses the skin config JSON into a semicolon-separated string, saves it
 * with the highest skin id and posts message 27. handleMsgBean reacts to flags 27, 37, 38, 41 and
 * 42: flag 27 redraws the grid, 37 shows a loading dialog and posts 38 one second later, and 38
 * closes the dialog and finishes.
 */
package com.ixraro.zzb;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;

import com.ixraro.sharefunc.ConstantValue;
import com.ixraro.zzb.selfview.GridViewInScrollView;

import java.net.URLDecoder;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AccountPrefs;
import unnamed.EventTracker;
import unnamed.NetworkUtil;
import unnamed.PermissionChecker;
import unnamed.PrefKeys;
import com.ixraro.entity.AtomMsgIDBean;
import unnamed.SkinAdapter;
import unnamed.ThreadPoolHelper;
import unnamed.ToastUtil;

/**
 * @class CYSecurity_Skin
 * @extends BaseActivity
 * @description 【设置-》个性主题】页面
 *
 */
@SuppressLint("HandlerLeak")
@SuppressWarnings("deprecation")
public class CYSecurity_Skin extends BaseActivity {

    /**
     * Private preference store that holds the flattened skin list and the largest skin id.
     */
    public SharedPreferences prefs;
    public SkinAdapter skinAdapter;
    /**
     * Static cache shared by all instances; the empty string means getSkinDir has not yet computed
     * it.
     */
    public static String skinDir = "";
    /**
     * Created on the first flag 37 and set back to null by flag 38 or onDestroy.
     */
    public Dialog loadingDialog = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        pageName = "查看个性主题页面";
        layoutId = R.layout.layout_skin;
        title = "个性主题";
        super.onCreate(savedInstanceState);
        // Must be set before the next two calls, because showSkinGrid reads it right away and the
        // worker writes to it.
        prefs = getSharedPreferences(PrefKeys.PREFS_NAME, MODE_PRIVATE);
        loadSkinList();
        showSkinGrid();
    }

    /**
     * 加载皮肤列表数据
     */
    public final void loadSkinList() {
        ThreadPoolHelper.getInstance().execute(new Runnable() {
            public void run() {
                try {
                    // A missing config, or a config without a "skins" array, ends the task quietly
                    // and keeps the list stored earlier.
                    String SkinInfo = PrefKeys.fetch(ConstantValue.SKIN_CONFIG);
                    if (SkinInfo == null) {
                        return;
                    } else {
                        JSONObject json = new JSONObject(SkinInfo);
                        JSONArray skinArray = json.optJSONArray("skins");
                        if (skinArray == null) {
                            return;
                        }
                        String http = json.optString("http");
                        String strSkin = "";
                        int size = skinArray.length();
                        int counter = 0;
                        for (int i = 0; i < size; i++) {
                            JSONObject obj = skinArray.optJSONObject(i);
                            // Names are URL-decoded as UTF-8, and both image paths are the "http"
                            // prefix joined to a relative path.
                            String name = URLDecoder.decode(obj.optString("name"), "UTF-8");
                            String imgSmall = http + obj.optString("icon");
                            String imgLager = http + obj.optString("img");
                            String flag = obj.optString("label");
                            // getInt throws if "id" is missing or not numeric; a non-object
                            // element makes obj null. Either case goes to the catch, so nothing is
                            // saved.
                            int id = obj.getInt("id");
                            // For example, id 3 with name "Blue", http "h/", icon "a.png", img
                            // "b.png" and label "new" appends "3#Blue#h/a.png#h/b.png#new;".
                            strSkin += id + "#" + name + "#" + imgSmall
                                    + "#" + imgLager + "#" + flag + ";";
                            // counter starts at 0, so an empty array or only negative ids store
                            // "0".
                            if (id > counter)
                                counter = id;
                        }
                        prefs.edit().putString(PrefKeys.KEY_MAX_SKIN_ID, String.valueOf(counter)).commit();//皮肤最大ID;
                        prefs.edit().putString(PrefKeys.KEY_SKIN_LIST, strSkin).commit();//皮肤列表
                        // Runs only after both values are committed, so the redraw reads the new
                        // list.
                        handler.obtainMessage(27).sendToTarget(); //显示皮肤列表
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 显示皮肤列表
     */
    public final void showSkinGrid(){
        try {
            // String.split drops the trailing empty piece left by the final ";".
            String SkinStrs = prefs.getString(PrefKeys.KEY_SKIN_LIST, PrefKeys.DEFAULT_SKIN_LIST);
            int curPlayingId = AccountPrefs.getCurrentSkinId();
            skinAdapter = new SkinAdapter((BaseActivity) context, SkinStrs.split(";"), curPlayingId);
            GridViewInScrollView gv_skin = (GridViewInScrollView) findViewById(R.id.gv_skin);
            // Two columns are set here, so the layout does not need to set them.
            gv_skin.setNumColumns(2);
            gv_skin.setAdapter(skinAdapter);
            gv_skin.setSelector(R.drawable.hide_listview_yellow);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 返回结果
     */
    public final void returnResult(){
        Bundle bundle = new Bundle();
        // The caller receives RESULT_OK with isToPwd set to 1, then this screen closes.
        bundle.putInt("isToPwd", 1);
        Intent mIntent = new Intent();
        mIntent.putExtras(bundle);
        this.setResult(RESULT_OK, mIntent);
        this.finish();
    }

    /**
     * 获取皮肤安装目录
     */
    public static String getSkinDir(Context context) {
        if ("".equals(skinDir)) {
            // With data directory "/data" and package "com.example", this gives
            // "/data/data/com.example/skin/".
            skinDir = Environment.getDataDirectory() + "/data/"
                    + context.getPackageName() + "/skin/";
        }
        return skinDir;
    }

    /**
     * @param msg     消息实体
     * @param msgFlag 消息
     * @description 响应消息函数
     */
    @Override
    public void handleMsgBean(AtomMsgIDBean msg, int msgFlag) {
        switch (msgFlag) {
            case 27: // 显示皮肤列表
                // Clears the boolean stored under the skin_new string resource, then rebuilds the
                // grid.
                getSharedPreferences(PrefKeys.PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean(getResources().getString(R.string.skin_new), false).commit();
                showSkinGrid();
                break;
            case 37: // 点击加载皮肤任务
                EventTracker.onEvent(context, "clickChangeTheme");
                // The dialog is reused if it still exists, so repeated clicks do not stack
                // dialogs.
                if (loadingDialog == null) {
                    loadingDialog = new PermissionChecker().createLoadingDialog(this, "皮肤切换中...");
                }
                loadingDialog.show();
                // 延迟处理
                Message message = new Message();
                message.what = 38;
                message.obj = msg.getMsg();
                // The one-second delay keeps the "switching" dialog visible before flag 38 closes
                // the screen.
                handler.sendMessageDelayed(message, 1000);
                break;
            case 38:// 关闭加载框并返回结果
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                loadingDialog = null;
                returnResult();
                break;
            case 41: // 刷新皮肤列表并提示下载结果
                skinAdapter.notifyDataSetChanged();
                // An empty message refreshes without a toast. "true" reports success, and any
                // other text reports failure.
                if ("".equals(msg.getMsg())) {
                    break;
                }
                if ("true".equals(msg.getMsg())) {
                    ToastUtil.show("下载皮肤成功");
                } else {
                    ToastUtil.show("下载皮肤失败");
                }
                break;
            case 42: // 网络断开
                // The tip appears only when the device really has no connection.
                if (!NetworkUtil.isConnected((Context) context)) {
                    showTipDialog(this, "提示", getResources().getString(R.string.NoteNetwork), R.id.rl_skin, 2);
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog.cancel();
            loadingDialog = null;
        }
        if (handler != null) {
            // Removing every pending message also drops a delayed 38, so returnResult cannot run
            // on a destroyed screen.
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }
}
