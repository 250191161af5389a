/*
 * Shows an editable profile list with three rows, avatar, nickname and sex, built from intent
 * extras, and returns the changes when the activity closes. Nickname and sex edits come back
 * through onActivityResult using the two request codes. The avatar path goes through
 * handleMsgBean: code 25 starts requestUploadAvatar on a pool thread, which posts 181126 or
 * 1811262 to handler, and handleMsgBean has branches for both codes. The three changed flags are
 * set only on successful edits, and finish reads them to decide which extras go back and whether
 * RESULT_OK is set. Nickname and avatar changes are also broadcast with the action
 * cxg.user.info.upload.
 */
package com.ixraro.zzb.livehall.personalcenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixraro.entity.AtomMsgIDBean;
import com.ixraro.entity.AtomRetBean;
import com.ixraro.zzb.BaseActivity;
import com.ixraro.zzb.R;
import com.ixraro.zzb.bean.TwoStringThreeInt;

import java.util.ArrayList;

import unnamed.InfoListAdapter;
import unnamed.IntentNavigator;
import unnamed.StringUtil;
import unnamed.ThreadPoolHelper;
import unnamed.RoomApi;
import unnamed.ToastUtil;

/**
 * 个人中心
 */
public class DataModificationActivity extends BaseActivity {

    /**
     * Each code must match both the one passed to IntentNavigator in onItemClick and the one
     * checked in onActivityResult.
     */
    public int requestCodeSex = 9;// 设置性别的请求码
    public int requestCodeName = 26; // 设置昵称请求码

    public String avatarUrl;// 头像url
    public String nickname;// 昵称

    public int sex;// 性别

    public boolean nameChanged = false;// 昵称是否改过
    public boolean avatarChanged = false;// 头像是否改过
    public boolean sexChanged = false;// 性别是否改过

    /**
     * Read from the intent with a default of true and passed unchanged to the nickname editor.
     */
    public boolean freeFlag = true;

    public ArrayList<TwoStringThreeInt> infoItems;
    public InfoListAdapter infoAdapter = null; // 资料列表适配器
    public ListView listView;
    public String newAvatarPath;

    @Override
    public void finish() {
        // The launching intent is reused as the result, and only the changed fields are added;
        // when nothing changed, setResult is not called here.
        Intent intent = getIntent();
        if (sexChanged) {
            intent.putExtra("newuploadSex", sex);
        }
        if (nameChanged) {
            intent.putExtra("newuploadName", nickname);
        }
        if (avatarChanged) {
            intent.putExtra("newuploadPic", avatarUrl);
        }

        if (sexChanged || nameChanged || avatarChanged) {
            setResult(RESULT_OK, intent);
        }
        super.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == requestCodeSex && resultCode == RESULT_OK) {
            // The sex editor returns the value as a string, which is parsed into sex; index 2 is
            // the sex row, and "1" selects the boy icon while any other value selects the girl
            // icon.
            String sexStr = data.getStringExtra("newuploadSex");
            if (StringUtil.isNotEmpty(sexStr)) {
                sexChanged = true;
                sex = Integer.parseInt(sexStr);
                if ("1".equals(sexStr)) {
                    infoItems.get(2).setfInt(R.drawable.df_boy);
                } else {
                    infoItems.get(2).setfInt(R.drawable.df_girl);
                }
                infoAdapter.notifyDataSetChanged();
            }

        } else if (requestCode == requestCodeName && resultCode == RESULT_OK) {
            String nicknameStr = data.getStringExtra("newuploadName");
            if (StringUtil.isNotEmpty(nicknameStr)) {
                nameChanged = true;
                nickname = nicknameStr;
                // Index 1 is the nickname row in buildInfoItems.
                infoItems.get(1).setsString(nicknameStr);
                infoAdapter.notifyDataSetChanged();
                Intent intent = new Intent();
                intent.setAction("cxg.user.info.upload");
                intent.putExtra("cxgName", nicknameStr);
                sendBroadcast(intent);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        layoutId = R.layout.layout_cxg_datamodification;
        pageTitle = titleText = "个人中心";
        readIntentParams();
        super.onCreate(savedInstanceState);
        initViews();
        initListeners();
    }

    @Override
    public void onDestroy() {
        // Removes pending messages for the three codes this activity uses, so a late upload result
        // does not reach infoItems after it is set to null below.
        if (handler != null) {
            handler.removeMessages(181126);
            handler.removeMessages(1811262);
            handler.removeMessages(25);
        }
        if (null != infoItems) {
            infoItems.clear();
            infoItems = null;
        }
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions follow the row order in buildInfoItems: 0 avatar, 1 nickname, 2 sex.
        switch (position) {
            case 0:
                showAvatarOptions(R.id.lv_moreInfo, "cxguserimghead", 640);// 设置头像
                break;
            case 1:
                IntentNavigator.toNicknameEdit(this, nickname, freeFlag, requestCodeName);
                break;
            case 2:
                // Sex is sent as a string, the same form the editor returns.
                IntentNavigator.toSexEdit(this, sex + "", requestCodeSex);
                break;
        }
        super.onItemClick(parent, view, position, id);
    }

    /**
     * 读取上个界面传递过来的参数
     */
    public final void readIntentParams() {
        Intent intent = getIntent();
        avatarUrl = intent.getStringExtra("roleAvatar");
        nickname = intent.getStringExtra("cxgName");
        // The default of 1 shows the boy icon in buildInfoItems.
        sex = intent.getIntExtra("sex", 1);
        freeFlag = intent.getBooleanExtra("freeFlag", true);
        pageStyle = BaseActivity.PAGE_STYLE_DEFAULT;
    }

    /**
     * 初始化视图
     */
    public final void initViews() {
        listView = (ListView) findViewById(R.id.lv_moreInfo);
        buildInfoItems();
    }

    /**
     * 为个人资料信息项目赋值
     */
    public final void buildInfoItems() {
        int screenWidth = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        // On a 1080 px wide screen rightWidth is 54, so the avatar row gets 216, the sex row 54
        // and the nickname row 0.
        int rightWidth = screenWidth / 20;

        if (null == infoItems) {
            infoItems = new ArrayList<TwoStringThreeInt>();
        }
        // Clearing first keeps repeated calls from duplicating rows, and the add order fixes the
        // indexes 0, 1 and 2 that other methods use.
        infoItems.clear();

        TwoStringThreeInt twoO;

        twoO = new TwoStringThreeInt("头像", avatarUrl, 0, 1, rightWidth * 4);
        twoO.setNaturalPerson(true);
        infoItems.add(twoO);
        infoItems.add(new TwoStringThreeInt("昵称", nickname, 0, 1, 0));

        twoO = new TwoStringThreeInt("性别", "", 0, 1, rightWidth);
        // The string form of sex is compared with "1", the same rule onActivityResult applies.
        if ("1".equals("" + sex)) {
            twoO.setfInt(R.drawable.df_boy);
        } else {
            twoO.setfInt(R.drawable.df_girl);
        }
        infoItems.add(twoO);

        infoAdapter = new InfoListAdapter(context, infoItems);
        listView.setAdapter(infoAdapter);

    }

    /**
     * 各控件的监听事件的处理
     */
    public final void initListeners() {
        listView.setOnItemClickListener(this);
    }

    /**
     * 上传头像
     */
    public final void requestUploadAvatar() {

        String headPic = "";
        String filename = "cyjResource";
        String dirId = "cyjResource/tb_pic";

        // Runs on a pool thread from handleMsgBean, so it reports back only by posting messages to
        // handler and never touches views.
        String fileResult = StringUtil.buildFileParam(newAvatarPath, filename, dirId);
        String httpResult = "";

        AtomRetBean bean = null;

        bean = RoomApi.uploadHeadPic(headPic, fileResult, httpResult);

        // A ret of 0 posts 181126 with a success text; anything else, including null, posts
        // 1811262 with the server message or null.
        if (null != bean && bean.getRet() == 0) {
            handler.obtainMessage(181126, "修改成功").sendToTarget();

        } else {
            handler.obtainMessage(1811262, bean != null ? bean.getMsg() : null).sendToTarget();
        }

    }

    @Override
    public void handleMsgBean(AtomMsgIDBean result, int what) {
        // The loading dialog is hidden for every message code before branching.
        loadingDialog.hide();
        if (what == 25) {
            // For code 25, an empty message counts as failure; otherwise the picker's photo file
            // path is kept in newAvatarPath for the upload.
            if (StringUtil.isEmpty(result.getMsg())) {
                hideProgress();
                ToastUtil.show("上传头像失败");
                return;
            }
            newAvatarPath = avatarPicker.getPhotoFile().getAbsolutePath();

            showProgress();

            ThreadPoolHelper.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    requestUploadAvatar();
                }
            });
        } else if (what == 181126) {
            // avatarUrl becomes the local file path that was uploaded, and that path is what
            // finish returns and what the broadcast carries.
            avatarChanged = true;
            avatarUrl = newAvatarPath;

            infoItems.get(0).setsString(avatarUrl);
            infoAdapter.notifyDataSetChanged();

            ToastUtil.show(result.getMsg());
            Intent intent = new Intent();
            intent.setAction("cxg.user.info.upload");
            intent.putExtra("cxgNewPic", avatarUrl);
            sendBroadcast(intent);
        } else if (what == 1811262) {
            ToastUtil.show(result.getMsg());
        }
        super.handleMsgBean(result, what);
    }
}
