/*
 * Draws a stack of combo cards onto a transparent, top-most surface from a background thread.
 * start2 launches the thread. Its run loop polls ComboCache's combo queue every 100 ms and, while
 * the queue is non-empty, calls drawFrame again and again and reports start and stop to a
 * StatusListener. drawFrame walks ComboCache's display list and, for each entry, draws the info
 * card, frame, combo digits and avatar. The x position passes between these draws through the
 * shared cursorX field, which each draw helper returns. An entry's step drives a size pulse of its
 * digits, and its count climbs by one per pulse until it reaches the total.
 */
package cn.prirara.library;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.ixraro.zzb.R;
import com.ixraro.zzb.cxgbean.CxgConstantValue;

import unnamed.ComboCache;
import unnamed.ComboEntry;
import unnamed.StringUtil;
import unnamed.WealthBadgeRenderer;
import unnamed.LogUtil;

public class ComboAnimation extends SurfaceView implements SurfaceHolder.Callback, Runnable {
    public static final String TAG = ComboAnimation.class.getSimpleName();
    public Context context;

    public boolean destroyed = false;
    public SurfaceHolder holder;
    public Canvas canvas;
    public Paint paint;

    /**
     * Static, so it is shared by every instance: surfaceDestroyed on any one view ends the run
     * loop of all of them.
     */
    public volatile static boolean running = false;//绘画线程的状态
    /**
     * Records whether onStart has been reported for the current burst of queued combos, so onStart
     * and onStop each fire once per burst.
     */
    public volatile boolean started;
    private Thread drawThread;
    public Bitmap background;

    /**
     * Each draw helper takes this x position and returns where the next image should start.
     */
    public float cursorX;//光标X坐标
    public int frameDelay = 100;
    /**
     * Frame counter that drawFrame cycles through 1 to 4 and back to 0; run picks the sleep after
     * each frame from it.
     */
    public int phase = 0;
    /**
     * Vertical shift added to every card rect, text baseline and fitted image.
     */
    public int offsetY = 20;
    /**
     * Set from the height of the last card background drawn in drawInfoCard, so it is 0 until the
     * first card is drawn; rows after the first are spaced by it.
     */
    public int itemHeight;
    /**
     * Cards taller than this push the combo digits' bottom line up by half the excess in
     * drawFrame.
     */
    public int baseHeight = 58;
    /**
     * Only moves forward, by 100 per frame, while it is left of the row's cursorX; nothing in this
     * class resets it.
     */
    public float highlightX;           //记录当前高亮消息的坐标
    public StatusListener listener;

    public ComboAnimation(Context context) {
        this(context, null);
    }

    public ComboAnimation(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ComboAnimation(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * A transparent format plus setZOrderOnTop lets the animation overlay the views beneath it.
     * The shared paint starts in STROKE style, but drawInfoCard switches it to FILL_AND_STROKE for
     * text and leaves it that way.
     */
    public final void init(Context context) {
        this.context = context;
        holder = getHolder();
        holder.addCallback(this);
        setZOrderOnTop(true);
        holder.setFormat(PixelFormat.TRANSPARENT);
        paint = new Paint();
        paint.setAntiAlias(true);//抗锯齿
        paint.setStyle(Paint.Style.STROKE);
    }

    /**
     * 判断线程的状态
     */
    public static boolean getRunningState() {
        return running;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        destroyed = false;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing running first and then sleeping one frameDelay gives the drawing thread time to
        // leave its loop. Only after that is destroyed set, which makes start2 refuse new threads
        // until surfaceCreated resets it.
        running = false;
        ComboCache.getDisplayList().clear();
        ComboCache.getComboQueue().clear();
        try {
            Thread.sleep(frameDelay);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        destroyed = true;
    }

    /**
     * 绘画连击数对应的图片：叉、数字、组
     */
    public final float drawComboCount(String src, Paint paint, int top, int left, int comboIndex) {
        int imgW = 46;
        int imgH = 42;
        Bitmap bitmap = (Bitmap) ComboCache.getBitmapMap().get("x");
        //第一张图片是 叉
        if (comboIndex == 1) {
            imgW = 46;
            imgH = 37;
        } else if (comboIndex == 2) {
            imgW = 42;
            imgH = 34;
        } else {
            imgW = 38;
            imgH = 31;
            cursorX += 24;
        }
        // The width is trimmed by 10, so at comboIndex 1 the cross is drawn 36 wide.
        cursorX = drawBitmapAt(cursorX, paint, bitmap, left, top - imgH + offsetY, imgW - 10, true);

        for (int i = 0; i < src.length(); i++) {
            // A character with no bitmap in the map gives null, which drawBitmapAt skips without
            // moving the cursor.
            String c = src.substring(i, i + 1);
            int imgH2 = 58;
            int imgW2 = 50;
            if (comboIndex == 1) {
                imgH2 = 68;
                imgW2 = 58;
            } else if (comboIndex == 2) {
                imgH2 = 63;
                imgW2 = 54;
            }
            Bitmap bitmap2 = (Bitmap) ComboCache.getBitmapMap().get(c);
            // Digit bottoms line up at top+10+offsetY; at comboIndex 1 with offsetY 20, a digit
            // starts at top-38.
            cursorX = drawBitmapAt(cursorX, paint, bitmap2, left, top - imgH2 + 10 + offsetY, imgW2 - 10, true);
        }

        Bitmap bitmap3 = (Bitmap) ComboCache.getBitmapMap().get("group");
        if (comboIndex == 1) {
            imgW = 47;
            imgH = 50;
        } else if (comboIndex == 2) {
            imgW = 43;
            imgH = 46;
        } else {
            imgW = 39;
            imgH = 42;
        }
        cursorX = drawBitmapAt(cursorX, paint, bitmap3, left, top - imgW + offsetY, imgH - 10, true);
        return cursorX;
    }

    /**
     * 绘画连续动画的数字
     */
    public final float drawComboNumber(String c, Paint paint, int number, int left, int comboIndex) {
        int imgW = 46;
        int imgH = 37;
        Bitmap bitmap3 = (Bitmap) ComboCache.getBitmapMap().get("x");//叉号图片
        if (comboIndex == 1) {
            imgH = 37;
            imgW = 46;
        } else if (comboIndex == 2) {
            imgH = 34;
            imgW = 42;
            // Smaller sizes start further right: 12 at medium size and 24 at the smallest.
            cursorX += 12;
        } else {
            imgH = 31;
            imgW = 38;
            cursorX += 24;
        }

        cursorX = drawBitmapAt(cursorX - 20, paint, bitmap3, left, number - imgH + 10 + offsetY, imgW, true);

        //解析数字 从百位开始
        for (int i = 0; i < c.length(); i++) {
            String number_i = c.substring(i, i + 1);
            int imgH2 = 58;
            int imgW2 = 50;
            if (comboIndex == 1) {
                imgH2 = 68;
                imgW2 = 58;
            } else if (comboIndex == 2) {
                imgH2 = 63;
                imgW2 = 54;
            } else {
                imgH2 = 58;
                imgW2 = 50;
            }
            Bitmap bitmap2 = (Bitmap) ComboCache.getBitmapMap().get(number_i);
            cursorX = drawBitmapAt(cursorX, paint, bitmap2, left, number - imgH2 + 10 + offsetY, imgW2, true);
        }
        return cursorX;
    }

    public void start2() {
        // Re-registers this view as the surface callback when the holder field is null.
        if (holder == null) {
            holder = getHolder();
            holder.addCallback(this);
            holder.setFormat(PixelFormat.TRANSPARENT);
        }
        // A call made while the surface is not destroyed starts a drawing thread unless one is still alive.
        if (!destroyed) {
            running = true;
            if (drawThread == null || !drawThread.isAlive()) {
                drawThread = new Thread(this);
                drawThread.start();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void run() {
        // The outer loop polls every 100 ms. The inner loop draws for as long as the combo queue
        // holds anything, and within this class only surfaceDestroyed empties it.
        while (running) {
            try {
                Thread.sleep(100);//没有消息时隔一段时间再检查
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            //有消息时才绘画
            while (ComboCache.getComboQueue().size() > 0) {
                // onStart and onStop are called on the drawing thread, not on the UI thread.
                if (listener != null && !started) {
                    started = true;
                    listener.onStart();
                }

                drawFrame();

                try {
                    // The sleep depends on the phase left by drawFrame: 3 gives frameDelay (100
                    // ms), 2 gives 16 ms by integer division, and 0 or 1 gives 33 ms.
                    if (phase == 3) {
                        Thread.sleep(frameDelay);
                    } else if (phase == 2) {
                        Thread.sleep(frameDelay / 6);
                    } else {
                        Thread.sleep(frameDelay / 3);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (started && listener != null) {
                started = false;
                listener.onStop();
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public final void drawFrame() {
        // Until the bitmap map exists, a frame only triggers loading and draws nothing.
        if (ComboCache.getBitmapMap() == null) {
            ComboCache.initComboBmp(context);
            return;
        }
        try {
            canvas = holder.lockCanvas();
            if (canvas != null) {
                // The whole list is redrawn every frame, so the surface is first cleared to
                // transparent.
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                phase++;
                for (int i = 0; i < ComboCache.getDisplayList().size(); i++) {
                    ComboEntry currentItem = (ComboEntry) ComboCache.getDisplayList().get(i);
                    // Step is bumped before drawing. After a reset to 0, the digits show at
                    // comboIndex 1, 2 and 3 on the next three frames, and the fourth frame's step
                    // 4 draws the smallest size and triggers the count increment below.
                    currentItem.setStep(currentItem.getStep() + 1);
                    int nextNum = 0;
                    // Row 0 sits at y 0 and row i at itemHeight*i+50, using the itemHeight of the
                    // card drawn just before; with itemHeight 80, row 2 sits at 210.
                    if (i > 0) {
                        nextNum = itemHeight * i + 50;
                    }

                    //高亮文字
                    boolean isHeightLight = false;
                    // Entries with a value of 1000 or more get the highlight background and the
                    // sweeping highlight image.
                    if (currentItem.getValue() >= 1000) {
                        isHeightLight = true;
                    }

                    cursorX = drawInfoCard(110, nextNum, paint, currentItem.getTitle(), currentItem.getSubtitle(), isHeightLight, currentItem);
                    Bitmap bitmap1 = null;
                    //头像底板
                    if (StringUtil.isNotEmpty(currentItem.getFrameUrl())) {
                        bitmap1 = WealthBadgeRenderer.getFrameBitmap(context, currentItem.getFrameUrl());
                    } else {
                        bitmap1 = WealthBadgeRenderer.getBitmap(context, R.drawable.xc_default);
                    }
                    // The frame image is drawn itemHeight+30 wide and centered in an itemHeight+60
                    // tall span that starts 25 above the row.
                    cursorX = drawBitmapFitted(cursorX + 10, paint, bitmap1, nextNum - 25, itemHeight + 60, itemHeight + 30, true);
                    // The highlight advances 100 per frame, because a false isCache makes
                    // drawBitmapFitted return x+100.
                    if (isHeightLight && highlightX < cursorX) {
                        Bitmap bitmap4 = WealthBadgeRenderer.getBitmap(context, R.drawable.combo_hlight);
                        highlightX = drawBitmapFitted(highlightX, paint, bitmap4, nextNum - 20, itemHeight + 20, itemHeight + 20, false);
                    }
                    int count_y = 0;
                    int number_y = 0;
                    // Example: itemHeight 80 gives (80-58)/2 = 11, so the digits' bottom line is
                    // nextNum+80-11-10 = nextNum+59; at or below 58 the offset is 0.
                    if (itemHeight > baseHeight) {
                        count_y = (itemHeight - baseHeight) / 2;
                    }
                    if (itemHeight > baseHeight) {
                        number_y = (itemHeight - baseHeight) / 2;
                    }

                    // With a group count above 1, the group count is drawn first and the running
                    // count follows with the group image; otherwise only the running count is
                    // drawn.
                    if (currentItem.getGroupCount() > 1) {
                        cursorX = drawComboNumber(String.valueOf(currentItem.getGroupCount()), paint, nextNum + itemHeight - count_y - 10, itemHeight, currentItem.getStep());
                        cursorX = drawComboCount(String.valueOf(currentItem.getCount()), paint, nextNum + itemHeight - number_y - 20, itemHeight, currentItem.getStep());
                    } else {
                        cursorX = drawComboNumber(String.valueOf(currentItem.getCount()), paint, nextNum + itemHeight - count_y - 10, itemHeight, currentItem.getStep());
                    }

                    Bitmap userBitmap;
                    if (StringUtil.isNotEmpty(currentItem.getAvatarUrl())) {
                        userBitmap = WealthBadgeRenderer.getAvatarBitmap(context, currentItem.getAvatarUrl());
                    } else {
                        userBitmap = WealthBadgeRenderer.getBitmap(context, R.drawable.chat_icon_role_default_circle);
                    }
                    //用户头像
                    cursorX = drawBitmapFitted(25, paint, userBitmap, nextNum, itemHeight, itemHeight - 20, true);

                    // The count climbs by one every four frames until it reaches totalCount. Then
                    // step is pinned at 3, which becomes 4 (smallest size) on the next frame, and
                    // the entry is marked not alive once 3000 ms have passed since its time.
                    if (currentItem.getCount() < currentItem.getTotalCount()) {
                        if (currentItem.getStep() > 3) {
                            currentItem.setCount(currentItem.getCount() + 1);
                            currentItem.setStep(0);
                        }
                    } else {
                        currentItem.setStep(3);
                        if (System.currentTimeMillis() - currentItem.getTime() >= 3000) {
                            currentItem.setAlive(false);
                        }
                    }
                    LogUtil.debug(TAG, "message = " + currentItem.toString());
                }
                // Wrapping phase makes run's sleep cycle through 33, 16, 100 and 33 ms.
                if (phase > 3)
                    phase = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // lockCanvas returns null when the surface is not available, and only a locked canvas
            // may be posted.
            if (canvas != null) {
                holder.unlockCanvasAndPost(canvas);
            }
        }
    }

    /**
     * 这里固定了宽度，高度会改变
     */
    public final float drawBitmapFitted(float x, Paint dFrame, Bitmap sBitmap, int y, int width, int height, boolean isCache) {
        if (sBitmap == null) {
            return x;
        }
        int w = sBitmap.getWidth();
        int h = sBitmap.getHeight() + 10;
        Rect sFrame = new Rect(0, 0, w, h);

        int left = (int) x;
        int right = (int) (height + x);

        int top = y;
        //适配高度
        int bottom = height * h / w;
        top = top + (width - bottom) / 2;
        bottom = top + bottom;
        if (Math.abs(bottom - top) > width) {
            top = y;
            bottom = y + width;
        }
        Rect dstFrame = new Rect(left, top + offsetY, right, bottom + offsetY);
        canvas.drawBitmap(sBitmap, sFrame, dstFrame, dFrame);
        if (isCache) {
            // A true isCache chains images with a 5 px gap; false steps a fixed 100 from x.
            return right + 5;
        } else {
            return x + 100;
        }

    }

    /**
     * 按固定宽度绘画图片，高度按比例计算且不超过 maxHeight
     */
    public final float drawBitmapAt(float x, Paint paint, Bitmap bitmap, int maxHeight, int top, int width, boolean isCache) {
        if (bitmap == null) {
            return x;
        }
        Rect sFrame = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        int right = (int) (width + x);
        int bottom = width * bitmap.getHeight() / bitmap.getWidth() + top;
        if (Math.abs(bottom - top) > maxHeight) {
            bottom = top + maxHeight;
        }
        Rect dstFrame = new Rect((int) x, top, right, bottom);
        canvas.drawBitmap(bitmap, sFrame, dstFrame, paint);
        if (isCache) {
            return right + 5;
        } else {
            return x + 100;
        }
    }

    /**
     * 绘画信息板(包含文字信息) 返回文字结束图片
     */
    public final float drawInfoCard(float x, int y, Paint paint, String topText, String bottomText, boolean h, ComboEntry model) {
        if (h) {
            background = WealthBadgeRenderer.getBitmap(context, R.drawable.combo_hbg);
        } else {
            background = getCardBackground(model);
        }

        itemHeight = background.getHeight();
        Rect sRect = new Rect(0, 0, background.getWidth(), background.getHeight());
        //规定绘画的高度
        Rect dRect = new Rect(10, y + offsetY, background.getWidth(), y + itemHeight + offsetY);
        canvas.drawBitmap(background, sRect, dRect, paint);

        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setTextSize(getResources().getDimension(R.dimen.sp_13));
        //保存画笔的字体大小(height)值
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // Line height from the font top to the descent, rounded up, plus 2; it spaces the second
        // line below the first.
        double fontHeight = Math.ceil(fontMetrics.descent - fontMetrics.top) + 2;

        paint.setTextAlign(Paint.Align.LEFT);
        //绘画第一行文字
        paint.setColor(getResources().getColor(R.color.color_E1E1E1));
        //这一行垂直居中
        int base_y = (dRect.top + dRect.bottom - (int) fontHeight) / 2;
        // The baseline is pushed 20 below the centered position.
        base_y += 20;
        canvas.drawText(topText, x, base_y, paint);

        //获取drawText 用去的宽度
        float w = paint.measureText(topText);

        paint.setTextSize(getResources().getDimension(R.dimen.sp_11));
        paint.setColor(getResources().getColor(R.color.color_82DFFF));
        // The second baseline sits one line height minus 10 below the first.
        canvas.drawText(bottomText, x, base_y + (int) fontHeight - 10, paint);
        float w2 = paint.measureText(bottomText);

        //文字结束的X坐标
        w = x + Math.max(w, w2);
        return w;
    }

    /**
     * Checks regal, then guard, then heartbeat; the first true flag wins, and the plain background
     * is the fallback.
     */
    public final Bitmap getCardBackground(ComboEntry message) {
        Bitmap bitmap = WealthBadgeRenderer.getBitmap(context, R.drawable.combo_bg);
        if (message.isRegal()) {  // 皇室
            bitmap = WealthBadgeRenderer.getBitmap(context, R.drawable.combo_zhou_regal_bg);
        } else if (message.isGuard()) {  // 守护
            bitmap = WealthBadgeRenderer.getBitmap(context, R.drawable.combo_guard_bg);
        } else if (message.isHeartbeat()) {  // 心跳
            bitmap = WealthBadgeRenderer.getBitmap(context, R.drawable.combo_xintiao_bg);
        }
        return bitmap;
    }

    /**
     * Called from run: onStart when the queue has items and no start is pending, onStop after the
     * queue has emptied again.
     */
    public interface StatusListener {
        void onStart();
        void onStop();
    }

}
