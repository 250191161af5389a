/*
 * Shows and edits account grants in two lists: accounts this user has granted (grantedList) and
 * accounts that granted this user (grantToMeList). Both are filled once from the "data" extra at
 * creation. Adding a grant goes through the inline input, or a dialog for white-listed users, then
 * validateAndGrant and grantAccount. Removal goes through a confirmation dialog, removeGrant and
 * removeMemberFromList. Each network chain first calls requestAtom, then uses a cached
 * grantSecret, fetching it only while empty; results are merged into the lists and the visibility
 * helpers refresh adapters and views.
 */
package com.ixraro.zzb;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixraro.entity.GrantInfo;
import com.ixraro.entity.GrantListResp;
import com.ixraro.listadapter.GrantAccountAdapter;
import com.ixraro.view.dialog.GrantAccountDialog;
import com.ixraro.zb.ZZBUtil;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

import unnamed.NetworkUtil;
import unnamed.AppUtils;
import unnamed.Observable;
import unnamed.InputMethodUtil;
import unnamed.ToastUtil;
import unnamed.DialogHelper2;
import unnamed.RxLifecycleBinder;
import unnamed.RxSchedulers;
import unnamed.CyjApi;

public class Account_Grant extends BaseActivity implements TextView.OnEditorActionListener,
        BaseQuickAdapter.OnItemChildClickListener, GrantAccountDialog.OnNextClickListener {

    public TextView tvAddGrant;
    public View inputAccountLayout;
    public AutoCompleteTextView actvAddGrant;
    public TextView tvNoGrantToMe;
    public GrantAccountDialog grantDialog;
    /**
     * The page owner's own account from the intent; grantAccount sends it together with the target
     * account.
     */
    public String account;

    public RecyclerView recyclerGrantedAccount;
    public RecyclerView recyclerGrantToMe;

    public GrantAccountAdapter grantedAccountAdapter;
    public GrantAccountAdapter grantToMeAdapter;

    public ArrayList<GrantInfo> grantedList = new ArrayList<>(1);
    public ArrayList<GrantInfo> grantToMeList = new ArrayList<>(1);

    /**
     * Decides in toggleAddInput whether adding goes through the dialog or the inline input.
     */
    public boolean inWhiteList;
    public String cnMaster;
    /**
     * Limit on grantedList size for showing the add entry; stays 1 until loadGrantData overwrites
     * it.
     */
    public int grantMax = 1;
    /**
     * Empty means the secret has not been fetched yet. Both network chains fill it on the first
     * successful fetch and reuse it afterwards.
     */
    public String grantSecret = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Page settings are assigned before super.onCreate so they are already set while the base
        // class's onCreate runs.
        pageName = "账号授权页面";
        layoutResId = R.layout.layout_accountgrant;
        titleText = "账号授权";
        helpText = "帮助";
        super.onCreate(savedInstanceState);

        Serializable serializableExtra = getIntent().getSerializableExtra("data");
        // A missing or differently typed extra fails instanceof and closes the page. The order
        // matters: the lists are filled and the views found before updateViews reads both.
        if (serializableExtra instanceof GrantListResp.Data) {
            account = getIntent().getStringExtra("account");
            GrantListResp.Data data = (GrantListResp.Data) serializableExtra;
            loadGrantData(data);
            initRecyclerViews();
            updateViews();
        } else {
            finish();
        }
    }

    /**
     * Back first closes the inline account input; only a back press with the input hidden finishes
     * the activity.
     */
    public final void handleBack() {
        if (inputAccountLayout.getVisibility() == View.VISIBLE) {
            showGrantedList();
        } else {
            finish();
        }
    }

    @Override
    public void onAccountSubmitted(String account) {
        validateAndGrant(account);
    }

    public final void initAccountInput() {
        // The same emailDomains array seeds the adapter and also drives the suggestions rebuilt on
        // each change in onTextChanged.
        final ArrayList<String> email_list = new ArrayList<String>(Arrays.asList(ZZBUtil.emailDomains));//所支持的邮箱后缀数组
        //适配器，用来在下拉视图爆发的时候进行不同后缀的匹配
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.textview, email_list);
        inputAccountLayout = findViewById(R.id.layout_input_account);
        actvAddGrant = findViewById(R.id.actv_addGrant);
        actvAddGrant.setAdapter(adapter);
        //设置输入多少字符的时候开始匹配
        actvAddGrant.setThreshold(1);
        //设置下拉视图的高度
        actvAddGrant.setDropDownHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //为输入框添加输入字符改变的监听器
        actvAddGrant.addTextChangedListener(new TextWatcher() {
            public int startPos = 0;
            public int prevLength = 0;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Records where the edit starts and the old length, so afterTextChanged can detect
                // an insertion and scan only from that point.
                startPos = start;
                prevLength = s.length();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String userInput;
                int i;
                final int count_sub = 5;//设置一个最多显示5个的抓取量
                // Rebuilds the suggestions on every change. For "abc": up to five "abc@<domain>"
                // items, then "abc" itself last. For "123" (1 to 11 digits): "123" first, then the
                // domain items. For "abc@q": only domains starting with "q", keeping "abc@" in
                // front. An empty part after "@" matches every domain, still capped at five.
                adapter.clear();
                userInput = s.toString();
                Boolean isphone = userInput.matches("[0-9]{1,11}");
                if (isphone) {
                    adapter.add(userInput);
                }
                int k = 0;
                for (i = 0; i < ZZBUtil.emailDomains.length && k < count_sub; i++) {
                    int indexOfA = userInput.indexOf("@");
                    if (indexOfA < 0) {
                        adapter.add(userInput + "@" + ZZBUtil.emailDomains[i]);
                        k++;
                    } else if (ZZBUtil.emailDomains[i].indexOf(userInput.substring(indexOfA + 1)) == 0) {
                        adapter.add(userInput.substring(0, indexOfA + 1) + ZZBUtil.emailDomains[i]);
                        k++;
                    }
                }
                if (!isphone) {
                    adapter.add(userInput);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs only when the text grew. It walks back from the end to startPos and removes
                // CJK characters; going backwards keeps the positions of not-yet-visited
                // characters from strCh valid after each delete.
                if (s.length() > prevLength) {
                    final String str = s.toString();
                    final int lenfStr = str.length();
                    final char[] strCh = str.toCharArray();
                    final int from = startPos;
                    for (int k = lenfStr - 1; k >= from; k--) {
                        if (AppUtils.isCjkChar(strCh[k])) {
                            s.delete(k, k + 1);//删除该位置的中文字符
                        }
                    }
                }
            }
        });
        // Keyboard actions from this field go to onEditorAction below.
        actvAddGrant.setOnEditorActionListener(this);
    }

    public final void updateViews() {
        // With existing grants the list and its adapter are built; with none the list stays hidden
        // and the add entry is shown.
        if (grantedList.size() > 0) {
            refreshGrantedList(true);
        } else {
            showGrantedList();
        }

        if (grantToMeList.size() > 0) showGrantToMeList();
        else showGrantToMeView();
    }

    public final void initRecyclerViews() {
        // A single divider decoration instance is shared by both lists.
        DividerItemDecoration decoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.shape_list_decoration);
        decoration.setDrawable(drawable);

        recyclerGrantedAccount = findViewById(R.id.recycler_granted_account);
        recyclerGrantedAccount.setFocusable(false);
        recyclerGrantedAccount.setNestedScrollingEnabled(false);
        recyclerGrantedAccount.addItemDecoration(decoration);

        //添加授权账号输入
        tvAddGrant = findViewById(R.id.tv_addGrant);
        tvAddGrant.setOnClickListener(this);
        // Sets inputAccountLayout and actvAddGrant, which updateViews, toggleAddInput and
        // handleBack rely on.
        initAccountInput();
        findViewById(R.id.bt_addGrantNext).setOnClickListener(this);

        tvNoGrantToMe = findViewById(R.id.tv_noGrantToMe);

        recyclerGrantToMe = findViewById(R.id.recycler_grand_to_me);
        recyclerGrantToMe.setFocusable(false);
        recyclerGrantToMe.setNestedScrollingEnabled(false);
        recyclerGrantToMe.addItemDecoration(decoration);
    }

    public final void toggleAddInput() {
        // White-listed users get the dialog, replacing any open one. Others get the inline input,
        // which is cleared each time it opens.
        if (inWhiteList) {
            if (grantDialog != null) grantDialog.dismiss();
            grantDialog = DialogHelper2.showGrantAccountDialog(getSupportFragmentManager(), this);
        } else {
            tvAddGrant.setVisibility(View.GONE);
            inputAccountLayout.setVisibility(View.VISIBLE);
            actvAddGrant.setText("");
        }
    }

    public final void showGrantToMeList() {
        tvNoGrantToMe.setVisibility(View.GONE);
        // A new adapter is built on each call; true marks it as the grant-to-me list.
        grantToMeAdapter = new GrantAccountAdapter(grantToMeList, true);
        grantToMeAdapter.setOnItemChildClickListener(this);
        recyclerGrantToMe.setAdapter(grantToMeAdapter);
        recyclerGrantToMe.setVisibility(View.VISIBLE);
    }

    public final void showGrantedList() {
        if (grantedAccountAdapter != null) grantedAccountAdapter.notifyDataSetChanged();
        // Used both to close the inline input and after removals; the list is hidden only when it
        // is empty.
        if (grantedList == null || grantedList.size() == 0)
            recyclerGrantedAccount.setVisibility(View.GONE);
        tvAddGrant.setVisibility(View.VISIBLE);
        inputAccountLayout.setVisibility(View.GONE);
    }

    public final void showGrantToMeView() {
        if (grantToMeAdapter != null) grantToMeAdapter.notifyDataSetChanged();
        if (grantToMeList == null || grantToMeList.size() == 0) {
            tvNoGrantToMe.setVisibility(View.VISIBLE);
            recyclerGrantToMe.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Ids not handled here fall through to the base class's click handling.
        switch (v.getId()) {
            case R.id.tv_addGrant: {
                toggleAddInput();
                break;
            }
            case R.id.bt_addGrantNext: {
                // The text is trimmed before validation, so surrounding spaces do not count toward
                // the length check.
                String account = actvAddGrant.getText().toString().trim();
                validateAndGrant(account);
                break;
            }
            case R.id.bt_backbtn: {
                handleBack();
                break;
            }
            case R.id.bt_helpbtn_new: {
                Intent intent = new Intent(hostActivity, Account_GrantHelp.class);
                hostActivity.startActivity(intent);
                break;
            }
            default: {
                super.onClick(v);
                break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first event of a held back key is intercepted; repeats go to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            handleBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning false leaves the default IME action handling in place.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            actvAddGrant.dismissDropDown();
        }
        return false;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // One handler serves both adapters. For a delete, adapter identity decides which side it
        // applies to; a re-grant always goes through grantAccount with the grantee's plain login.
        Object o = adapter.getData().get(position);
        if (o instanceof GrantInfo) {
            GrantInfo grantInfo = (GrantInfo) o;
            switch (view.getId()) {
                case R.id.delete_granted_to:
                    if (adapter.equals(grantedAccountAdapter)) {
                        confirmRemoveGrant(grantInfo, false);
                    } else if (adapter.equals(grantToMeAdapter)) {
                        confirmRemoveGrant(grantInfo, true);
                    }
                    break;
                case R.id.tv_grantAgain:
                    grantAgain(grantInfo);
                    break;
            }
        }
    }

    public final void grantAgain(GrantInfo grantInfo) {
        String account = grantInfo.getGranteeLoginCnPlain();
        grantAccount(account);
    }

    public final void validateAndGrant(String account) {
        // Checks run in order and stop at the first failure: network, empty input, a length
        // outside 5 to 50 inclusive or the blocked domain string, then ZZBUtil.isPasswordMatched.
        // Only input that passes every check reaches grantAccount.
        if (!NetworkUtil.isNetworkAvailable(hostActivity)) {
            showTopPopupWithType(this, "提示", getResources().getString(R.string.NoteNetwork), R.id.rl_accountGrant, 2);
        } else if (TextUtils.isEmpty(account)) {
            ToastUtil.showToast(getResources().getString(R.string.StrEnterAccount));
        } else if (account.length() < 5 || account.length() > 50 || account.contains("@staff.example")) {
            loadingHelper.showMessage(getResources().getString(R.string.StrEnterAccountLength), false, false, null);
        } else if (ZZBUtil.isPasswordMatched(hostActivity, account)) {
            loadingHelper.showMessage(getResources().getString(R.string.StrNewRet45), false, false, null);
        } else {
            grantAccount(account);
        }
    }

    public final void loadGrantData(GrantListResp.Data data) {
        // Appends rather than replaces, so it is meant to run once on fresh lists; null lists are
        // skipped.
        if (data.getListGrantEeVOS() != null)
            grantedList.addAll(data.getListGrantEeVOS());
        if (data.getListGrantOrVOS() != null)
            grantToMeList.addAll(data.getListGrantOrVOS());
        inWhiteList = data.isInWhite();
        grantMax = data.getGrantMax();
        cnMaster = data.getCnMaster();
    }

    public void showListsVisibility(boolean isGrantToMe) {
        if (isGrantToMe) {
            showGrantToMeView();
        } else {
            showGrantedList();
        }
    }

    public final void refreshGrantedList(boolean isLoading) {
        // For example, grantMax 1 with one granted entry hides the add entry, and with no entries
        // it shows. The adapter is created once and only notified on later calls.
        if (grantedList.size() < grantMax) {
            tvAddGrant.setVisibility(View.VISIBLE);
        } else {
            tvAddGrant.setVisibility(View.GONE);
        }
        inputAccountLayout.setVisibility(View.GONE);
        if (grantedAccountAdapter == null) {
            grantedAccountAdapter = new GrantAccountAdapter(grantedList, false);
            grantedAccountAdapter.setOnItemChildClickListener(this);
            recyclerGrantedAccount.setAdapter(grantedAccountAdapter);
        } else grantedAccountAdapter.notifyDataSetChanged();
        recyclerGrantedAccount.setVisibility(View.VISIBLE);
    }

    public final void grantAccount(final String account) {
        // The chain runs requestAtom first, whose result is not used. It then passes a cached or
        // freshly fetched grantSecret to the grant call, together with cnMaster, this user's
        // account and the target account.
        Observable.just(1).observeOn(RxSchedulers.io())
                .flatMap(input -> CyjApi.requestAtom())
                .flatMap(resp -> {
                    // A failed secret response throws, which ends the chain in the error toast and
                    // leaves grantSecret empty, so the next attempt fetches it again.
                    if (TextUtils.isEmpty(grantSecret)) {
                        return CyjApi.getGrantSecret()
                                .map(resp1 -> {
                                    if (resp1.isSuccess()) {
                                        grantSecret = resp1.getData();
                                    } else
                                        throw new IOException("GrantSecret fail");
                                    return grantSecret;
                                });
                    } else {
                        return Observable.just(grantSecret);
                    }
                })
                .flatMap(secret -> CyjApi.grantAccount(cnMaster, this.account, account, secret))
                .doOnSubscribe(disposable -> showLoading3())
                .doFinally(this::hideLoading3)
                .as(RxLifecycleBinder.bind(this))
                .subscribe(resp -> {
                    ToastUtil.showToast(resp.getMsg());
                    // The server message is shown even on failure; only a successful response that
                    // carries data updates the list.
                    if (resp.isSuccess() && resp.getData() != null) {
                        addGrantedInfo(resp.getData());
                    }
                }, throwable -> ToastUtil.showToast("账号授权失败"));
    }

    public final void removeGrant(GrantInfo grantInfo, boolean isGrantToMe) {
        Observable.just(1).observeOn(RxSchedulers.io())
                .flatMap(input -> CyjApi.requestAtom())
                .flatMap(resp -> {
                    if (TextUtils.isEmpty(grantSecret)) {
                        return CyjApi.getGrantSecret()
                                .map(resp1 -> {
                                    if (resp1.isSuccess()) {
                                        grantSecret = resp1.getData();
                                    } else
                                        throw new IOException("GrantSecret fail");
                                    return grantSecret;
                                });
                    } else {
                        return Observable.just(grantSecret);
                    }
                })
                .flatMap(secret -> {
                    String grantor = null;
                    String grantee = null;
                    if (isGrantToMe) {
                        grantor = grantInfo.getGrantorCnMaster();
                        grantee = cnMaster;
                    } else {
                        grantor = cnMaster;
                        grantee = grantInfo.getGranteeCnMaster();
                    }
                    return CyjApi.cancelGrant(grantor, grantee, secret);
                })
                .doFinally(this::hideLoading3)
                .doOnSubscribe(disposable -> showLoading3())
                .as(RxLifecycleBinder.bind(this))
                .subscribe(resp -> {
                    // The local entry is removed only after the server confirms.
                    if (resp.isSuccess()) {
                        removeMemberFromList(grantInfo, isGrantToMe);
                    }
                    ToastUtil.showToast(resp.getMsg());
                }, throwable -> ToastUtil.showToast("账号解除授权失败"));
    }

    public void addGrantedInfo(GrantInfo grantInfo) {
        // Closes the dialog and keyboard, then merges the result. Entries with the same grantee
        // cnMaster get the new expiry and reauthorization flag "0"; if there is none, the item is
        // appended.
        if (grantDialog != null) grantDialog.dismiss();
        InputMethodUtil.hideKeyboard(hostActivity);
        String granteeCnMaster = grantInfo.getGranteeCnMaster();
        String grantExpiresTime = grantInfo.getGrantExpiresTime();
        GrantInfo theExist = null;
        for (GrantInfo info : grantedList) {
            if (TextUtils.equals(info.getGranteeCnMaster(), granteeCnMaster)) {
                info.setGrantExpiresTime(grantExpiresTime);
                info.setIsShowReauthorization("0");
                theExist = info;
            }
        }
        if (theExist == null) {
            grantedList.add(grantInfo);
        }
        refreshGrantedList(false);
    }

    public final void confirmRemoveGrant(final GrantInfo grantInfo, final boolean isGrantToMe) {
        // Network is checked before asking, so no dialog appears offline; only the positive button
        // leads to removeGrant.
        if (!NetworkUtil.isNetworkAvailable(hostActivity)) {
            showTopPopupWithType(this, "提示", getResources().getString(R.string.NoteNetwork), R.id.rl_accountGrant, 2);
            return;
        }
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(hostActivity);
        builder.setTitle(getResources().getString(R.string.StrTip));
        if (isGrantToMe) {
            // The message names the other party: the grantor's login for grant-to-me, the
            // grantee's login otherwise.
            builder.setMessage("取消授权后，您的【安盾+】将不再支持对 " + grantInfo.getGrantorLoginCn() + " 的安全验证，请确认是否取消？");
        } else {
            builder.setMessage("取消授权后，" + grantInfo.getGranteeLoginCn() + " 所绑定的【安盾+】将不再支持对您的账号进行安全验证，请确认是否取消？");
        }
        builder.setPositiveButton(getResources().getString(R.string.str_OK), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                removeGrant(grantInfo, isGrantToMe);
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.StrCancle), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    private void removeMemberFromList(GrantInfo grantInfo, boolean isGrantToMe) {
        // Matches on the other party's cnMaster; if several entries match, only the last one is
        // removed.
        if (isGrantToMe) {
            GrantInfo theExist = null;
            for (GrantInfo info : grantToMeList) {
                if (TextUtils.equals(info.getGrantorCnMaster(), grantInfo.getGrantorCnMaster())) {
                    theExist = info;
                }
            }
            if (theExist != null) grantToMeList.remove(theExist);
        } else {
            GrantInfo theExist = null;
            for (GrantInfo info : grantedList) {
                if (TextUtils.equals(info.getGranteeCnMaster(), grantInfo.getGranteeCnMaster())) {
                    theExist = info;
                }
            }
            if (theExist != null) grantedList.remove(theExist);
        }
        // Refreshes only the side that changed. For grant-to-me, the empty text appears only once
        // that list is empty.
        showListsVisibility(isGrantToMe);
    }
}
