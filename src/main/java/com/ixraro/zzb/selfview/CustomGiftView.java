/*
 * Shows a brush bitmap in one of two modes. In mode 1, onTouchEvent and interpolate stamp copies
 * of the brush along the finger's path. Each stamp goes into drawPoints, and each stroke's stamps
 * are grouped in strokes for undo; a preset shape can be loaded first as its own stroke. In mode
 * 2, startAnimation runs an AnimRunnable thread. It maps raw points into view coordinates, wraps
 * each in a CustomGiftBean and schedules its enter and exit animations on the handler, while a
 * refresh thread redraws every 15 ms until running is cleared. Stamp placement depends on
 * scaledBitmap and its half sizes, set by setSourceBitmap or scaleTo.
 */
package com.ixraro.zzb.selfview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ixraro.zzb.R;
import com.ixraro.zzb.bean.CustomGiftBean;
import com.ixraro.zzb.bean.CustomGiftDataBean;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.ComboStyleable;
import unnamed.DimenUtil;
import unnamed.LogUtil;

@SuppressWarnings("unused")
public class CustomGiftView extends View implements Runnable, Handler.Callback {

	public static final String TAG = CustomGiftView.class.getSimpleName();
	/**
	 * 每个点入场动画开始之间的间隔（毫秒）
	 */
	public int pointDelay = 40;
	/**
	 * 所有点入场后，到开始出场动画的等待时间（毫秒）
	 */
	public int holdDelay = 3000;
	/**
	 * 默认的单个图片宽度（像素）
	 */
	public int defaultBitmapWidth = 80;
	/**
	 * 单个图片缩放后的宽度（像素）
	 */
	public int singleBitmapWidth = 80;
	/**
	 * 半宽
	 */
	public float bitmapHalfWidth;
	/**
	 * 半高
	 */
	public float bitmapHalfHeight;
	/**
	 * 绘制的画笔
	 */
	public Paint paint;
	/**
	 * 缩放后的图片
	 */
	public Bitmap scaledBitmap;
	/**
	 * 画图模式下绘制的点
	 */
	public CopyOnWriteArrayList<CustomGiftBean.Point> drawPoints = new CopyOnWriteArrayList<>();
	/**
	 * 转换后的动画点
	 */
	public ArrayList<CustomGiftBean.Point> translatedPoints;
	/**
	 * 绘制动画的Bean
	 */
	public CopyOnWriteArrayList<CustomGiftBean> giftBeans = new CopyOnWriteArrayList<>();
	/**
	 * 刷新界面的动画线程
	 */
	public Thread refreshThread;
	/**
	 * 动画数据转化的线程
	 */
	public Thread animThread;
	/**
	 * 线程是否运行
	 */
	public volatile boolean running;
	/**
	 * 模式
	 */
	public int mode = 1;
	/**
	 * 默认的笔刷图片
	 */
	public Bitmap defaultBitmap;
	/**
	 * 笔刷图片资源id
	 */
	public int bitmapResId;
	/**
	 * 当前笔刷原图
	 */
	public Bitmap sourceBitmap;
	/**
	 * 最大绘制个数
	 */
	public int maxCount;
	/**
	 * 最大绘制区域宽度
	 */
	public int maxDrawAreaWidth;
	/**
	 * 画笔的x坐标
	 */
	public float touchX;
	/**
	 * 画笔的y坐标
	 */
	public float touchY;
	/**
	 * 空数据的提示图片
	 */
	public Bitmap hintBitmap;
	/**
	 * 后续步骤中应该减去预选图形的点个数
	 */
	public ArrayList<CustomGiftBean.Point> preShapePoints;
	/**
	 * 图片垂直居中偏移单位
	 */
	public float hintOffsetY;
	/**
	 * 控件的可见区域
	 */
	public Rect localRect;
	/**
	 * 可绘制区域（可见区域去掉半个图片的边距）
	 */
	public Rect drawArea;
	/**
	 * 主线程消息处理
	 */
	public Handler handler;
	/**
	 * 提示图片半宽
	 */
	public float hintHalfWidth;
	/**
	 * 提示图片半高
	 */
	public float hintHalfHeight;
	/**
	 * One entry per finished stroke, in drawing order, each holding that stroke's points; undo
	 * pops the last entry, and setPreShape adds the whole preset as a single entry.
	 */
	public CopyOnWriteArrayList<ArrayList<CustomGiftBean.Point>> strokes = new CopyOnWriteArrayList<>();
	/**
	 * Points of the stroke in progress; created on ACTION_DOWN or lazily by interpolate, and moved
	 * into strokes on ACTION_UP.
	 */
	public ArrayList<CustomGiftBean.Point> currentStroke;
	/**
	 * Derived from singleBitmapWidth times the source's height-to-width ratio by setSourceBitmap
	 * or scaleTo.
	 */
	public int singleBitmapHeight;


	public CustomGiftView(Context context)	{
		this(context, null);
	}

	public CustomGiftView(Context context, AttributeSet attrs)	{
		this(context, attrs, 0);
	}

	public CustomGiftView(Context context, AttributeSet attrs, int defStyleAttr)	{
		super(context, attrs, defStyleAttr);

		// Attribute index 0 is the brush drawable, 1 the max count, 2 the mode and 3 the stamp
		// width. With attributes present, mode defaults to 2, while a view built without
		// attributes keeps mode 1 and a maxCount of 0; a missing width attribute leaves
		// defaultBitmapWidth at 0.
		if(attrs != null)	{
			TypedArray ta = context.obtainStyledAttributes(attrs, ComboStyleable.CustomGiftView);
			mode = ta.getInt(2, 2);
			bitmapResId = ta.getResourceId(0, R.drawable.ic_palette);
			defaultBitmap = BitmapFactory.decodeResource(getContext().getResources(), bitmapResId);
			maxCount = ta.getInteger(1, 100);
			defaultBitmapWidth = (int) ta.getDimension(3, 0);
			ta.recycle();
		}
		// The handler is bound to the constructing thread's looper, so messages and posts from the
		// animation and refresh threads are handled on that thread.
		handler = new Handler(this);
		loadHintBitmap();
	}

	/**
	 * 从资源文件中加载提示图片
	 */
	public final void loadHintBitmap()	{
		Bitmap source = BitmapFactory.decodeResource(getResources(), R.drawable.ic_draw_flower);
		// Only the 91 by 87 dp copy is kept, so the decoded source is recycled; initPaint runs
		// here because both draw paths use paint.
		hintBitmap = Bitmap.createScaledBitmap(source, DimenUtil.dp2px(91f), DimenUtil.dp2px(87f), false);
		source.recycle();
		hintHalfWidth = hintBitmap.getWidth() / 2f;
		hintHalfHeight = hintBitmap.getHeight() / 2f;
		hintOffsetY = DimenUtil.dp2px(5f);
		initPaint();
	}

	/**
	 * 画笔的全局配置
	 */
	public final void initPaint()	{
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(getResources().getColor(R.color.colorAccent));
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(3f);
		// Text size takes the stamp width at construction time and is not updated when the brush
		// is rescaled.
		paint.setTextSize(singleBitmapWidth);
	}

	/**
	 * 重置图片到最原始的时候
	 */
	public void reset()	{
		// Mode 1 drops all strokes and the preset quota; mode 2 interrupts the sequence thread,
		// stops every bean's animation and ends the refresh loop by clearing running. Any other
		// mode only redraws.
		if(mode == 1)	{
			drawPoints.clear();
			strokes.clear();
			if(drawListener != null)	{
				drawListener.onCountChanged(0);
				drawListener.onCleared();
			}
			preShapePoints = null;
		}	else if(mode == 2)	{
			if(animThread != null)	{
				animThread.interrupt();
				animThread = null;
			}
			stopGiftAnims();
			giftBeans.clear();
			running = false;
		}
		postInvalidate();
	}


	/**
	 * 重置图片为初始大小
	 */
	/** Same as {@link #reset()}: drops the drawing. */
	public void clear()	{
		reset();
	}

	/** Same as {@link #undo()}: removes the last stroke. */
	public void rollback()	{
		undo();
	}

	/** Drops the preset shape (and the drawing made on it). */
	public void clearPreShape()	{
		setPreShape(null);
	}

	/**
	 * Has no effect until a source bitmap is set, since scaleTo needs sourceBitmap.
	 */
	public void resetBitmapSize()	{
		scaleTo(defaultBitmapWidth);
	}

	public int getCurrentCount()	{
		return drawPoints.size();
	}

	public ArrayList<CustomGiftBean.Point> getDrawPoints()	{
		// Returns a snapshot list so callers cannot change the live collection; the Point objects
		// themselves are shared.
		ArrayList<CustomGiftBean.Point> points = new ArrayList<>(drawPoints);
		return points;
	}

	public int getMaxCount()	{
		return maxCount;
	}

    public int getMaxDrawAreaWidth()	{
        return maxDrawAreaWidth;
    }

	public int getSingleBitmapHeight()	{
		return singleBitmapHeight;
	}

	public int getSingleBitmapWidth()	{
		return singleBitmapWidth;
	}

	/**
	 * 删除最后一次描画的点
	 */
	public void undo()	{
		// The preset shape is stored as a stroke too, so undoing past the user's strokes removes
		// it; once no points remain, preShapePoints is dropped so later strokes get the full
		// maxCount quota.
		if(!strokes.isEmpty())	{
			ArrayList<CustomGiftBean.Point> points = strokes.remove(strokes.size() - 1);
			drawPoints.removeAll(points);
			postInvalidate();
			if(drawListener != null)	{
				drawListener.onCountChanged(drawPoints.size());
			}
			if(drawPoints.size() <= 0)	{
				preShapePoints = null;
				if(drawListener != null)	{
					drawListener.onCleared();
				}
			}
		}
	}

	public OnAnimListener animListener;
	public OnDrawListener drawListener;

	@Override
	public boolean handleMessage(Message msg)	{
		// running is cleared for end and error even with no listener, which stops the refresh
		// loop.
		if(msg.what == 2 || msg.what == 3)	{
			running = false;
		}
		if(animListener != null)	{
			switch(msg.what)	{
				case 1:
					animListener.onAnimStart();
					break;
				case 2:
					running = false;
					animListener.onAnimEnd();
					break;
				case 3:
					running = false;
					// Pending end and error messages are dropped so the listener gets a single
					// terminal callback for a failed run.
					handler.removeMessages(2);
					handler.removeMessages(3);
					animListener.onAnimError((Exception) msg.obj);
					break;
			}
			return true;
		}
		// Without a listener the message is left to the Handler's own handling.
		return false;
	}

	/**
	 * 开始刷新界面动画
	 */
	public final void startRefresh()	{
		// Each call starts a new thread, which loops in run until reset, release or message 2 or 3
		// sets running to false.
		running = true;
		refreshThread = new Thread(this);
		refreshThread.start();
	}

	/**
	 * 停止所有点的动画
	 */
	public final void stopGiftAnims()	{
		if(mode == 2)	{
			for(CustomGiftBean giftBean : giftBeans)	{
				giftBean.stopAnim();
			}
		}
	}

	/**
	 * 画图片在矩阵上
	 *
	 * @param canvas
	 * 		画布
	 */
	@Override
	public void onDraw(Canvas canvas)	{

		if(mode == 1)	{
			drawPointsOn(canvas);
		}	else if(mode == 2)	{
			drawGifts(canvas);
		}
	}

	/**
	 * 绘制图片
	 *
	 * @param canvas
	 * 		画布
	 */
	public final void drawPointsOn(Canvas canvas)	{
		// Each stamp is centred on its point by shifting it back half a bitmap. With no points or
		// no brush, the hint is drawn instead, centred and pushed down by hintOffsetY; in a 600 px
		// wide view with a 182 px wide hint, x = 300 - 91 = 209.
		if(drawPoints.size() != 0 && scaledBitmap != null)	{
			for(CustomGiftBean.Point point : drawPoints)	{
				Matrix matrix = new Matrix();
				matrix.postTranslate(point.x - bitmapHalfWidth, point.y - bitmapHalfHeight);
				canvas.drawBitmap(scaledBitmap, matrix, paint);
			}
		}	else	{
			float x = (getWidth() / 2f) - hintHalfWidth;
			float y = (getHeight() / 2f) - hintHalfHeight + hintOffsetY;
			canvas.drawBitmap(hintBitmap, x, y, paint);
		}
	}

	/**
	 * 绘制图片
	 *
	 * @param canvas
	 * 		画布
	 */
	public final void drawGifts(Canvas canvas)	{
		if(giftBeans.size() == 0 || scaledBitmap == null)	{
			return;
		}
		for(CustomGiftBean customGiftBean : giftBeans)	{
			if(customGiftBean != null)	{
				CustomGiftBean.Point point = customGiftBean.getPoint();
				Matrix matrix = new Matrix();
				float px = point.x - bitmapHalfWidth;
				float py = point.y - bitmapHalfHeight;
				// These four steps give translate(px, py) · translate(half) · rotate ·
				// translate(-half): the bitmap turns about its own centre, then lands with that
				// centre on the bean's point.
				matrix.preRotate(customGiftBean.getDegree());
				matrix.preTranslate(-bitmapHalfWidth, -bitmapHalfHeight);
				matrix.postTranslate(bitmapHalfWidth, bitmapHalfHeight);
				matrix.postTranslate(px, py);
				int alpha = customGiftBean.getAlpha();
				paint.setAlpha(alpha);
				canvas.drawBitmap(scaledBitmap, matrix, paint);
			}
		}
		// paint is shared with mode 1 and the hint, so the per-bean alpha must be restored to
		// opaque.
		paint.setAlpha(255);
	}

	/**
	 * 用在画图模式下的触摸事件
	 *
	 * @param event
	 * 		画笔事件
	 *
	 * @return 是否消费事件
	 */
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event)	{
		// Touches are ignored outside mode 1 or before a brush exists; drawArea must already have
		// been set by onVisibilityChanged.
		if(mode != 1 || scaledBitmap == null)	{
			return super.onTouchEvent(event);
		}
		int action = event.getAction();
		switch(action)	{
			case MotionEvent.ACTION_DOWN:
				touchX = event.getX();
				touchY = event.getY();
				if(drawArea.contains((int) touchX, (int) touchY))	{
					// The quota counts only user-drawn points: with maxCount 100 and a 30-point
					// preset, a new stroke may start while drawPoints holds at most 129 points.
					if(drawPoints.size() - (preShapePoints == null ? 0 : preShapePoints.size()) < maxCount)	{
						currentStroke = new ArrayList<>();
						CustomGiftBean.Point point = new CustomGiftBean.Point((int) touchX, (int) touchY);
						currentStroke.add(point);
						drawPoints.add(point);
					}
				}
				invalidate();
				if(drawListener != null)	{
					drawListener.onCountChanged(drawPoints.size());
				}
				// Consuming DOWN is what makes the view receive the following MOVE and UP events.
				return true;
			case MotionEvent.ACTION_MOVE:
				float x = event.getX();
				float y = event.getY();
				// Inside the area, the gap from the last anchor is filled with evenly spaced
				// stamps. Outside it, the anchor just follows the finger, so re-entering the area
				// does not bridge the part drawn outside.
				if(drawArea.contains((int) x, (int) y))	{
					interpolate(touchX, touchY, x, y);
				}	else	{
					touchX = x;
					touchY = y;
				}
				break;
			case MotionEvent.ACTION_UP:
				// Empty strokes are not stored, so undo only pops strokes that hold points.
				if(currentStroke != null && !currentStroke.isEmpty())	{
					strokes.add(currentStroke);
					currentStroke = null;
				}
				break;
		}
		invalidate();
		if(drawListener != null)	{
			drawListener.onCountChanged(drawPoints.size());
		}
		return super.onTouchEvent(event);
	}

	/**
	 * 绘制锯齿之间的点
	 *
	 * @param startX
	 * 		起点的x坐标
	 * @param startY
	 * 		起点的y坐标
	 * @param endX
	 * 		终点的x坐标
	 * @param endY
	 * 		终点的y坐标
	 */
	public final void interpolate(double startX, double startY, double endX, double endY)	{
		double dx = endX - startX;
		double dy = endY - startY;
		double l = Math.sqrt(Math.pow(dx, 2) + Math.pow(dy, 2));
		while(Math.sqrt(Math.pow(endX - startX, 2) + Math.pow(endY - startY, 2)) >= singleBitmapWidth)	{
			double posY = (dy * singleBitmapWidth) / l;
			double posX = (dx * singleBitmapWidth) / l;
			startX += posX;
			startY += posY;
			touchX = (float) startX;
			touchY = (float) startY;
			int minus = preShapePoints == null ? 0 : preShapePoints.size();
			if(drawPoints.size() - minus < maxCount)	{
				CustomGiftBean.Point newPoint = new CustomGiftBean.Point((int) startX, (int) startY);
				drawPoints.add(newPoint);
				// A stroke that began outside drawArea or over quota has no list yet, so it is
				// created here.
				if(currentStroke == null)	{
					currentStroke = new ArrayList<>();
				}
				currentStroke.add(newPoint);
			}
		}
	}

	/**
	 * 在子线程里面刷新界面
	 */
	@Override
	public void run()	{
		// In mode 2, a redraw is requested from this background thread every 15 ms; an exception,
		// such as an interrupt during the sleep, is reported as message 3.
		while(running)	{
			try	{
				if(mode == 2)	{
					postInvalidate();
					Thread.sleep(15);
				}
			}	catch(Exception e)	{
				e.printStackTrace();
				Message msg = new Message();
				msg.what = 3;
				msg.obj = e;
				handler.sendMessage(msg);
			}
		}
	}

	/**
	 * 每次可视属性发生改变都会重新计算图片的显示局限
	 *
	 * @param changedView
	 * 		View
	 * @param visibility
	 * 		View.Visible
	 */
	@Override
	public void onVisibilityChanged(@NonNull View changedView, int visibility)	{
		super.onVisibilityChanged(changedView, visibility);
		if(visibility != GONE)	{
			// Posting defers the measurement until the view is laid out, so getLocalVisibleRect
			// reports its real bounds. drawArea is inset by half a stamp so centred stamps stay
			// fully visible: a visible rect of 0,0,600,400 with an 80 by 60 stamp gives
			// 40,30,560,370. Later brush size changes do not update drawArea until the next
			// visibility change.
			post(() -> {
				localRect = new Rect();
				getLocalVisibleRect(localRect);
				drawArea = new Rect(localRect);
				drawArea.left += bitmapHalfWidth;
				drawArea.top += bitmapHalfHeight;
				drawArea.right -= bitmapHalfWidth;
				drawArea.bottom -= bitmapHalfHeight;
			});
		}
	}

	/**
	 * 设置默认的图片
	 *
	 * @param bitmapResId
	 * 		R.drawable...
	 */
	public void setBitmapSource(@DrawableRes int bitmapResId)	{
		this.bitmapResId = bitmapResId;
		// The decoded bitmap becomes the view's source and is recycled by setSourceBitmap when
		// replaced.
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), bitmapResId);
		setSourceBitmap(bitmap);
	}

	/**
	 * 为CustomGiftView设置图片
	 *
	 * @param bitmap
	 * 		粒子笔刷
	 */
	public void setBitmapSource(Bitmap bitmap)	{
		Bitmap newBitmap = null;
		if (bitmap != null) {
			// The view works on its own copy, so the recycle in setSourceBitmap never touches the
			// caller's bitmap.
			newBitmap = bitmap.copy(bitmap.getConfig(), false);
		}
		setSourceBitmap(newBitmap);
	}

	/**
	 * 清空笔刷
	 */
	public void clearBitmap()	{
		// Without scaledBitmap, mode 1 shows the hint and ignores touches, and mode 2 draws
		// nothing.
		this.scaledBitmap = null;
		postInvalidate();
	}

	/**
	 * 设置最大计数
	 *
	 * @param maxCount
	 * 		最大个数
	 */
	public void setMaxCount(int maxCount)	{
		this.maxCount = maxCount;
	}

    /**
     * 设置最大的绘制区域宽度
     *
     * @param maxDrawAreaWidth
	 *      最大绘制区域宽度
     */
    public void setMaxDrawAreaWidth(int maxDrawAreaWidth)    {
        this.maxDrawAreaWidth = maxDrawAreaWidth;
    }

	/**
	 * 设置画板的模式（画图，收礼）
	 *
	 * @param mode
	 * 		画板的模式
	 */
	public void setMode(int mode)	{
		// Only the flag changes; running threads, points and beans are left as they are.
		this.mode = mode;
	}

	/**
	 * 设置动画监听
	 *
	 * @param animListener
	 * 		动画监听器
	 */
	public void setOnCustomGiftAnimListener(OnAnimListener animListener)	{
		this.animListener = animListener;
	}

	/**
	 * 设置绘制监听
	 *
	 * @param drawListener
	 * 		绘制监听器
	 */
	public void setOnCustomGiftDrawListener(OnDrawListener drawListener)	{
		this.drawListener = drawListener;
	}

	/**
	 * 设置预选图形
	 *
	 * @param bean
	 * 		图形
	 */
	public void setPreShape(CustomGiftDataBean bean)	{
		// Any existing drawing is cleared first. The preset is then added as one stroke so undo
		// can remove it, and the reported count includes its points; translatePoints also rescales
		// the brush to the preset's point width.
		if(mode != 1)	{
			return;
		}
		drawPoints.clear();
		strokes.clear();
		if(drawListener != null)	{
			drawListener.onCountChanged(0);
		}
		preShapePoints = null;
		if(bean == null)	{
			postInvalidate();
			return;
		}
		preShapePoints = translatePoints(bean.getPointArray(), bean.getWidth(), bean.getHeight(), bean.getPicWidth());
		if(preShapePoints.isEmpty())	{
			postInvalidate();
			return;
		}
		if(drawListener != null)	{
			drawListener.onCountChanged(preShapePoints.size());
		}
		strokes.add(preShapePoints);
		drawPoints.addAll(preShapePoints);
		postInvalidate();
	}

	/**
	 * 设置个人图片的宽度，以像素为单位
	 *
	 * @param singleBitmapWidth
	 * 		自己图形的宽度
	 */
	public void setSingleBitmapWidth(int singleBitmapWidth)	{
		// Only the field changes: scaledBitmap is not rebuilt, and the next setSourceBitmap resets
		// it to defaultBitmapWidth; until then interpolate spaces stamps by this value.
		this.singleBitmapWidth = singleBitmapWidth;
	}

	/**
	 * 设置笔刷图片，为空时使用 defaultBitmap
	 *
	 * @param bitmap
	 * 		新的图片
	 */
	public final void setSourceBitmap(Bitmap bitmap)	{
		// defaultBitmap is kept for reuse and not recycled here; any other previous source is.
		if(sourceBitmap != null && sourceBitmap != defaultBitmap)	{
			sourceBitmap.recycle();
			sourceBitmap = null;
		}
		if(bitmap == null)	{
			if(defaultBitmap == null)	{
				defaultBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ic_palette);
			}
			bitmap = defaultBitmap;
		}
		sourceBitmap = bitmap;
		int srcPicWidth = bitmap.getWidth();
		float scaleRatio = Float.valueOf(bitmap.getHeight()) / Float.valueOf(srcPicWidth);
		// Width restarts at defaultBitmapWidth and height follows the source's aspect: a 100 by
		// 150 source with width 80 gives ratio 1.5, an 80 by 120 stamp and halves 40 and 60.
		singleBitmapWidth = defaultBitmapWidth;
		singleBitmapHeight = (int) (singleBitmapWidth * scaleRatio);
		scaledBitmap = Bitmap.createScaledBitmap(bitmap, singleBitmapWidth, singleBitmapHeight, false);
		bitmapHalfWidth = singleBitmapWidth / 2f;
		bitmapHalfHeight = singleBitmapHeight / 2f;
	}

	/**
	 * 释放图片和动画等资源
	 */
	public void release()	{
		// Clearing running ends the refresh loop; afterwards handler is null, so the view is not
		// meant to animate again.
		running = false;
		stopGiftAnims();
		giftBeans.clear();
		drawPoints.clear();
		handler.removeCallbacksAndMessages(null);
		handler = null;
		if(hintBitmap != null)	{
			hintBitmap.recycle();
			hintBitmap = null;
		}
		if(scaledBitmap != null)	{
			scaledBitmap.recycle();
			scaledBitmap = null;
		}
		if(animThread != null)	{
			animThread.interrupt();
			animThread = null;
		}
	}

	/**
	 * 设置播放动画的点集合
	 *
	 * @param list
	 * 		点集合
	 */
	public void startAnimation(ArrayList<CustomGiftBean.Point> list, int imageWidth, int imageHeight, int pointWidth)	{
		try {
			// Message 1 goes first so onAnimStart fires before any point appears; an older
			// sequence thread is interrupted, which ends it without an end message.
			handler.sendEmptyMessage(1);
			if(animThread != null)	{
				animThread.interrupt();
			}
			animThread = new Thread(new AnimRunnable(list, imageWidth, imageHeight, pointWidth));
			animThread.start();
			startRefresh();
		} catch (Exception e) {
			e.printStackTrace();
			Message msg = new Message();
			msg.what = 3;
			msg.obj = e;
			handler.sendMessage(msg);
		}
	}

	/**
	 * 把原始数据中的点转换为当前控件中的坐标，并按比例缩放笔刷图片
	 */
	public final ArrayList<CustomGiftBean.Point> translatePoints(ArrayList<CustomGiftBean.Point> points, int imageWidth, int imageHeight, float pointWidth)	{
		ArrayList<CustomGiftBean.Point> currentPoints = new ArrayList<>();

		if(points == null || points.isEmpty())	{
			return currentPoints;
		}

		int width = getWidth();
		int height = getHeight();
		// An unset maxDrawAreaWidth is filled with the view width; nothing else in this method
		// reads it.
		if (maxDrawAreaWidth <= 0) {
			maxDrawAreaWidth = width;
		}
		int drawAreaWidth, drawAreaHeight;
		float imageRatio = Float.valueOf(imageHeight) / Float.valueOf(imageWidth);
		float pointRatio = Float.valueOf(imageWidth) / Float.valueOf(imageHeight);
		int orientation = getResources().getConfiguration().orientation;
		if(orientation != Configuration.ORIENTATION_PORTRAIT)	{
			drawAreaHeight = height;
			drawAreaWidth = (int) (height * pointRatio);
		}	else	{
			drawAreaWidth = width;
			drawAreaHeight = (int) (width * imageRatio);
		}

		// pointWidth is a float, so the division is not truncated; with integer operands 24 / 360
		// would be 0.
		int bitmapWidth = (int) (drawAreaWidth * (pointWidth / imageWidth));
		scaleTo(bitmapWidth);

		int offsetX = (width - drawAreaWidth) / 2;
		int offsetY = (height - drawAreaHeight) / 2;
		LogUtil.log(TAG, "rawDataAreaWidth = " + imageWidth + "  rawDataAreaHeight = " + imageHeight + "  width = " + width +  "  height = " + height + "  drawAreaWidth = " + drawAreaWidth + "  drawAreaHeight = " + drawAreaHeight + "  xOffset = " + offsetX + "  yOffset = " + offsetY + "  缩放后bitmapWidth = " + bitmapWidth);
		float scaleRatioX = drawAreaWidth / Float.valueOf(imageWidth);
		float scaleRatioY = drawAreaHeight / Float.valueOf(imageHeight);

		for(int i = 0; i < points.size(); i++)	{
			CustomGiftBean.Point rawData = points.get(i);
			float x = offsetX + (rawData.x * scaleRatioX);
			float y = offsetY + (rawData.y * scaleRatioY);
			CustomGiftBean.Point point = new CustomGiftBean.Point((int) x, (int) y);
			currentPoints.add(point);
		}

		return currentPoints;
	}
	/**
	 * 按指定宽度重新缩放笔刷图片
	 */
	public final void scaleTo(int bitmapWidth) {
		if (sourceBitmap != null) {
			// 原图长宽比
			int srcPicWidth = sourceBitmap.getWidth();
			float scaleRatio = Float.valueOf(sourceBitmap.getHeight()) / Float.valueOf(srcPicWidth);
			// 缩放后长宽
			singleBitmapWidth = bitmapWidth;
			bitmapHalfWidth = singleBitmapWidth / 2f;
			singleBitmapHeight = (int) (singleBitmapWidth * scaleRatio);
			bitmapHalfHeight = singleBitmapHeight / 2f;
			scaledBitmap = Bitmap.createScaledBitmap(sourceBitmap, singleBitmapWidth, singleBitmapHeight, false);
		}
	}

	/**
	 * 动画底层数据转化线程
	 */
    public class AnimRunnable implements Runnable {

		public ArrayList<CustomGiftBean.Point> points;
		public int rawWidth;
		public int rawHeight;
		public int bitmapWidth;

		public AnimRunnable(ArrayList<CustomGiftBean.Point> points, int rawWidth, int rawHeight, int bitmapWidth) {
			this.points = points;
			this.rawWidth = rawWidth;
			this.rawHeight = rawHeight;
			this.bitmapWidth = bitmapWidth;
		}

		@Override
		public void run() {
			// Captured once so this thread keeps its handler even if release later nulls the
			// field.
			Handler handler = CustomGiftView.this.handler;
			try {
				translatedPoints = translatePoints(points, rawWidth, rawHeight, bitmapWidth);
				// No points is treated as an error and reaches onAnimError through message 3.
				if(translatedPoints.size() == 0)	{
					throw new IllegalArgumentException("translatePoints size = 0");
				}

				// Beans of a previous run are dropped before the new ones are added.
				giftBeans.clear();
				for(CustomGiftBean.Point point : translatedPoints)	{
					CustomGiftBean giftBean = new CustomGiftBean(point);
					giftBeans.add(giftBean);
					handler.post(giftBean::startInAnim);
					// Each enter animation starts pointDelay after the previous one: 50 points at
					// 40 ms take 2 s to enter, then the hold adds 3000 ms.
					Thread.sleep(pointDelay);
				}

				Thread.sleep(holdDelay);

				for(CustomGiftBean giftBean : giftBeans)	{
					handler.post(giftBean::startOutAnim);
				}

				// All exits were posted together, so the first bean's fade-out duration is the
				// wait before the end message.
				Thread.sleep(giftBeans.get(0).getAlphaOutDuration());
				handler.sendEmptyMessage(2);

			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
				Message msg = new Message();
				msg.what = 3;
				msg.obj = e;
				handler.sendMessage(msg);
			}
		}
	}

	/**
	 * onCountChanged receives the size of drawPoints, preset points included; onCleared fires when
	 * reset or undo leaves no points.
	 */
	public interface OnDrawListener	{
		void onCountChanged(int count);//计数统计
		void onCleared();//全部擦去
	}

	/**
	 * Called on the handler's thread for messages 1, 2 and 3; the error carries the exception from
	 * the failing thread.
	 */
	public interface OnAnimListener	{
		void onAnimStart();
		void onAnimEnd();
		void onAnimError(Exception e);
	}
}
