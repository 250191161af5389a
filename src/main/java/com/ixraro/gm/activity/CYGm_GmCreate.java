/*
 * Runs one screen for filing customer-service tickets for a single bound account. The ticket kinds
 * are stolen-item recovery, three recharge problems, star-diamond recharge not received, a monthly
 * spending-record lookup, prepaid-card status lookup and real-name unlock. A type picker flips the
 * form, and FriendListPopup and DatePickerPopup instances fill the selection fields. toSubmit
 * validates the visible form: ticket kinds store a submitType and show a summary confirm window
 * whose confirm click runs sendRequest, while unlock, card scratch, card lookup and record lookup
 * act directly. Network callbacks post coded messages to MessageHandler, whose showMessage does
 * every UI update after a request. The game list is cached in ConfigStore for thirty minutes, and
 * areas and zones load on demand for the chosen game.
 */
package com.ixraro.gm.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.ixraro.zzb.R;
import com.ixraro.zzb.application.CYSecurity_Application;
import com.ixraro.zzb.bean.ListDataBean;
import com.ixraro.zzb.selfview.ListViewInScrollView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ActionPopup;
import unnamed.AppStatus;
import unnamed.AppUtils;
import unnamed.BitmapCache;
import unnamed.ConfigStore;
import unnamed.ConfirmPopupWindow;
import unnamed.CyjApi;
import unnamed.DatePickerPopup;
import unnamed.DialogUtils;
import unnamed.Emitter;
import unnamed.EventTracker;
import unnamed.FriendEntity;
import unnamed.FriendListAdapter;
import unnamed.FriendListPopup;
import unnamed.Function;
import unnamed.GmCreatePermissionsDispatcher;
import unnamed.InputMethodUtil;
import unnamed.MediaFileUtils;
import unnamed.NetworkUtil;
import unnamed.Observable;
import unnamed.PermissionRequest;
import unnamed.PermissionUtils;
import unnamed.RxLifecycleBinder;
import unnamed.RxSchedulers;
import unnamed.SdkLevels;
import unnamed.SubscribeProxy;
import unnamed.TextListAdapter;
import unnamed.ThrowingConsumer;
import unnamed.ToastUtil;

/**
 * 创建GM客服单据
 */
@SuppressLint("SimpleDateFormat")
public class CYGm_GmCreate extends CYGM_BaseActivity {

    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult: 14 for
     * the GET_CONTENT picker, 15 for the document picker and 13 for camera capture.
     */
    private static final int REQUEST_PHOTO = 14, // 相册
            REQUEST_AFTER_KITKAT = 15, // 通过系统文档选择图片
            REQUEST_CAMERA = 13; // 拍照

    /**
     * Walked in this order by checkPermissionTips before taking a photo, so a tip for the camera
     * permission is offered before one for storage.
     */
    public static final String[] requiredPermissions = {"android.permission.CAMERA",
            "android.permission.WRITE_EXTERNAL_STORAGE"};

    public TextView accountView; // 创建GM客服单据中用户的账号
    public TextView gmTypeView, findGameView, findZoneView;
    /**
     * Read from the "nowCn" intent extra in onCreate before bindViews runs, because bindViews
     * prints it on the account label; it is also the first line of every summary.
     */
    public String accountName; // 当前的账号名字
    /**
     * Read from the "nowBindId" extra; passed to every submit and upload call and forwarded to the
     * bill list screen.
     */
    public String bindId; // 账号的ID
    public EditText findRoleEdit, findPhoneEdit, findThingEdit;
    /**
     * Child index equals the position in the gm_type string array, so setDisplayedChild(position)
     * shows the form for the picked type.
     */
    public ViewFlipper formFlipper; // GM类型对应的表单
    public String roleName, stolenItem, contactPhone; // 被盗角色名字，被盗物品、联系方式
    /**
     * Chained selection for stolen-item recovery: changing the game nulls the area and zone, and
     * changing the area nulls the zone, so a zone never outlives the area it was loaded for.
     */
    public FriendEntity selectedGame, selectedArea, selectedZone; // 选中的游戏、大区、服务器
    /**
     * Set back to true whenever a different game is picked and cleared just before loadAreas
     * starts, so areas are fetched once per game.
     */
    public boolean zoneNeedsLoad = true; // 换了游戏后需要重新获取大区
    public LinearLayout rootLayout; // 此页面的根控件，用于弹出Popwindow
    public View zonePopupView; // 选择大区、服务器的弹出框
    /**
     * Created lazily the first time area data arrives in showMessage, then reused for later
     * openings.
     */
    public ZonePopup zonePopup;
    public ViewFlipper zoneFlipper;
    public TextView areaTab, zoneTab; // 选择大区、服务器的按钮
    public View areaTabLine, zoneTabLine; // 选择大区、服务器的线条
    public ImageView zonePopupCloseView;
    public ListView areaListView, zoneListView; // 面板中的list
    /**
     * Kept index-aligned with gameNames: position i in any game popup reads gameList.get(i) for
     * the entity and gameNames[i] for the label.
     */
    public List<FriendEntity> gameList = new ArrayList<>(); // 游戏的列表数据
    public List<FriendEntity> areaList = new ArrayList<>(); // 大区的列表数据
    public List<FriendEntity> zoneList = new ArrayList<>(); // 服务器的列表数据
    public FriendListAdapter areaAdapter, zoneAdapter;
    public Drawable triangleUpDrawable, triangleDownDrawable;
    /**
     * Null until the game list is first loaded; the game selectors test for null or empty and call
     * fetchGames instead of opening their popup.
     */
    public String[] gameNames;

    public String[] gmTypes; // GM类型的数组
    public FriendListPopup gmTypePopup, findGamePopup, sparePopup;

    // 星钻充值
    public String[] chargeXzTypes;
    public FriendListPopup chargeXzTypePopup;
    public TextView chargeXzTypeView;
    /**
     * -1 until a type is picked; only mode 0 has a form, and toSubmit ignores the star-diamond
     * button for any other value.
     */
    public int chargeXzMode = -1; // 0：充值未到账
    public View chargeXzLayout;
    public Button chargeXzButton;
    public DatePickerPopup timeXzPopup;
    public TextView notArrivedTimeXzView, notArrivedTypeXzView;
    public String notArrivedTime_xz; // 星钻未到账充值时间
    public String[] notArrivedTypesXz;
    public FriendListPopup notArrivedTypeXzPopup;
    /**
     * -1 until a recharge method is picked; it indexes notArrivedTypesXz for hints, validation
     * text, summary lines and the pay-way request field, so it must be set before any of those
     * run.
     */
    public int selectedTypeIndex_xz = -1;
    public EditText amountXzEdit, orderXzEdit, contactXzEdit, descriptionEdit;
    public View amountXzLine, orderXzLine, contactXzLine, descriptionXzLine;

    // 充值字段
    public FriendListPopup chargeGamePopup, chargeTypePopup;
    public TextView chargeGameView, chargeTypeView; // 充值，选择游戏、充值方式的按钮
    public FriendEntity chargeGame; // 充值游戏
    public String[] chargeTypes;
    /**
     * Doubles as the child selector in showRechargePanel and as the branch selector in toSubmit.
     */
    public int chargeMode = -1; // 0：未到账。1：充错游戏。2：点卡挂画。
    public View notArrivedLayout, wrongLayout, hangUpLayout;
    public Button chargeButton;

    // 未到账字段
    public DatePickerPopup timePopup;
    public TextView notArrivedTimeView, notArrivedTypeView;
    /**
     * Holds the compact yyyyMMdd form produced by applyPickedDate, or an empty string when nothing
     * valid was picked.
     */
    public String rechargeTime; // 未到账充值时间
    public String[] notArrivedTypes;
    public FriendListPopup notArrivedTypePopup;
    /**
     * Assigned after showRechargeFields runs, so that method still sees the previous method and
     * can decide whether the inputs must be cleared.
     */
    public int rechargeMethod = -1; // 具体充值方式的类型。0：神州行、联通充值。1：支付宝充值。2：银行卡充值。
    /**
     * The same four inputs are reused by all three methods with different meanings; the hints set
     * in showRechargeFields and the summary lines in fillSummaryAndShow define which value each
     * holds.
     */
    public EditText cardNumberEdit, cardPasswordEdit, amountEdit, merchantOrderEdit; // 具体填项
    public View cardLine1, cardLine2, cardLine3, cardLine4; // 具体填项的分割线

    // 充错游戏
    public DatePickerPopup wrongTimePopup;
    public TextView wrongTimeView, wrongGameView; // 充错时间，充错游戏
    /**
     * Compact yyyyMMdd date from the wrong-game date popup; submitPayWrongGame rejects it when
     * blank.
     */
    public String wrongTime; // 充错记录的时间
    public FriendListPopup wrongGamePopup;
    /**
     * Despite sitting beside the wrong-time field, the summary labels this as the corrected game
     * and chargeGame as the game that was charged by mistake.
     */
    public FriendEntity correctGame; // 充错的正确游戏

    // 点卡挂画
    public EditText hangUpCardEdit;
    public ImageView cardPhotoView; // 点卡挂画上传的图片
    /**
     * Set only by a successful upload while imageMode is 4, and reset to empty when showMessage
     * receives the upload-failure text; submitPayCardScratch requires it to be non-blank.
     */
    public String uploadedImageUrl; // 点卡挂画上传的图片链接
    public String[] photoOptions; // 获取图片的方式
    public ActionPopup photoPopup; // 拍照或者选相册
    /**
     * Set to 4 when the card photo is tapped; upload results and the preview bitmap are applied to
     * the card fields only while it is 4.
     */
    public int imageMode; // 图片类型
    /**
     * Target file of the last camera request; onActivityResult checks that it exists before
     * compressing and uploading it.
     */
    public String photoPath;

    // 消费记录
    public TextView costTimeView;
    public FriendListPopup costTimePopup;
    /**
     * Six labels, newest first, so index 0 is the current month and index 5 is five months back.
     */
    public String[] monthLabels;
    /**
     * -1 until a month is picked; submitPayRecord refuses to run while it is -1.
     */
    public int monthIndex = -1;

    // 点卡信息查询
    public EditText cardIdEdit, cardSecretEdit;
    public LinearLayout cardResultLayout;
    public ListViewInScrollView cardResultList;
    public TextView cardEmptyView;

    // 实名认证解锁
    public TextView rightGameView;
    public FriendListPopup rightGamePopup;
    public FriendEntity rightGame;
    public EditText realNameEdit, idCardEdit; // 实名认证姓名证件号

    /**
     * Receives every network result; showMessage runs on the thread that created the handler in
     * onCreate.
     */
    public MessageHandler messageHandler;

    // 提交单据的摘要部分
    public ConfirmPopupWindow submitDialog;
    /**
     * Backing list shared with summaryAdapter; it is cleared and refilled in place so the adapter
     * keeps pointing at the same list.
     */
    public ArrayList<String> summaryLines;
    public TextListAdapter summaryAdapter;
    /**
     * Values 1 to 6 are set by the ticket submit methods and read twice, by fillSummaryAndShow for
     * the summary and by sendRequest to pick the API call.
     */
    public int submitType;
    /**
     * Comes from the "quickGm" extra with -1 as default; values above zero preselect a form in
     * initPopups, and only -1 makes a successful submit set the refresh result.
     */
    public int quickGmIndex = -1;

    /**
     * Handles the two buttons of the photo chooser: bt_1 leads to the image picker and bt_2 to the
     * camera. Both need a network first because the chosen image is uploaded straight away.
     */
    public View.OnClickListener photoOptionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Dismissed first, so the chooser also closes on the offline early return.
            photoPopup.dismiss();
            switch (view.getId()) {
                case R.id.bt_1:
                    if (!NetworkUtil.isNetworkAvailable(hostActivity)) {
                        showTopPopupWithType(this, "提示", getResources().getString(R.string.NoteNetwork),
                                R.id.ll_gmCreate, 2);
                        return;
                    }
                    // When checkPermission reports that a tip is due, the storage tip is shown and
                    // the permission-checked picker is started from the tip's callback; otherwise
                    // the picker is started directly.
                    if (PermissionUtils.checkPermission("game_service", "android.permission.WRITE_EXTERNAL_STORAGE")) {
                        PermissionUtils.showPermissionTip(getSupportFragmentManager(), "game_service",
                                "android.permission.WRITE_EXTERNAL_STORAGE",
                                v -> GmCreatePermissionsDispatcher.pickImageWithPermissionCheck(CYGm_GmCreate.this));
                        break;
                    }
                    GmCreatePermissionsDispatcher.pickImageWithPermissionCheck(CYGm_GmCreate.this);
                    break;
                case R.id.bt_2:
                    if (!NetworkUtil.isNetworkAvailable(hostActivity)) {
                        showTopPopupWithType(this, "提示", getResources().getString(R.string.NoteNetwork),
                                R.id.ll_gmCreate, 2);
                        return;
                    }
                    // Returns true only when neither permission needs a tip first; when one does,
                    // the tip's callback resumes the walk and starts the camera later.
                    if (checkPermissionTips(0, "game_service", requiredPermissions)) {
                        GmCreatePermissionsDispatcher.takePhotoWithPermissionCheck(CYGm_GmCreate.this);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Shared by every FriendListPopup; it finds the source by comparing parent with each popup's
     * list view. Each branch hides the popup, stores selectedIndex so the row is highlighted on
     * reopening, writes the picked label and switches it to the deep colour.
     */
    public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (parent == chargeXzTypePopup.getListView()) { // 星钻充值类型选择
                chargeXzTypePopup.hide();
                chargeXzTypePopup.selectedIndex = position;
                chargeXzMode = position;
                String mode = chargeXzTypes[position];
                chargeXzTypeView.setText(mode);
                chargeXzTypeView.setTextColor(getResources().getColor(R.color.new_color_deep));
                // Shows the matching form; only position 0 reveals the input block.
                showChargeXzLayout(position);
                return;
            }
            if (parent == notArrivedTypeXzPopup.getListView()) { // 星钻未到账 充值方式选择
                notArrivedTypeXzPopup.hide();
                notArrivedTypeXzPopup.selectedIndex = position;
                notArrivedTypeXzView.setText(notArrivedTypesXz[position]);
                notArrivedTypeXzView.setTextColor(getResources().getColor(R.color.new_color_deep));
                // Only a different method clears and re-hints the inputs; re-picking the same
                // method keeps what was typed.
                if (selectedTypeIndex_xz != position) {
                    selectedTypeIndex_xz = position;
                    refreshNotArrivedFields();
                }
                return;
            }
            if (parent == gmTypePopup.getListView()) { // GM类型选择
                gmTypePopup.hide();
                gmTypePopup.selectedIndex = position;
                String tip = gmTypes[position];
                gmTypeView.setText(tip);
                gmTypeView.setTextColor(getResources().getColor(R.color.new_color_deep));
                formFlipper.setVisibility(View.VISIBLE);
                // Position maps straight to the flipper child, so gm_type and the flipper's
                // children must stay in the same order.
                formFlipper.setDisplayedChild(position);
                return;
            }
            if (parent == findGamePopup.getListView()) { // 找回被盗物品-选择游戏
                FriendEntity entity = gameList.get(position);
                // Compared by id: a different game drops the area and zone, clears both adapters'
                // highlight and sets zoneNeedsLoad, while re-picking the same game keeps the zone
                // choice.
                if (selectedGame == null || !selectedGame.getId().equals(entity.getId())) {
                    zoneNeedsLoad = true;
                    selectedGame = entity;
                    selectedArea = null;
                    areaAdapter.setSelectedPosition(-1);
                    areaAdapter.notifyDataSetChanged();
                    selectedZone = null;
                    zoneAdapter.setSelectedPosition(-1);
                    zoneAdapter.notifyDataSetChanged();
                    findZoneView.setText("请选择区服");
                    findZoneView.setTextColor(getResources().getColor(R.color.new_color_light));
                }
                findGamePopup.hide();
                findGamePopup.selectedIndex = position;
                String name = gameNames[position];
                findGameView.setText(name);
                findGameView.setTextColor(getResources().getColor(R.color.new_color_deep));
                return;
            }
            if (parent == chargeGamePopup.getListView()) { // 充值-选择游戏
                chargeGamePopup.hide();
                chargeGamePopup.selectedIndex = position;
                chargeGame = gameList.get(position);
                String name = gameNames[position];
                chargeGameView.setText(name);
                chargeGameView.setTextColor(getResources().getColor(R.color.new_color_deep));
                return;
            }
            if (parent == chargeTypePopup.getListView()) { // 充值-问题种类选择
                chargeTypePopup.hide();
                chargeTypePopup.selectedIndex = position;
                chargeMode = position;
                String mode = chargeTypes[position];
                chargeTypeView.setText(mode);
                chargeTypeView.setTextColor(getResources().getColor(R.color.new_color_deep));
                showRechargePanel(position);
                return;
            }
            if (parent == notArrivedTypePopup.getListView()) { // 充值未到账-充值方式选择
                notArrivedTypePopup.hide();
                notArrivedTypePopup.selectedIndex = position;
                notArrivedTypeView.setText(notArrivedTypes[position]);
                notArrivedTypeView.setTextColor(getResources().getColor(R.color.new_color_deep));
                // Runs before rechargeMethod is updated on the next line, so it compares the new
                // position with the old method when deciding to clear inputs.
                showRechargeFields(position);
                rechargeMethod = position;
                return;
            }
            if (parent == wrongGamePopup.getListView()) { // 充错游戏-选择游戏
                wrongGamePopup.hide();
                wrongGamePopup.selectedIndex = position;
                correctGame = gameList.get(position);
                String name = gameNames[position];
                wrongGameView.setText(name);
                wrongGameView.setTextColor(getResources().getColor(R.color.new_color_deep));
                return;
            }
            if (parent == costTimePopup.getListView()) { // 消费记录-月份选择
                costTimePopup.hide();
                costTimePopup.selectedIndex = position;
                monthIndex = position;
                String month = monthLabels[position];
                costTimeView.setText(month);
                costTimeView.setTextColor(getResources().getColor(R.color.new_color_deep));
                return;
            }
            if (parent == rightGamePopup.getListView()) { // 解锁实名认证-选择游戏
                rightGamePopup.hide();
                rightGamePopup.selectedIndex = position;
                rightGame = gameList.get(position);
                String name = gameNames[position];
                rightGameView.setText(name);
                rightGameView.setTextColor(getResources().getColor(R.color.new_color_deep));
            }
        }
    };

    /**
     * Shared by the type, find-game, recharge-type, star-diamond-type, month and unlock-game
     * popups. Whichever of them closed, it restores the down arrow on the same five selectors.
     */
    public PopupWindow.OnDismissListener mainDismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            gmTypeView.setCompoundDrawables(null, null, triangleDownDrawable, null);
            findGameView.setCompoundDrawables(null, null, triangleDownDrawable, null);
            chargeTypeView.setCompoundDrawables(null, null, triangleDownDrawable, null);
            costTimeView.setCompoundDrawables(null, null, triangleDownDrawable, null);
            rightGameView.setCompoundDrawables(null, null, triangleDownDrawable, null);
        }
    };

    /**
     * Shared by the recharge-game, not-arrived-method, star-diamond-method and wrong-game popups;
     * it resets the arrows of three selectors.
     */
    public PopupWindow.OnDismissListener wrongTypeDismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            chargeGameView.setCompoundDrawables(null, null, triangleDownDrawable, null);
            notArrivedTypeView.setCompoundDrawables(null, null, triangleDownDrawable, null);
            wrongGameView.setCompoundDrawables(null, null, triangleDownDrawable, null);
        }
    };

    /**
     * dayFormat is the form popups report and parse back, monthFormat renders month labels with
     * year and month only, and compactDateFormat is the yyyyMMdd form stored and sent with
     * tickets.
     */
    public SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
    public SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy年MM月");
    public SimpleDateFormat compactDateFormat = new SimpleDateFormat("yyyyMMdd");

    /**
     * Intent extras and messageHandler are set before bindViews and initPopups because bindViews
     * prints accountName, and initPopups may start fetchGames whose callbacks post to
     * messageHandler.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        pageName = "查看创建客服单据";
        layoutResId = R.layout.layout_gm_gmcreate;
        titleText = "创建单据";
        super.onCreate(savedInstanceState);
        accountName = getIntent().getStringExtra("nowCn"); // 当前的账号名字
        bindId = getIntent().getStringExtra("nowBindId");
        quickGmIndex = getIntent().getIntExtra("quickGm", -1);
        messageHandler = new MessageHandler(this);
        bindViews();
        initPopups();
    }

    /**
     * Binds every form's views and registers this activity as click listener. Selectors get a
     * down-arrow drawable, which onClick swaps for an up arrow while their popup is open.
     */
    public final void bindViews() {
        // The arrow drawables below get explicit bounds because setCompoundDrawables draws with
        // the drawable's own bounds; without them the arrows would have zero size.
        rootLayout = findViewById(R.id.ll_gmCreate);
        (triangleUpDrawable = getResources().getDrawable(R.drawable.triangle_up)).setBounds(0, 0,
                getResources().getDimensionPixelSize(R.dimen.dip_8),
                getResources().getDimensionPixelSize(R.dimen.dip_5));
        (triangleDownDrawable = getResources().getDrawable(R.drawable.triangle_down)).setBounds(0, 0,
                getResources().getDimensionPixelSize(R.dimen.dip_8),
                getResources().getDimensionPixelSize(R.dimen.dip_5));

        accountView = findViewById(R.id.tv_gm_account);
        accountView.setText("账号：" + accountName);
        (gmTypeView = findViewById(R.id.tv_gm_type)).setCompoundDrawables(null, null, // gm类别选择
                triangleDownDrawable, null);
        gmTypeView.setOnClickListener(this);
        formFlipper = findViewById(R.id.vf_gmForm);

        // 找回被盗物品中的游戏选框
        (findGameView = findViewById(R.id.tv_find_game)).setCompoundDrawables(null, null, triangleDownDrawable, null);
        findGameView.setOnClickListener(this);
        // 找回被盗物品中的区服选框
        (findZoneView = findViewById(R.id.tv_find_zone)).setCompoundDrawables(null, null, triangleDownDrawable, null);
        findZoneView.setOnClickListener(this);
        // 找回被盗物品中的角色输入框
        findRoleEdit = findViewById(R.id.et_find_role);
        // 找回被盗物品中的联系方式输入框
        findPhoneEdit = findViewById(R.id.et_find_phone);
        // 找回被盗物品中的被盗物品的输入框
        findThingEdit = findViewById(R.id.et_find_thing);

        // 选择大区服务器的弹窗
        zonePopupView = getLayoutInflater().inflate(R.layout.layout_gm_pop_select_zoneworld, null);
        (areaTab = zonePopupView.findViewById(R.id.tv_area)).setOnClickListener(this);
        areaTabLine = zonePopupView.findViewById(R.id.tv_area_line);
        (zoneTab = zonePopupView.findViewById(R.id.tv_zone)).setOnClickListener(this);
        zoneTabLine = zonePopupView.findViewById(R.id.tv_zone_line);
        zoneFlipper = zonePopupView.findViewById(R.id.vf_select);
        (zonePopupCloseView = zonePopupView.findViewById(R.id.iv_close)).setOnClickListener(this);
        (areaListView = zonePopupView.findViewById(R.id.lv_area)).setOnItemClickListener(this);
        areaAdapter = new FriendListAdapter(this, areaList);
        areaListView.setAdapter(areaAdapter);
        zoneListView = zonePopupView.findViewById(R.id.lv_zone);
        zoneAdapter = new FriendListAdapter(this, zoneList);
        zoneListView.setAdapter(zoneAdapter);
        zoneListView.setOnItemClickListener(this);

        // 星钻充值-充值类型选框
        (chargeXzTypeView = findViewById(R.id.tv_charge_type_xz)).setCompoundDrawables(null, null, triangleDownDrawable, null);
        chargeXzTypeView.setOnClickListener(this);
        // 星钻充值-输入框内容
        chargeXzLayout = findViewById(R.id.ll_charge_weidaozhang_xz);
        chargeXzButton = findViewById(R.id.bt_gm_charge_xz);
        (notArrivedTimeXzView = findViewById(R.id.tv_weidaozhang_time_xz)).setCompoundDrawables(null, null, triangleDownDrawable, null);
        notArrivedTimeXzView.setOnClickListener(this);
        (notArrivedTypeXzView = findViewById(R.id.tv_weidaozhang_type_xz)).setCompoundDrawables(null, null, triangleDownDrawable, null);
        notArrivedTypeXzView.setOnClickListener(this);
        amountXzEdit = findViewById(R.id.et_weidaozhang_1_xz);
        orderXzEdit = findViewById(R.id.et_weidaozhang_2_xz);
        contactXzEdit = findViewById(R.id.et_weidaozhang_3_xz);
        descriptionEdit = findViewById(R.id.et_weidaozhang_4_xz);
        amountXzLine = findViewById(R.id.vline_weidaozhang_1_xz);
        orderXzLine = findViewById(R.id.vline_weidaozhang_2_xz);
        contactXzLine = findViewById(R.id.vline_weidaozhang_3_xz);
        descriptionXzLine = findViewById(R.id.vline_weidaozhang_4_xz);

        // 充值，选择游戏、问题种类
        (chargeGameView = findViewById(R.id.tv_charge_game)).setCompoundDrawables(null, null, triangleDownDrawable, null);
        chargeGameView.setOnClickListener(this);
        (chargeTypeView = findViewById(R.id.tv_charge_type)).setCompoundDrawables(null, null, triangleDownDrawable, null);
        chargeTypeView.setOnClickListener(this);
        notArrivedLayout = findViewById(R.id.ll_charge_weidaozhang);
        wrongLayout = findViewById(R.id.ll_charge_wrong);
        hangUpLayout = findViewById(R.id.ll_charge_guahua);
        chargeButton = findViewById(R.id.bt_gm_charge); // 充值单据的确定按钮
        // 充值未到账
        (notArrivedTimeView = findViewById(R.id.tv_weidaozhang_time)).setCompoundDrawables(null, null, triangleDownDrawable, null);
        notArrivedTimeView.setOnClickListener(this);
        (notArrivedTypeView = findViewById(R.id.tv_weidaozhang_type)).setCompoundDrawables(null, null, triangleDownDrawable, null);
        notArrivedTypeView.setOnClickListener(this);
        cardNumberEdit = findViewById(R.id.et_weidaozhang_1);
        cardPasswordEdit = findViewById(R.id.et_weidaozhang_2);
        amountEdit = findViewById(R.id.et_weidaozhang_3);
        merchantOrderEdit = findViewById(R.id.et_weidaozhang_4);
        cardLine1 = findViewById(R.id.vline_weidaozhang_1);
        cardLine2 = findViewById(R.id.vline_weidaozhang_2);
        cardLine3 = findViewById(R.id.vline_weidaozhang_3);
        cardLine4 = findViewById(R.id.vline_weidaozhang_4);
        // 充错游戏
        (wrongTimeView = findViewById(R.id.tv_charge_wrong_time)).setCompoundDrawables(null, null, triangleDownDrawable, null);
        wrongTimeView.setOnClickListener(this);
        (wrongGameView = findViewById(R.id.tv_charge_wrong_game)).setCompoundDrawables(null, null, triangleDownDrawable, null);
        wrongGameView.setOnClickListener(this);
        // 点卡挂画
        hangUpCardEdit = findViewById(R.id.et_charge_guahua);
        (cardPhotoView = findViewById(R.id.iv_charge_guahua)).setOnClickListener(this);

        // 消费记录月份
        (costTimeView = findViewById(R.id.tv_cost_time)).setCompoundDrawables(null, null, triangleDownDrawable, null);
        costTimeView.setOnClickListener(this);
        // 点卡信息查询
        cardIdEdit = findViewById(R.id.et_dianka_id);
        cardSecretEdit = findViewById(R.id.et_dianka_pwd);
        cardResultLayout = findViewById(R.id.ll_dianka_rs);
        cardResultList = findViewById(R.id.lv_dianka_result);
        cardEmptyView = findViewById(R.id.tv_dianka_empty);
        // 解锁实名认证，游戏、实名认证姓名证件号
        (rightGameView = findViewById(R.id.tv_right_game)).setCompoundDrawables(null, null, triangleDownDrawable, null);
        rightGameView.setOnClickListener(this);
        realNameEdit = findViewById(R.id.et_right_name);
        (idCardEdit = findViewById(R.id.et_right_cernum)).addTextChangedListener(new IdCardWatcher(idCardEdit));
    }

    /**
     * Builds every selector popup and wires them to the shared item and dismiss listeners. It then
     * applies a quick-entry type and finally loads the game list, whose names fill the four game
     * popups.
     */
    public final void initPopups() {
        // GM类型选框
        gmTypes = getResources().getStringArray(R.array.gm_type);
        gmTypePopup = new FriendListPopup(this);
        // One false value is reused for every popup's mask and for the summary adapter's
        // bHaveSelect flag.
        Boolean maskVisible = false;
        gmTypePopup.setMaskVisible(maskVisible);
        gmTypePopup.setItems(gmTypes);
        gmTypePopup.setOnItemClickListener(itemClickListener);
        gmTypePopup.setOnDismissListener(mainDismissListener);
        // 找回被盗物品中的游戏选框
        (findGamePopup = new FriendListPopup(this)).setMaskVisible(maskVisible);
        findGamePopup.setOnItemClickListener(itemClickListener);
        findGamePopup.setOnDismissListener(mainDismissListener);
        (sparePopup = new FriendListPopup(this)).setMaskVisible(maskVisible);

        // 星钻充值
        chargeXzTypes = getResources().getStringArray(R.array.charge_type_xz);
        (chargeXzTypePopup = new FriendListPopup(this)).setMaskVisible(maskVisible);
        chargeXzTypePopup.setItems(chargeXzTypes);
        chargeXzTypePopup.setOnItemClickListener(itemClickListener);
        chargeXzTypePopup.setOnDismissListener(mainDismissListener);
        (timeXzPopup = new DatePickerPopup(this)).setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                notArrivedTime_xz = applyPickedDate(timeXzPopup, notArrivedTimeXzView);
            }
        });
        notArrivedTypesXz = getResources().getStringArray(R.array.charge_weidaozhang_type_xz);
        (notArrivedTypeXzPopup = new FriendListPopup(this)).setMaskVisible(maskVisible);
        notArrivedTypeXzPopup.setItems(notArrivedTypesXz);
        notArrivedTypeXzPopup.setOnItemClickListener(itemClickListener);
        notArrivedTypeXzPopup.setOnDismissListener(wrongTypeDismissListener);

        // 充值-选择游戏
        (chargeGamePopup = new FriendListPopup(this)).setMaskVisible(maskVisible);
        chargeGamePopup.setOnItemClickListener(itemClickListener);
        chargeGamePopup.setOnDismissListener(wrongTypeDismissListener);

        // 充值-问题种类：未到账、充错、挂画
        chargeTypes = getResources().getStringArray(R.array.charge_type);
        (chargeTypePopup = new FriendListPopup(this)).setMaskVisible(maskVisible);
        chargeTypePopup.setItems(chargeTypes);
        chargeTypePopup.setOnItemClickListener(itemClickListener);
        chargeTypePopup.setOnDismissListener(mainDismissListener);

        // 充值未到账：充值时间
        (timePopup = new DatePickerPopup(this)).setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                rechargeTime = applyPickedDate(timePopup, notArrivedTimeView);
            }
        });
        // 充值未到账：充值方式
        notArrivedTypes = getResources().getStringArray(R.array.charge_weidaozhang_type);
        (notArrivedTypePopup = new FriendListPopup(this)).setMaskVisible(maskVisible);
        notArrivedTypePopup.setItems(notArrivedTypes);
        notArrivedTypePopup.setOnItemClickListener(itemClickListener);
        notArrivedTypePopup.setOnDismissListener(wrongTypeDismissListener);

        // 充错游戏
        (wrongTimePopup = new DatePickerPopup(this)).setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                wrongTime = applyPickedDate(wrongTimePopup, wrongTimeView);
            }
        });
        (wrongGamePopup = new FriendListPopup(this)).setMaskVisible(maskVisible);
        wrongGamePopup.setOnItemClickListener(itemClickListener);
        wrongGamePopup.setOnDismissListener(wrongTypeDismissListener);

        // 消费记录，选择月份
        initMonths();
        (costTimePopup = new FriendListPopup(this)).setMaskVisible(maskVisible);
        costTimePopup.setItems(monthLabels);
        costTimePopup.setOnItemClickListener(itemClickListener);
        costTimePopup.setOnDismissListener(mainDismissListener);

        // 解锁实名认证-选择游戏
        (rightGamePopup = new FriendListPopup(this)).setMaskVisible(maskVisible);
        rightGamePopup.setOnItemClickListener(itemClickListener);
        rightGamePopup.setOnDismissListener(mainDismissListener);

        summaryLines = new ArrayList<>();
        ListDataBean listDataBean = new ListDataBean();
        listDataBean.setbHaveSelect(maskVisible);
        listDataBean.setFromPage(-1);
        listDataBean.setnCurItem(-1);
        summaryAdapter = new TextListAdapter(this, summaryLines, listDataBean);

        int quickIndex = quickGmIndex;
        // Only indexes above zero preselect; 0 and the -1 default leave the type selector empty
        // and the flipper hidden.
        if (quickIndex > 0) {
            gmTypePopup.selectedIndex = quickIndex;
            String type = gmTypes[quickIndex];
            gmTypeView.setText(type);
            gmTypeView.setTextColor(getResources().getColor(R.color.new_color_deep));
            formFlipper.setVisibility(View.VISIBLE);
            formFlipper.setDisplayedChild(quickIndex);
        }
        // Called last because both the cache path and the network path call setItems on the four
        // game popups created above.
        fetchGames();
    }

    /**
     * 加载最近六个月的月份
     */
    public final void initMonths() {
        // The Calendar steps back one month per label; since only year and month are formatted,
        // day clamping on short months doesn't change a label. Six steps yield the current month
        // and the five before it.
        monthLabels = new String[6];
        Calendar calendar = Calendar.getInstance();
        for (int i = 0; i < 6; i++) {
            monthLabels[i] = monthFormat.format(calendar.getTime());
            calendar.add(Calendar.MONTH, -1);
        }
    }

    /**
     * 拉游戏列表，缓存超过30分钟则请求服务器
     */
    public final void fetchGames() {
        // Reads the last fetch time stored after a successful load; a stored time of 0 counts as
        // expired because the gap is far over thirty minutes.
        if (isExpired(ConfigStore.getGmGetGameTime())) {
            if (!NetworkUtil.isNetworkAvailable(hostActivity)) {
                LinearLayout root = this.rootLayout;
                if (root != null) {
                    // Posted on the root view rather than shown at once, because this path can run
                    // during onCreate, before the page's views are attached.
                    root.post(() -> showTopPopupWithType(this, "提示", getResources().getString(R.string.NoteNetwork),
                            R.id.ll_gmCreate, 2));
                }
                return;
            }
            showLoading();
            // handleMessageCode(type 1) rebuilds the lists and the cache, and only a ret 0
            // response refreshes the cache time. Message 100 has no case in showMessage, so it
            // only dismisses the loading indicator.
            CyjApi.getGmGameList(this).subscribe(result -> {
                try {
                    if (handleMessageCode(result, 1)) {
                        ConfigStore.setGmGetGameTime(System.currentTimeMillis());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                messageHandler.sendEmptyMessage(100);
            }, e -> messageHandler.obtainMessage(99).sendToTarget());
        } else { // 本地缓存，取出数据
            loadCachedGames();
        }
    }

    // 获取游戏列表的本地缓存
    public final void loadCachedGames() {
        // Reads the "id-name;id-name" string written by handleMessageCode; a blank cache ends the
        // activity because no game can be offered.
        String preference = ConfigStore.getGmGameList();
        if (AppUtils.isBlank(preference)) {
            ToastUtil.show("异常错误，请重试");
            finish();
            return;
        }
        gameList.clear();
        String[] preferences = preference.split(";");
        gameNames = new String[preferences.length];
        for (int i = 0; i < preferences.length; i++) {
            // Only parts 0 and 1 are used, so a game name containing '-' keeps just the text
            // before its first '-'.
            String[] game = preferences[i].split("-");
            FriendEntity entity = new FriendEntity();
            entity.setId(game[0]);
            entity.setName(game[1]);
            gameList.add(entity);
            gameNames[i] = game[1];
        }
        findGamePopup.setItems(gameNames);
        chargeGamePopup.setItems(gameNames);
        wrongGamePopup.setItems(gameNames);
        rightGamePopup.setItems(gameNames);
    }

    /**
     * Works in whole minutes by integer division: 30 minutes 59 seconds gives 30 and is still
     * fresh, while 31 minutes gives 31 and is expired.
     */
    public final boolean isExpired(long last) {
        long now = System.currentTimeMillis();
        long passMinutes = (now - last) / 1000 / 60;
        return passMinutes > 30;
    }

    // 找回被盗物品-获取大区
    public final void loadAreas() {
        // Needs selectedGame non-null, which the find-zone click checks first. Success posts
        // message 1 with arg1 0 and "success", opening the zone popup on its area tab; a
        // non-success result posts "error", which clears areaList.
        if (!NetworkUtil.isNetworkAvailable(hostActivity)) {
            showTopPopupWithType(this, "提示", getResources().getString(R.string.NoteNetwork), R.id.ll_gmCreate, 2);
            return;
        }
        showLoading();
        CyjApi.getGmAreaList(this, selectedGame.getId()).subscribe(msg -> {
            if (handleMessageCode(msg, 2)) {
                messageHandler.obtainMessage(1, 0, 0, "success").sendToTarget();
            } else {
                messageHandler.obtainMessage(1, "error").sendToTarget();
            }
        }, e -> messageHandler.obtainMessage(99).sendToTarget());
    }

    // 找回被盗物品-获取服务器
    public final void loadZones() {
        // Needs both selectedGame and selectedArea. Success posts message 2, which refreshes the
        // zone list and switches to the zone tab; a non-success result adds no message beyond what
        // handleMessageCode itself posts.
        if (!NetworkUtil.isNetworkAvailable(hostActivity)) {
            showTopPopupWithType(this, "提示", getResources().getString(R.string.NoteNetwork), R.id.ll_gmCreate, 2);
            return;
        }
        showLoading();
        CyjApi.getGameServerList(this, selectedGame.getId(), selectedArea.getId())
                .subscribe(msg -> {
                    if (handleMessageCode(msg, 3)) {
                        messageHandler.obtainMessage(2).sendToTarget();
                    }
                }, e -> messageHandler.obtainMessage(99).sendToTarget());
    }

    /**
     * 解析游戏(1)、大区(2)、服务器(3)列表
     */
    public final boolean handleMessageCode(String msg, int type) {
        // Returns true only for ret 0 after filling the list named by type: 1 for games, 2 for
        // areas, 3 for zones. Ret 2 goes to checkLoginState; other codes post 98 with the server's
        // msg; a parse error posts 99. False is returned in all three cases.
        try {
            JSONObject jsonObject = new JSONObject(msg);
            int ret = jsonObject.optInt("ret");
            if (ret == 2) {
                checkLoginState();
                return false;
            }
            if (ret == 0) {
                JSONArray array = jsonObject.optJSONArray("resultData");
                switch (type) {
                    case 1:
                        String gameIndex = "";
                        gameList.clear();
                        gameNames = new String[array.length()];
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject game = array.optJSONObject(i);
                            FriendEntity entity = new FriendEntity();
                            entity.setId(game.optString("gameID"));
                            entity.setName(game.optString("gameName"));
                            gameList.add(entity);
                            gameNames[i] = entity.getName();
                            // Each entry ends with ';' and substring drops the last one: two games
                            // with ids a and b and names x and y become "a-x;b-y". With an empty
                            // array gameIndex stays empty and substring(0, -1) throws, so the
                            // catch posts 99 and returns false.
                            gameIndex = gameIndex + entity.getId() + "-" + entity.getName() + ";";
                        }
                        ConfigStore.setGmGameList(gameIndex.substring(0, gameIndex.length() - 1));
                        findGamePopup.setItems(gameNames);
                        chargeGamePopup.setItems(gameNames);
                        wrongGamePopup.setItems(gameNames);
                        rightGamePopup.setItems(gameNames);
                        break;
                    case 2: // 大区
                        areaList.clear();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject area = array.optJSONObject(i);
                            FriendEntity entity = new FriendEntity();
                            entity.setId(area.optString("gameAreaID"));
                            entity.setName(area.optString("gameAreaName"));
                            // Index records the row position, matching the position later passed
                            // to the adapters' setSelectedPosition.
                            entity.setIndex(i);
                            areaList.add(entity);
                        }
                        break;
                    case 3: // 服务器
                        zoneList.clear();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject zone = array.optJSONObject(i);
                            FriendEntity entity = new FriendEntity();
                            entity.setId(zone.optString("gameServerID"));
                            entity.setName(zone.optString("gameServerName"));
                            entity.setIndex(i);
                            zoneList.add(entity);
                        }
                        break;
                    default:
                        break;
                }
                return true;
            }
            messageHandler.obtainMessage(98, jsonObject.optString("msg")).sendToTarget();
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            messageHandler.obtainMessage(99).sendToTarget();
            return false;
        }
    }

    /**
     * 找回被盗物品
     */
    public final void submitRestoreItem() {
        // Checks run in screen order: game, area, zone, role, stolen item. The contact phone is
        // optional, and the summary shows a placeholder when it is blank.
        EventTracker.sendMappedEventSafe(this, "clickSubmitRestoreItem");
        if (selectedGame == null) {
            ToastUtil.show("请选择游戏");
            return;
        }
        if (selectedArea == null) {
            ToastUtil.show("请选择大区");
            return;
        }
        if (selectedZone == null) {
            ToastUtil.show("请选择服务器");
            // arg1 1 makes showMessage reopen the zone popup directly on its zone tab, so the user
            // can finish picking.
            messageHandler.obtainMessage(1, 1, 0, "success").sendToTarget();
            return;
        }
        roleName = findRoleEdit.getText().toString();
        if (AppUtils.isBlank(roleName)) {
            ToastUtil.show("请输入角色名称");
            findRoleEdit.requestFocus();
            return;
        }
        stolenItem = findThingEdit.getText().toString();
        if (AppUtils.isBlank(stolenItem)) {
            ToastUtil.show("请输入被盗物品");
            findThingEdit.requestFocus();
            return;
        }
        contactPhone = findPhoneEdit.getText().toString();
        submitType = 1;
        fillSummaryAndShow();
    }

    // 充值未到账-神州行、联通充值
    public final void submitMobileCardNoReach() {
        // Used for recharge method 0: card number, card password and amount are all required, and
        // the merchant order input stays hidden and unused.
        EventTracker.sendMappedEventSafe(this, "clickSubmitMobileCardNoReach");
        if (AppUtils.isBlank(cardNumberEdit.getText().toString())) {
            ToastUtil.show("请输入卡号");
            cardNumberEdit.requestFocus();
            return;
        }
        if (AppUtils.isBlank(cardPasswordEdit.getText().toString())) {
            ToastUtil.show("请输入卡密");
            cardPasswordEdit.requestFocus();
            return;
        }
        if (AppUtils.isBlank(amountEdit.getText().toString())) {
            ToastUtil.show("请输入金额");
            amountEdit.requestFocus();
            return;
        }
        submitType = 2;
        fillSummaryAndShow();
    }

    // 充值未到账-支付宝充值
    public final void submitAlipayCharge() {
        // Method 1 reuses the first two inputs: the card-number input carries the amount and the
        // card-password input the order number, matching the hints from showRechargeFields.
        EventTracker.sendMappedEventSafe(this, "clickSubmitAlipayNoReach");
        if (AppUtils.isBlank(cardNumberEdit.getText().toString())) {
            ToastUtil.show("请输入充值金额");
            cardNumberEdit.requestFocus();
            return;
        }
        if (AppUtils.isBlank(cardPasswordEdit.getText().toString())) {
            ToastUtil.show("请输入支付宝订单号");
            cardPasswordEdit.requestFocus();
            return;
        }
        submitType = 3;
        fillSummaryAndShow();
    }

    // 充值未到账-银行卡充值
    public final void submitBankCardNoReach() {
        // Method 2 uses all four inputs, in order: bank name, amount, payment platform and
        // merchant order number.
        EventTracker.sendMappedEventSafe(this, "clickSubmitBankCardNoReach");
        if (AppUtils.isBlank(cardNumberEdit.getText().toString())) {
            ToastUtil.show("请输入银行名称");
            cardNumberEdit.requestFocus();
            return;
        }
        if (AppUtils.isBlank(cardPasswordEdit.getText().toString())) {
            ToastUtil.show("请输入充值金额");
            cardPasswordEdit.requestFocus();
            return;
        }
        if (AppUtils.isBlank(amountEdit.getText().toString())) {
            ToastUtil.show("请输入第三方支付平台");
            amountEdit.requestFocus();
            return;
        }
        if (AppUtils.isBlank(merchantOrderEdit.getText().toString())) {
            ToastUtil.show("请输入商户订单号");
            merchantOrderEdit.requestFocus();
            return;
        }
        submitType = 4;
        fillSummaryAndShow();
    }

    // 充错游戏提交单据
    public final void submitPayWrongGame() {
        // chargeGame was already checked in toSubmit; this adds the wrong-charge date and the
        // corrected game.
        EventTracker.sendMappedEventSafe(this, "clickSubmitPayWrongGame");
        if (AppUtils.isBlank(wrongTime)) {
            ToastUtil.show("请选择充值时间");
            return;
        }
        if (correctGame == null) {
            ToastUtil.show("请选择充错的游戏");
            return;
        }
        submitType = 5;
        fillSummaryAndShow();
    }

    // 星钻充值未到账提交
    public final void submitNotArrivedRecharge() {
        // toSubmit has already checked the date and selectedTypeIndex_xz, which the order-number
        // message indexes. The description input is optional.
        if (AppUtils.isBlank(amountXzEdit.getText().toString())) {
            ToastUtil.show("请输入充值金额(人民币)");
            amountXzEdit.requestFocus();
            return;
        }
        if (AppUtils.isBlank(orderXzEdit.getText().toString())) {
            ToastUtil.show("请输入" + notArrivedTypesXz[selectedTypeIndex_xz] + "订单号");
            orderXzEdit.requestFocus();
            return;
        }
        if (AppUtils.isBlank(contactXzEdit.getText().toString())) {
            ToastUtil.show("请输入联系电话");
            contactXzEdit.requestFocus();
            return;
        }
        submitType = 6; // 星钻订单
        fillSummaryAndShow();
    }

    /**
     * 实名认证解锁
     */
    public final void submitUnlockAccount() {
        // Goes straight to the server without a summary window; the reply is handled by
        // handleSubmitResult like the confirmed tickets.
        EventTracker.sendMappedEventSafe(this, "clickSubmitUnlockAccount");
        if (rightGame == null) {
            ToastUtil.show("请选择游戏");
            return;
        }
        String realName = realNameEdit.getText().toString();
        if (AppUtils.isBlank(realName)) {
            ToastUtil.show("请输入实名认证姓名");
            realNameEdit.requestFocus();
            return;
        }
        String idcard = idCardEdit.getText().toString();
        if (AppUtils.isBlank(idcard)) {
            ToastUtil.show("请输入实名认证证件号");
            idCardEdit.requestFocus();
            return;
        }
        // Exactly seventeen digits followed by a digit or an uppercase X; a lowercase x fails
        // here, which is why IdCardWatcher uppercases a trailing x as it is typed.
        String regex = "[0-9]{17}[0-9X]";
        if (!idcard.matches(regex)) {
            ToastUtil.show("您输入的身份证号码不正确，请重新输入");
            idCardEdit.requestFocus();
            return;
        }
        showLoading();
        CyjApi.unlockAccount(this, bindId, rightGame.getName(), realName, idcard).subscribe(this::handleSubmitResult,
                e -> messageHandler.obtainMessage(99).sendToTarget());
    }

    /**
     * 点卡挂画，向服务器提交挂画申请
     */
    public final void submitPayCardScratch() {
        // chargeGame is checked in toSubmit; a photo must have been uploaded first, because only
        // its URL is sent. This also bypasses the summary window.
        EventTracker.sendMappedEventSafe(this, "clickSubmitPayCardScratch");
        String cardno = hangUpCardEdit.getText().toString();
        if (AppUtils.isBlank(cardno)) {
            ToastUtil.show("请输入一卡通序号");
            return;
        }
        if (AppUtils.isBlank(uploadedImageUrl)) {
            ToastUtil.show("请上传点卡照片");
            return;
        }
        showLoading();
        CyjApi.payCardScratch(this, bindId, chargeGame.getName(), cardno, uploadedImageUrl)
                .subscribe(this::handleSubmitResult, e -> messageHandler.obtainMessage(99).sendToTarget());
    }

    // 按选择的月份查询消费记录
    public final void submitPayRecord() {
        // Parsing a label with monthFormat yields the first day of that month, which dayFormat
        // turns back into a day string for the two helpers below. The results go to CYGm_BillList
        // as the range extras.
        EventTracker.sendMappedEventSafe(this, "clickSubmitPayRecord");
        int index = monthIndex;
        if (index == -1) {
            ToastUtil.show("请选择充值时间");
            return;
        }
        String monthDay;
        try {
            monthDay = dayFormat.format(monthFormat.parse(monthLabels[index]));
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show("时间格式错误，请重试");
            return;
        }
        String start = getMonthStart(monthDay);
        String end = getMonthEnd(monthDay);
        Intent intent = new Intent(hostActivity, CYGm_BillList.class);
        intent.putExtra("nowBindId", bindId);
        intent.putExtra("startTime", start);
        intent.putExtra("endTime", end);
        startActivity(intent);
    }

    // 获取传入月份第一天的日期
    public String getMonthStart(String datetime) {
        // getActualMinimum gives day 1 for every month. A parse failure returns null, which
        // submitPayRecord passes on unchanged.
        try {
            Calendar curDate = Calendar.getInstance();
            curDate.setTime(dayFormat.parse(datetime));
            curDate.set(Calendar.DAY_OF_MONTH, curDate.getActualMinimum(Calendar.DAY_OF_MONTH));
            return dayFormat.format(curDate.getTime());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // 获取传入月份最后一天的日期
    public String getMonthEnd(String datetime) {
        // getActualMaximum follows the month's real length, so a 30-day month ends on day 30 and
        // February ends on day 28 or 29.
        try {
            Calendar curDate = Calendar.getInstance();
            curDate.setTime(dayFormat.parse(datetime));
            curDate.set(Calendar.DAY_OF_MONTH, curDate.getActualMaximum(Calendar.DAY_OF_MONTH));
            return dayFormat.format(curDate.getTime());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // 点卡信息查询
    public final void submitCardStatus() {
        // Both inputs are required. Any ret other than 2 hands the whole response to showMessage
        // case 4, which decides between an error text and the card details.
        EventTracker.sendMappedEventSafe(this, "clickSubmitGetCardStatus");
        String cardId = cardIdEdit.getText().toString();
        if (AppUtils.isBlank(cardId)) {
            ToastUtil.show("请输入一卡通序号");
            cardIdEdit.requestFocus();
            return;
        }
        String cardSecret = cardSecretEdit.getText().toString();
        if (AppUtils.isBlank(cardSecret)) {
            ToastUtil.show("请输入一卡通密码");
            cardSecretEdit.requestFocus();
            return;
        }
        showLoading();
        CyjApi.getCardStatus(this, cardId, cardSecret).subscribe(msg -> {
            if (new JSONObject(msg).optInt("ret") == 2) {
                checkLoginState();
                return;
            }
            messageHandler.obtainMessage(4, msg).sendToTarget();
        }, t -> messageHandler.obtainMessage(99).sendToTarget());
    }

    /**
     * Common entry for the submit buttons. It hides the keyboard and checks the network once for
     * every form, then routes by button id.
     */
    public void toSubmit(View v) {
        InputMethodUtil.hideKeyboard(this);
        if (!NetworkUtil.isNetworkAvailable(hostActivity)) {
            showTopPopupWithType(this, "提示", getResources().getString(R.string.NoteNetwork), R.id.ll_gmCreate, 2);
            return;
        }
        switch (v.getId()) {
            case R.id.bt_gm_find: // 找回被盗物品
                submitRestoreItem();
                break;
            case R.id.bt_gm_charge: // 充值
                // Checked for all three charge modes before branching; a chargeMode of -1 falls
                // through and does nothing.
                if (chargeGame == null) {
                    ToastUtil.show("请选择游戏");
                    return;
                }
                switch (chargeMode) {
                    case 0:
                        // 未到账-日期
                        if (AppUtils.isBlank(rechargeTime)) {
                            ToastUtil.show("请选择未到账时间");
                            return;
                        }
                        // A method must be chosen, since each submit method reads the inputs in
                        // its own layout.
                        if (rechargeMethod == -1) {
                            ToastUtil.show("请选择充值方式");
                            return;
                        }
                        // 未到账的充值方式
                        switch (rechargeMethod) {
                            case 0:
                                submitMobileCardNoReach();
                                break;
                            case 1:
                                submitAlipayCharge();
                                break;
                            case 2:
                                submitBankCardNoReach();
                                break;
                            default:
                                break;
                        }
                        break;
                    case 1:
                        submitPayWrongGame();
                        break;
                    case 2:
                        submitPayCardScratch();
                        break;
                    default:
                        break;
                }
                break;
            case R.id.bt_gm_charge_xz: // 星钻未到账申请
                // Only mode 0 has a form, so the button does nothing for any other star-diamond
                // type.
                if (chargeXzMode == 0) {
                    if (AppUtils.isBlank(notArrivedTime_xz)) {
                        ToastUtil.show("请选择未到账时间");
                        return;
                    }
                    if (selectedTypeIndex_xz == -1) {
                        ToastUtil.show("请选择充值方式");
                        return;
                    }
                    submitNotArrivedRecharge();
                }
                break;
            case R.id.bt_gm_cost_search: // 消费记录查询
                submitPayRecord();
                break;
            case R.id.bt_gm_diankachaxun:
                submitCardStatus(); // 点卡信息查询
                break;
            case R.id.bt_gm_right: // 实名认证解锁
                submitUnlockAccount();
                break;
            default:
                break;
        }
    }

    /**
     * 填充提交摘要并弹出确认框
     */
    public final void fillSummaryAndShow() {
        // Builds the summary lines for the current submitType and shows a new ConfirmPopupWindow
        // with this activity as listener. onClick treats its closeButton as the confirm action and
        // calls sendRequest.
        summaryLines.clear();
        switch (submitType) {
            case 1:
                summaryLines.add("问题类型：被盗找回");
                summaryLines.add("账号：" + accountName);
                summaryLines.add("游戏：" + selectedGame.getName());
                summaryLines.add("区服：" + selectedArea.getName() + " / " + selectedZone.getName());
                summaryLines.add("角色：" + roleName);
                summaryLines.add("联系方式：" + (AppUtils.isBlank(contactPhone) ? "(您没有填写)" : contactPhone));
                summaryLines.add("被盗物品：" + stolenItem);
                break;
            case 2:
                summaryLines.add("问题类型：充值未到账");
                summaryLines.add("账号：" + accountName);
                summaryLines.add("游戏：" + chargeGame.getName());
                summaryLines.add("充值时间：" + rechargeTime);
                summaryLines.add("充值方式：神州行、联通充值");
                summaryLines.add("神州行或联通卡号：" + cardNumberEdit.getText().toString());
                summaryLines.add("神州行或联通卡密：" + cardPasswordEdit.getText().toString());
                summaryLines.add("充值卡金额：" + amountEdit.getText().toString());
                break;
            case 3:
                summaryLines.add("问题类型：充值未到账");
                summaryLines.add("账号：" + accountName);
                summaryLines.add("游戏：" + chargeGame.getName());
                summaryLines.add("充值时间：" + rechargeTime);
                summaryLines.add("充值方式：支付宝充值");
                summaryLines.add("充值金额：" + cardNumberEdit.getText().toString());
                summaryLines.add("支付宝订单号：" + cardPasswordEdit.getText().toString());
                break;
            case 4:
                summaryLines.add("问题类型：充值未到账");
                summaryLines.add("账号：" + accountName);
                summaryLines.add("游戏：" + chargeGame.getName());
                summaryLines.add("充值时间：" + rechargeTime);
                summaryLines.add("充值方式：银行卡充值");
                summaryLines.add("银行名称：" + cardNumberEdit.getText().toString());
                summaryLines.add("充值金额：" + cardPasswordEdit.getText().toString());
                summaryLines.add("第三方支付平台：" + amountEdit.getText().toString());
                summaryLines.add("商户订单号：" + merchantOrderEdit.getText().toString());
                break;
            case 5:
                summaryLines.add("问题类型：充错游戏");
                summaryLines.add("账号：" + accountName);
                // chargeGame is the game paid by mistake and correctGame the one meant to receive
                // the payment.
                summaryLines.add("充错游戏：" + chargeGame.getName());
                summaryLines.add("更正游戏：" + correctGame.getName());
                break;
            case 6:
                summaryLines.add("问题类型：星钻充值未到账");
                summaryLines.add("账号：" + accountName);
                summaryLines.add("充值时间：" + notArrivedTime_xz);
                summaryLines.add("充值方式：" + notArrivedTypesXz[selectedTypeIndex_xz]);
                summaryLines.add("充值金额(人民币)：" + amountXzEdit.getText().toString());
                summaryLines.add(notArrivedTypesXz[selectedTypeIndex_xz] + "订单号：" + orderXzEdit.getText().toString());
                summaryLines.add("联系电话：" + contactXzEdit.getText().toString());
                summaryLines.add("问题描述：" + descriptionEdit.getText().toString());
                break;
            default:
                break;
        }
        summaryAdapter.notifyDataSetChanged();
        (submitDialog = new ConfirmPopupWindow(this)).setOnClickListener(this);
        submitDialog.setAdapter(summaryAdapter);
        submitDialog.show(findViewById(R.id.ll_gmCreate));
    }

    /**
     * Closes the summary and starts the API call chosen by submitType on the io scheduler. The
     * inputs are read when the flatMap runs, not when the summary was built. The subscription is
     * tied to the activity's lifecycle, and results go to handleSubmitResult.
     */
    public final void sendRequest() {
        submitDialog.dismiss();
        showLoading();
        ((SubscribeProxy) Observable.just(Integer.valueOf(submitType)).subscribeOn(RxSchedulers.io())
                .flatMap((Function) ((Function<Integer, Emitter>) type -> {
                    switch (type) {
                        case 1: // 找回被盗物品
                            return CyjApi.restoreItem(bindId, selectedGame.getName(), selectedArea.getName(),
                                    selectedZone.getName(), roleName, stolenItem, contactPhone);
                        case 2: // 神州行、联通充值
                            return CyjApi.buildInfoReplyRequest(bindId, chargeGame.getName(), rechargeTime,
                                    cardNumberEdit.getText().toString(), cardPasswordEdit.getText().toString(),
                                    amountEdit.getText().toString());
                        case 3: // 支付宝充值
                            return CyjApi.alipayNoReach(bindId, chargeGame.getName(), rechargeTime,
                                    cardNumberEdit.getText().toString(), cardPasswordEdit.getText().toString());
                        case 4: // 银行卡充值
                            return CyjApi.bankCardNoReach(bindId, chargeGame.getName(), rechargeTime,
                                    cardNumberEdit.getText().toString(), cardPasswordEdit.getText().toString(),
                                    amountEdit.getText().toString(), merchantOrderEdit.getText().toString());
                        case 5: // 充错游戏
                            return CyjApi.payWrongGame(bindId, chargeGame.getName(), wrongTime, correctGame.getName());
                        case 6: // 星钻充值
                            // Only the star-diamond request also sends the application's logged-in
                            // user id alongside bindId.
                            String cyjId = CYSecurity_Application.getAppInstance().getCyjUser().getCyjId();
                            String payWay = notArrivedTypesXz[selectedTypeIndex_xz];
                            String orderNumber = orderXzEdit.getText().toString();
                            String applyAmount = amountXzEdit.getText().toString();
                            String description = descriptionEdit.getText().toString();
                            String contactMethod = contactXzEdit.getText().toString();
                            return CyjApi.xzPayFail(cyjId, bindId, payWay, notArrivedTime_xz, orderNumber,
                                    applyAmount, description, contactMethod);
                        default:
                            // An unknown type emits an empty string, which fails JSON parsing in
                            // handleSubmitResult and ends in message 99.
                            return Observable.just("");
                    }
                })).as(RxLifecycleBinder.bindUntilDestroyFlagged(this)))
                .subscribe((ThrowingConsumer<String>) this::handleSubmitResult,
                        (ThrowingConsumer<Throwable>) e -> messageHandler.obtainMessage(99).sendToTarget());
    }

    /**
     * Ret 2 goes to checkLoginState without a message. Any other ret travels as arg1 of message 3
     * with the server's msg text, and showMessage finishes the page only when that ret is 0.
     */
    public final void handleSubmitResult(String msg) {
        try {
            JSONObject jsonObject = new JSONObject(msg);
            int ret = jsonObject.optInt("ret");
            if (ret == 2) {
                checkLoginState();
                return;
            }
            String text = jsonObject.optString("msg");
            messageHandler.obtainMessage(3, ret, 0, text).sendToTarget();
        } catch (Exception e) {
            e.printStackTrace();
            messageHandler.obtainMessage(99).sendToTarget();
        }
    }

    /**
     * Handles rows in the zone popup. Picking a different area resets the zone and loads its
     * servers; re-picking the current area skips the reload and just posts message 2 to show the
     * existing zone tab. Picking a server closes the popup, and its dismiss listener writes the
     * area/zone label.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FriendEntity selectedEntity;
        switch (parent.getId()) {
            case R.id.lv_area: // 大区选择
                selectedEntity = areaList.get(position);
                if (selectedArea == null || !selectedArea.getId().equals(selectedEntity.getId())) {
                    selectedArea = selectedEntity;
                    areaAdapter.setSelectedPosition(position);
                    areaAdapter.notifyDataSetChanged();
                    selectedZone = null;
                    zoneAdapter.setSelectedPosition(-1);
                    zoneAdapter.notifyDataSetChanged();
                    loadZones();
                } else {
                    messageHandler.obtainMessage(2).sendToTarget();
                }
                break;
            case R.id.lv_zone: // 服务器选择
                selectedZone = zoneList.get(position);
                zoneAdapter.setSelectedPosition(position);
                zoneAdapter.notifyDataSetChanged();
                zonePopup.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * The confirm-window check comes first because that button isn't one of the ids below. The
     * screen position of the tapped view's bottom edge is computed for the list popups, which open
     * just beneath their selector.
     */
    @Override
    public void onClick(View v) {
        InputMethodUtil.hideKeyboard(hostActivity);
        ConfirmPopupWindow dialog = submitDialog;
        if (dialog != null && v == dialog.closeButton) {
            sendRequest();
            return;
        }
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        int bottom = location[1] + v.getHeight(); // 选择条目弹窗的位置

        switch (v.getId()) {
            case R.id.tv_gm_type: // GM类型选择
                gmTypeView.setCompoundDrawables(null, null, triangleUpDrawable, null);
                // Only this popup has its mask turned off again on every opening; the others keep
                // the value set in initPopups.
                gmTypePopup.setMaskVisible(Boolean.valueOf(false));
                gmTypePopup.selectItem(gmTypePopup.selectedIndex);
                gmTypePopup.showAt(v, bottom);
                break;
            case R.id.tv_find_game: // 找回被盗物品中的游戏选项
                // With no game names yet, a tap loads the list instead of opening an empty popup;
                // the user taps again once it arrives.
                if (gameNames == null || gameNames.length == 0) {
                    fetchGames();
                    return;
                }
                findGameView.setCompoundDrawables(null, null, triangleUpDrawable, null);
                findGamePopup.selectItem(findGamePopup.selectedIndex);
                findGamePopup.showAt(v, bottom);
                break;
            case R.id.tv_find_zone: // 找回被盗物品中的大区服务器
                if (selectedGame == null) {
                    ToastUtil.show("请先选择游戏");
                    return;
                }
                // The flag is cleared before the request, and an empty areaList still forces a
                // reload. A failed load clears areaList in showMessage, so the next tap retries.
                if (zoneNeedsLoad || areaList.size() == 0) {
                    zoneNeedsLoad = false;
                    loadAreas();
                } else {
                    // Reuses the loaded areas by posting the same success message, which reopens
                    // the popup on its area tab.
                    messageHandler.obtainMessage(1, 0, 0, "success").sendToTarget();
                }
                break;
            case R.id.tv_area: // 选择大区
                switchZoneTab(0);
                break;
            case R.id.tv_zone: // 选择服务器
                if (selectedArea == null) {
                    ToastUtil.show("请先选择一个大区");
                    return;
                }
                switchZoneTab(1);
                break;
            case R.id.iv_close: // 选择大区服务器窗口关闭
                zonePopup.dismiss();
                break;
            case R.id.tv_charge_type_xz: // 星钻充值类型
                chargeXzTypeView.setCompoundDrawables(null, null, triangleUpDrawable, null);
                chargeXzTypePopup.selectItem(chargeXzTypePopup.selectedIndex);
                chargeXzTypePopup.showAt(v, bottom);
                break;
            case R.id.tv_charge_game: // 充值：游戏选框
                if (gameNames == null || gameNames.length == 0) {
                    fetchGames();
                    return;
                }
                chargeGameView.setCompoundDrawables(null, null, triangleUpDrawable, null);
                chargeGamePopup.selectItem(chargeGamePopup.selectedIndex);
                chargeGamePopup.showAt(v, bottom);
                break;
            case R.id.tv_charge_type: // 选择充值问题种类（未到账、充错、挂画）
                chargeTypeView.setCompoundDrawables(null, null, triangleUpDrawable, null);
                chargeTypePopup.selectItem(chargeTypePopup.selectedIndex);
                chargeTypePopup.showAt(v, bottom);
                break;
            case R.id.tv_weidaozhang_time: // 充值未到账，选择充值时间
                timePopup.show(v);
                break;
            case R.id.tv_weidaozhang_time_xz: // 星钻未到账，选择充值时间
                timeXzPopup.show(v);
                break;
            case R.id.tv_weidaozhang_type:
                notArrivedTypeView.setCompoundDrawables(null, null, triangleUpDrawable, null);
                notArrivedTypePopup.selectItem(notArrivedTypePopup.selectedIndex);
                notArrivedTypePopup.showAt(v, bottom);
                break;
            case R.id.tv_weidaozhang_type_xz:
                notArrivedTypeXzView.setCompoundDrawables(null, null, triangleUpDrawable, null);
                notArrivedTypeXzPopup.selectItem(notArrivedTypeXzPopup.selectedIndex);
                notArrivedTypeXzPopup.showAt(v, bottom);
                break;
            case R.id.tv_charge_wrong_time: // 充错游戏时间选择
                wrongTimePopup.show(v);
                break;
            case R.id.tv_charge_wrong_game: // 充错游戏选择游戏
                if (gameNames == null || gameNames.length == 0) {
                    fetchGames();
                    return;
                }
                wrongGameView.setCompoundDrawables(null, null, triangleUpDrawable, null);
                wrongGamePopup.selectItem(wrongGamePopup.selectedIndex);
                wrongGamePopup.showAt(v, bottom);
                break;
            case R.id.iv_charge_guahua: // 点卡挂画-上传点卡照片
                // Marks the card photo as the target, so the upload callbacks and the preview in
                // onActivityResult apply to the card fields.
                imageMode = 4;
                showPhotoPicker(AppUtils.isBlank(uploadedImageUrl));
                break;
            case R.id.tv_cost_time: // 消费记录-选择月份
                costTimeView.setCompoundDrawables(null, null, triangleUpDrawable, null);
                costTimePopup.selectItem(costTimePopup.selectedIndex);
                costTimePopup.showAt(v, bottom);
                break;
            case R.id.tv_right_game: // 解锁实名认证-选择游戏
                if (gameNames == null || gameNames.length == 0) {
                    fetchGames();
                    return;
                }
                rightGameView.setCompoundDrawables(null, null, triangleUpDrawable, null);
                rightGamePopup.selectItem(rightGamePopup.selectedIndex);
                rightGamePopup.showAt(v, bottom);
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    /**
     * Builds a new chooser each time and shows it at the bottom centre of the page root; its
     * buttons are handled by photoOptionClickListener.
     */
    public final void showPhotoPicker(boolean empty) {
        photoOptions = new String[]{"相册", "相机"};
        (photoPopup = new ActionPopup(hostActivity, photoOptionClickListener, photoOptions, null))
                .showAtLocation((View) findViewById(R.id.ll_gmCreate), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    // 依次检查权限是否需要先弹出说明，全部无需说明时返回true
    private boolean checkPermissionTips(int index, String scene, String... permissions) {
        // Walks the permissions recursively from index. With camera needing no tip and storage
        // needing one, index 0 recurses to 1, shows the storage tip and returns false; the tip's
        // callback calls index 2, which returns true and starts the camera. The callback always
        // starts the camera, so this walk serves only the photo path.
        if (index < permissions.length) {
            int next = index + 1;
            if (PermissionUtils.checkPermission(scene, permissions[index])) {
                PermissionUtils.showPermissionTip(getSupportFragmentManager(), scene, permissions[index], v -> {
                    if (checkPermissionTips(next, scene, permissions)) {
                        GmCreatePermissionsDispatcher.takePhotoWithPermissionCheck(this);
                    }
                });
                return false;
            }
            return checkPermissionTips(next, scene, permissions);
        }
        return true;
    }

    /**
     * Creates the cybbs folder in the external cache if absent and names the file by the current
     * time in milliseconds. The file's URI is passed under the "output" extra so the camera writes
     * there. From API 24 a FileProvider content URI is used, since file URIs may not be shared
     * with other apps from that level on.
     */
    public void takePhoto() {
        File file = new File(getExternalCacheDir().getPath() + "/cybbs");
        if (!file.exists() && !file.isDirectory()) {
            file.mkdir();
        }
        photoPath = file.getPath() + "/" + new Date().getTime() + ".jpg";
        File photoFile = new File(photoPath);
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        intent.putExtra("output",
                Build.VERSION.SDK_INT >= 24 ? FileProvider.getUriForFile(this, "com.ixraro.zzb.fileprovider", photoFile)
                        : Uri.fromFile(photoFile));
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * Camera denial and never-ask-again show the same settings dialog with the camera-and-storage
     * text.
     */
    public void onCameraDenied() {
        DialogUtils.showPermissionDialog(this, getResources().getString(R.string.permission_camera_storage_to_setting), false);
    }

    public void onCameraNeverAskAgain() {
        DialogUtils.showPermissionDialog(this, getResources().getString(R.string.permission_camera_storage_to_setting), false);
    }

    /**
     * The SDK threshold and intent action come from helpers; the request code tells
     * onActivityResult which path resolution to use (15 for the document picker, 14 for
     * GET_CONTENT).
     */
    public void pickImage() {
        if (Build.VERSION.SDK_INT >= SdkLevels.getOpenDocumentMinSdk()) {
            Intent intent = new Intent(MediaFileUtils.getOpenDocumentAction());
            intent.addCategory("android.intent.category.OPENABLE");
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_AFTER_KITKAT);
        } else {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction("android.intent.action.GET_CONTENT");
            startActivityForResult(intent, REQUEST_PHOTO);
        }
    }

    /**
     * Storage denial and never-ask-again share the storage settings dialog.
     */
    public void onStorageDenied() {
        DialogUtils.showPermissionDialog(this, getResources().getString(R.string.permission_storage_to_setting), false);
    }

    public void onStorageNeverAskAgain() {
        DialogUtils.showPermissionDialog(this, getResources().getString(R.string.permission_storage_to_setting), false);
    }

    /**
     * Rationale dialogs receive the request object so the dialog can proceed or cancel it.
     */
    public void showCameraRationale(PermissionRequest request) {
        DialogUtils.showProceedDialog(this, request, getResources().getString(R.string.permission_camera_storage));
    }

    public void showStorageRationale(PermissionRequest request) {
        DialogUtils.showProceedDialog(this, request, getResources().getString(R.string.permission_storage));
    }

    /**
     * Handles both picker results and camera results. Each compresses the image using one path as
     * both source and target and starts an upload. The returned bitmap is shown as the card
     * preview at the end, before the upload finishes; a later upload failure swaps it for a
     * placeholder through message 98.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppStatus.activityResultReturned = true;
        Bitmap bitmap = null;
        // && binds tighter than ||, so the else branch runs only for a picker request code with
        // RESULT_OK and non-null data. Anything else, including camera results, which carry no
        // data when an output URI is given, goes to the camera check.
        if (requestCode != REQUEST_PHOTO && requestCode != REQUEST_AFTER_KITKAT || resultCode != RESULT_OK || data == null) {
            if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK) {
                try {
                    // A cancelled or failed capture can leave no file at photoPath, so existence
                    // is checked before compressing.
                    if (!new File(photoPath).exists()) {
                        ToastUtil.show("拍照失败，请重试");
                        return;
                    }
                    bitmap = BitmapCache.compressImage(photoPath, photoPath);
                    showLoading();
                    CyjApi.uploadImage(this, bindId, photoPath).subscribe(msg -> {
                        JSONObject jsonObject = new JSONObject(msg);
                        int ret = jsonObject.optInt("ret");
                        if (ret == 2) {
                            checkLoginState();
                            return;
                        }
                        // Ret 0 stores resultData as the card photo URL when imageMode is 4. Case
                        // 98 in showMessage mostly just shows the posted text, except for the
                        // exact upload-failure text.
                        if (ret == 0) {
                            String url = jsonObject.optString("resultData");
                            if (imageMode != 4) {
                                messageHandler.obtainMessage(98, "选择图片失败，请重试").sendToTarget();
                            } else {
                                uploadedImageUrl = url;
                            }
                            messageHandler.obtainMessage(98, "上传成功！").sendToTarget();
                        } else {
                            messageHandler.obtainMessage(98, "上传失败，请重试").sendToTarget();
                        }
                    }, e -> messageHandler.obtainMessage(98, "上传失败，请重试").sendToTarget());
                } catch (Exception e) {
                    e.printStackTrace();
                    dismissLoading();
                    ToastUtil.show("拍照失败，请重试");
                }
            }
        } else {
            try {
                Uri uri = data.getData();
                String path;
                if (requestCode == REQUEST_PHOTO) {
                    // GET_CONTENT results are resolved through the "_data" column of the returned
                    // URI; document-picker results go through MediaFileUtils.getPath instead.
                    Cursor cursor = managedQuery(uri, new String[]{"_data"}, null, null, null);
                    int columnIndex = cursor.getColumnIndexOrThrow("_data");
                    cursor.moveToFirst();
                    path = cursor.getString(columnIndex);
                } else {
                    path = MediaFileUtils.getPath(this, uri);
                }
                bitmap = BitmapCache.compressImage(path, path);
                showLoading();
                CyjApi.uploadImage(this, bindId, path).subscribe(msg -> {
                    JSONObject jsonObject = new JSONObject(msg);
                    int ret = jsonObject.optInt("ret");
                    if (ret == 2) {
                        checkLoginState();
                        return;
                    }
                    if (ret == 0) {
                        String url = jsonObject.optString("resultData");
                        if (imageMode != 4) {
                            messageHandler.obtainMessage(98, "选择图片失败，请重试").sendToTarget();
                        } else {
                            uploadedImageUrl = url;
                        }
                        messageHandler.obtainMessage(98, "上传成功！").sendToTarget();
                    } else {
                        messageHandler.obtainMessage(98, "上传失败，请重试").sendToTarget();
                    }
                }, e -> messageHandler.obtainMessage(98, "上传失败，请重试").sendToTarget());
            } catch (Exception e) {
                e.printStackTrace();
                dismissLoading();
                ToastUtil.show("选择图片失败，请重试");
            }
        }
        // Bitmap stays null when any step above failed, so no preview is set on error paths.
        if (bitmap != null) {
            if (imageMode != 4) {
                ToastUtil.show("选择图片失败，请重试");
            } else {
                cardPhotoView.setImageBitmap(bitmap);
            }
        }
    }

    /**
     * Passes results to the dispatcher, which calls back into takePhoto, pickImage or the denial
     * handlers.
     */
    @Override
    @SuppressLint("NeedOnRequestPermissionsResult")
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        GmCreatePermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    public void setHelpButtonVisible(boolean enabled) {
        super.setHelpButtonVisible(enabled);
    }

    /**
     * 将选中的日期显示到控件上，并返回yyyyMMdd格式的日期
     */
    public final String applyPickedDate(DatePickerPopup popup, TextView view) {
        // Converts the popup's yyyy-MM-dd selection to yyyyMMdd, dropping the hyphens. A blank
        // selection returns "" and leaves the label alone; a parse failure also returns "" and
        // leaves the label unchanged.
        String result = "";
        if (!AppUtils.isBlank(popup.selectedDate)) {
            try {
                result = compactDateFormat.format(dayFormat.parse(popup.selectedDate));
            } catch (Exception e) {
                e.printStackTrace();
                return result;
            }
            view.setText(popup.selectedDate);
            view.setTextColor(getResources().getColor(R.color.new_color_deep));
        }
        return result;
    }

    /**
     * Runs for every posted message and always dismisses the loading indicator first. Codes: 1
     * area result, 2 zones ready, 3 submit result, 4 card status, 98 text toast, 99 communication
     * failure; others only dismiss loading.
     */
    public void showMessage(Message msg) {
        dismissLoading();
        String obj = (String) msg.obj;
        switch (msg.what) {
            case 1:
                if ("success".equals(obj)) {
                    areaAdapter.notifyDataSetChanged();
                    // arg1 picks the tab: 0 after an area load, 1 when submitRestoreItem asks the
                    // user to finish the zone.
                    switchZoneTab(msg.arg1);
                    if (zonePopup == null) {
                        zonePopup = new ZonePopup();
                    }
                    zonePopup.showAtLocation(rootLayout, Gravity.CENTER, 0, 0);
                    // Set again on each opening. The label becomes "area / zone", just "area / "
                    // when no zone is chosen, or the placeholder when neither is set.
                    zonePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            String namePosition = "";
                            if (selectedArea != null) {
                                namePosition = selectedArea.getName() + " / ";
                            }
                            if (selectedZone != null) {
                                namePosition = namePosition + selectedZone.getName();
                            }
                            if (AppUtils.isBlank(namePosition)) {
                                findZoneView.setText("请选择区服");
                                findZoneView.setTextColor(getResources().getColor(R.color.new_color_light));
                            } else {
                                findZoneView.setText(namePosition);
                                findZoneView.setTextColor(getResources().getColor(R.color.new_color_deep));
                            }
                        }
                    });
                } else {
                    areaList.clear();
                }
                break;
            case 2:
                zoneAdapter.notifyDataSetChanged();
                switchZoneTab(1);
                break;
            case 3:
                ToastUtil.show(obj);
                // arg1 carries the server ret; only 0 finishes the page. Pages opened through
                // quick entry finish without a result, and the others return code 1 with refresh
                // set.
                if (msg.arg1 == 0) {
                    ToastUtil.show("单据提交成功");
                    if (quickGmIndex == -1) {
                        Intent intent = new Intent();
                        intent.putExtra("refresh", true);
                        setResult(1, intent);
                    }
                    finish();
                }
                break;
            case 4:
                cardResultLayout.setVisibility(View.VISIBLE);
                cardResultList.setVisibility(View.GONE);
                cardEmptyView.setVisibility(View.GONE);
                try {
                    JSONObject jsonObject = new JSONObject(obj);
                    if (jsonObject.optInt("ret") != 0) {
                        cardEmptyView.setVisibility(View.VISIBLE);
                        cardEmptyView.setText(jsonObject.optString("msg"));
                    } else {
                        // Usage marks handled are Y for used, with points and date in a list, and
                        // N, A and T for text messages. Any other mark leaves the result block
                        // visible with both children hidden.
                        JSONObject result = jsonObject.optJSONObject("dataReuslt");
                        String mark = result.optString("usedUp");
                        if ("Y".equals(mark)) { // 点卡已经使用
                            cardResultList.setVisibility(View.VISIBLE);
                            List<String> datas = new ArrayList<>();
                            datas.add("充值点数：" + result.optString("point") + "点");
                            datas.add("充值时间：" + result.optString("returnDate"));
                            ListDataBean listDataBean = new ListDataBean();
                            listDataBean.setbHaveSelect(false);
                            listDataBean.setFromPage(3);
                            listDataBean.setnCurItem(-1);
                            TextListAdapter adapter = new TextListAdapter(this, datas, listDataBean);
                            cardResultList.setAdapter(adapter);
                        } else if ("N".equals(mark)) { // 点卡未使用
                            cardEmptyView.setVisibility(View.VISIBLE);
                            cardEmptyView.setText("此点卡尚未使用，有效期至 " + result.optString("returnDate"));
                        } else if ("A".equals(mark)) { // 点卡未激活
                            cardEmptyView.setVisibility(View.VISIBLE);
                            cardEmptyView.setText("此点卡尚未激活，有效期至 " + result.optString("returnDate"));
                        } else if ("T".equals(mark)) { // 点卡已寄存
                            cardEmptyView.setVisibility(View.VISIBLE);
                            cardEmptyView.setText("此点卡已寄存");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    cardResultList.setVisibility(View.GONE);
                    cardEmptyView.setVisibility(View.VISIBLE);
                    cardEmptyView.setText("查询失败，请重试");
                }
                break;
            case 98:
                ToastUtil.show(obj);
                // Compared by exact text, so this reset depends on the failure string posted by
                // the upload callbacks staying identical.
                if ("上传失败，请重试".equals(obj)) {
                    Bitmap bitmap = BitmapCache.getRawResourceBitmap(this, R.drawable.no_img2);
                    if (imageMode == 4) {
                        uploadedImageUrl = "";
                        cardPhotoView.setImageBitmap(bitmap);
                    }
                }
                break;
            case 99:
                ToastUtil.show("通信失败，请稍后再试");
                break;
            default:
                break;
        }
    }

    /**
     * 0 shows the area tab and any other value shows the zone tab; colour, underline and flipper
     * child change together.
     */
    public final void switchZoneTab(int type) {
        if (type == 0) {
            areaTab.setTextColor(getResources().getColor(R.color.new_color_orange));
            areaTabLine.setVisibility(View.VISIBLE);
            zoneTab.setTextColor(getResources().getColor(R.color.new_color_gray));
            zoneTabLine.setVisibility(View.GONE);
            zoneFlipper.setDisplayedChild(0);
        } else {
            areaTab.setTextColor(getResources().getColor(R.color.new_color_gray));
            areaTabLine.setVisibility(View.GONE);
            zoneTab.setTextColor(getResources().getColor(R.color.new_color_orange));
            zoneTabLine.setVisibility(View.VISIBLE);
            zoneFlipper.setDisplayedChild(1);
        }
    }

    /**
     * 充值问题种类对应的布局
     */
    public final void showRechargePanel(int type) {
        // Hides all three panels first so switching problem types never leaves two visible. Any
        // type shows the submit button, and an unknown type shows nothing else.
        notArrivedLayout.setVisibility(View.GONE);
        wrongLayout.setVisibility(View.GONE);
        hangUpLayout.setVisibility(View.GONE);
        chargeButton.setVisibility(View.VISIBLE);
        switch (type) {
            case 0:
                notArrivedLayout.setVisibility(View.VISIBLE); // 充值未到账
                break;
            case 1:
                wrongLayout.setVisibility(View.VISIBLE); // 充错游戏
                break;
            case 2:
                hangUpLayout.setVisibility(View.VISIBLE); // 点卡挂画
                break;
            default:
                break;
        }
    }

    /**
     * 星钻充值类型对应的布局
     */
    public final void showChargeXzLayout(int type) {
        // Every star-diamond type shows the submit button, but only type 0 shows the input block.
        chargeXzLayout.setVisibility(View.GONE);
        chargeXzButton.setVisibility(View.VISIBLE);
        if (type == 0) {
            chargeXzLayout.setVisibility(View.VISIBLE); // 充值未到账
        }
    }

    /**
     * 星钻未到账的输入框全部显示并清空
     */
    public final void refreshNotArrivedFields() {
        // Indexes notArrivedTypesXz with selectedTypeIndex_xz for the order-number hint, so the
        // caller must set that index first, as itemClickListener does.
        amountXzEdit.setVisibility(View.VISIBLE);
        amountXzEdit.requestFocus();
        amountXzLine.setVisibility(View.VISIBLE);
        orderXzEdit.setVisibility(View.VISIBLE);
        orderXzLine.setVisibility(View.VISIBLE);
        contactXzEdit.setVisibility(View.VISIBLE);
        contactXzLine.setVisibility(View.VISIBLE);
        descriptionEdit.setVisibility(View.VISIBLE);
        descriptionXzLine.setVisibility(View.VISIBLE);
        amountXzEdit.setText("");
        orderXzEdit.setText("");
        contactXzEdit.setText("");
        descriptionEdit.setText("");
        amountXzEdit.setHint("请输入充值金额(人民币)");
        orderXzEdit.setHint("请输入" + notArrivedTypesXz[selectedTypeIndex_xz] + "订单号");
        contactXzEdit.setHint("请输入联系电话");
        descriptionEdit.setHint("问题描述");
    }

    /**
     * 充值未到账-按充值方式显示填写项
     */
    public final void showRechargeFields(int type) {
        // Resets to the two-field base layout, then adds fields per method: 0 shows three inputs,
        // 1 keeps two, 2 shows all four. Inputs are cleared only when the method differs from
        // rechargeMethod, which still holds the previous choice here.
        cardNumberEdit.setVisibility(View.VISIBLE);
        cardNumberEdit.requestFocus();
        cardLine1.setVisibility(View.VISIBLE);
        cardPasswordEdit.setVisibility(View.VISIBLE);
        cardLine2.setVisibility(View.VISIBLE);
        amountEdit.setVisibility(View.GONE);
        cardLine3.setVisibility(View.GONE);
        merchantOrderEdit.setVisibility(View.GONE);
        cardLine4.setVisibility(View.GONE);
        // 和上次选择不同时清空
        if (type != rechargeMethod) {
            cardNumberEdit.setText("");
            cardPasswordEdit.setText("");
            amountEdit.setText("");
            merchantOrderEdit.setText("");
        }
        switch (type) {
            case 0: // 神州行、联通充值
                amountEdit.setVisibility(View.VISIBLE);
                cardLine3.setVisibility(View.VISIBLE);
                cardNumberEdit.setHint("请输入神州行或联通卡号");
                cardPasswordEdit.setHint("请输入神州行或联通卡密");
                amountEdit.setHint("请输入充值卡面额");
                break;
            case 1: // 支付宝充值
                cardNumberEdit.setHint("请输入充值金额");
                cardPasswordEdit.setHint("请输入支付宝充值订单号");
                break;
            case 2: // 银行卡充值
                amountEdit.setVisibility(View.VISIBLE);
                cardLine3.setVisibility(View.VISIBLE);
                merchantOrderEdit.setVisibility(View.VISIBLE);
                cardLine4.setVisibility(View.VISIBLE);
                cardNumberEdit.setHint("请输入银行名称");
                cardPasswordEdit.setHint("请输入充值金额");
                amountEdit.setHint("请输入第三方支付平台");
                merchantOrderEdit.setHint("请输入商户订单号");
                break;
            default:
                break;
        }
    }

    // 身份证号输入：只保留数字，末位允许X
    public static class IdCardWatcher implements TextWatcher {
        /**
         * editStart is where the last change began and editBegin the text length before it; both
         * are captured in beforeTextChanged for use in afterTextChanged.
         */
        public int editStart = 0;
        public int editBegin = 0;
        public EditText editText;

        public IdCardWatcher(EditText et) {
            this.editText = et;
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Acts only when text grew, so deletions pass through. An x or X added when the old
            // length was 17 is kept as the check character; otherwise every non-digit from the
            // edit start to the end is removed.
            int length = s.length();
            if (length > editBegin) {
                if (editBegin == 17 &&
                        (s.charAt(editStart) == 'x' || s.charAt(editStart) == 'X')) {
                    return;
                }
                String inputString = s.toString();
                int start = editStart;
                // Non-digit characters from the edit position on are deleted.
                for (int i = inputString.length() - 1; i >= start; i--) {
                    if (s.charAt(i) - '0' < 0 || s.charAt(i) - '0' > 9) {
                        s.delete(i, i + 1);
                    }
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            editStart = start;
            editBegin = s.length();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // A trailing lowercase x is replaced by its uppercase form and the cursor moved to the
            // end, so the text can match the uppercase X in the unlock check.
            if (s.length() > 1 && s.charAt(s.length() - 1) == 'x') {
                s = s.toString().toUpperCase();
                editText.setText(s);
                editText.setSelection(s.length());
            }
        }
    }

    // 选择大区、服务器的全屏弹窗
    public class ZonePopup extends PopupWindow {

        /**
         * Full-screen and focusable, over a translucent dark background, showing the shared
         * zonePopupView. The touch listener compares the touch's y with the selection panel's top
         * and bottom and dismisses on a release above or below it. It returns true, consuming
         * every touch it receives.
         */
        public ZonePopup() {
            super(hostActivity);
            setContentView(zonePopupView);
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            setFocusable(true);
            ColorDrawable dw = new ColorDrawable(0xb0000000);
            setBackgroundDrawable(dw);
            zonePopupView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int top = zonePopupView.findViewById(R.id.ll_select_zone).getTop();
                    int bottom = zonePopupView.findViewById(R.id.ll_select_zone).getBottom();
                    int y = (int) event.getY();
                    // 点击选择区域以外时关闭
                    if (event.getAction() == MotionEvent.ACTION_UP && (y < top || y > bottom)) {
                        dismiss();
                    }
                    return true;
                }
            });
        }
    }

    /**
     * Holds the activity weakly so queued messages don't keep a destroyed screen alive; messages
     * arriving after the activity is collected are dropped. Created in onCreate, so it delivers to
     * the main thread's looper.
     */
    public static class MessageHandler extends Handler {
        public WeakReference<CYGm_GmCreate> creatorRef;

        public MessageHandler(CYGm_GmCreate activity) {
            creatorRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message message) {
            CYGm_GmCreate activity = creatorRef.get();
            if (activity == null) {
                return;
            }
            activity.showMessage(message);
        }
    }
}
