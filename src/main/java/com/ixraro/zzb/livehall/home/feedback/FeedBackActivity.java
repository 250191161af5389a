/*
 * Runs the feedback form: the user picks a problem type, a date and a time, enters a title,
 * content and a phone number, and may attach pictures. Submit hands everything to the presenter's
 * handleUpdate. initView binds the views, seeds both date and time labels from the current clock,
 * wires the picture list and builds the type picker. initData adds length filters and text
 * watchers that re-evaluate the submit button. The presenter returns problem types through
 * showProblemTypes, and both that method and the picker write the shared typeId. Adding a picture
 * first goes through a storage-permission request, then changeAvatarFromPhoto opens the picker,
 * and onActivityResult appends the returned paths.
 */
package com.ixraro.zzb.livehall.home.feedback;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixraro.view.dialog.FeedBackTipDialog;
import com.ixraro.zzb.BaseMvpActivity;
import com.ixraro.zzb.R;
import com.ixraro.zzb.imgetc.ImgFileDirectoryActivity;
import com.ixraro.zzb.livehall.home.bean.ProblemTypeObjBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import unnamed.DateUtils;
import unnamed.DialogBuilder;
import unnamed.DialogHelper2;
import unnamed.DialogUtils;
import unnamed.FeedBackPermissions;
import unnamed.FeedBackPresenter;
import unnamed.FeedBackPresenterImpl;
import unnamed.InputMethodUtil;
import unnamed.LengthLimitFilter;
import unnamed.ListUtil;
import unnamed.OptionWheelPicker;
import unnamed.PermissionRequest;
import unnamed.PermissionUtils;
import unnamed.PickerSelectListener;
import unnamed.RequestBuilder;
import unnamed.ToastUtil;

public class FeedBackActivity extends BaseMvpActivity<FeedBackPresenter> implements FeedBackContract$View, FeedBackPicAdapter.PicActionListener {
    public TextView typeView;
    public EditText titleEdit;
    public EditText contentEdit;
    public TextView countView;
    public RecyclerView picRecycler;
    public FeedBackPicAdapter picAdapter;
    public TextView dateView;
    public TextView timeView;
    public EditText phoneEdit;
    public TextView submitView;
    public FrameLayout containerLayout;

    public List<ProblemTypeObjBean.ProblemTypeBean> problemTypes;

    /**
     * Stays 0 until showProblemTypes applies the first type or the picker selects one, and is sent
     * unchanged on submit.
     */
    public int typeId;//反馈问题类型消息
    /**
     * Epoch milliseconds sent on submit; each date or time pick replaces it with the picker's full
     * result, and the next picker opens at this value.
     */
    public long selectedTime;
    public long masterId;
    /**
     * This same list backs picAdapter, so every add or remove here must be followed by an adapter
     * notify or the slots go stale.
     */
    public ArrayList<String> picPaths;

    /**
     * Request code for the image picker; onActivityResult ignores results that carry any other
     * code.
     */
    private final static int SELECT_PHOTO = 14;

    public OptionWheelPicker<ProblemTypeObjBean.ProblemTypeBean> typePicker;

    @Override
    public int getLayoutId() {
        return R.layout.layout_feed_back_activity;
    }

    @Override
    public void initView() {
        setTitleText(getString(R.string.title_feed_back));
        containerLayout = (FrameLayout)findViewById(R.id.ll_container);
        typeView = (TextView) findViewById(R.id.tv_type_feed_back);
        titleEdit = (EditText) findViewById(R.id.edt_title_feed_back);
        contentEdit = (EditText) findViewById(R.id.edt_content_feed_back);
        countView = (TextView) findViewById(R.id.tv_count_feed_back);
        picRecycler = (RecyclerView) findViewById(R.id.rcy_pic_feed_back);
        dateView = (TextView) findViewById(R.id.tv_date_feed_back);
        timeView = (TextView) findViewById(R.id.tv_time_feed_back);
        phoneEdit = (EditText) findViewById(R.id.edt_phone_feed_back);
        submitView = (TextView) findViewById(R.id.tv_submit_feed_back);

        // Falls back to 0 when the caller passed no "master_id" extra, and that 0 is then
        // submitted.
        masterId = getIntent().getLongExtra("master_id", 0L);

        // selectedTime is assigned inline, so both labels and an immediate submit use the same
        // instant.
        dateView.setText(DateUtils.dayFormat.format(selectedTime = System.currentTimeMillis()));
        timeView.setText(DateUtils.timeFormat.format(selectedTime));

        picPaths = new ArrayList<>();
        // The adapter receives the activity's own list rather than a copy of it, which is why
        // removePic and addPicPaths only mutate picPaths and notify.
        picAdapter = new FeedBackPicAdapter(picPaths,this);
        picRecycler.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false));
        picRecycler.setAdapter(picAdapter);

        initTypePicker();
    }

    @Override
    public void initData() {
        // Title and content each get their own filter, built with 15 and 300 respectively.
        titleEdit.setFilters(new LengthLimitFilter[]{new LengthLimitFilter(this,15)});
        contentEdit.setFilters(new LengthLimitFilter[]{new LengthLimitFilter(this,300)});

        titleEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshSubmitState();
            }
        });
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts raw characters including spaces; typing "abc" puts 3 into the
                // feed_back_content_num format.
                int strLength = s.toString().length();
                countView.setText(String.format(getString(R.string.feed_back_content_num),strLength));
                refreshSubmitState();
            }
        });
        typeView.setOnClickListener(this);
        dateView.setOnClickListener(this);
        timeView.setOnClickListener(this);
        submitView.setOnClickListener(this);
    }

    @Override
    public FeedBackPresenter createPresenter() {
        return new FeedBackPresenterImpl();
    }

    /**
     * Enables submit only when title and content are both non-empty. The check uses untrimmed
     * text, so a title of only spaces enables the button even though onClick trims it to "" before
     * sending.
     */
    public final void refreshSubmitState(){
        Editable content = contentEdit.getText();
        Editable title = titleEdit.getText();
        if (content != null && title != null && !content.toString().isEmpty() && !title.toString().isEmpty()) {
            setSubmitEnabled(true);
            submitView.setBackgroundResource(R.drawable.shape_gradient_ffa33c_ff483f_corner_21);
        } else {
            setSubmitEnabled(false);
            submitView.setBackgroundResource(R.drawable.shape_d9_21);
        }
    }

    @Override
    public void removePic(int pos) {
        if(this.picPaths == null || this.picAdapter == null){
            return;
        }
        // Removing by index shifts later paths down one place, which notifyItemRemoved reports to
        // the list.
        picPaths.remove(pos);
        picAdapter.notifyItemRemoved(pos);
    }

    @Override
    public void finishPage(){
        finish();
    }

    @Override
    public void setSubmitEnabled(boolean enabled) {
        submitView.setEnabled(enabled);
    }

    @Override
    public void showProblemTypes(List<ProblemTypeObjBean.ProblemTypeBean> list) {
        // Hides the keyboard so it does not cover the picker that the type label opens.
        InputMethodUtil.hideSoftInput(this);
        this.problemTypes = list;
        // A null or empty list leaves the picker items, label and typeId unchanged. Otherwise the
        // first entry becomes the default: for entries [(k=3, v="Bug"), ...] the label shows "Bug"
        // and typeId becomes 3.
        if (!ListUtil.isEmpty(problemTypes)) {
            typePicker.setItems(problemTypes);
            ProblemTypeObjBean.ProblemTypeBean problemTypeBean = problemTypes.get(0);
            typeView.setText(problemTypeBean.v);
            typeId = problemTypeBean.k;
        }
    }

    @Override
    public void showMessageDialog(String message) {
        DialogHelper2.showFeedBackTipDialog(getSupportFragmentManager(), true, message, null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick falls outside this check and stays silent; a successful result that
        // lacks the "files" list shows the failure toast.
        if (requestCode == SELECT_PHOTO && resultCode == RESULT_OK && data != null) {
            Bundle extras = data.getExtras();
            if(extras != null && extras.getStringArrayList("files") != null){
                addPicPaths(extras.getStringArrayList("files"));
            }else {
                ToastUtil.show("获取图片失败，请重试");
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_type_feed_back:
                //选择问题类型
                InputMethodUtil.hideSoftInput(this);//隐藏软键盘
                typePicker.show(typeView);
                break;
            case R.id.tv_date_feed_back:
                //选择日期
                showDatePicker(0);
                break;
            case R.id.tv_time_feed_back:
                //选择时间
                showDatePicker(1);
                break;
            case R.id.tv_submit_feed_back:
                //提交反馈信息
                String title = titleEdit.getText().toString().trim();
                String content = contentEdit.getText().toString().trim();
                String phone = phoneEdit.getText().toString().trim();
                presenter.handleUpdate(typeId, title, content,picPaths,selectedTime,phone,masterId);
                break;
            // The back button's id reaches this listener too, so it shows the same exit
            // confirmation as the hardware back key.
            case R.id.bt_backbtn:
                //点击返回按钮处理
                showExitDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key so the page closes only after the user confirms; every other key
        // goes to the default handling.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            showExitDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Confirming finishes the page; cancelling leaves the form and its input as they were.
     */
    public final void showExitDialog(){
        DialogHelper2.showFeedBackTipDialog(getSupportFragmentManager(), false, getString(R.string.tip_exit_feed_back), new FeedBackTipDialog.FeedBackListener() {

            @Override
            public void onConfirm() {
                finish();
            }

            @Override
            public void onCancel() {
                //点击空白/取消按钮不做处理
            }
        });
    }
    //type：0 选择日期，1 选择时间
    public final void showDatePicker(final int type){
        InputMethodUtil.hideSoftInput(this);//隐藏软键盘
        // Six flags, one per picker column. Type 0 yields {true,true,true,false,false,false}, type
        // 1 yields {false,false,false,true,true,false}, and the last flag stays false in both
        // cases.
        boolean[] typeItems = new boolean[]{true,true,true,false,false,false};//显示日期/时间
        //显示日期
        typeItems[2] = typeItems[1] = typeItems[0] = type == 0;
        //显示时间
        typeItems[4] = typeItems[3] = type == 1;
        Calendar currentDate = Calendar.getInstance();
        // Opens the picker at the instant chosen last rather than at the current clock.
        currentDate.setTimeInMillis(selectedTime);//当前时间
        DialogBuilder builder = new DialogBuilder(this, (date, v) -> {
            long dateTime = date.getTime();
            selectedTime = dateTime;
            // Only the label for the picker that was shown is refreshed, even though selectedTime
            // is replaced as a whole.
            if(type == 0){
                dateView.setText(DateUtils.dayFormat.format(dateTime));
            }else{
                timeView.setText(DateUtils.timeFormat.format(dateTime));
            }
        });
        builder.setDate(currentDate);
        builder.setSelectedItems(typeItems);
        builder.setHasTitle(false);
        builder.setWidth(5);
        builder.setAlpha(2.0F);
        builder.setCancelable(true);
        builder.setGravity(R.color.color_333333);
        builder.setHeight(R.color.color_333333);
        builder.setContainer(containerLayout);
        builder.build().show();
    }

    @SuppressLint("NeedOnRequestPermissionsResult")
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result to the permission helper, which decides what follows a grant or a
        // refusal.
        FeedBackPermissions.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    public void addPic() {
        // When checkPermission returns true, a tip is shown first and the request runs only after
        // the tip is clicked; otherwise the request starts at once.
        if(PermissionUtils.checkPermission("feed_back", Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            PermissionUtils.showPermissionTip(getSupportFragmentManager(), "feed_back", Manifest.permission.WRITE_EXTERNAL_STORAGE, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FeedBackPermissions.requestStoragePermission(FeedBackActivity.this);
                }
            });
        }else{
            FeedBackPermissions.requestStoragePermission(this);
        }
    }
    @Override
    public void changeAvatarFromPhoto() {
        Intent intent = new Intent(context, ImgFileDirectoryActivity.class);
        // Sends how many pictures are already attached as "imgNum".
        intent.putExtra("imgNum", picPaths.size());
        startActivityForResult(intent, SELECT_PHOTO);
    }

    /**
     * Shows the storage rationale message and passes the pending request on to the dialog.
     */
    public void showStoragePermissionDialog(PermissionRequest request) {
        DialogUtils.showProceedDialog(this.activity,request,getResources().getString(R.string.permission_storage));
    }

    public void showStorageSettingDialog() {
        DialogUtils.showPermissionDialog(this.activity,getResources().getString(R.string.permission_storage_to_setting),true);
    }

    public void showStorageSettingDialogRetry() {
        DialogUtils.showPermissionDialog(this.activity,getResources().getString(R.string.permission_storage_to_setting),true);
    }

    /**
     * Appends in picker order and refreshes the whole list, because several slots may change at
     * once.
     */
    public final void addPicPaths(ArrayList<String> files){
        if(this.picPaths == null || this.picAdapter==null ){
            return;
        }
        this.picPaths.addAll(files);
        this.picAdapter.notifyDataSetChanged();
    }
    /**
     * Builds the picker once in initView, before any types arrive; its items are filled later by
     * showProblemTypes.
     */
    public final void initTypePicker(){
        RequestBuilder builder = new RequestBuilder(this, new PickerSelectListener() {
            @Override
            public void onSelect(int options1, int options2, int options3, View v) {
                // options1 indexes problemTypes, so the picker items must be the same list that
                // showProblemTypes stored.
                ProblemTypeObjBean.ProblemTypeBean problemTypeBean = problemTypes.get(options1);
                typeView.setText(problemTypeBean.v);
                typeId = problemTypeBean.k;
            }
        });
        builder.setErrorImage(0x14);
        builder.setSize(0,0);
        builder.setTimeout(R.color.pickerview_bgColor_default);
        builder.setPlaceholder(R.color.color_333333);
        builder.setFallback(R.color.color_333333);
        builder.setTimeout(-1);
        builder.setContainer(containerLayout);
        builder.setCancelable(true);
        builder.setAnimated(false);
        typePicker = builder.build();
    }
}
