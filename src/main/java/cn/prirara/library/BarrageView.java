/*
 * Paints one line of text onto a SurfaceView from a worker thread. run() calls the listener's
 * onStart, then repeats drawFrame() and a gapTime-millisecond sleep while the volatile running
 * flag is true, and finally calls onStop. The loop only iterates if running was set true before
 * run() starts. surfaceDestroyed and the back key clear the same flag from outside the thread. A
 * successful drawFrame also clears it, so the thread ends after a single frame.
 */
package cn.prirara.library;

import android.annotation.TargetApi;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.os.Build;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.ixraro.zzb.R;

/**
 * 绘画视图，即绘画板的负责人 其中主要函数功能已被注释
 */
public class BarrageView extends SurfaceView implements
		SurfaceHolder.Callback, Runnable {

	// 画纸
	public Canvas canvas;
	public SurfaceHolder holder;
	public String content;
	// 控制帧频的变量
	// 具体帧频请调用该变量的set方法设置
	public int gapTime;
	// 是否正在运行的标志
	public volatile boolean running;
	/**
	 * X coordinate of the text's left edge, since the new Paint keeps the default left alignment.
	 */
	public int textX;
	// 动画每帧结束回调
	public BarrageFrameListener frameListener;

	protected BarrageView() {
		super(null);
		holder = getHolder();
		holder.addCallback(this);
	}

	@Override
	public void surfaceCreated(SurfaceHolder arg0) {
	}

	@Override
	public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder arg0) {
		// Clearing the flag and then sleeping one gap gives the render loop time to see it and
		// exit before the surface is torn down.
		running = false;
		try {
			Thread.sleep(gapTime);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置画图的核心函数 设置每一个动画绘画周期所做的事情与操作流程
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public final void drawFrame() {
		// 获得画布
		canvas = holder.lockCanvas();
		try {
			if (holder == null || canvas == null) {
				return;
			}
			// Clears the whole surface to transparent so earlier text does not remain.
			canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
			Paint paint = new Paint();
			paint.setAntiAlias(true);
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
			paint.setColor(this.getResources().getColor(R.color.white));
			// The baseline is placed at minus the ascent, which is negative, so the tops of the
			// glyphs touch y = 0.
			canvas.drawText(content, textX, -paint.ascent(), paint);
			// Stopping after one successful draw makes run() leave its loop after this frame.
			running = false;
		} catch (Exception e) {
			e.printStackTrace();
			running = false;
		} finally {
			// 画板上色
			if (canvas != null)
				holder.unlockCanvasAndPost(canvas);
		}
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setGapTime(int gapTime) {
		this.gapTime = gapTime;
	}

	public int getmGapTime() {
		return gapTime;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			running = false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void run() {
		if (frameListener != null)
			frameListener.onStart();
		while (running) {
			drawFrame();
			try {
				Thread.sleep(gapTime);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (frameListener != null)
			frameListener.onStop();
	}

	public void setOnFrameFinisedListener(BarrageFrameListener barrageFrameListener) {
		this.frameListener = barrageFrameListener;
	}

	public interface BarrageFrameListener {
		public void onStart();

		public void onStop();
	}
}
