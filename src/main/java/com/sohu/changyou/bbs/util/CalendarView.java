/*
 * Draws a six-by-seven month grid under a weekday header and reports taps on its day cells to an
 * OnDayClickListener. Each onDraw reruns computeMonthLayout, which fills dayNumbers with the
 * previous month's tail, every day of currentDate's month and the next month's head; then it draws
 * range highlights, cell backgrounds and day labels. Much of the layout state is static, so all
 * instances share it, and one Calendar is moved by several methods. currentDate, selectedDate,
 * rangeStart, rangeEnd and the Style sizes and paints must all be set before the first draw.
 */
package com.sohu.changyou.bbs.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Calendar;
import java.util.Date;

/**
 * 自定义日历控件
 */
public class CalendarView extends View implements View.OnTouchListener {

    /**
     * States are stored as ordinals in dayStates; drawDay gives MONTH cells grey text and
     * ATTENDANCE cells a ring, and the other states draw like plain days.
     */
    public enum DateState {
        MISSING, //漏
        ATTENDANCE, //签
        EMPTY,//空
        VAIN, //凌
        MONTH, //月
    }

    /**
     * Shared scratch Calendar: computeMonthLayout, getYearAndmonth, onDraw, drawHighlights and
     * onTapAt all reset or move it, and after onDraw it holds selectedDate.
     */
    public Calendar calendar;

    /**
     * The displayed month is this date's month; it is static with no default, so it must be
     * assigned before onDraw.
     */
    public static Date currentDate;
    /**
     * Inclusive range to highlight; cell dates are matched with exact millisecond equality, so
     * both ends must carry currentDate's time of day to match a cell.
     */
    public Date rangeStart;

    public Date rangeEnd;

    /**
     * Set by computeMonthLayout to the date of grid cell 0, which lies in the previous month, with
     * currentDate's time of day.
     */
    public static Date firstDayOfMonth;

    /**
     * Date of grid cell 41, which lies in the next month.
     */
    public static Date lastDayOfMonth;

    /**
     * Index of day 1, from 1 to 7; a month starting on Sunday gets 7, so its whole first row shows
     * the previous month.
     */
    public static int firstWeekdayOffset;

    public static int leadingBlankCount;

    /**
     * First cell holding next-month days, equal to leadingBlankCount + daysInMonth; it is at most
     * 7 + 31 = 38, so at least four trailing cells exist.
     */
    public static int trailingStartIndex;

    /**
     * Day-of-month label for each of the 42 cells, in rows of seven; being static, it is
     * overwritten by every instance's draw.
     */
    public static int[] dayNumbers = new int[42];

    /**
     * Static and 0 until set, so cell 0 draws as selected until a tap or a pending selection
     * changes it.
     */
    public static int selectedIndex;

    public static int previousMonthDays;

    public static int daysInMonth;

    /**
     * Cell holding selectedDate's day, or -1 when selectedDate lies outside the displayed month.
     */
    public static int todayIndex;

    /**
     * When true, the next onDraw that finds selectedDate in the shown month moves selectedIndex to
     * its cell and clears the flag.
     */
    public boolean selectionPending;

    public Date selectedDate;

    /**
     * Background color chosen per cell in onDraw's loop; it holds a color, not a DateState.
     */
    public int currentState;

    /**
     * textX and textY hold the centre of the last cell handled by drawDay, where its circle is
     * drawn.
     */
    public float textY;

    public float textX;

    // 每个格子的日期状态（DateState 序号）
    public static int[] dayStates = {
            DateState.MONTH.ordinal(),
            DateState.MONTH.ordinal(),
            DateState.VAIN.ordinal(),
            DateState.VAIN.ordinal(),
            DateState.VAIN.ordinal(),
            DateState.VAIN.ordinal(),
            DateState.VAIN.ordinal(),
            DateState.MISSING.ordinal(),
            DateState.MISSING.ordinal(),
            DateState.MISSING.ordinal(),
            DateState.MISSING.ordinal(),
            DateState.ATTENDANCE.ordinal(),
            DateState.ATTENDANCE.ordinal(),
            DateState.ATTENDANCE.ordinal(),
            DateState.ATTENDANCE.ordinal(),
            DateState.EMPTY.ordinal(),
            DateState.EMPTY.ordinal(),
            DateState.EMPTY.ordinal(),
            DateState.EMPTY.ordinal(),
            DateState.ATTENDANCE.ordinal(),
            DateState.ATTENDANCE.ordinal(),
            DateState.ATTENDANCE.ordinal(),
            DateState.ATTENDANCE.ordinal(),
            DateState.EMPTY.ordinal(),
            DateState.VAIN.ordinal(),
            DateState.VAIN.ordinal(),
            DateState.EMPTY.ordinal(),
            DateState.EMPTY.ordinal(),
            DateState.EMPTY.ordinal(),
            DateState.VAIN.ordinal(),
            DateState.VAIN.ordinal(),
            DateState.VAIN.ordinal(),
            DateState.VAIN.ordinal(),
            DateState.MONTH.ordinal(),
            DateState.MONTH.ordinal(),
            DateState.MONTH.ordinal(),
            DateState.MONTH.ordinal(),
            DateState.MONTH.ordinal(),
            DateState.MONTH.ordinal(),
            DateState.MONTH.ordinal(),
            DateState.MONTH.ordinal(),
            DateState.MONTH.ordinal()};

    /**
     * Creates the Style and the Calendar; Style's sizes, paints and colors are left unset here.
     */
    public CalendarView(Context context) {
        super(context);
        style = new Style();
        calendar = Calendar.getInstance();
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        style = new Style();
        calendar = Calendar.getInstance();
    }

    /**
     * Fills dayNumbers and the boundary fields from currentDate. Example: a 31-day month starting
     * on Wednesday gives offset 3, cells 0 to 2 hold the previous month's last three days (28, 29,
     * 30 if it had 30), cells 3 to 33 hold 1 to 31, and cells 34 to 41 hold 1 to 8.
     */
    public final void computeMonthLayout() {
        calendar.setTime(currentDate);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        firstWeekdayOffset = calendar.get(Calendar.DAY_OF_WEEK);

        // Calendar numbers Sunday 1; mapping it to 8 before the decrement puts a Sunday start at
        // offset 7 and a Monday start at 1, so columns run Sunday first.
        if (firstWeekdayOffset == Calendar.SUNDAY) {
            firstWeekdayOffset = 8;
        }
        firstWeekdayOffset--;
        leadingBlankCount = firstWeekdayOffset;

        dayNumbers[firstWeekdayOffset] = 1;

        if (firstWeekdayOffset > 0) {
            calendar.set(Calendar.DAY_OF_MONTH, 0); // 设置日期为上个月的最后一天
            previousMonthDays = calendar.get(Calendar.DAY_OF_MONTH);

            // Cells are filled right to left, counting down from the previous month's last day.
            for (int offset = firstWeekdayOffset - 1; offset >= 0; offset--) {
                dayNumbers[offset] = previousMonthDays;
                previousMonthDays--;
            }
            // Moves the calendar to cell 0's day, still in the previous month, so firstDayOfMonth
            // becomes that cell's date.
            calendar.set(Calendar.DAY_OF_MONTH, dayNumbers[0]);
        }

        firstDayOfMonth = calendar.getTime();

        calendar.setTime(currentDate);
        // Adding a month and then setting day 0 lands on the last day of currentDate's month,
        // whose day number is the month's length.
        calendar.add(Calendar.MONTH, 1);
        calendar.set(Calendar.DAY_OF_MONTH, 0);
        daysInMonth = calendar.get(Calendar.DAY_OF_MONTH);

        // Day 1 was already placed, so this loop fills days 2 through daysInMonth.
        for (int day = 1; day < daysInMonth; day++) {
            dayNumbers[firstWeekdayOffset + day] = day + 1;
        }

        trailingStartIndex = firstWeekdayOffset + daysInMonth;

        for (int offset = trailingStartIndex; offset < 42; offset++) {
            dayNumbers[offset] = offset
                    - (firstWeekdayOffset + daysInMonth) + 1;
        }

        // The calendar is on this month's last day; one more day moves it into the next month,
        // where day dayNumbers[41] is cell 41's date.
        if (trailingStartIndex < 42) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }

        calendar.set(Calendar.DAY_OF_MONTH, dayNumbers[41]);
        lastDayOfMonth = calendar.getTime();

    }

    /**
     * Both results are 1-based: index 9 is column 3 of row 2.
     */
    public final int columnOf(int index) {
        return index % 7 + 1;
    }

    public final int rowOf(int index) {
        return index / 7 + 1;
    }

    /**
     * Leading and trailing cells belong to the previous and next months; taps on them are ignored
     * and onDraw gives them the marginTop color.
     */
    public final boolean isLeadingBlank(int index) {
        return index < leadingBlankCount;
    }

    public final boolean isTrailingBlank(int index) {
        return index >= trailingStartIndex;
    }

    public void getCalendatData() {
        Date currDate = calendar.getTime();
    }

    /**
     * Resets the calendar to currentDate and returns year, 1-based month and day joined by
     * hyphens, without zero padding.
     */
    public String getYearAndmonth() {
        calendar.setTime(currentDate);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        return year + "-" + (month + 1) + "-" + day;
    }

    @SuppressLint("DrawAllocation")
	@Override
    public void onDraw(Canvas canvas) {
        // Weekday labels sit two-thirds of the way down the header band of height style.top, each
        // centred in its column over a grey rectangle with fixed pixel offsets.
        float headerY = style.top * 2 / 3.0f;

        // Draw week labels
        for (int weekdayIndex = 0; weekdayIndex < style.weekdayLabels.length; weekdayIndex++) {
            float x = weekdayIndex * style.cellWidth;
            x += (style.cellWidth - style.headerPaint
                    .measureText(style.weekdayLabels[weekdayIndex])) / 2;
            Paint p = new Paint();
            p.setColor(Color.parseColor("#ECECEC"));
            float left = x - 50;
            float right = x + 120;
            float top = headerY - 60;
            float bottom = headerY + 30;
            canvas.drawRect(left, top, right, bottom, p);
            canvas.drawText(style.weekdayLabels[weekdayIndex], x, headerY, style.headerPaint);
        }

        // The grid is recomputed on every draw, so a new currentDate shows on the next
        // invalidate().
        computeMonthLayout();

        drawHighlights(canvas);

        todayIndex = -1;

        calendar.setTime(currentDate);
        // Each key is the year followed by the 0-based month; equal keys mean selectedDate lies in
        // the displayed month.
        String currentMonth = "" + calendar.get(Calendar.YEAR) + calendar.get(Calendar.MONTH);
        calendar.setTime(selectedDate);
        String selectedMonth = "" + calendar.get(Calendar.YEAR) + calendar.get(Calendar.MONTH);
        if (currentMonth.equals(selectedMonth)) {
            int date = calendar.get(Calendar.DAY_OF_MONTH);

            // Example: leadingBlankCount 3 and selectedDate on day 10 give cell 12.
            todayIndex = leadingBlankCount + date - 1;

            if (selectionPending) {
                selectedIndex = todayIndex;
                selectionPending = false;
            }
        }

        // Draw individual day entries
        for (int index = 0; index < 42; index++) {

            currentState = style.getMarginLeft(); // 默认背景色

            // Every out-of-month cell gets the marginTop color, whatever its dayStates entry.
            if (isLeadingBlank(index)) {
                if (dayStates[index] == DateState.VAIN.ordinal()) {
                    currentState = style.getMarginTop();
                } else if (dayStates[index] == DateState.ATTENDANCE.ordinal()) {
                    currentState = style.getMarginTop();
                } else {
                    currentState = style.getMarginTop();
                }
            } else if (isTrailingBlank(index)) {
                currentState = style.getMarginTop();
            }

            // todayColor on the selectedDate cell overrides every other background.
            if (todayIndex != -1 && index == todayIndex) {
                currentState = style.todayColor;
            }

            drawDayBackground(canvas, index, currentState);

            String label = dayNumbers[index] + "";
            drawDay(canvas, index, label, currentState);
        }

        super.onDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        if (changed) {
            style.prepare();
        } else {
            super.onLayout(changed, l, t, r, b);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's specs are ignored: width is the screen width in pixels and height is 13/16
        // of it, so 1080 gives 877 after integer division.
        style.viewWidth = getResources().getDisplayMetrics().widthPixels;
        style.viewHeight = getResources().getDisplayMetrics().widthPixels * 13 / 16;
        int widthSpecSize = MeasureSpec.makeMeasureSpec(style.viewWidth, MeasureSpec.EXACTLY);
        int heightSpecSize = MeasureSpec.makeMeasureSpec(style.viewHeight, MeasureSpec.EXACTLY);
        setMeasuredDimension(widthSpecSize, heightSpecSize);
        super.onMeasure(widthSpecSize, heightSpecSize);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Only ACTION_DOWN selects a cell, but returning true consumes every event delivered to
        // this listener.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            onTapAt(event.getX(), event.getY());
        }
        return true;
    }

    public void setCalendarData(Date date) {
        calendar.setTime(date);
        invalidate();
    }

    /**
     * Example: cellWidth 100, cellHeight 80, top 120 and a tap at (250, 300) give column 3, row 3
     * and index 16. Taps in the header band are ignored but still trigger a redraw.
     */
    public final void onTapAt(float x, float y) {
        // Which cell was tapped?
        if (y > style.top) {
            int column = (int) (Math.floor(x / style.cellWidth) + 1);
            int row = (int) (Math.floor((y - style.top) / style.cellHeight) + 1);

            int index = (row - 1) * 7 + column - 1;

            if (isLeadingBlank(index)) {
                return;
            }

            // Taps below the grid give indices of 42 or more, which this check also rejects
            // because trailingStartIndex is at most 38.
            if (isTrailingBlank(index)) {
                return;
            }

            // Only cells up to the selectedDate cell respond; when todayIndex is -1, every tap is
            // dropped here.
            if (index > todayIndex) {
                return;
            }
            selectedIndex = index;

            // listener must be set before a tap reaches a valid cell; it receives selectedDate
            // rather than the tapped date, together with the cell's dayStates ordinal.
            listener.onDayClick(
                    firstWeekdayOffset,
                    selectedIndex,
                    daysInMonth,
                    selectedDate,
                    dayStates[selectedIndex]);

            // After onDraw the calendar holds selectedDate, so this moves it to the tapped day
            // within that month.
            calendar.set(Calendar.DAY_OF_MONTH, dayNumbers[selectedIndex]);
        }

        invalidate();
    }

    /**
     * The text baseline sits at 0.6 of the cell height and is centred by measured width; circles
     * are centred in the cell with radius cellWidth / 3. The selected cell gets a filled circle
     * and white text, and an ATTENDANCE cell an outlined circle with orange text.
     */
    public final void drawDay(Canvas canvas, int index, String label, int color) {

        int column = columnOf(index);
        int row = rowOf(index);

        // dayStates is indexed by grid position, not by date, so a cell keeps the same state
        // whichever month is shown.
        if (dayStates[index] == DateState.MONTH.ordinal()) { // 上下月日期色值
            style.dayPaint.setColor(Color.parseColor("#bababa"));
        } else {
            style.dayPaint.setColor(Color.parseColor("#525252"));
        }

        float y = style.top + (row - 1) * style.cellHeight + style.cellHeight * 0.6f;
        float x = (column - 1) * style.cellWidth
                + (style.cellWidth - style.dayPaint.measureText(label)) / 2;
        float centerY = style.top + (row - 1) * style.cellHeight + style.cellHeight * 0.5f;
        textY = centerY; // 日期Y轴
        float centerX = (column - 1) * style.cellWidth + style.cellWidth * 0.5f;
        textX = centerX; // 日期x轴
        float textWidth = style.dayPaint.measureText(label);

        if (index == selectedIndex) {
            Paint paint = new Paint();
            paint.setColor(Color.parseColor("#FF7E00"));
            canvas.drawCircle(textX, textY, (float) (style.cellWidth / 3.0), paint);
            style.dayPaint.setColor(Color.parseColor("#FFFFFF"));
        } else if (dayStates[index] == DateState.ATTENDANCE.ordinal()) { // 已签到
            Paint paint = new Paint();
            paint.setColor(Color.parseColor("#FF6A00"));
            paint.setStrokeWidth(5);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(textX, textY, (float) (style.cellWidth / 3.0), paint);
            style.dayPaint.setColor(Color.parseColor("#FF6A00"));
        } else {
            style.backgroundPaint.setColor(Color.parseColor("#FFFFFF"));
        }

        canvas.drawText(label, x, y, style.dayPaint);
    }

    /**
     * The fill is inset by padding on the left and top only, since x and y already include it,
     * which leaves padding-wide gaps between adjacent cells.
     */
    public final void drawDayBackground(Canvas canvas, int index, int color) {
        int column = columnOf(index);
        int row = rowOf(index);

        float x = (column - 1) * style.cellWidth + style.padding;
        float y = style.top + (row - 1) * style.cellHeight + style.padding;

        style.backgroundPaint.setColor(color);
        canvas.drawRect(x, y, x + style.cellWidth - style.padding, y
                + style.cellHeight - style.padding, style.backgroundPaint);
    }

    // Draw highlight
    public final void drawHighlights(Canvas canvas) {
        // Nothing is highlighted unless the whole range lies within the dates of the visible grid.
        if (rangeStart.before(firstDayOfMonth) || rangeEnd.after(lastDayOfMonth)) {
            return;
        }

        int[] indices = {
                -1, -1};

        // Searches previous-month cells, then current, then next, each with the calendar set to
        // that month, and stops once rangeEnd's cell is found.
        calendar.setTime(currentDate);
        calendar.add(Calendar.MONTH, -1);
        findDateIndices(0, leadingBlankCount, calendar, indices);

        if (indices[1] == -1) {
            calendar.setTime(currentDate);
            findDateIndices(leadingBlankCount, trailingStartIndex, calendar, indices);
        }

        if (indices[1] == -1) {
            calendar.setTime(currentDate);
            calendar.add(Calendar.MONTH, 1);
            findDateIndices(trailingStartIndex, 42, calendar, indices);
        }

        // An end that matched no cell widens the highlight to the grid edge: cell 0 for the start,
        // cell 41 for the end.
        if (indices[0] == -1) {
            indices[0] = 0;
        }

        if (indices[1] == -1) {
            indices[1] = 41;
        }

        // These fills are drawn before onDraw paints each cell's own background.
        for (int index = indices[0]; index <= indices[1]; index++) {
            drawDayBackground(canvas, index, style.backgroundColor);
        }

    }

    /**
     * Moves the given calendar to each cell's day in turn, so the caller must first set it to the
     * month those cells belong to. A start match found in an earlier segment is kept, because the
     * same indices array is shared across calls.
     */
    public final void findDateIndices(int start,
                                 int end,
                                 Calendar calendar,
                                 int[] indices) {
        for (int index = start; index < end; index++) {
            calendar.set(Calendar.DAY_OF_MONTH, dayNumbers[index]);
            Date date = calendar.getTime();

            // indices[0] takes the cell matching rangeStart, and indices[1] the cell matching
            // rangeEnd.
            if (date.compareTo(rangeStart) == 0) {
                indices[0] = index;
            }

            if (date.compareTo(rangeEnd) == 0) {
                indices[1] = index;
                return;
            }
        }
    }

    /**
     * Holds the sizes, paints and colors used for drawing; onMeasure sets only viewWidth and
     * viewHeight, so the other fields must be assigned from outside before onDraw.
     */
    public class Style {

        // Style.
        public int viewWidth;
        public int viewHeight;
        public float cellWidth;
        public float cellHeight;
        // Paints.
        public Paint backgroundPaint;
        public Paint dayPaint;
        public Paint headerPaint;

        // Resources.
        public String[] weekdayLabels;
        /**
         * Height of the weekday header band; the grid starts at this y, and taps at or above it
         * select nothing.
         */
        public float top;
        public float padding;
        /**
         * Background of the cell holding selectedDate's day.
         */
        public int todayColor;

        /**
         * Fill for the cells between rangeStart and rangeEnd in drawHighlights.
         */
        public int backgroundColor; // 背景颜色
        /**
         * Used for cells of the displayed month.
         */
        public int marginLeft; // 默认背景色
        public int marginTop; // 非本月日期背景色

        public int getMarginLeft() {
            return marginLeft;
        }

        public int getMarginTop() {
            return marginTop;
        }

        public void prepare() {
            throw new NullPointerException();
        }
    }

    public Style style;
    public OnDayClickListener listener;

    /**
     * Stores the listener that onTapAt calls; it is null until this is called.
     */
    public void setOnItemClickListener(OnDayClickListener sl) {
        this.listener = sl;
    }

    /**
     * Callback for an accepted tap, given the offset of day 1, the tapped cell index, the month's
     * length, selectedDate and the cell's dayStates ordinal.
     */
    public static interface OnDayClickListener {
        public void onDayClick(int firstWeekdayOffset,
                               int position, int daysInMonth,
                               Date selectedDate,
                               int dateState);
    }

}
