/*
 * Draws a 3 x 3 pattern-lock grid and records which points a finger touches, in order, in path.
 * Lines are drawn between the recorded points. The first onDraw calls layoutPoints, which loads
 * and scales the bitmaps, positions the points and numbers them 0 to 8 row by row. On lift,
 * onTouchEvent reports through OnCompleteListener either an aborted pattern or the comma-joined
 * indices, and a reported pattern disables the view until clearPath enables it again. The stored
 * pattern lives in SharedPreferences "Config" under "imgPwd", which savePassword writes and
 * checkPassword compares against.
 */
package com.ixraro.locus;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ixraro.util.CircleUtil;
import com.ixraro.util.ImageScaler;
import com.ixraro.util.MathUtil;
import unnamed.StringUtil;
import com.ixraro.zzb.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 九宫格互动面板
 */
public class LocusPassWordView extends View {
	/**
	 * 点的大小
	 */
	private float size = 0;

	/**
	 * 画图时的判断值
	 */
	private float height = 0;

	/**
	 * 是否初始化
	 */
	private boolean initialized = false;

	/**
	 * 画笔
	 */
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	/**
	 * 点
	 */
	private LocusPoint[][] points = new LocusPoint[3][3];

	/**
	 * 圆圈的图片
	 */
	private Bitmap roundOriginalBitmap;

	/**
	 * 圆圈选中的图片
	 */
	private Bitmap roundClickBitmap;

	/**
	 * 连接线
	 */
	private Bitmap lineBitmap;

	/**
	 * 连接线半圆部分
	 */
	private Bitmap semicircleBitmap;

	private OnCompleteListener completeListener;
	private float radius = 0;
	private List<LocusPoint> path = new ArrayList<LocusPoint>();
	private boolean touchDown = false;
	private int passwordMinLength = 4;
	private boolean enabled = true;
	private Matrix matrix = new Matrix();
	/**
	 * Alpha used for the connecting lines; clearPathAfter raises it to 130 before a delayed clear.
	 */
	private int pathAlpha = 50;

	public LocusPassWordView(Context context) {
		super(context);
	}

	public LocusPassWordView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LocusPassWordView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private float distance(float x, float y) {
		return (float) MathUtil.getDegrees(x, y);
	}

	/**
	 * 点在路径中的状态
	 */
	private int getPointStatus(LocusPoint point) {
		// Returns 2 when point is already in a path of more than two points but is not its last
		// point, 1 when it is in the path otherwise, and 0 when it is not in the path. For path
		// [0,1,2], touching 0 gives 2 and touching 2 gives 1; for path [0,1], touching 0 gives 1.
		if (path.contains(point)) {
			if (path.size() > 2
					&& path.get(path.size() - 1).index != point.index) {
				return 2; // 交叉
			}
			return 1; // 不交叉
		}
		return 0; // 没有画过
	}

	private void drawPoints(Canvas canvas) {
		for (int i = 0; i < points.length; i++) {
			for (int j = 0; j < points[i].length; j++) {
				LocusPoint point = points[i][j];
				if (point.state == LocusPoint.STATE_CHECK) {
					canvas.drawBitmap(roundClickBitmap, point.x
							- radius, point.y - radius, paint);
				} else {
					canvas.drawBitmap(roundOriginalBitmap, point.x
							- radius, point.y - radius, paint);
				}
			}
		}
		if (path.size() > 0) {
			// The path lines use pathAlpha, and the previous alpha is restored afterwards so the
			// next frame's circles are drawn with it.
			int alpha = paint.getAlpha();
			paint.setAlpha(pathAlpha);
			LocusPoint tp = path.get(0);
			for (int i = 1; i < path.size(); i++) {
				LocusPoint p = path.get(i);
				drawLine(canvas, tp, p);
				tp = p;
			}
			// While the finger is between points, a line runs from the last chosen point to the
			// finger's last position.
			if (tracking) {
				drawLine(canvas, tp, new LocusPoint((int) lastX,
						(int) lastY));
			}
			paint.setAlpha(alpha);
		}
	}

	private void drawLine(Canvas canvas, LocusPoint start, LocusPoint end) {
		// 两点间的距离
		float distance = (float) MathUtil.getDistance(start.x,
				start.y, end.x, end.y);
		// 计算角度
		float angle = getAngle(start, end);
		// The canvas is rotated about start so the line bitmap can be drawn horizontally, and the
		// rotation is undone at the end.
		canvas.rotate(angle, start.x, start.y);

		// The line body is stretched so that body plus end cap span the distance. With distance
		// 200, cap width 20 and line width 10, the scale is 18: the body covers 180 and the cap
		// begins at start.x + 180.
		matrix.setScale((distance - semicircleBitmap.getWidth())
				/ lineBitmap.getWidth(), 1);
		matrix.postTranslate(start.x,
				start.y - lineBitmap.getHeight() / 2f);

		canvas.drawBitmap(lineBitmap, matrix, paint);
		canvas.drawBitmap(semicircleBitmap,
				distance + start.x - semicircleBitmap.getWidth(), start.y
						- lineBitmap.getHeight() / 2f, paint);
		canvas.rotate(-angle, start.x, start.y);
	}

	private LocusPoint findPoint(float x2, float y2) {
		try {
			if (points != null) {
				for (int i = 0; i < points.length; i++) {
					for (int j = 0; j < points[i].length; j++) {
						LocusPoint p = points[i][j];
						if (p == null) {
							return null;
						}
						// Touch coordinates are truncated to int, and the first point whose circle
						// contains them is returned.
						if (CircleUtil.isInCircle(p.x, p.y,
								radius, (int) x2, (int) y2)) {
							return p;
						}
					}
				}
			} else {
				points = new LocusPoint[3][3];
				computePoints();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private void addPoint(LocusPoint p) {
		try {
			if (path == null) {
				path = new ArrayList<LocusPoint>();
			}
			path.add(p);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 初始化图片和点的位置
	 */
	private void layoutPoints() {
		// The grid is a square as wide as the shorter side, centred along the longer one. At 1080
		// x 1200: size and height become 1080, the vertical offset is 60, temp is 216 and temp1 is
		// 108. The horizontal offset is 4 + 4 = 8 from 1080 % 16. That gives columns x at 116, 548
		// and 980, and rows y at 168, 600 and 1032.
		size = getWidth();
		height = getHeight();

		float sdkInt0 = 0f;
		float sdkInt1 = 0f;
		if (size > height) {
			sdkInt0 = (size - height) / 2;
			size = height;
		} else {
			sdkInt1 = (height - size) / 2;
			height = size;
		}

		roundOriginalBitmap = BitmapFactory.decodeResource(
				getResources(), R.drawable.locus_round_original);
		roundClickBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.locus_round_click);
		lineBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.locus_line);
		semicircleBitmap = BitmapFactory.decodeResource(
				getResources(), R.drawable.locus_line_semicircle);
		float screenSize = size;
		if (size > height) {
			screenSize = height;
		}
		float temp = (screenSize / 10) * 2; // 四个准心区域每个区域宽的2倍间距;
		float temp1 = temp / 2; // 向左一半距离（第一个区域的中心）
		float temp2 = screenSize % 16;
		float dis = temp2 / 2;
		float sdkInt = sdkInt0 + dis;

		sdkInt += dis;

		// A circle bitmap wider than temp shrinks all four bitmaps by the same factor, and the
		// edge inset becomes the scaled width / 1.5; for temp 216 this gives 144.
		if (roundOriginalBitmap.getWidth() > temp) {
			float a = (1.0f * temp / roundOriginalBitmap.getWidth());
			roundOriginalBitmap = ImageScaler.scale(
					roundOriginalBitmap, a);
			roundClickBitmap = ImageScaler.scale(roundClickBitmap, a);
			lineBitmap = ImageScaler.scale(lineBitmap, a);
			semicircleBitmap = ImageScaler.scale(semicircleBitmap, a);
			temp1 = roundOriginalBitmap.getWidth() / 1.5f;
		}
		points[0][0] = new LocusPoint(sdkInt + 0 + temp1, sdkInt1 + 0 + temp1);
		points[0][1] = new LocusPoint(sdkInt + this.size / 2, sdkInt1 + 0 + temp1);
		points[0][2] = new LocusPoint(sdkInt + this.size - temp1, sdkInt1 + 0 + temp1);

		points[1][0] = new LocusPoint(sdkInt + 0 + temp1, sdkInt1 + height / 2);
		points[1][1] = new LocusPoint(sdkInt + this.size / 2, sdkInt1 + height / 2);
		points[1][2] = new LocusPoint(sdkInt + this.size - temp1, sdkInt1 + height / 2);

		points[2][0] = new LocusPoint(sdkInt + 0 + temp1, sdkInt1 + height - temp1);
		points[2][1] = new LocusPoint(sdkInt + this.size / 2, sdkInt1 + height - temp1);
		points[2][2] = new LocusPoint(sdkInt + this.size - temp1, sdkInt1 + height - temp1);

		int i = 0;
		for (LocusPoint[] ps : points) {
			for (LocusPoint p : ps) {
				p.index = i;
				i++;
			}
		}
		// The hit radius is half the circle bitmap's height, so both findPoint and drawPoints
		// follow the scaled bitmaps.
		radius = roundOriginalBitmap.getHeight() / 2;
		initialized = true;
	}

	/**
	 * 设置点
	 */
	private void computePoints() {
		// Rebuilds the nine point positions with the same arithmetic as layoutPoints but leaves
		// the bitmaps, radius and indices untouched.
		size = getWidth();
		height = getHeight();

		float sdkInt0 = 0f;
		float sdkInt1 = 0f;
		if (size > height) {
			sdkInt0 = (size - height) / 2;
			size = height;
		} else {
			sdkInt1 = (height - size) / 2;
			height = size;
		}

		float screenSize = size;
		if (size > height) {
			screenSize = height;
		}
		float temp = (screenSize / 10) * 2; // 四个准心区域每个区域宽的2倍间距;
		float temp1 = temp / 2; // 向左一半距离（第一个区域的中心）
		float temp2 = screenSize % 16;
		float dis = temp2 / 2;
		float sdkInt = sdkInt0 + dis;

		sdkInt += dis;

		points[0][0] = new LocusPoint(sdkInt + 0 + temp1, sdkInt1 + 0 + temp1);
		points[0][1] = new LocusPoint(sdkInt + this.size / 2, sdkInt1 + 0 + temp1);
		points[0][2] = new LocusPoint(sdkInt + this.size - temp1, sdkInt1 + 0 + temp1);

		points[1][0] = new LocusPoint(sdkInt + 0 + temp1, sdkInt1 + height / 2);
		points[1][1] = new LocusPoint(sdkInt + this.size / 2, sdkInt1 + height / 2);
		points[1][2] = new LocusPoint(sdkInt + this.size - temp1, sdkInt1 + height / 2);

		points[2][0] = new LocusPoint(sdkInt + 0 + temp1, sdkInt1 + height - temp1);
		points[2][1] = new LocusPoint(sdkInt + this.size / 2, sdkInt1 + height - temp1);
		points[2][2] = new LocusPoint(sdkInt + this.size - temp1, sdkInt1 + height - temp1);

	}

	/**
	 * 清除路径
	 */
	public final void clearPath() {
		for (LocusPoint p : path) {
			p.state = LocusPoint.STATE_NORMAL;
		}
		path.clear();
		// Clearing also re-enables input, which a reported pattern had disabled.
		enable();
	}

	private String encodePath() {
		String result = "";
		// A path below passwordMinLength encodes to "". Otherwise each index is prefixed with a
		// comma and the first comma is then dropped, so 0, 4, 8 becomes "0,4,8".
		if (path.size() >= passwordMinLength) {
			StringBuffer sb = new StringBuffer();
			for (LocusPoint p : path) {
				sb.append(",");
				sb.append(p.index);
			}
			result = sb.deleteCharAt(0).toString();
		}
		return result;
	}

	/**
	 * 取得原始密码
	 */
	private String getPassword() {
		SharedPreferences settings = getContext().getSharedPreferences("Config", 0);
		return settings.getString("imgPwd", "");
	}

	public float getAngle(LocusPoint a, LocusPoint b) {
		float x1 = a.x;
		float y1 = a.y;
		float x2 = b.x;
		float y2 = b.y;
		float angle = 0.0f;
		float dis_y = 0;
		float dis_x = 0;
		// Returns degrees for canvas.rotate, where screen y points down, so 90 means straight
		// down. Points that coincide fall through to 0.
		if (x2 == x1) {
			if (y2 > y1) {
				return 90;
			} else if (y2 < y1) {
				return 270;
			}
		} else if (y2 == y1) {
			if (x2 > x1) {
				return 0;
			} else if (x2 < x1) {
				return 180;
			}
		} else {
			// Off-axis cases start from the quadrant's base angle (0, 360, 90 or 270) and add or
			// subtract MathUtil.getDegrees of the two distances.
			if (x2 > x1) {
				if (y2 > y1) {
					dis_y = Math.abs(y2 - y1);
					dis_x = Math.abs(x2 - x1);
					angle = 0 + distance(dis_y, dis_x);
					return angle;
				} else if (y2 < y1) {
					dis_y = Math.abs(y2 - y1);
					dis_x = Math.abs(x2 - x1);
					angle = 360 - distance(dis_y, dis_x);
					return angle;
				}
			} else if (x2 < x1) {
				if (y2 > y1) {
					dis_x = Math.abs(x2 - x1);
					dis_y = Math.abs(y2 - y1);
					angle = 90 + distance(dis_x, dis_y);
					return angle;
				} else if (y2 < y1) {
					dis_x = Math.abs(x2 - x1);
					dis_y = Math.abs(y2 - y1);
					angle = 270 - distance(dis_x, dis_y);
					return angle;
				}
			}
		}
		return angle;
	}

	public void enable() {
		this.enabled = true;
	}

	public void clearPathAfter(long delay) {
		// A delay above 1 ms shows the finished path at alpha 130 and schedules a ClearTask on the
		// timer, replacing any pending one. Otherwise the path clears at once.
		if (delay > 1) {
			if (clearTask != null) {
				clearTask.cancel();
			}
			pathAlpha = 130;
			postInvalidate();
			clearTask = new ClearTask(this);
			timer.schedule(clearTask, delay);
		} else {
			clearPath();
			postInvalidate();
		}
	}

	public boolean checkPassword(String originalPwdStr) {
		// An empty input never matches, even though the stored value defaults to "".
		if (StringUtil.isNotEmpty(originalPwdStr)) {
			if (originalPwdStr.equals(getPassword())) {
				return true;
			}
		}
		return false;
	}

	public void disable() {
		this.enabled = false;
	}

	/**
	 * 保存密码
	 */
	public void savePassword(String originalPwsStr) {
		SharedPreferences settings = getContext().getSharedPreferences("Config", 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("imgPwd", originalPwsStr);
		editor.commit();
	}

	public void clearPathWithDelay() {
		// delay is only ever 0 in this class, so this takes the immediate-clear branch of
		// clearPathAfter.
		clearPathAfter(delay);
	}

	private Timer timer = new Timer();
	private long delay = 0;
	private TimerTask clearTask = null;

	public int getPasswordMinLength() {
		return passwordMinLength;
	}

	@Override
	public void onDraw(Canvas canvas) {
		if (!initialized) {
			layoutPoints();
		}
		drawPoints(canvas);
	}

	boolean tracking = false;
	float lastX;
	float lastY;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = false;
		// A disabled view returns false, so its touch events are not consumed.
		if (enabled) {
			tracking = false;
			LocusPoint p = null;
			boolean end = false;
			float x = event.getX();
			float y = event.getY();
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				// A new touch cancels any pending delayed clear and starts a fresh path. Drawing
				// only starts if the finger comes down on a point.
				if (clearTask != null) {
					clearTask.cancel();
					clearTask = null;
				}
				clearPath();
				p = findPoint(x, y);
				if (p != null)
					touchDown = true;
				break;
			}
			case MotionEvent.ACTION_MOVE: {
				if (touchDown) {
					p = findPoint(x, y);
					if (p == null) {
						tracking = true;
						lastX = x;
						lastY = y;
					}
				}
				break;
			}
			case MotionEvent.ACTION_UP: {
				// touchDown is reset here, so a point under the lifting finger is not added.
				p = findPoint(x, y);
				end = true;
				touchDown = false;
				break;
			}
			}
			// Status 0 appends a new point. Status 2 only draws a line to the finger, so a point
			// already in the path is never added twice.
			if (!end && touchDown && p != null) {
				int status = getPointStatus(p);
				if (status == 2) {
					tracking = true;
					lastX = x;
					lastY = y;
				} else if (status == 0) {
					p.state = LocusPoint.STATE_CHECK;
					addPoint(p);
				}
			}

			if (end) {
				// With passwordMinLength 4, a single point is dropped silently, and two or three
				// points are cleared and reported with "" and aborted = true. Four or more points
				// disable the view and report the encoded path, but only when a listener is set.
				// An empty path reports nothing.
				if (path.size() == 1) {
					clearPath();
				} else if (path.size() < passwordMinLength && path.size() > 0) {
					clearPathWithDelay();
					if (completeListener != null) {
						completeListener.onComplete("", true);
					}
				} else {
					if (completeListener != null && path.size() >= passwordMinLength) {
						disable();
						completeListener.onComplete(encodePath(), false);
					}
				}
			}
			postInvalidate();
			handled = true;
		}
		return handled;
	}

	/** Told when a pattern is finished: the encoded path, or aborted when it was too short. */
	public interface OnCompleteListener {
		void onComplete(String password, Boolean aborted);
	}

	public void setOnCompleteListener(OnCompleteListener completeListener) {
		this.completeListener = completeListener;
	}

	public void setPasswordMinLength(int passwordMinLength) {
		this.passwordMinLength = passwordMinLength;
	}

}
