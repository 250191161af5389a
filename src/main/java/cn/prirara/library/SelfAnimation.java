/*
 * Plays a frame-by-frame bitmap animation on a SurfaceView, with an optional centred background,
 * drifting item sprites and a text label with level badges. run() repeats drawFrame() and a
 * gapTime sleep while the volatile running flag is true, and signals the listener before and
 * after. The first drawFrame call only fills bitmapCache from zipPath and returns. Later calls
 * draw one frame and advance frameIndex. type picks the source: 1 steps through imageFrames and
 * places each frame with computeDestRect according to mode. Type 2 redraws the first frame, scaled
 * and faded by computeBounds. Callers set imageFrames, zipPath, type and running before starting
 * the thread.
 */
package cn.prirara.library;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.Build;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.ixraro.zzb.R;
import com.ixraro.zzb.cxgbean.CxgConstantValue;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.BitmapHelper;
import unnamed.ImageLoader;
import unnamed.ItemPoint;
import unnamed.StringUtil;
import unnamed.GlobalState;

/**
 * 绘画视图，即绘画板的负责人 其中主要函数功能已被注释
 */
public class SelfAnimation extends SurfaceView implements
		SurfaceHolder.Callback, Runnable {

	// 画纸
	public Canvas canvas;

	public SurfaceHolder holder;
	// 控制帧频的变量
	// 具体帧频请调用该变量的set方法设置
	public int gapTime;
	/**
	 * Keys into bitmapCache, one per frame. Setting them through setImageFrame also sets total.
	 */
	public String[] imageFrames;
	public ArrayList<ItemPoint> items;
	// 存储以图片路径为key，图片为value的形式缓存位图
	public HashMap<String, Bitmap> bitmapCache;
	// 每帧放大的倍数，1则为原图大小
	public float scale;
	// 记录当前帧数
	public int frameIndex;
	// 记录帧数总大小
	public int total;
	// 存放当前帧的图片资源
	public Bitmap currentBitmap;
	// 是否正在运行的标志
	public volatile boolean running;
	// 总体压缩包名
	public String zipPath;
	// 当前动画播放的方式，有1.平移; 2.出现; 3.消失
	public int mode;
	// 当前动画开始位置，动画的起点
	public int startPosition;
	// 当前动画结束位置，动画的终点
	public int endPosition;
	public Rect srcRect;
	public Rect dstRect;
	// 动画每帧结束回调
	public SelfAnimationFrameListener frameListener;
	public Context context;
	public Bitmap bigLevelBitmap0;
	public Bitmap bigLevelBitmap1;
	public Bitmap backBitmap;
	public boolean bottomAligned;
	public String text;
	public int firstLevel;
	public int secondLevel;
	public int backImgId;
	// 流动的物品元素
	public ArrayList<Bitmap> itemBitmaps;
	public boolean itemFront;
	/**
	 * 1 selects sequential frames and 2 selects a single pulsing image; any other value stops the
	 * loop at the null-bitmap check.
	 */
	public int type;
	public int bgResId;
	public int screenWidth;
	public int screenHeight;

	protected SelfAnimation() {
		super(null);
	}

	@Override
	public void surfaceCreated(SurfaceHolder arg0) {
	}

	@Override
	public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder arg0) {
		// The sleep of one gap lets the render loop observe the cleared flag before the surface
		// goes away.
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
		// An empty frame list ends the animation immediately.
		if (imageFrames == null || imageFrames.length == 0) {
			running = false;
			return;
		}
		// This return comes before the try block, so the loading pass neither locks the canvas nor
		// advances frameIndex.
		if (bitmapCache == null) {
			bitmapCache = ImageLoader.loadZipBitmaps(zipPath);
			return;
		}
		// 获得画布
		canvas = holder.lockCanvas();
		// 最大绘制宽度
		int width = 750;
		// Every path inside this try, including the early returns, reaches the finally block, so a
		// skipped frame still advances frameIndex.
		try {
			if (canvas == null) {
				running = false;
				return;
			}

			// Screen size is reread on every frame and feeds all the centring maths below.
			screenWidth = GlobalState.displayMetrics.widthPixels;
			screenHeight = GlobalState.displayMetrics.heightPixels;
			canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
			switch (type) {
			case 1:
				if (imageFrames == null) {
					running = false;
					return;
				}
				if (frameIndex >= imageFrames.length) {
					running = false;
					return;
				}
				// A name missing from the cache yields null, which the check below turns into a
				// stop.
				currentBitmap = bitmapCache.get(imageFrames[frameIndex]);
				break;
			case 2:
				if (imageFrames == null || imageFrames.length == 0) {
					running = false;
					return;
				}
				currentBitmap = bitmapCache.get(imageFrames[0]);
				break;
			}

			// currentBitmap is cleared after every draw. It is therefore null here whenever the
			// lookup failed or type matched neither case.
			if (currentBitmap == null) {
				running = false;
				return;
			}
			Paint paint = new Paint();
			paint.setAntiAlias(true);
			paint.setFilterBitmap(true);
			paint.setStyle(Paint.Style.STROKE);
			// The frame width is capped at 750 px and then scaled, with the int truncated.
			// Example: a 1000 px frame with scale 1.2 gives 750 * 1.2 = 900.
			int realWidth = width >= currentBitmap.getWidth() ? currentBitmap
					.getWidth() : width;
			realWidth *= scale;
			srcRect = new Rect(0, 0, currentBitmap.getWidth(),
					currentBitmap.getHeight());
			switch (type) {
			case 1:
				dstRect = computeDestRect(paint, realWidth);
				break;
			case 2:
				dstRect = computeBounds(paint, realWidth);
				break;
			default:
				return;
			}
			// The background is looked up under its id as a string. It spans the screen width,
			// keeps its aspect ratio and is centred vertically. Example: screen 1080x1920 and
			// image 540x960 give realHeight 1920 and startHeight 0.
			if (backImgId > 0) {
				backBitmap = bitmapCache.get(String.valueOf(backImgId));
				Rect src2 = new Rect(0, 0, backBitmap.getWidth(),
						backBitmap.getHeight());
				int realHeight = screenWidth * backBitmap.getHeight()
						/ backBitmap.getWidth();
				int startHeight = screenHeight / 2 - realHeight / 2;
				Rect dst2 = new Rect(0, startHeight, screenWidth, startHeight
						+ realHeight);
				canvas.drawBitmap(backBitmap, src2, dst2, paint);
			}
			// With itemFront true the items are painted first and the frame lies on top of them.
			// Otherwise the items are painted over the frame.
			if (itemFront) {
				drawItems(paint);
				canvas.drawBitmap(currentBitmap, srcRect, dstRect, paint);
			} else {
				canvas.drawBitmap(currentBitmap, srcRect, dstRect, paint);
				drawItems(paint);
			}
			currentBitmap = null;
			if (StringUtil.isNotEmpty(text)) {
				drawLabel(paint);
			}
			// Stops after the last frame. With total 10, drawing frame 9 clears running.
			if (frameIndex >= total - 1)
				running = false;
		} catch (Exception e) {
			e.printStackTrace();
			// A failed frame only stops the loop if it was the last one; otherwise playback moves
			// on.
			if (frameIndex >= total - 1)
				running = false;
		} finally {
			// 有效帧数加一
			frameIndex++;
			// 画板上色
			if (canvas != null)
				holder.unlockCanvasAndPost(canvas);
		}
	}

	public final void drawLabel(Paint paint) {
		// The label background is loaded on every call and stretched to the computed label box.
		Bitmap srcBitmap = BitmapHelper.loadBitmap(context, bgResId);
		Rect src = new Rect(0, 0, srcBitmap.getWidth(), srcBitmap.getHeight());
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		paint.setFakeBoldText(true);
		paint.setTextSize(getResources().getDimension(R.dimen.sp_12));
		float contentwidth = paint.measureText(text);
		Paint.FontMetrics fontMetrics = paint.getFontMetrics();
		// The height from the text's top to its descent plus 2 px is passed to the badge drawing.
		int contentheight = (int) (Math
				.ceil(fontMetrics.descent - fontMetrics.top) + 2);
		int labelwidth = 0;
		int y = 0;
		// Bottom-aligned labels are 236 px wider than the text and start at 62% of the screen
		// height. Others are 120 px wider and start at a quarter of it. Both are 70 px tall.
		if (bottomAligned) {
			labelwidth = (int) contentwidth + 236;
			y = screenHeight * 62 / 100;
		} else {
			labelwidth = (int) contentwidth + 120;
			y = screenHeight / 4;
		}
		// Centres the label. Example: screen 1080 and label 400 give startx 340.
		int startx = screenWidth / 2 - labelwidth / 2;
		Rect dst = new Rect(startx, y, labelwidth + startx, y + 70);
		canvas.drawBitmap(srcBitmap, src, dst, paint);
		// This baseline centres the font's top-to-bottom box vertically inside dst.
		int textY = (int) (dst.bottom + dst.top - fontMetrics.bottom - fontMetrics.top) / 2;
		// 文本居中显示在 X 轴上的 centerX 坐标使其居中显示
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setColor(getResources().getColor(R.color.xc_chat_gold)); // 设置字体颜色
		paint.setShadowLayer(5, 3, 3, context.getResources()
				.getColor(R.color.color_6b0b36));
		// The text is centred 28 px left of the label's centre, which leaves space for the badges
		// on the right.
		canvas.drawText(text, dst.centerX() - 28, textY, paint);
		paint.clearShadowLayer();
		// Starts at the text's right edge. Each drawBitmapText result becomes the left of the next
		// badge.
		int currentleft = dst.centerX() - 28 + (int) contentwidth / 2;
		if (firstLevel > 0) {
			// Badge bitmaps are loaded once and kept in fields for later frames.
			if (bigLevelBitmap0 == null)
				bigLevelBitmap0 = BitmapHelper.loadLevelBitmap(context,
						R.drawable.biglevel, 0,
						firstLevel
				);
			currentleft = BitmapHelper.drawBitmapText(canvas, paint,
					bigLevelBitmap0, currentleft,
					textY + (int) fontMetrics.descent, contentheight);
		}
		if (secondLevel > 0) {
			if (bigLevelBitmap1 == null)
				bigLevelBitmap1 = BitmapHelper.loadLevelBitmap(context,
						R.drawable.biglevel, 1,
						secondLevel
				);
			currentleft = BitmapHelper.drawBitmapText(canvas, paint,
					bigLevelBitmap1, currentleft,
					textY + (int) fontMetrics.descent, contentheight);
		}

	}

	public void setImageFrame(String[] imageFrames) {
		this.imageFrames = imageFrames;
		// Total comes from the array length and overrides any earlier setTotal value.
		total = imageFrames.length;
	}

	public void setZipPath(String zipPath) {
		this.zipPath = zipPath;
	}

	public String getZipPath() {
		return zipPath;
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

	public void setOnFrameFinisedListener(SelfAnimationFrameListener selfAnimationFrameListener) {
		this.frameListener = selfAnimationFrameListener;
	}

	public interface SelfAnimationFrameListener {
		public void onStart();

		public void onStop();
	}

	/**
	 * 此处计算比例为前一半从0.5逐渐放大到1，后一半保持1
	 */
	public final double computeScale(double currentFrame, double totalFrames) {
		// Example with 20 frames: frame 5 gives 0.75, and frames from 10 on give 1.
		if (currentFrame < (totalFrames / 2)) {
			return currentFrame / totalFrames + 0.5;
		} else {
			return 1;
		}
	}

	/**
	 * 每帧图片所显示的位置信息
	 * 
	 * @param realWidth
	 *            图片宽
	 */
	public final Rect computeBounds(Paint paint, int realWidth) {
		int widthReserved = 0;
		// Over the first three quarters alpha is 1 - 0.5^(frameIndex/2), using integer division.
		// Frames 0-1 get 0, frames 2-3 get 127 and frames 4-5 get 191. The last quarter fades out;
		// with total 20, frame 15 gets 111.
		if (frameIndex < total * 3 / 4) {
			double alpha = 1 - Math.pow(0.5, frameIndex / 2);
			int alpha2 = (int) (255 * alpha);
			paint.setAlpha(alpha2);
		} else {
			double alpha = 1 - Math.pow((double) frameIndex / (double) total, 2);
			int alpha2 = (int) (255 * alpha);
			paint.setAlpha(alpha2);
		}
		ItemPoint ip = new ItemPoint(screenWidth / 2, screenHeight / 2);
		// 实际放大倍数的计算
		double actualScale = computeScale(frameIndex, total);
		// The half-side is two thirds of the scaled width, so the box is always square and centred
		// on the screen. Example: width 600 at scale 0.75 gives a 600 px square.
		widthReserved = (int) ((actualScale * realWidth) * 2.0 / 3.0);
		return new Rect(ip.getX() - widthReserved, ip.getY()
				- widthReserved, ip.getX() + widthReserved, ip.getY()
				+ widthReserved);
	}

	public void setmCurrentSerial(int mCurrentSerial) {
		this.mode = mCurrentSerial;
	}

	public void setmStartPosition(int mStartPosition) {
		this.startPosition = mStartPosition;
	}

	public void setmEndPosition(int mEndPosition) {
		this.endPosition = mEndPosition;
	}

	public final Rect computeDestRect(Paint paint, int realWidth) {
		// The height keeps the bitmap's aspect ratio at the capped width. ip is the top-left
		// corner that would centre the frame.
		int height = (int) ((float) currentBitmap.getHeight() * realWidth / currentBitmap
				.getWidth());
		double alpha = 0;
		ItemPoint ip = new ItemPoint((screenWidth - realWidth) / 2,
				(screenHeight - height) / 2);
		// Mode 1 fades in using the same curve as computeBounds and slides from startPosition.
		// Mode 3 fades out and slides toward endPosition. Mode 2 only moves, and any other mode
		// returns null.
		if (mode == 1) {
			alpha = 1 - Math.pow(0.5, frameIndex / 2);
			int alpha2 = (int) (255 * alpha);
			paint.setAlpha(alpha2);
			return ItemPoint.slideRect(startPosition, ip, realWidth, height, false,
					frameIndex, total);
		} else if (mode == 2) {
			int[] point = ip.positionAt(total, frameIndex);
			return new Rect(point[0], point[1], point[0] + realWidth,
					point[1] + height);
		} else if (mode == 3) {
			alpha = 1 - Math.pow((double) frameIndex / (double) total, 2);
			int alpha2 = (int) (255 * alpha);
			paint.setAlpha(alpha2);
			return ItemPoint.slideRect(endPosition, ip, realWidth, height, true,
					frameIndex, total);
		} else {
			return null;
		}
	}

	public void setTotal(int total) {
		// Integer division by 100, so 2500 gives 25 and any value under 100 gives 0.
		this.total = total / 100;
	}

	public final void drawItems(Paint paint) {
		if (itemBitmaps != null && itemBitmaps.size() != 0) {
			// The loop walks items but indexes itemBitmaps. Each item's bitmap index must
			// therefore be valid, and items must be non-null whenever itemBitmaps has entries.
			for (int i = 0; i < items.size(); i++) {
				ItemPoint p = items.get(i);
				Bitmap model = itemBitmaps.get(p.getBitmapIndex());
				int x = 0;
				int y = 0;
				// Each jitter is written back into the item, so positions drift cumulatively
				// across frames. Value 2 drifts down by up to 499, 4 drifts left, 6 drifts up and
				// 8 drifts right, each with about ±50 sideways. Any other value moves every item
				// to (0, 0).
				if (startPosition == 2) {
					x = p.getX() + (50 - (int) (Math.random() * 100));
					y = p.getY() + (int) (Math.random() * 500);
				} else if (startPosition == 4) {
					x = p.getX() - (int) (Math.random() * 100);
					y = p.getY() + (50 - (int) (Math.random() * 100));
				} else if (startPosition == 6) {
					x = p.getX() + (50 - (int) (Math.random() * 100));
					y = p.getY() - (int) (Math.random() * 100);
				} else if (startPosition == 8) {
					x = p.getX() + (int) (Math.random() * 100);
					y = p.getY() + (50 - (int) (Math.random() * 100));
				}
				p.setX(x);
				p.setY(y);
				Rect src = new Rect(0, 0, model.getWidth(), model.getHeight());
				// Every item is drawn as a fixed 150x150 box whatever its bitmap size.
				Rect dst = new Rect(x, y, x + 150, y + 150);
				canvas.drawBitmap(model, src, dst, paint);
			}
		}
	}

	public void setBackImgId(int backImgId) {
		this.backImgId = backImgId;
	}

	public void setAdd(boolean add) {
	}

	public void setItemFront(boolean itemFront) {
		this.itemFront = itemFront;
	}

	public void setType(int type) {
		this.type = type;
	}

}
