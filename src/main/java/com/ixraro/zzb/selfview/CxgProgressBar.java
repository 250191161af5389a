/*
 * Draws a countdown ring with an optional combo title and remaining-step count. Releasing a touch
 * while the view is visible calls onClick and start, which resets progress to 0. If no task is
 * running, a new ProgressTask adds intervalTime to progress every intervalTime ms and publishes
 * each step, so onDraw shrinks the arc. When a step reaches maxTime, the view hides itself and
 * calls onFinish. idle keeps a second task from starting; a tap during a run only resets progress,
 * and the running task keeps counting from 0.
 */
package com.ixraro.zzb.selfview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ixraro.zzb.R;

import unnamed.ComboStyleable;

/**
 * Summary:圆形进度条
 */
public class CxgProgressBar extends View {

	public Paint paint; //画笔

	public int maxTime = 3000;//最大增长时间毫秒

	public float strokeWidth;//圆弧的宽度
	public float titleTextSize;//连击字体尺寸

	public float countTextSize;//数字字体尺寸
	public float arcMargin;//圆弧外边距

	public int progressColor;//进度条的颜色
	public int textColor;//进度条字体的颜色
	public boolean showText;//是否在进度条中间显示字

	/**
	 * Written by the task's background thread and reset by start under the view's monitor;
	 * volatile lets the UI thread see current values when drawing.
	 */
	public volatile int progress;//当前进度

	public ProgressListener listener;

	public int intervalTime = 100;//状态更新间隔毫秒
	public ProgressTask task;

	/**
	 * Cleared in onPreExecute and set again on the final step, so start creates a new task only
	 * when none is counting.
	 */
	public boolean idle = true;//处于闲置状态

	{
		paint = new Paint();
	}


	/*
		绘制进度条
	 */
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		//绘制进度条的中心坐标
		int centre = getWidth()/2;
		// Uses the width only, so the ring fits a square view; half the stroke width plus the
		// margin is taken off because the stroke is centred on the radius.
		int radiusHalf = (int) (centre - strokeWidth/2 - arcMargin);
		//绘制文字
		if (showText) {
			paint.setStyle(Paint.Style.FILL);
			paint.setStrokeWidth(0);
			paint.setColor(textColor);
			paint.setTextSize(titleTextSize);
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			String title = "连击";
			canvas.drawText(title,centre-paint.measureText(title)/2, centre-titleTextSize/2, paint);

			paint.setStrokeWidth(0);
			paint.setColor(textColor);
			paint.setTextSize(countTextSize);
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			// Shows the remaining steps: with maxTime 3000, intervalTime 100 and progress 1200,
			// this is 18.
			String current = "" + ((int) (maxTime - progress)/intervalTime);
			canvas.drawText(current, centre-paint.measureText(current)/2, centre + countTextSize/2+15, paint);

		}
		//绘制圆弧
		paint.setStrokeWidth(strokeWidth);
		paint.setColor(progressColor);
		RectF oval = new RectF(centre-radiusHalf, centre-radiusHalf, centre+radiusHalf, centre+radiusHalf);
		paint.setStyle(Paint.Style.STROKE);
		// A negative sweep draws counter-clockwise from the top; at progress 1200 of 3000 the
		// angle is -216, a full ring at 0 and none at maxTime.
		int angle = - 360 * (maxTime-progress) / maxTime;
		canvas.drawArc(oval, -90, angle, false, paint);

	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		switch (event.getAction()) {

		case MotionEvent.ACTION_DOWN:
			setBackgroundResource(R.drawable.bg_doublehit_down);
			break;

		case MotionEvent.ACTION_UP:
			if (progress <= maxTime && getVisibility() == View.VISIBLE) {
				if (listener != null) {
					listener.onClick();
				}
				start();//启动
			}
			setBackgroundResource(R.drawable.bg_doublehit_up);
			break;
		}

		// Always consumes the event so ACTION_UP is delivered after ACTION_DOWN.
		return true;
	}

	/*
		增长状态更新间隔毫秒
	 */
	public void setIntervalTime(int intervalTime) {
		this.intervalTime = intervalTime;
	}
	// 设置监听
	public void setListening(ProgressListener listener) {
		this.listener = listener;
	}

	public void setMaxTime(int maxTime) {
		this.maxTime = maxTime;
	}

	//初始化属性
	public final void initAttrs(Context context, AttributeSet attrs) {
		paint.setAntiAlias(true);//消除锯齿
		TypedArray typedArray;
		// Defaults apply when an attribute is absent; the dimension defaults are raw pixels.
		typedArray = context.obtainStyledAttributes(attrs, ComboStyleable.cxgProgressBar);
		progressColor = typedArray.getColor(2, 0xFF00FF00);
		textColor = typedArray.getColor(4, 0xFF00FF00);
		titleTextSize = typedArray.getDimension(6, 15);
		countTextSize = typedArray.getDimension(1, 25);
		strokeWidth = typedArray.getDimension(3, 5);
		showText = typedArray.getBoolean(5, true);
		arcMargin = typedArray.getDimension(0, 10);
		typedArray.recycle();
	}

	/**
	 * Without attributes initAttrs is skipped, so sizes and colours stay zero and showText is
	 * false.
	 */
	public CxgProgressBar(Context context) {
		super(context);
	}

	public CxgProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttrs(context, attrs);
	}

	public CxgProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttrs(context, attrs);
	}

	//开始倒计时，进度重置为0
	public void start() {
		if (task != null) {
			if (task.isCancelled()) {
				task.onCancelled();
			}
		}
		// Uses the same monitor as the task's increment, so the reset is not lost between its read
		// and write.
		synchronized (this) {
			progress = 0;
		}
		setVisibility(View.VISIBLE);
		if (idle) {
			task = new ProgressTask();
			task.execute();
		}

	}

	/*
		进度条监听
	 */
	public interface ProgressListener {
		void onStart();
		void onFinish();
		void onClick();
	}

	/*
		进度条状态定时更新任务线程
	 */
	public class ProgressTask extends AsyncTask<Void, Integer, Void> {
		@Override
		public Void doInBackground(Void... params) {
			// Takes 30 steps for 3000 ms at 100 ms. The loop ends after the sleep once progress
			// reaches maxTime, while an exception skips that check and keeps going.
			while(progress <= maxTime) {
				int current;
				synchronized (CxgProgressBar.this) {
					progress +=intervalTime;
					current = progress;
				}
				publishProgress(current);
				try {
					Thread.sleep(intervalTime);
					if (progress >= maxTime) {
						break;
					}
				} catch (Exception e) {
					continue;
				}
			}
			return null;
		}
		@Override
		public void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			invalidate();
			// Runs on the UI thread; only the step that reaches maxTime hides the view and sets
			// idle again.
			if (values[0] >= maxTime) {
				idle = true;
				setVisibility(CxgProgressBar.GONE);
				if (listener != null) {
					listener.onFinish();
				}
			}
		}
		@Override
		public void onPreExecute() {
			super.onPreExecute();
			idle = false;
			if (listener != null) {
				listener.onStart();
			}
		}
		@Override
		public void onCancelled() {
			cancel(true);
			super.onCancelled();
			idle = false;
			if (listener != null) {
				listener.onFinish();
			}

		}

	}

}
