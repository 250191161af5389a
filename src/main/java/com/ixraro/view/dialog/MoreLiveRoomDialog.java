/*
 * Shows a full-screen dialog that lists live rooms, lets the user search them and offers an
 * open-live button for the user's bound host accounts. onViewCreated builds both adapters, creates
 * the presenter and wires listeners, then asks for the first page. The presenter answers through
 * the MoreLiveRoomView callbacks, and the page and searchPage counters tell each list which page
 * arrived. Bound accounts are matched against a server query on a worker thread, and the worker
 * posts coded messages to handler. onDismiss drops those messages once the dialog closes.
 */
package com.ixraro.view.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixraro.basemodule.view.dialog.BaseDialogFragment;
import com.ixraro.entity.AtomRetBean;
import com.ixraro.listadapter.MoreLiveRoomAdapter;
import com.ixraro.view.custom.floatwindow.FloatVideoWindowView;
import com.ixraro.zb.ZZBUtil;
import com.ixraro.zzb.R;
import com.ixraro.zzb.application.CYSecurity_Application;
import com.ixraro.zzb.bean.AccountBean;
import com.ixraro.zzb.livehall.home.bean.CxgHomeListBean;
import com.ixraro.zzb.selfview.baseRecycler.SwipeRefreshRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;

import unnamed.MoreLiveRoomPresenter;
import unnamed.MoreLiveRoomView;
import unnamed.ClickAction;
import unnamed.AccountPopupWindow;
import unnamed.AppConfig;
import unnamed.ClickUtil;
import unnamed.IntentNavigator;
import unnamed.StringUtil;
import unnamed.FloatWindowManager;
import unnamed.ThreadPoolHelper;
import unnamed.KeyboardUtil;
import unnamed.PermissionUtil;
import unnamed.LiveApi;
import unnamed.ToastUtil;
import unnamed.DimenUtil;
import unnamed.LivePermissionDispatcher;
import unnamed.PermissionDeniedException;

/**
 * 更多直播房间弹出框
 */

public class MoreLiveRoomDialog extends BaseDialogFragment implements MoreLiveRoomView, View.OnClickListener {

    /**
     * Filled on a worker thread by refreshAccountList or reloadAccounts, in the order the server
     * returns host ids; the handler reads it for the open-live choice.
     */
    public ArrayList<AccountBean> accounts;//主播账号列表
    /**
     * Read only when an account popup of type 1 reports a click, to pick the account whose bind id
     * is sent back to the activity.
     */
    public ArrayList<AccountBean> boundAccounts;//绑定主播账号列表
    /**
     * Size of accounts as of the last message 2021718; closing the search uses it to decide
     * whether the open-live icon shows again.
     */
    public int accountCount;
    /**
     * Set in onAttach; background queries and the presenter use this, so it is null before the
     * fragment attaches.
     */
    public Context context;
    public View rootView;
    public RelativeLayout rootLayout;
    public ImageView searchCloseIcon;
    public EditText searchEditText;
    public ImageView clearInputIcon;//清除输入文字图标
    public SwipeRefreshRecyclerView recyclerView;
    public SwipeRefreshRecyclerView searchRecyclerView;
    public TextView noDataView;//没有数据提示框
    public ImageView openLiveIcon;

    /**
     * Page of the main list last requested with a page size of 40; pull-to-refresh resets it to 1
     * and load-more adds one.
     */
    public int page = 1;
    /**
     * Same counter for the search list, kept apart so paging one list never moves the other.
     */
    public int searchPage = 1;

    /**
     * Assigned by setPresenter when the presenter is constructed in initViewsAndListeners, so it
     * is null until that runs.
     */
    public MoreLiveRoomPresenter presenter;
    /**
     * True after the search field gains or loses focus or is tapped; it makes the next tap on the
     * root hide the keyboard instead of closing the dialog.
     */
    public boolean editFocused = false;//获取焦点等动态
    public MoreLiveRoomAdapter listAdapter;//主页
    public MoreLiveRoomAdapter searchAdapter;//搜索界面
    public AccountPopupWindow accountPopup;//账号弹出列表框

    /**
     * Receives the coded results that worker threads post, so list and UI changes happen on the
     * handler's thread. Codes that no case handles, such as -1 from reloadAccounts, reach default
     * and show nothing.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // A result that a worker posts after the dialog has gone is dropped, as onDismiss drops
            // the ones already queued.
            if (!isAdded()) {
                return;
            }
            switch (msg.what) {
                // Shows the message text unless it is empty or is the host-login-success text.
                case 13: {
                    String log = (String) msg.obj;
                    if (!"主播登录成功".equals(log) && (StringUtil.isNotEmpty(log)))
                        ToastUtil.show(log);
                    break;
                }
                // Always shows a toast, using a generic retry text when the worker sent none.
                case 28: {
                    String closelog = (String) msg.obj;
                    if (StringUtil.isEmpty(closelog)) {
                        closelog = "操作失败，请重试";
                    }
                    ToastUtil.show(closelog);
                    break;
                }
                // Posted by reloadAccounts once matching finishes. With no matched account a toast
                // is shown. With one account, live starts at once for its cnMaster. With two or
                // more, a popup of type 2 lets the user choose, and itemClickListener routes that
                // choice to openPage.
                case 100:
                    int count = accounts.size();
                    if (count == 0) {
                        ToastUtil.show("抱歉您当前无法进行开播");
                    } else if (count == 1) {
                        openPage(accounts.get(0).getCnMaster());
                    } else if (count > 1) {
                        accountPopup = new AccountPopupWindow(getActivity(), MoreLiveRoomDialog.this, "选择账号开播", accounts, itemClickListener);
                        accountPopup.setMode(0);
                        accountPopup.setType(2);
                        accountPopup.showAtLocation(rootView.<View>findViewById(R.id.llRoot), Gravity.CENTER, 0, 0);
                    }
                    break;
                // Posted by refreshAccountList after a successful query; it stores the count and
                // shows the open-live icon when at least one account matched.
                case 2021718: {
                    accountCount = accounts.size();
                    openLiveIcon.setVisibility(accountCount > 0 ? View.VISIBLE : View.GONE);
                    break;
                }
                // Queries the host state off the main thread. Return code 50 or 65 is posted back
                // with its text, and neither code has a case here, so nothing is shown. Any other
                // result, or null, triggers a fresh account-list refresh.
                case 93: {
                    ThreadPoolHelper.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            AtomRetBean ret = LiveApi.queryHostState(context);
                            if (ret != null && (ret.getRet() == 50 || ret.getRet() == 65)) {
                                handler.obtainMessage(ret.getRet(), ret.getMsg()).sendToTarget();
                                return;
                            }
                            refreshAccountList();
                        }
                    });
                    super.handleMessage(msg);
                    break;
                }
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    };

    /**
     * Handles row taps from the account popup's list, ignoring rapid repeat taps; any exception,
     * such as a position past the list's end, is printed and swallowed.
     */
    public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (ClickUtil.isFastClick())
                return;
            try {
                // Acts only on the popup's list view, and only while a popup still exists; the
                // popup is closed before the chosen account is used.
                if (parent.getId() == R.id.listView) {
                    if (accountPopup == null)
                        return;
                    accountPopup.dismiss();
                    // Type 1 returns the chosen bound account's bind id, name, status and cnMaster
                    // to the hosting activity as RESULT_OK, then finishes that activity. An
                    // account without a bind id does nothing after the popup closes.
                    if (accountPopup.getType() == 1) {
                        AccountBean accountBean = boundAccounts.get(position);
                        if (accountBean != null && StringUtil.isNotEmpty(accountBean.getBindId())) {
                            Intent intent = new Intent();
                            intent.putExtra("roleJid", accountBean.getBindId());
                            intent.putExtra("RoleInfoName", accountBean.getAccount());
                            intent.putExtra("RoleInfoAvatar", accountBean.getAccStatus());
                            intent.putExtra("RoleCnMaster", accountBean.getCnMaster());
                            getActivity().setResult(getActivity().RESULT_OK, intent);
                            getActivity().finish();
                        }
                    } else if (accountPopup.getType() == 2) {
                        AccountBean accountBean = accounts.get(position);
                        openPage(accountBean.getCnMaster());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates into the dialog's container; the search list starts hidden until a search is
        // submitted.
        rootView = inflater.inflate(R.layout.dialog_more_live_room, container);

        rootLayout = (RelativeLayout) rootView.findViewById(R.id.llRoot);
        searchCloseIcon = (ImageView) rootView.findViewById(R.id.seach_close_iv);//取消搜索图标
        searchEditText = (EditText) rootView.findViewById(R.id.search_keyword);
        clearInputIcon = (ImageView) rootView.findViewById(R.id.close_room_et_iv);//清除输入框图标
        recyclerView = (SwipeRefreshRecyclerView) rootView.findViewById(R.id.recyclerview);
        openLiveIcon = (ImageView) rootView.findViewById(R.id.open_live);
        noDataView = (TextView) rootView.findViewById(R.id.no_data);

        searchRecyclerView = (SwipeRefreshRecyclerView) rootView.findViewById(R.id.seach_recyclerview);
        searchRecyclerView.setVisibility(View.GONE);
        return rootView;
    }

    /**
     * The order matters: both adapters must exist before initViewsAndListeners attaches item
     * listeners to them, and the presenter that initViewsAndListeners creates must exist before
     * requestHostPage calls it.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupListAdapter();
        setupSearchAdapter();
        initViewsAndListeners();
        requestHostPage();
    }

    /**
     * Restyles the window each time the dialog starts. It gets a transparent background, full
     * screen width and height, a bottom-to-top animation and a dim of 0.01, which barely darkens
     * what lies behind.
     */
    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = DimenUtil.getScreenWidth();
            lp.dimAmount = 0.01f;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            lp.windowAnimations = R.style.BottomToTopAnim;
            window.setAttributes(lp);
        }
        // Re-queries the bound accounts on each start so the open-live icon matches the current
        // accounts.
        refreshAccountList();
    }

    /**
     * Passes the grant results to LivePermissionDispatcher, the same helper the open-live icon
     * calls to start its permission-checked action.
     */
    @Override
    @SuppressLint("NeedOnRequestPermissionsResult")
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LivePermissionDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Clears every pending message and callback on handler, so results queued by workers are not
     * applied after dismissal. It also closes any open account popup and releases it.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (this.handler != null)
            handler.removeCallbacksAndMessages(null);
        if (this.accountPopup != null) {
            accountPopup.dismiss();
            this.accountPopup = null;
        }
    }

    /**
     * Reuses an adapter that already exists rather than building a new one, then attaches it to
     * the main list.
     */
    public final void setupListAdapter() {
        if (listAdapter == null) {
            listAdapter = new MoreLiveRoomAdapter(context, R.layout.item_more_live_room);
        }
        recyclerView.setAdapter(listAdapter);
    }

    /**
     * Loads the current page, 1 on first show, with 40 rooms per page.
     */
    public final void requestHostPage() {
        presenter.loadLiveRooms(page, 40);
    }

    public final void setupListeners() {
        // A refresh reloads from page 1; a load-more asks for the next page. For example, after
        // two load-mores page is 3, and showLiveRooms passes 3 on to the list.
        recyclerView.setOnRefreshListener(new SwipeRefreshRecyclerView.OnRefreshListener2() {
            @Override
            public void onRefresh() {
                page = 1;
                presenter.loadLiveRooms(page, 40);
            }

            @Override
            public void onLoadMore() {
                page++;
                presenter.loadLiveRooms(page, 40);
            }
        });

        // A row tap passes the room's getH value as the room id and its getD value as the flag
        // that onJoinRoomResult checks for a closed broadcast.
        listAdapter.setItemClickListener(new MoreLiveRoomAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(CxgHomeListBean.ObjBean data) {
                long roomId = data.getH();
                int chatDisable = data.getD();
                onJoinRoomResult(roomId, chatDisable);
            }
        });
    }

    public final void setupSearchAdapter() {
        if (searchAdapter == null) {
            searchAdapter = new MoreLiveRoomAdapter(context, R.layout.item_more_live_room);
        }
        searchRecyclerView.setAdapter(searchAdapter);
    }

    public final void setupSearchListeners() {

        // Both listeners set the flag regardless of focus direction, so losing focus also arms the
        // keyboard-hiding tap on the root.
        searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                editFocused = true;
            }
        });

        searchEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editFocused = true;
            }
        });

        // 搜索按钮
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                // Returning false for other IME actions, or while the presenter is still loading,
                // leaves the key to its default handling and starts no second request.
                if (actionId != EditorInfo.IME_ACTION_SEARCH || presenter.isLoading())
                    return false;
                // 搜索内容为空时只提示
                if (TextUtils.isEmpty(searchEditText.getText().toString())) {
                    ToastUtil.show("搜索内容不允许为空");
                    return true;
                }

                // Switches to search mode. It hides the keyboard, the main list, the open-live
                // icon and any no-data text, then shows the search list and the cancel-search
                // icon.
                hideKeyboard();
                recyclerView.setVisibility(View.GONE);
                searchCloseIcon.setVisibility(View.VISIBLE);
                openLiveIcon.setVisibility(View.GONE);
                noDataView.setVisibility(View.GONE);
                searchRecyclerView.setVisibility(View.VISIBLE);
                // A new search starts at its first page, whatever page the last one reached.
                searchPage = 1;
                presenter.searchLiveRooms(searchEditText.getText().toString(), searchPage);
                return true;
            }
        });

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the clear-text icon while the field holds at least one character and hides
                // it again once the field is empty.
                String inputValue = s.toString();
                clearInputIcon.setVisibility(inputValue.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });

        // Search paging mirrors the main list but re-reads the field's current text on every
        // request.
        searchRecyclerView.setOnRefreshListener(new SwipeRefreshRecyclerView.OnRefreshListener2() {

            @Override
            public void onRefresh() {
                searchPage = 1;
                presenter.searchLiveRooms(searchEditText.getText().toString(), searchPage);
            }

            @Override
            public void onLoadMore() {
                searchPage++;
                presenter.searchLiveRooms(searchEditText.getText().toString(), searchPage);
            }
        });

        // Search results open a room in the same way as the main list.
        searchAdapter.setItemClickListener(new MoreLiveRoomAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(CxgHomeListBean.ObjBean data) {
                long roomId = data.getH();
                int chatDisable = data.getD();
                onJoinRoomResult(roomId, chatDisable);
            }
        });

    }

    public final void initViewsAndListeners() {
        // presenter 通过 setPresenter 回调赋值
        new MoreLiveRoomPresenter(this);
        rootLayout.setOnClickListener(this);
        searchCloseIcon.setOnClickListener(this);
        clearInputIcon.setOnClickListener(this);
        // 设置下拉刷新禁用状态
        recyclerView.setEnabled(false);
        // 设置上拉加载更多控制
        recyclerView.setLoadMoreEnabled(true);
        searchRecyclerView.setEnabled(false);
        // 设置上拉加载更多控制
        searchRecyclerView.setLoadMoreEnabled(true);
        setupListeners();
        setupSearchListeners();
        // A valid click closes any floating video window first, then starts live through the
        // permission-checked path. onRepeatClick does nothing, so repeated clicks are ignored.
        openLiveIcon.setOnClickListener(new ClickAction() {
            @Override
            public void onValidClick() {
                closeFloatWindow();
                LivePermissionDispatcher.openLiveWithPermissionCheck(MoreLiveRoomDialog.this);
            }

            @Override
            public void onRepeatClick() {

            }
        });
    }

    /**
     * Dismisses the floating video window registered under FloatVideoWindowView.windowTag.
     */
    public final void closeFloatWindow() {
        FloatWindowManager.dismiss(FloatVideoWindowView.windowTag);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Leaves search mode. It shows the main list again, clears the keyword and the search
            // results, and brings back the open-live icon if the last account refresh found any
            // account.
            case R.id.seach_close_iv:
                recyclerView.setVisibility(View.VISIBLE);
                searchCloseIcon.setVisibility(View.GONE);
                searchRecyclerView.setVisibility(View.GONE);
                searchEditText.setText("");
                searchAdapter.replaceData(new ArrayList<>());
                openLiveIcon.setVisibility(accountCount > 0 ? View.VISIBLE : View.GONE);
                noDataView.setVisibility(View.GONE);
                break;
            // Tapping the background first hides the keyboard when the search field has been used;
            // a later tap, with the flag cleared, dismisses the dialog.
            case R.id.llRoot:
                if (editFocused) {
                    KeyboardUtil.hide(searchEditText);
                    editFocused = false;
                } else {
                    dismiss();
                }
                break;
            // Clearing the text also hides this icon through the text watcher.
            case R.id.close_room_et_iv:
                searchEditText.setText("");
                break;
        }
    }

    /**
     * The page passed with the rows is the page counter at the time the result arrives.
     */
    @Override
    public void showLiveRooms(ArrayList<CxgHomeListBean.ObjBean> list) {
        if (recyclerView != null) {
            recyclerView.setDataWithMode(list, page);
        }
    }

    @Override
    public void showSearchResults(ArrayList<CxgHomeListBean.ObjBean> list) {
        if (searchRecyclerView != null) {
            searchRecyclerView.setDataWithMode(list, searchPage);
        }
    }

    @Override
    public void updateLiveRooms(ArrayList<CxgHomeListBean.ObjBean> list) {
        if (recyclerView != null) {
            recyclerView.setDataWithMode(list, page);
        }
    }

    @Override
    public void updateSearchResults(ArrayList<CxgHomeListBean.ObjBean> list) {
        if (searchRecyclerView != null) {
            searchRecyclerView.setDataWithMode(list, searchPage);
        }
    }

    /**
     * Replaces the main list with the no-data text; the search list is handled by
     * showNoSearchResult.
     */
    @Override
    public void showNoLiveRooms() {
        if (noDataView != null) {
            noDataView.setVisibility(View.VISIBLE);
        }
        recyclerView.setVisibility(View.GONE);
        if (noDataView != null) {
            noDataView.setText("暂未开播主播");
        }
    }

    @Override
    public void showNoSearchResult() {
        if (noDataView != null) {
            noDataView.setVisibility(View.VISIBLE);
        }
        searchRecyclerView.setVisibility(View.GONE);
        if (noDataView != null) {
            noDataView.setText("未找到您搜索到主播");
        }
    }

    @Override
    public void onLoadComplete() {

    }

    /**
     * 加入直播间回调
     *
     * @param roomId
     */
    public final void onJoinRoomResult(long roomId, int chatDisable) {
        if (chatDisable == 0) {
            // 主播已关播，只做提示
            ToastUtil.show("主播关播啦！看看其他主播吧~");
        } else {
            dismiss();
            IntentNavigator.enterLiveRoom(context, roomId, true, false);
        }
    }

    @Override
    public void onLoadFailed() {

    }

    /**
     * Gives the presenter the context stored in onAttach.
     */
    @Override
    public Context getViewContext() {
        return context;
    }

    @Override
    public void setPresenter(MoreLiveRoomPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Both refusal handlers show the same camera and audio refusal dialog.
     */
    public void showCameraAudioRefused() {
        PermissionUtil.showRefusedDialog(this.getContext(), getResources().getString(R.string.permission_cameraAudio_refuse), false);
    }

    public void showCameraAudioRefusedNotice() {
        PermissionUtil.showRefusedDialog(this.getContext(), getResources().getString(R.string.permission_cameraAudio_refuse), false);
    }

    public void showPermissionRationale(PermissionDeniedException e) {
        PermissionUtil.showRationaleDialog(this.getContext(), e, getResources().getString(R.string.permission_cameraAudio));
    }

    /**
     * Uses the application's input method service with the search field's window token, so it
     * closes the keyboard opened for that field.
     */
    public final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) CYSecurity_Application.getInstance().getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
    }

    /**
     * Starts live for the given host id with both extra arguments null.
     */
    public final void openPage(String cnMaster) {
        IntentNavigator.startLive(getActivity(), cnMaster, null, null);
    }

    /**
     * 主播开播
     */
    public void reloadAccounts() {
        // Empties accounts before the worker starts, so a failed query leaves the list empty. With
        // no bound accounts the worker posts -1, which the handler ignores.
        accounts.clear();
        ThreadPoolHelper.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                ArrayList<AccountBean> bindAccounts = ZZBUtil.getBindAccounts(context);
                if (bindAccounts == null || bindAccounts.size() == 0) {
                    handler.obtainMessage(-1).sendToTarget();
                    return;
                }
                // Builds a comma-joined list of host ids and a map from host id to account. For
                // hosts a and b the request gets "a,b," with a trailing comma. If two accounts
                // share a host id, the later one wins in the map.
                HashMap<String, AccountBean> bindMap = new HashMap<String, AccountBean>();
                String master = "";
                for (int i = 0; i < bindAccounts.size(); i++) {
                    AccountBean accItem = bindAccounts.get(i);
                    master += accItem.getCnMaster() + ",";
                    bindMap.put(accItem.getCnMaster(), accItem);
                }
                try {
                    // The last request argument is 1 when the app channel contains "tllm" and 2
                    // otherwise.
                    int isChinese = 2;
                    if (AppConfig.channel != null && AppConfig.channel.contains("tllm")) {
                        isChinese = 1;
                    }
                    AtomRetBean ret = LiveApi.request(getActivity(), "queryzbs", master, isChinese);
                    // On code 27 the message is a JSON array of host ids. Each id found in the map
                    // is added in the array's order, and unknown ids are skipped. Any other code
                    // is posted back with its text, defaulting to a generic error, and a parse or
                    // request exception is posted as code 28.
                    if (27 == ret.getRet()) {
                        JSONArray array = new JSONArray(ret.getMsg());
                        for (int i = 0; i < array.length(); i++) {
                            AccountBean accItem = bindMap.get((String) array.get(i));
                            if (accItem != null) {
                                accounts.add(accItem);
                            }
                        }
                    } else {
                        if (StringUtil.isEmpty(ret.getMsg())) {
                            ret.setMsg(context.getResources().getString(R.string.StrNewRet99));
                        }
                        handler.obtainMessage(ret.getRet(), ret.getMsg()).sendToTarget();
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.obtainMessage(28, context.getResources().getString(R.string.StrNewRet99)).sendToTarget();
                    return;
                }
                // Reached only after a code-27 result, letting the handler choose between a toast,
                // a direct start or the account popup.
                handler.obtainMessage(100).sendToTarget();
            }
        });
    }

    /**
     * Same server match as reloadAccounts but silent on failure, and it creates the list on first
     * use. No bound accounts, another return code or an exception posts nothing, so accountCount
     * and the icon keep their last values while the list stays empty.
     */
    public final void refreshAccountList() {
        if (accounts == null) {
            accounts = new ArrayList<>();
        }
        accounts.clear();
        ThreadPoolHelper.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                ArrayList<AccountBean> bindAccounts = ZZBUtil.getBindAccounts(context);
                if (bindAccounts == null || bindAccounts.size() == 0) {
                    return;
                }
                HashMap<String, AccountBean> bindMap = new HashMap<String, AccountBean>();
                String master = "";
                for (int i = 0; i < bindAccounts.size(); i++) {
                    AccountBean accItem = bindAccounts.get(i);
                    master += accItem.getCnMaster() + ",";
                    bindMap.put(accItem.getCnMaster(), accItem);
                }
                try {
                    int isChinese = 2;
                    if (AppConfig.channel != null && AppConfig.channel.contains("tllm")) {
                        isChinese = 1;
                    }
                    AtomRetBean ret = LiveApi.request(getActivity(), "queryzbs", master, isChinese);
                    if (27 == ret.getRet()) {
                        JSONArray array = new JSONArray(ret.getMsg());
                        for (int i = 0; i < array.length(); i++) {
                            AccountBean accItem = bindMap.get((String) array.get(i));
                            if (accItem != null) {
                                accounts.add(accItem);
                            }
                        }
                        // Posted after matching so the handler updates accountCount and the
                        // open-live icon.
                        handler.obtainMessage(2021718).sendToTarget();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
        });
    }
}
