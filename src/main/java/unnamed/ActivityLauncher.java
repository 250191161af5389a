/*
 * Static launcher methods that build explicit Intents for the app's screens and start them, so
 * callers never deal with target classes or extra key names directly. Most take an Activity,
 * return at once if it is finishing, copy their arguments into extras under fixed string or
 * resource keys, and start the screen with startActivity or with startActivityForResult and a
 * fixed or caller-given request code. Most Context-based launchers check the context for null
 * instead. The class keeps no state of its own. The login launchers consult ActivityStack to
 * finish a login screen that is already open, and openRealNameAuth reads the application's current
 * user. Several methods only delegate to another launcher, while installApk and openAppSettings
 * build implicit system intents rather than naming a screen class.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.core.content.FileProvider;

import com.ixraro.asmack.activity.CYChat_AddFriend;
import com.ixraro.asmack.activity.CYChat_AddSameZone;
import com.ixraro.asmack.activity.CYChat_FriendNew;
import com.ixraro.asmack.activity.CYChat_FriendRecommend;
import com.ixraro.asmack.activity.CYChat_HJ_Chat;
import com.ixraro.asmack.activity.CYChat_ImgBrowser;
import com.ixraro.asmack.activity.CYChat_PubAccount;
import com.ixraro.asmack.activity.CYChat_RoomCreate;
import com.ixraro.asmack.activity.CYChat_RoomList;
import com.ixraro.asmack.bean.XmppChatListBean;
import com.ixraro.entity.CityInfoBean;
import com.ixraro.face.FillOutIdCardActivity;
import com.ixraro.gm.activity.CYGm_GmCreate;
import com.ixraro.gm.activity.CYGm_GmList;
import com.ixraro.zzb.Account_UserRight;
import com.ixraro.zzb.Activity_Scan;
import com.ixraro.zzb.CYBindAccountList;
import com.ixraro.zzb.CYSecurity_About;
import com.ixraro.zzb.CYSecurity_AccountDetail;
import com.ixraro.zzb.CYSecurity_AccountList;
import com.ixraro.zzb.CYSecurity_AccountList_Select;
import com.ixraro.zzb.CYSecurity_AccountRoleSelect;
import com.ixraro.zzb.CYSecurity_ActiveBind;
import com.ixraro.zzb.CYSecurity_ActiveBind_SYLY;
import com.ixraro.zzb.CYSecurity_AndroidActivity;
import com.ixraro.zzb.CYSecurity_CopySerial;
import com.ixraro.zzb.CYSecurity_CyjUserInfo;
import com.ixraro.zzb.CYSecurity_DynamicNotify;
import com.ixraro.zzb.CYSecurity_InnerBrowser;
import com.ixraro.zzb.CYSecurity_ModifyPass;
import com.ixraro.zzb.CYSecurity_MyInfoSet;
import com.ixraro.zzb.CYSecurity_MySet;
import com.ixraro.zzb.CYSecurity_NewMessage;
import com.ixraro.zzb.CYSecurity_PersonCard;
import com.ixraro.zzb.CYSecurity_PhoneZone;
import com.ixraro.zzb.CYSecurity_PushInfoMore;
import com.ixraro.zzb.CYSecurity_RoomNotify;
import com.ixraro.zzb.CYSecurity_Unbind;
import com.ixraro.zzb.CYSecurity_Welcome;
import com.ixraro.zzb.MainTabActivity;
import com.ixraro.zzb.NaturalPersonHomeActivity;
import com.ixraro.zzb.NostalgiaToolActivity;
import com.ixraro.zzb.PasswordActivity;
import com.ixraro.zzb.R;
import com.ixraro.zzb.application.CYSecurity_Application;
import com.ixraro.zzb.appplate.GameSwitchActivity;
import com.ixraro.zzb.bean.AccountBean;
import com.ixraro.zzb.cancel.CYSecurity_Account_cancel;
import com.ixraro.zzb.gameassistant.activity.NostalgicGameActivityScheduleActivity;
import com.ixraro.zzb.gameassistant.activity.NostalgicGameStallActivity;
import com.ixraro.zzb.gameassistant.activity.NostalgicGameStallDetailActivity;
import com.ixraro.zzb.gameassistant.activity.NostalgicGameStallListActivity;
import com.ixraro.zzb.gameassistant.activity.NostalgicGameSweepingResultsActivity;
import com.ixraro.zzb.getauthreward.GetAuthRewardActivity;
import com.ixraro.zzb.login.CodeLoginActivity;
import com.ixraro.zzb.login.ForgetPasswordActivity;
import com.ixraro.zzb.login.LoginActivity;
import com.ixraro.zzb.login.RegisterActivity;
import com.ixraro.zzb.myinfo.CYSecurity_Birthday;
import com.ixraro.zzb.myinfo.CYSecurity_ModifyCyjPhone;
import com.ixraro.zzb.myinfo.CYSecurity_ModifyNickName;
import com.ixraro.zzb.myinfo.CYSecurity_SetHide;
import com.ixraro.zzb.CYSecurity_Signature;
import com.ixraro.zzb.myinfo.MyImage;
import com.ixraro.zzb.wxapi.CyjWebActivity;

import java.io.File;

import org.jivesoftware.smackx.packet.DiscoverItems;

/**
 * The class has only static methods and no fields. The extra keys written below are the contract
 * with each target activity, so renaming a key here needs the matching read changed in that
 * activity too.
 */
public class ActivityLauncher {

    public static void openForgetPassword(Activity activity) {
        // Returns without launching when the calling activity is already finishing, so nothing
        // opens on top of a screen being torn down. Most Activity-based launchers below start with
        // this same guard.
        if (activity.isFinishing()) return;
        Intent intent = new Intent(activity, ForgetPasswordActivity.class);
        activity.startActivity(intent);
    }

    public static void openGameSwitch(Activity activity) {
        if (activity.isFinishing()) return;
        Intent intent = new Intent(activity, GameSwitchActivity.class);
        activity.startActivity(intent);
    }

    public static void openMainTabWithDefaults(Activity activity) {
        // Passes an empty bundle, so the main tab receives only the four default flags that
        // openMainTab sets.
        openMainTab(activity, new Bundle());
    }

    public static void openMyImage(Activity activity) {
        if (activity.isFinishing()) return;
        Intent intent = new Intent(activity, MyImage.class);
        activity.startActivity(intent);
    }

    public static void openMyInfoSetForResult(Activity activity) {
        // Only a null check here, not the isFinishing guard used elsewhere, so a finishing
        // activity still launches the screen.
        if (activity == null) return;
        Intent intent = new Intent(activity, CYSecurity_MyInfoSet.class);
        // The "from" value is a fixed string rather than a parameter, so every caller of this
        // launcher reports the same origin.
        intent.putExtra("from", "NaturalPersonHomeActivity");
        // Request code 10 is shared with openBirthdayForResult, openModifyNickNameForResult,
        // openSignatureForResult and openPersonHomeForResult. A caller that starts more than one
        // of these cannot tell their results apart by request code alone.
        activity.startActivityForResult(intent, 10);
    }

    public static void openAndroidActivity(Context context) {
        // Accepts any Context, so callers that are not activities can use it; a null context is
        // ignored.
        if (context == null) return;
        Intent intent = new Intent(context, CYSecurity_AndroidActivity.class);
        context.startActivity(intent);
    }

    /**
     * The argument order here is operation then from. The three-argument openRegister takes from
     * then operation, so swapping callers between them needs the two ints swapped as well.
     */
    public static void openRegisterForResult(Activity activity, int operation, int from, int requestCode) {
        if (activity.isFinishing()) return;
        Intent intent = new Intent(activity, RegisterActivity.class);
        intent.putExtra("OPERATION", operation);
        intent.putExtra("FROM", from);
        // The request code comes from the caller, unlike the fixed codes used by most ForResult
        // launchers here.
        activity.startActivityForResult(intent, requestCode);
    }

    public static void openSetHide(Activity activity, String setType) {
        if (activity == null) return;
        Intent intent = new Intent(activity, CYSecurity_SetHide.class);
        // setType is passed through unchanged. openSetHidePlain opens the same screen without this
        // extra.
        intent.putExtra("setType", setType);
        activity.startActivity(intent);
    }

    public static void openLogin(Activity activity, int from) {
        if (activity.isFinishing()) return;
        // close a login screen that is already open before starting a new one
        if (ActivityStack.getInstance().findActivity(LoginActivity.class) != null)
            ActivityStack.getInstance().findActivity(LoginActivity.class).finish();
        // The caller's from code goes in under the key FROM, the same key that the register, login
        // and code-login launchers use.
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra("FROM", from);
        activity.startActivity(intent);
    }

    public static void openRegister(Activity activity, int from) {
        if (activity.isFinishing()) return;
        Intent intent = new Intent(activity, RegisterActivity.class);
        intent.putExtra("FROM", from);
        activity.startActivity(intent);
    }

    public static void openGmList(Activity activity) {
        if (activity.isFinishing()) return;
        Intent intent = new Intent(activity, CYGm_GmList.class);
        activity.startActivity(intent);
    }

    public static void openAbout(Activity activity) {
        if (activity.isFinishing()) return;
        Intent intent = new Intent(activity, CYSecurity_About.class);
        activity.startActivity(intent);
    }

    public static void openAccountList(Activity activity) {
        if (activity.isFinishing()) return;
        Intent intent = new Intent(activity, CYSecurity_AccountList.class);
        activity.startActivity(intent);
    }

    public static void openAccountCancel(Activity activity) {
        if (activity.isFinishing()) return;
        Intent intent = new Intent(activity, CYSecurity_Account_cancel.class);
        activity.startActivity(intent);
    }

    public static void openActiveBindSyly(Activity activity) {
        if (activity.isFinishing()) return;
        Intent intent = new Intent(activity, CYSecurity_ActiveBind_SYLY.class);
        activity.startActivity(intent);
    }

    public static void openBirthdayForResult(Activity activity) {
        if (activity.isFinishing()) return;
        Intent intent = new Intent(activity, CYSecurity_Birthday.class);
        // Request code 10; see openMyInfoSetForResult for the other launchers that share it.
        activity.startActivityForResult(intent, 10);
    }

    public static void openCopySerial(Activity activity) {
        if (activity.isFinishing()) return;
        Intent intent = new Intent(activity, CYSecurity_CopySerial.class);
        activity.startActivity(intent);
    }

    public static void openCyjUserInfo(Activity activity) {
        if (activity.isFinishing()) return;
        Intent intent = new Intent(activity, CYSecurity_CyjUserInfo.class);
        // FROM is fixed at 2 here instead of coming from the caller.
        intent.putExtra("FROM", 2);
        activity.startActivity(intent);
    }

    public static void openDynamicNotify(Activity activity) {
        if (activity.isFinishing()) return;
        Intent intent = new Intent(activity, CYSecurity_DynamicNotify.class);
        activity.startActivity(intent);
    }

    public static void openModifyCyjPhone(Activity activity) {
        if (activity.isFinishing()) return;
        Intent intent = new Intent(activity, CYSecurity_ModifyCyjPhone.class);
        activity.startActivity(intent);
    }

    public static void openModifyNickNameForResult(Activity activity) {
        if (activity.isFinishing()) return;
        Intent intent = new Intent(activity, CYSecurity_ModifyNickName.class);
        // Request code 10, shared with the other profile-field editors in this class.
        activity.startActivityForResult(intent, 10);
    }

    public static void openModifyPass(Activity activity) {
        if (activity.isFinishing()) return;
        Intent intent = new Intent(activity, CYSecurity_ModifyPass.class);
        activity.startActivity(intent);
    }

    public static void openMySetForResult(Activity activity) {
        if (activity.isFinishing()) return;
        Intent intent = new Intent(activity, CYSecurity_MySet.class);
        // Request code 0, the same code openUnbindForResult uses.
        activity.startActivityForResult(intent, 0);
    }

    public static void openNewMessage(Activity activity) {
        if (activity.isFinishing()) return;
        Intent intent = new Intent(activity, CYSecurity_NewMessage.class);
        activity.startActivity(intent);
    }

    public static void openPersonCard(Activity activity) {
        if (activity.isFinishing()) return;
        Intent intent = new Intent(activity, CYSecurity_PersonCard.class);
        // The flag extra is always the string "single" from this launcher.
        intent.putExtra("flag", "single");
        activity.startActivity(intent);
    }

    public static void openPhoneZoneForResult(Activity activity) {
        if (activity.isFinishing()) return;
        Intent intent = new Intent(activity, CYSecurity_PhoneZone.class);
        // Request code 2018. openPhoneZone and startPhoneZone both end up in this method.
        activity.startActivityForResult(intent, 2018);
    }

    public static void openRoomNotify(Activity activity) {
        if (activity.isFinishing()) return;
        Intent intent = new Intent(activity, CYSecurity_RoomNotify.class);
        activity.startActivity(intent);
    }

    public static void openSetHidePlain(Activity activity) {
        if (activity == null) return;
        Intent intent = new Intent(activity, CYSecurity_SetHide.class);
        // No setType extra is added, so a getStringExtra lookup for it in the target returns null.
        activity.startActivity(intent);
    }

    public static void openSignatureForResult(Activity activity) {
        if (activity.isFinishing()) return;
        Intent intent = new Intent(activity, CYSecurity_Signature.class);
        // Request code 10, shared with the other profile-field editors in this class.
        activity.startActivityForResult(intent, 10);
    }

    public static void openWelcome(Activity activity) {
        if (activity.isFinishing()) return;
        Intent intent = new Intent(activity, CYSecurity_Welcome.class);
        activity.startActivity(intent);
    }

    public static void openCyjWeb(Activity activity) {
        if (activity.isFinishing()) return;
        Intent intent = new Intent(activity, CyjWebActivity.class);
        activity.startActivity(intent);
    }

    public static Intent installApk(Context context, File file) {
        // Builds an implicit intent with no target class, so the system picks a package installer
        // to handle the APK.
        Intent intent = new Intent();
        // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, which lets the install screen be started
        // from a Context that is not an Activity.
        intent.setFlags(268435456);
        Uri uriForFile;
        if (Build.VERSION.SDK_INT >= 24) {
            uriForFile = FileProvider.getUriForFile(context, "com.ixraro.zzb.fileprovider", file);
            intent.setAction("android.intent.action.INSTALL_PACKAGE");
            intent.addCategory("android.intent.category.DEFAULT");
            // Flag value 1 is Intent.FLAG_GRANT_READ_URI_PERMISSION, which lets the installer read
            // the content URI. Without it the installer cannot open the file.
            intent.addFlags(1);
        } else {
            // Before API 24 a raw file URI with ACTION_VIEW is accepted, so no provider is
            // involved on those versions.
            intent.setAction("android.intent.action.VIEW");
            uriForFile = Uri.fromFile(file);
        }
        // Setting data and type together matters here, because setData alone clears the type and
        // setType alone clears the data.
        intent.setDataAndType(uriForFile, "application/vnd.android.package-archive");
        // If no activity can handle the intent, startActivity throws ActivityNotFoundException,
        // which reaches the caller since nothing here catches it.
        context.startActivity(intent);
        // Returns the same intent that has just been started, which is useful only for inspecting
        // it.
        return intent;
    }

    public static void openPassword(Activity activity, boolean fromMore) {
        if (activity.isFinishing()) return;
        Intent intent1 = new Intent(activity, PasswordActivity.class);
        // The boolean goes in under the key FromMore, which has its own capitalisation distinct
        // from the other keys in this class.
        intent1.putExtra("FromMore", fromMore);
        activity.startActivity(intent1);
    }

    public static void openAccountListFromContext(Context context) {
        // Same target screen as openAccountList, but guarded by a null check instead of
        // isFinishing.
        if (context == null) return;
        Intent it = new Intent(context, CYSecurity_AccountList.class);
        context.startActivity(it);
    }

    public static void openNostalgiaTool(Context context) {
        if (context == null) return;
        Intent it = new Intent(context, NostalgiaToolActivity.class);
        context.startActivity(it);
    }

    public static void openGameSchedule(Context context) {
        if (context == null) return;
        Intent it = new Intent(context, NostalgicGameActivityScheduleActivity.class);
        context.startActivity(it);
    }

    public static void openGameStall(Context context) {
        if (context == null) return;
        Intent it = new Intent(context, NostalgicGameStallActivity.class);
        context.startActivity(it);
    }

    public static void openSweepingResults(Context context) {
        if (context == null) return;
        Intent it = new Intent(context, NostalgicGameSweepingResultsActivity.class);
        context.startActivity(it);
    }

    public static void openRoomCreate(Activity activity) {
        if (activity.isFinishing()) return;
        Intent intent = new Intent(activity, CYChat_RoomCreate.class);
        activity.startActivity(intent);
    }

    /**
     * Identical to openRegisterForResult except that no OPERATION extra is added.
     */
    public static void openRegisterWithFromForResult(Activity activity, int from, int requestCode) {
        if (activity.isFinishing()) return;
        Intent intent = new Intent(activity, RegisterActivity.class);
        intent.putExtra("FROM", from);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void openPubAccount(Activity activity) {
        if (activity.isFinishing()) return;
        Intent intent = new Intent(activity, CYChat_PubAccount.class);
        activity.startActivity(intent);
    }

    public static void openInnerBrowserExtend(Activity activity, String extendUrl, String msgType) {
        if (activity.isFinishing()) return;
        Intent intent = new Intent(activity, CYSecurity_InnerBrowser.class);
        // The URL goes under ExtendUrl here but under loadUrl in openInnerBrowserLoad. The target
        // is started the same way in both cases, with only this key differing, plus the shared
        // MsgType.
        intent.putExtra("ExtendUrl", extendUrl);
        intent.putExtra("MsgType", msgType);
        activity.startActivity(intent);
    }

    public static void openBindAccountList(Context context) {
        if (context == null) return;
        Intent intent = new Intent(context, CYBindAccountList.class);
        context.startActivity(intent);
    }

    public static void openInnerBrowserLoad(Activity activity, String loadUrl, String msgType) {
        if (activity.isFinishing()) return;
        Intent intent1 = new Intent(activity, CYSecurity_InnerBrowser.class);
        // loadUrl is the key that separates this launcher from openInnerBrowserExtend and
        // openInnerBrowserWithPayMd5, both of which use ExtendUrl.
        intent1.putExtra("loadUrl", loadUrl);
        intent1.putExtra("MsgType", msgType);
        activity.startActivity(intent1);
    }

    public static void openPersonHomeForResult(Activity activity, String userJid) {
        if (activity.isFinishing()) return;
        Intent intent = new Intent(activity, NaturalPersonHomeActivity.class);
        intent.putExtra("userJid", userJid);
        // Request code 10 again. openPersonHome opens the same screen without waiting for a result
        // and adds the nickname and avatar.
        activity.startActivityForResult(intent, 10);
    }

    public static void openUnbindForResult(Activity activity, AccountBean accountBean) {
        if (activity.isFinishing()) return;
        Intent intent = new Intent(activity, CYSecurity_Unbind.class);
        // Both keys are read from string resources, so the target must look them up through the
        // same resources. The bind id and account are sent as separate extras in addition to the
        // whole bean under account. accountBean must not be null, or the getter calls throw.
        intent.putExtra(activity.getResources().getString(R.string.StrURLBindId), accountBean.getBindId());
        intent.putExtra(activity.getResources().getString(R.string.StrURLBindAcc), accountBean.getAccount());
        intent.putExtra("account", accountBean);
        activity.startActivityForResult(intent, 0);
    }

    public static void openLoginForResult(Activity activity, int operation, int from, int requestCode) {
        if (activity.isFinishing()) return;
        // This is the same close-existing-login step as in openLogin: findActivity is called once
        // to test and once more to get the activity to finish.
        if (ActivityStack.getInstance().findActivity(LoginActivity.class) != null)
            ActivityStack.getInstance().findActivity(LoginActivity.class).finish();
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra("OPERATION", operation);
        intent.putExtra("FROM", from);
        // The requestCode supplied by the caller is returned with the login result.
        activity.startActivityForResult(intent, requestCode);
    }

    public static void openAppSettings(Context context) {
        try {
            // The action string is the value of Settings.ACTION_APPLICATION_DETAILS_SETTINGS, the
            // system page for a single app's details.
            Intent localIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
            // FLAG_ACTIVITY_NEW_TASK is needed because the context may not be an Activity.
            localIntent.setFlags(268435456);
            // The package: scheme followed by this app's own package name selects this app's page,
            // not some other app's.
            localIntent.setData(Uri.parse("package:" + context.getPackageName()));
            context.startActivity(localIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void openActiveBindForResult(Activity activity, boolean forPwd) {
        if (activity.isFinishing()) return;
        Intent intent = new Intent(activity, CYSecurity_ActiveBind.class);
        // The forPwd flag goes under a resource-string key, and request code 3 is used only by
        // this launcher.
        intent.putExtra(activity.getResources().getString(R.string.StrExtKeyForPwd), forPwd);
        activity.startActivityForResult(intent, 3);
    }

    public static void openAccountRoleSelect(Activity activity, AccountBean accountBean) {
        if (activity.isFinishing()) return;
        Intent intent = new Intent(activity, CYSecurity_AccountRoleSelect.class);
        // The whole bean goes under the key bean, the same key openAccountDetail uses for its
        // screen.
        intent.putExtra("bean", accountBean);
        activity.startActivity(intent);
    }

    public static void openFriendRecommend(Activity activity) {
        if (activity.isFinishing()) return;
        Intent intent = new Intent(activity, CYChat_FriendRecommend.class);
        activity.startActivity(intent);
    }

    public static void openLoginWithOperation(Activity activity, int operation, int from) {
        if (activity.isFinishing()) return;
        if (ActivityStack.getInstance().findActivity(LoginActivity.class) != null)
            ActivityStack.getInstance().findActivity(LoginActivity.class).finish();
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra("OPERATION", operation);
        intent.putExtra("FROM", from);
        activity.startActivity(intent);
    }

    public static void openRoomList(Activity activity, int which) {
        if (activity.isFinishing()) return;
        Intent intent = new Intent(activity, CYChat_RoomList.class);
        // which is passed as an int, so the target must read it with getIntExtra.
        intent.putExtra("which", which);
        activity.startActivity(intent);
    }

    public static void openImageBrowser(Activity activity, String imgUrl) {
        if (activity.isFinishing()) return;
        Intent intent = new Intent(activity, CYChat_ImgBrowser.class);
        intent.putExtra("imgUrl", imgUrl);
        // The from extra is always userInfo from this launcher, whatever the caller passes.
        intent.putExtra("from", "userInfo");
        activity.startActivity(intent);
    }

    public static void openRealNameAuth(Context context) {
        if (context == null) return;
        // Returns silently, without opening anything, when there is no current user.
        if (CYSecurity_Application.getInstance().getCyjUser() == null) return;

        Intent intent = new Intent(context, CyjWebActivity.class);
        // Builds the page URL from AppConfig.webBaseUrl plus a fixed fragment route. For example,
        // a user with cyjId 42 gets a URL ending in /cxgIndex.html#/approve?cyjId=42.
        intent.putExtra("url", AppConfig.webBaseUrl + "/cxgIndex.html#/approve?cyjId=" + CYSecurity_Application.getInstance().getCyjUser().getCyjId());
        intent.putExtra("from", "real_auth");
        // The page title is fixed text rather than a parameter.
        intent.putExtra("pageTitle", "实名认证");
        context.startActivity(intent);
    }

    public static void openCodeLogin(Activity activity, String accountStar, int fromType, long cyjId, String phone, String phoneZone, String idSession) {
        if (activity == null) return;
        Intent intent = new Intent(activity, CodeLoginActivity.class);
        intent.putExtra("star_phone", accountStar);
        intent.putExtra("FROM", fromType);
        // cyjId is a long, so the target must read it with getLongExtra; reading it as an int
        // would return the default.
        intent.putExtra("cyjId", cyjId);
        intent.putExtra("phone", phone);
        intent.putExtra("phone_zone", phoneZone);
        intent.putExtra("idSession", idSession);
        // Request code 1 is used only by this launcher. The guard is a null check, not
        // isFinishing.
        activity.startActivityForResult(intent, 1);
    }

    public static void openPersonHome(Activity activity, String userJid, String nickName, String avatar) {
        if (activity.isFinishing()) return;
        Intent intent = new Intent(activity, NaturalPersonHomeActivity.class);
        intent.putExtra("userJid", userJid);
        intent.putExtra("nickName", nickName);
        intent.putExtra("avatar", avatar);
        // Starts without waiting for a result, unlike openPersonHomeForResult, and also sends the
        // nickname and avatar.
        activity.startActivity(intent);
    }

    public static void openFriendNew(Activity activity) {
        if (activity.isFinishing()) return;
        Intent intent = new Intent(activity, CYChat_FriendNew.class);
        activity.startActivity(intent);
    }

    public static void openMainTab(Activity activity, Bundle extras) {
        if (activity.isFinishing()) return;
        Intent intent = new Intent(activity, MainTabActivity.class);
        // Four default flags go in under resource-string keys; only StrExtKeySet defaults to
        // false.
        intent.putExtra(activity.getResources().getString(R.string.StrExtKeyFActive), true);
        intent.putExtra(activity.getResources().getString(R.string.StrExtKeyABSUC), true);
        intent.putExtra(activity.getResources().getString(R.string.StrExtKeySet), false);
        intent.putExtra(activity.getResources().getString(R.string.ExtraNotify), true);
        // putExtras runs after the defaults, so a caller's bundle overrides them. For example,
        // extras holding StrExtKeySet=true make the intent carry true. A null bundle is skipped.
        if (extras != null) intent.putExtras(extras);
        activity.startActivity(intent);
    }

    public static void openAddSameZone(Activity activity, int fromActivity) {
        if (activity.isFinishing()) return;
        Intent intent = new Intent(activity, CYChat_AddSameZone.class);
        intent.putExtra("fromActivity", fromActivity);
        activity.startActivity(intent);
    }

    public static void openGetAuthReward(Context context) {
        if (context == null) return;
        // Null-guarded, but no extras are sent.
        context.startActivity(new Intent(context, GetAuthRewardActivity.class));
    }

    public static void openActiveBind(Activity activity, boolean forPwd) {
        if (activity.isFinishing()) return;
        Intent intent = new Intent(activity, CYSecurity_ActiveBind.class);
        intent.putExtra(activity.getResources().getString(R.string.StrExtKeyForPwd), forPwd);
        // Same screen and extra as openActiveBindForResult, but started without waiting for a
        // result.
        activity.startActivity(intent);
    }

    public static void openScan(Activity activity) {
        if (activity.isFinishing()) return;
        Intent intent = new Intent(activity, Activity_Scan.class);
        activity.startActivity(intent);
    }

    public static void openWebPage(Context context, String url, String pageTitle) {
        // The login check is switched on for every call to this three-argument form.
        openWebPageWithLoginCheck(context, url, pageTitle, true);
    }

    public static void openWebPageWithLoginCheck(Context context, String url, String pageTitle, boolean isCheckLogin) {
        // There is no null or isFinishing check, so the context must be valid. is_check_login is
        // sent exactly as given.
        Intent intent = new Intent(context, CyjWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("pageTitle", pageTitle);
        intent.putExtra("is_check_login", isCheckLogin);
        context.startActivity(intent);
    }

    public static void openUserRight(Activity activity, String data) {
        if (activity.isFinishing()) return;
        Intent intent = new Intent(activity, Account_UserRight.class);
        intent.putExtra("data", data);
        activity.startActivity(intent);
    }

    public static void openAccountDetail(Activity activity, AccountBean accountBean) {
        if (activity.isFinishing()) return;
        Intent intent = new Intent(activity, CYSecurity_AccountDetail.class);
        intent.putExtra("bean", accountBean);
        activity.startActivity(intent);
    }

    public static void openGmCreate(Activity activity, String nowCn, String nowBindId) {
        if (activity.isFinishing()) return;
        Intent intent = new Intent(activity, CYGm_GmCreate.class);
        intent.putExtra("nowCn", nowCn);
        intent.putExtra("nowBindId", nowBindId);
        // quickGm is always 4 from this launcher, whatever the arguments are.
        intent.putExtra("quickGm", 4);
        activity.startActivity(intent);
    }

    public static void openInnerBrowserWithPayMd5(Activity activity, String extendUrl, String msgType, String md5) {
        if (activity.isFinishing()) return;
        Intent intent = new Intent(activity, CYSecurity_InnerBrowser.class);
        intent.putExtra("ExtendUrl", extendUrl);
        intent.putExtra("MsgType", msgType);
        // The key OldPayMd5 differs in spelling from OldPayLoadMd5 in openPushInfoMore, so the two
        // must not be merged without changing the readers.
        intent.putExtra("OldPayMd5", md5);
        activity.startActivity(intent);
    }

    public static void openPushInfoMore(Activity activity, String payloadContent, String payloadExtend, String loginAccount, String oldPayloadMd5, String msgType, String loginType, String pushCnMaster) {
        if (activity.isFinishing()) return;
        Intent intent2 = new Intent(activity, CYSecurity_PushInfoMore.class);
        // Every argument is passed through unchanged under its own key, and the keys mix their
        // capitalisation.
        intent2.putExtra("payloadContent", payloadContent);
        intent2.putExtra("payloadExtend", payloadExtend);
        intent2.putExtra("LoginAccount", loginAccount);
        intent2.putExtra("OldPayLoadMd5", oldPayloadMd5);
        intent2.putExtra("MsgType", msgType);
        intent2.putExtra("LoginType", loginType);
        intent2.putExtra("PushCnMaster", pushCnMaster);
        activity.startActivity(intent2);
    }

    public static void openAddFriend(Activity activity, int searchType) {
        if (activity.isFinishing()) return;
        Intent intent = new Intent(activity, CYChat_AddFriend.class);
        // SearchType is the int that the friend search screen receives.
        intent.putExtra("SearchType", searchType);
        activity.startActivity(intent);
    }

    public static void openActiveBindFromLogin(Context context, boolean fromLogin) {
        if (context == null) return;

        Intent it = new Intent(context, CYSecurity_ActiveBind.class);
        // forPwd is forced to false here, unlike the other ActiveBind launchers; isFromLogin is
        // sent only from this one.
        it.putExtra(context.getResources().getString(R.string.StrExtKeyForPwd), false);
        it.putExtra("isFromLogin", fromLogin);
        context.startActivity(it);
    }

    public static void openChat(Context context, XmppChatListBean chatListBean, boolean derect) {
        // There is no null check, so chatListBean must not be null, or the first getter call
        // throws NullPointerException.
        Intent intent = new Intent(context, CYChat_HJ_Chat.class);
        intent.putExtra("jidFrom", chatListBean.getJidFrom());
        intent.putExtra("userId", chatListBean.getJid());
        intent.putExtra("username", chatListBean.getUsername());
        intent.putExtra("userhead", chatListBean.getHeadimg());
        intent.putExtra("auth", chatListBean.getAuth());
        intent.putExtra("caogao", chatListBean.getCaogao());
        // derect is passed as a boolean under its own name, next to the fields copied from the
        // bean.
        intent.putExtra("derect", derect);
        intent.putExtra("isOnline", chatListBean.getIsOnline());
        context.startActivity(intent);
    }

    public static void openStallList(Context context, CityInfoBean.RegionBean regionBean) {
        if (context == null) return;
        Intent it = new Intent(context, NostalgicGameStallListActivity.class);
        // The whole RegionBean goes under data, so the stall list screen reads one object rather
        // than separate fields.
        it.putExtra("data", regionBean);
        context.startActivity(it);
    }

    public static void openStallDetail(Context context, DiscoverItems.StallListItem item, String cityName, String areaName) {
        if (context == null) return;
        Intent intent = new Intent(context, NostalgicGameStallDetailActivity.class);
        // The stall item is flattened into separate extras, one per getter, so the detail screen
        // reads each field on its own; item must not be null.
        intent.putExtra("sceneId", item.getSceneId());
        intent.putExtra("guidH", item.getGuidH());
        intent.putExtra("guidL", item.getGuidL());
        intent.putExtra("coinType", item.getCoinType());
        intent.putExtra("stallName", item.getStallName());
        intent.putExtra("name", item.getName());
        intent.putExtra("desc", item.getStallDesc());
        intent.putExtra("posX", item.getPosX());
        intent.putExtra("posZ", item.getPosZ());
        // The city and area names come from the caller, not from the item.
        intent.putExtra("city", cityName);
        intent.putExtra("area", areaName);
        context.startActivity(intent);
    }

    /**
     * 跳转填写身份证界面
     * @param activity Activity
     * @param cnMaster 游戏区标识
     * @param worldId  世界区标识
     */
    public static void openFillOutIdCard(Activity activity, String cnMaster, long worldId) {
        if (activity.isFinishing()) return;
        Intent i = new Intent(activity, FillOutIdCardActivity.class);
        i.putExtra("cnMaster", cnMaster);
        // worldId is a long, so the target must read it with getLongExtra.
        i.putExtra("worldId", worldId);
        activity.startActivity(i);
    }

    public static void openAccountListSelect(Context context, int opt) {
        if (context == null) return;
        Intent intent = new Intent(context, CYSecurity_AccountList_Select.class);
        // opt goes through unchanged as an int.
        intent.putExtra("opt", opt);
        context.startActivity(intent);
    }

    public static void openForgotPassword(Activity activity) {
        // Delegates directly, so it behaves exactly like openForgetPassword.
        openForgetPassword(activity);
    }

    /** Country code picker; the result comes back with request code 2018. */
    public static void openPhoneZone(Activity activity) {
        // Same behaviour as startPhoneZone, since both delegate to the same launcher.
        openPhoneZoneForResult(activity);
    }

    public static void startPhoneZone(Activity activity) {
        openPhoneZoneForResult(activity);
    }

    /** Profile editing of the signed-in user. */
    public static void openEditProfile(Activity activity) {
        // Delegates directly, so it inherits the null check, the fixed from value and request code
        // 10.
        openMyInfoSetForResult(activity);
    }

    /** Account state page for the result of the account-state query. */
    public static void start(Activity activity, String data) {
        // Delegates directly, passing data unchanged to the user right screen.
        openUserRight(activity, data);
    }

    /** Registration with an operation code (e.g. 2 when started from the login screen). */
    public static void openRegister(Activity activity, int from, int operation) {
        // Uses the same keys as openRegisterForResult but starts without a result. This overload
        // is chosen over openRegister(Activity, int) only when both ints are given.
        if (activity.isFinishing()) return;
        Intent intent = new Intent(activity, RegisterActivity.class);
        intent.putExtra("FROM", from);
        intent.putExtra("OPERATION", operation);
        activity.startActivity(intent);
    }

    public static void openWebPage(Context context, String url, String pageTitle, boolean isCheckLogin) {
        // Has the same effect as openWebPageWithLoginCheck; the four-argument call picks this
        // overload and the three-argument call picks the one that forces the check on.
        openWebPageWithLoginCheck(context, url, pageTitle, isCheckLogin);
    }
}
