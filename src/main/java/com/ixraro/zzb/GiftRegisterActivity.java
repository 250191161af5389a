/*
 * Shows a paged list of received gifts for one calendar month, in one of two kinds, gold or
 * diamond. The kind is chosen with an options picker and the month with a year-month time picker.
 * Every load turns the stored year and month strings into the month's first and last dates and
 * calls loadGoldGifts or loadDiamondGifts with a page number. Each kind keeps its own page
 * counter, which is reset to 1 when a kind or month is chosen and incremented by load-more. The
 * text of giftTypeTextView is shared state that decides which kind later loads use.
 */
package com.ixraro.zzb;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixraro.zzb.cxgbean.ReceiveGiftBean;
import com.ixraro.zzb.livehall.adapater.GiftRegisterActivityAdapter;
import com.ixraro.zzb.selfview.baseRecycler.SwipeRefreshRecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnDismissListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.BasePickerView;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;

import unnamed.ChatConfigApi;
import unnamed.DateUtils;
import unnamed.ToastUtil;

public class GiftRegisterActivity extends BaseActivity implements View.OnClickListener{
    public TextView timeTextView;//选择年月
    public TextView giftTypeTextView;//元宝或星钻
    public TextView incomeTextView;//总收入
    public TextView emptyView;//显示空白

    public LinearLayout loadingLayout;
    public SwipeRefreshRecyclerView recyclerView;//收礼记录列表recyclerview
    public GiftRegisterActivityAdapter adapter;//收礼记录列表适配器

    public ArrayList<String> giftTypes;//元宝或星钻选择器的list集合

    public OptionsPickerView giftTypePickerView;//元宝或星钻选择器
    public TimePickerView timePickerView;//选择年月
    /**
     * Text such as "03" for the month, formatted from the current time in onCreate and replaced on
     * each month selection; every load parses both back to ints.
     */
    public String year;
    public String month;
    /**
     * Separate next-page counters, one per kind, so one kind's paging never moves the other's;
     * each starts at 1.
     */
    public int goldPage=1;
    public int diamondPage=1;
    /**
     * Total from the latest successful response of either kind, shown in incomeTextView.
     */
    public int sum;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Drawable drawable ;
        BasePickerView pickerView;
        // Opening a picker swaps the label's right arrow to point up, and that picker's dismiss
        // listener swaps it back down.
        switch (v.getId()) {
            case R.id.bt_backbtn:
                finish();
                break;
            case R.id.time_tv:
                pickerView = timePickerView;
                if (pickerView != null) {
                    pickerView.show(v);
                    //向上的箭头
                    drawable = getResources().getDrawable(R.drawable.triangle_up);
                    // setCompoundDrawables draws with the bounds already on the drawable, so they
                    // are set to its minimum size first; without them the arrow would have no
                    // size.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    timeTextView.setCompoundDrawables(null, null, drawable, null);
                }
                break;
            case R.id.gift_type_tv:
                pickerView = giftTypePickerView;
                if (pickerView != null) {
                    pickerView.show(v);
                    //向上的箭头
                    drawable = getResources().getDrawable(R.drawable.triangle_up);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    giftTypeTextView.setCompoundDrawables(null, null, drawable, null);
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        title = "收礼记录";
        layoutResId = R.layout.activity_gift_register;
        titleName = "收礼记录";
        showTitleBar = false;
        super.onCreate(savedInstanceState);
        // initViews must run before the first load, because the load callbacks use loadingLayout,
        // incomeTextView, emptyView and the list, which it assigns.
        initViews();
        long time = System.currentTimeMillis();
        year = DateUtils.format(time, "yyyy");
        month = DateUtils.format(time, "MM");
        //调用得到数据方法
        String format = DateUtils.format(time, "yyyy年M月");
        timeTextView.setText(format);
        // The first load is always the gold kind, page 1, for the current month; for month "03"
        // the range runs from day 01 to that month's last day, both formatted as yyyy-MM-dd.
        loadGoldGifts(formatDate(firstDayOfMonth(Integer.parseInt(year), Integer.parseInt(month)), "yyyy-MM-dd"),
                formatDate(lastDayOfMonth(Integer.parseInt(year), Integer.parseInt(month)), "yyyy-MM-dd"), goldPage);
    }

    public final void initViews() {
        //初始化元宝或星钻选择器的数据
        if (giftTypes == null) {
            giftTypes = new ArrayList<>();
        }
        // Index 0 is gold and index 1 is diamond; the options picker hands this index back in
        // onOptionsSelect.
        giftTypes.add("元宝礼物");
        giftTypes.add("星钻礼物");
        ((TextView) findViewById(R.id.tv_titleName)).setText("收礼记录");
        ((ImageView) findViewById(R.id.bt_backbtn)).setOnClickListener(this::onClick);
        timeTextView = (TextView) findViewById(R.id.time_tv);
        timeTextView.setOnClickListener(this::onClick);
        giftTypeTextView = (TextView) findViewById(R.id.gift_type_tv);
        giftTypeTextView.setOnClickListener(this::onClick);
        Drawable drawable = getResources().getDrawable(R.drawable.triangle_black_down);
        //向下的箭头
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        timeTextView.setCompoundDrawables(null, null, drawable, null);
        giftTypeTextView.setCompoundDrawables(null, null, drawable, null);
        incomeTextView = (TextView) findViewById(R.id.income_tv);
        emptyView = (TextView) findViewById(R.id.emptyTv);
        loadingLayout = (LinearLayout) findViewById(R.id.ll_loading);
        recyclerView = (SwipeRefreshRecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setEnabled(false);
        recyclerView.setLoadMoreEnabled(true);
        adapter = new GiftRegisterActivityAdapter(GiftRegisterActivity.this);
        recyclerView.setAdapter(adapter);
        initTimePicker();
        initGiftTypePicker();
        // onRefresh does nothing here, so extra requests come only from onLoadMore.
        recyclerView.setOnRefreshListener(new SwipeRefreshRecyclerView.OnRefreshListener2() {
            @Override
            public void onRefresh() {
            }
            @Override
            public void onLoadMore() {
                // The kind comes from the label text: only a label containing the diamond word
                // loads diamonds, and anything else, including the label's text before any
                // selection, loads gold.
                if (giftTypeTextView.getText().toString().contains("星钻")) {
                    // The counter moves forward before the request, and a failed request moves it
                    // back.
                    diamondPage++;
                    String startDate = formatDate(firstDayOfMonth(Integer.parseInt(year), Integer.parseInt(month)), "yyyy-MM-dd");
                    String endDate = formatDate(lastDayOfMonth(Integer.parseInt(year), Integer.parseInt(month)), "yyyy-MM-dd");
                    loadDiamondGifts(startDate, endDate, diamondPage);
                } else {
                    goldPage++;
                    String startDate = formatDate(firstDayOfMonth(Integer.parseInt(year), Integer.parseInt(month)), "yyyy-MM-dd");
                    String endDate = formatDate(lastDayOfMonth(Integer.parseInt(year), Integer.parseInt(month)), "yyyy-MM-dd");
                    loadGoldGifts(startDate, endDate, goldPage);
                }
            }
        });
    }

    /**
     * <p>调用接口获取元宝类型礼物数据</p>
     *
     * @param startDate 开始时间
     * @param endDate   结束时间
     * @param goldPage  页数
     */
    public final void loadGoldGifts(String startDate, String endDate, int goldPage) {
        // The parameter goldPage shadows the field, so the callbacks below see the page this
        // request was sent for, not the counter's later value; the page size is fixed at 20.
        ChatConfigApi.getGoldGifts(this, startDate, endDate, "" + goldPage, "20")
                .subscribe(response -> {
                    // The loading view is hidden on every outcome, including a null response.
                    loadingLayout.setVisibility(View.GONE);
                    if (response == null) {
                        return;
                    }
                    // Only this code takes the data path; any other code shows the server message
                    // as a toast and leaves the list unchanged.
                    if (response.getCode().equals("000000")) {
                        sum = response.getSum();
                        incomeTextView.setText("共收入" + sum + "元宝");
                        List<ReceiveGiftBean.ObjBean> obj = response.getObj();
                        // An empty first page clears the adapter, hides the list and shows the
                        // empty text; an empty later page goes to setDataWithMode like any other
                        // page.
                        if (goldPage == 1 && obj.size() <= 0) {
                            emptyView.setVisibility(View.VISIBLE);
                            emptyView.setText("暂无收礼记录");
                            adapter.replaceData(new ArrayList<ReceiveGiftBean.ObjBean>());
                            recyclerView.setVisibility(View.GONE);
                        } else {
                            emptyView.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            //设置数据
                            recyclerView.setDataWithMode(obj, goldPage);
                        }
                    } else {
                        loadingLayout.setVisibility(View.GONE);
                        ToastUtil.showToast(response.getMsg());
                    }
                }, error -> {
                    loadingLayout.setVisibility(View.GONE);
                    ToastUtil.showToast("加载失败");
                    // Rolls the counter back only for a load-more page and only if no newer
                    // request has moved it, so for a failed page 3 with the field still at 3 the
                    // next load-more asks for page 3 again; a failed page 1 is not rolled back.
                    if (goldPage > 1 && GiftRegisterActivity.this.goldPage == goldPage) {
                        GiftRegisterActivity.this.goldPage--;
                        recyclerView.setLoadFailed();
                    }
                });
    }

    /**
     * <p>调用接口获取星钻类型礼物数据</p>
     *
     * @param startDate  开始时间
     * @param endDate    结束时间
     * @param diamondPage 页数
     */
    public final void loadDiamondGifts(String startDate, String endDate, int diamondPage) {
        // Same flow as loadGoldGifts, but the total is labelled in diamonds and diamondPage is the
        // counter checked and rolled back on failure.
        ChatConfigApi.getDiamondGifts(this, startDate, endDate, "" + diamondPage, "20")
                .subscribe(response -> {
                    loadingLayout.setVisibility(View.GONE);
                    if (response == null) {
                        return;
                    }
                    if (response.getCode().equals("000000")) {
                        sum = response.getSum();
                        incomeTextView.setText("共收入" + sum + "星钻");
                        List<ReceiveGiftBean.ObjBean> obj = response.getObj();
                        if (diamondPage == 1 && obj.size() <= 0) {
                            emptyView.setVisibility(View.VISIBLE);
                            emptyView.setText("暂无收礼记录");
                            adapter.replaceData(new ArrayList<ReceiveGiftBean.ObjBean>());
                            recyclerView.setVisibility(View.GONE);
                        } else {
                            emptyView.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            //设置数据
                            recyclerView.setDataWithMode(obj, diamondPage);
                        }
                    } else {
                        loadingLayout.setVisibility(View.GONE);
                        ToastUtil.showToast(response.getMsg());
                    }
                }, error -> {
                    loadingLayout.setVisibility(View.GONE);
                    ToastUtil.showToast("加载失败");
                    if (diamondPage > 1 && GiftRegisterActivity.this.diamondPage == diamondPage) {
                        GiftRegisterActivity.this.diamondPage--;
                        recyclerView.setLoadFailed();
                    }
                });
    }

    /**
     * <p>初始化顶部元宝或星钻数据选择器</p>
     *
     */
    public final void initGiftTypePicker() {
        // 逻辑交互体验  先调好    再show
        OptionsPickerBuilder optionsPickerBuilder = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {

                // options1 indexes giftTypes, so 0 reloads gold and 1 reloads diamond, each from
                // page 1 for the stored year and month.
                String option = giftTypes.get(options1);
                if (option.contains("星钻")) {
                    diamondPage = 1;
                    String startDate = formatDate(firstDayOfMonth(Integer.parseInt(year), Integer.parseInt(month)), "yyyy-MM-dd");
                    String endDate = formatDate(lastDayOfMonth(Integer.parseInt(year), Integer.parseInt(month)), "yyyy-MM-dd");
                    loadDiamondGifts(startDate, endDate, diamondPage);
                } else {
                    goldPage = 1;
                    String startDate = formatDate(firstDayOfMonth(Integer.parseInt(year), Integer.parseInt(month)), "yyyy-MM-dd");
                    String endDate = formatDate(lastDayOfMonth(Integer.parseInt(year), Integer.parseInt(month)), "yyyy-MM-dd");
                    loadGoldGifts(startDate, endDate, goldPage);

                }
                // The label is updated right after the request starts; onLoadMore and onTimeSelect
                // read this text to choose the kind.
                giftTypeTextView.setText(option);
            }
        });
        optionsPickerBuilder.setTextSize(20);
        optionsPickerBuilder.setSelection(0, 1);
        optionsPickerBuilder.setBgColor(R.color.pickerview_bgColor_default);
        optionsPickerBuilder.setSubmitColor(getResources().getColor(R.color.color_333333));
        optionsPickerBuilder.setCancelColor(getResources().getColor(R.color.color_333333));
        optionsPickerBuilder.setBgColor(Color.WHITE);
        optionsPickerBuilder.setOutSideCancelable(true);
        optionsPickerBuilder.setCyclic(false);
        giftTypePickerView = optionsPickerBuilder.build();
        // setPicker fills the single wheel from giftTypes, which is why options1 in the listener
        // is an index into that list.
        giftTypePickerView.setPicker(giftTypes);
        //监听pickerview关闭事件
        giftTypePickerView.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss(Object o) {
                Drawable drawable = getResources().getDrawable(R.drawable.triangle_black_down);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                giftTypeTextView.setCompoundDrawables(null, null, drawable, null);
            }
        });
    }

    /**
     * <p>初始化时间选择器</p>
     *
     */
    public final void initTimePicker() {
        TimePickerBuilder timePickerBuilder = new TimePickerBuilder(GiftRegisterActivity.this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Year and month are stored before the load starts, so later load-more calls page
                // through the newly chosen month.
                timeTextView.setText(formatDate(date, "yyyy年M月"));
                year = formatDate(date, "yyyy");
                month = formatDate(date, "MM");
                // Only the currently labelled kind is reloaded from page 1; the other kind's
                // counter keeps its old value.
                String option = giftTypeTextView.getText().toString();
                if (option.contains("星钻")) {
                    diamondPage = 1;
                    String startDate = formatDate(firstDayOfMonth(Integer.parseInt(year), Integer.parseInt(month)), "yyyy-MM-dd");
                    String endDate = formatDate(lastDayOfMonth(Integer.parseInt(year), Integer.parseInt(month)), "yyyy-MM-dd");
                    loadDiamondGifts(startDate, endDate, diamondPage);
                } else {
                    goldPage = 1;
                    String startDate = formatDate(firstDayOfMonth(Integer.parseInt(year), Integer.parseInt(month)), "yyyy-MM-dd");
                    String endDate = formatDate(lastDayOfMonth(Integer.parseInt(year), Integer.parseInt(month)), "yyyy-MM-dd");
                    loadGoldGifts(startDate, endDate, goldPage);
                }
            }
        });
        // Only the first two wheels, year and month, are shown; any day or time in the picked date
        // is ignored because only yyyy and MM are read from it.
        timePickerBuilder.setType(new boolean[]{true, true, false, false, false, false});
        timePickerBuilder.setCancelable(false);
        timePickerBuilder.setItemsVisibleCount(5);
        timePickerBuilder.setLineSpacingMultiplier(2.0f);
        timePickerBuilder.setOutSideCancelable(true);
        timePickerBuilder.setTextColorCenter(getResources().getColor(R.color.color_333333));
        timePickerBuilder.setTextColorOut(getResources().getColor(R.color.color_333333));
        timePickerView = timePickerBuilder.build();
        timePickerView.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
                Drawable drawable = getResources().getDrawable(R.drawable.triangle_black_down);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                timeTextView.setCompoundDrawables(null, null, drawable, null);
            }
        });
    }

    /**
     *<p>获取某年某月第一天日期</p>
     * @return Date
     */
    public static Date firstDayOfMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        // Calendar months are zero-based, so month 3 becomes index 2; the time of day stays at the
        // current time, which yyyy-MM-dd formatting drops.
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        Date time = calendar.getTime();
        return time;
    }
    /**
     *<p>获取某年某月最后一天日期</p>
     * @return Date
     */
    public static Date lastDayOfMonth(int year, int month) {

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        // Moving to day 1 first keeps the calendar inside the target month, so getActualMaximum
        // reads that month's length: month 2 of a leap year gives 29, month 4 gives 30.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        int lastDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        calendar.set(Calendar.DAY_OF_MONTH, lastDay);
        Date time = calendar.getTime();
        return time;
    }

    public final String formatDate(Date date, String fromat) {
        // A new formatter is built for each call with the default locale and time zone; fromat is
        // any SimpleDateFormat pattern, such as yyyy-MM-dd or yyyy年M月.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(fromat);
        return simpleDateFormat.format(date);
    }

}
