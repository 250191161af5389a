/*
 * Loads images into Android views in two ways: static helpers hand a URL, Uri or resource id to
 * Glide with a chosen disk cache policy, placeholder and transform, while the instance methods run
 * their own pipeline over a bitmap memory cache, files in app storage and a thread pool. In that
 * pipeline loadImageInternal tries the memory cache, then a cached file, and otherwise queues a
 * DownloadTask kept by url in GlobalState.chatListeners, so concurrent requests for one url join
 * that task's waiter list. The task streams bytes to disk, posting ProgressUpdater runs to the UI
 * thread, then posts one ShowBitmapTask that draws the result into every waiter's view. Each view
 * update is skipped unless the view's tag equals source + "-" + url, so callers must set that tag
 * before loading.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ixraro.zb.ZZBUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader2 {
	public Context context;
	/**
	 * Memory cache shared by showChatImage, loadImageInternal and DownloadTask; keys are the
	 * source's string form, the saveToDisk flag, "_" and the url, so one url loaded for two
	 * sources or flags gets two entries.
	 */
	public BitmapCache cache;
	/**
	 * Runs every DownloadTask; with the fixed pool, at most coreThread downloads run at once and
	 * the rest wait in the pool's queue.
	 */
	public ExecutorService executor;
	public Paint paint = new Paint();
	public ImageLoader2(Context context, BitmapCache cache)
	{
		// Three download threads by default.
		this(context, cache, 3);
	}
	public ImageLoader2(Context context, BitmapCache cache, int coreThread)
	{
		this.context = context;
		this.cache = cache;
		this.executor = Executors.newFixedThreadPool(coreThread);
		// DST_IN keeps destination pixels only where the drawn source is opaque, so drawing a mask
		// with this paint clips what is already on the canvas.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
	}
	public static void displayRawImage(Context c,String url,ImageView imageView){
		// Returns silently when the context is not an Activity or is finishing, so no Glide load
		// is ever tied to a closing screen; an application context gets no image at all.
		if (!(c instanceof Activity)) return;
		if (((Activity) c).isFinishing()) return;
		Logger.debug("cyj_pic", url);
		// ALL caches both the fetched data and the decoded result on disk; dontAnimate shows the
		// image without a fade.
		Glide.with(c)
				.load(url)
				.diskCacheStrategy(DiskCacheStrategy.ALL)
				.dontAnimate()
				.into(imageView);
	}
	/** Shows a drawable resource (also an animated one) in imageView. */
	public static void displayResourceIdImage(Context c, int resId, ImageView imageView) {
		// Unlike the other helpers it has no Activity check, so it accepts any Context Glide.with
		// takes.
		Glide.with(c).load(resId).into(imageView);
	}

	public static void displayImage(Context c, String url, ImageView imageView) {
		// Resource id 0 is passed as both placeholder and error image.
		displayImage(c, url, 0, imageView);
	}

	public static void displayImage(Context c,String url,int placeHolder,ImageView imageView){
		if (!(c instanceof Activity)) return;
		if (((Activity) c).isFinishing()) return;
		Logger.debug("cyj_pic", url);
		Glide.with(c)
				.load(url)
				.diskCacheStrategy(DiskCacheStrategy.ALL)
				.placeholder(placeHolder)
				.error(placeHolder)
				.dontAnimate()
				.into(imageView);
	}
	/** Same as displayImage: loads only into a live Activity. */
	public static void displayImageInActivity(Context c, String url, int placeHolder, ImageView imageView) {
		displayImage(c, url, placeHolder, imageView);
	}
	/** displayRawImage with a listener told of the result (its target argument is not passed on). */
	public static void displayImageWithListener(Context c, String url, int placeHolder, ImageView imageView,
			final ImageLoadListener<Drawable> listener) {
		// Adapts Glide's RequestListener to the caller's listener, passing null in place of
		// Glide's target; the listener's boolean goes back to Glide, where true means the listener
		// handled the outcome and Glide does not set the resource or error on the view itself.
		displayRawImage(c, url, placeHolder, imageView, new RequestListener<Drawable>() {
			@Override
			public boolean onLoadFailed(@Nullable com.bumptech.glide.load.engine.GlideException e, Object model,
					com.bumptech.glide.request.target.Target<Drawable> target, boolean isFirstResource) {
				return listener.onLoadFailed(e, model, null, isFirstResource);
			}
			@Override
			public boolean onResourceReady(Drawable resource, Object model,
					com.bumptech.glide.request.target.Target<Drawable> target,
					com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
				return listener.onResourceReady(resource, model, null, dataSource, isFirstResource);
			}
		});
	}
	public static void displayImageWithSize(Context c,String url, int placeHolder,
			ImageView imageView,int radius) {
		// The one size argument is the corner radius; placeholder also serves as the error image,
		// and borderRadius 0 selects the rounded branch without a border.
		displayRawImage(c,url,placeHolder,placeHolder,imageView,radius,0);
	}
	public static void displayCircleImage(Context c, String url, int placeHolder, ImageView imageView) {
		if (!(c instanceof Activity)) return;
		if (((Activity) c).isFinishing()) return;
		Logger.debug("cyj_pic", url);
		try {
			// CircleTransform shapes the image; RESOURCE caches only the transformed result on
			// disk, and the crossfade animates the swap from placeholder.
			Glide.with(c)
					.load(url)
					.transform(new CircleTransform())
					.diskCacheStrategy(DiskCacheStrategy.RESOURCE)
					.error(placeHolder)
					.transition(DrawableTransitionOptions.withCrossFade())
					.into(imageView);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * 显示圆角图片
	 */
	public static void displayRoundImage(Context c, String url, int placeHolder, ImageView imageView, int radius){
		if (!(c instanceof Activity)) return;
		if (((Activity) c).isFinishing()) return;
		Logger.debug("cyj_pic", url);
		// The radius goes to RoundedCornersTransform as given, with no dp conversion, unlike
		// displayRawImage below.
		RequestOptions options = RequestOptions.bitmapTransform(new RoundedCornersTransform(radius));
		Glide.with(c)
				.load(url)
				.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
				.placeholder(placeHolder)
				.error(placeHolder)
				.dontAnimate()
				.apply(options)
				.into(imageView);
	}
	public static void displayResourceImage(Context c,int resourceId, ImageView imageView){
		if (!(c instanceof Activity)) return;
		if (((Activity) c).isFinishing()) return;
		Glide.with(c)
				.load(Integer.valueOf(resourceId))
				.diskCacheStrategy(DiskCacheStrategy.ALL)
				.into(imageView);
	}

	public static void displayRoundResourceImage(Context c,int resourceId, int placeHolder,
			ImageView imageView, int radius){
		if (!(c instanceof Activity)) return;
		if (((Activity) c).isFinishing()) return;
		Logger.debug("cyj_pic", resourceId);
		RequestOptions options = RequestOptions.bitmapTransform(new RoundedCornersTransform(radius));
		Glide.with(c)
				.load(Integer.valueOf(resourceId))
				.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
				.placeholder(placeHolder)
				.error(placeHolder)
				.dontAnimate()
				.apply(options)
				.into(imageView);
	}
	//网络图片加圆角圆边
	public static void displayRawImage(Context c,String url,int placeHolder,int errorHolder,ImageView imageView,int radius,int borderRadius){
		if (!(c instanceof Activity)) return;
		if (((Activity) c).isFinishing()) return;
		Logger.debug("cyj_pic", url);
		// A radius of zero or less skips both transforms and loads the image plainly.
		if(radius>0) {
			// The transform gets the value returned by ScreenUtil.dpToPx rather than the caller's
			// radius; borderRadius reaches BorderTransform unchanged.
			radius = ScreenUtil.dpToPx(radius);
			// Only a borderRadius of exactly 0 selects RoundedCornersTransform; any other value,
			// negative included, selects BorderTransform.
			if(borderRadius==0){
				//圆角不带边框
				Glide.with(c)
						.load(url)
						.transform(new RoundedCornersTransform(radius))
						.diskCacheStrategy(DiskCacheStrategy.ALL)
						.placeholder(placeHolder)
						.error(errorHolder)
						.transition(DrawableTransitionOptions.withCrossFade())
						.into(imageView);
			}else {
				// 可以自己处理异常
				try {
					// The try is required because constructing BorderTransform can throw the
					// checked UnsupportedEncodingException.
					Glide.with(c)
							.load(url)
							.transform(new BorderTransform(radius,borderRadius))
							.diskCacheStrategy(DiskCacheStrategy.ALL)
							.placeholder(placeHolder)
							.error(errorHolder)
							.transition(DrawableTransitionOptions.withCrossFade())
							.into(imageView);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}else{
			Glide.with(c)
					.load(url)
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.placeholder(placeHolder)
					.error(errorHolder)
					.transition(DrawableTransitionOptions.withCrossFade())
					.into(imageView);
		}
	}
	public static void setBackgroundImage(Context context, String url, final View view, final int errorImgResId) {
		// Targets a View's background instead of an ImageView source, with no Activity check; the
		// null checks on view let callers pass null and only discard the result.
		Glide.with(context)
				.asDrawable()
				.load(url)
				.into(new CustomTarget<Drawable>() {
					@Override
					public void onLoadFailed(@Nullable Drawable errorDrawable) {
						// Calls the superclass first, then replaces the background with
						// errorImgResId.
						super.onLoadFailed(errorDrawable);
						if (view != null) {
							view.setBackgroundResource(errorImgResId);
						}
					}

					@Override
					public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
						if (view != null) {
							view.setBackground(resource);
						}
					}

					@Override
					public void onLoadCleared(@Nullable Drawable placeholder) {
						// nothing to release
					}
				});
	}
	public static void displayRawImage(Context c,Uri uri,ImageView imageView){
		if (!(c instanceof Activity)) return;
		if (((Activity) c).isFinishing()) return;
		Logger.debug("cyj_pic", uri);
		// Same as the String overload but loads a Uri, for example a content or file Uri.
		Glide.with(c)
				.load(uri)
				.diskCacheStrategy(DiskCacheStrategy.ALL)
				.dontAnimate()
				.into(imageView);
	}
	public static void displayImageFit(Context c,String url,int placeHolder,ImageView imageView){
		if (!(c instanceof Activity)) return;
		if (((Activity) c).isFinishing()) return;
		Logger.debug("cyj_pic", url);
		// 可以自己处理异常
		try {
			// Despite the method name this applies CircleTransform, with placeholder as both
			// loading and error image.
			Glide.with(c)
					.load(url)
					.transform(new CircleTransform())
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.placeholder(placeHolder)
					.error(placeHolder)
					.dontAnimate()
					.into(imageView);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	public static void loadResourceImage(Context c,int resourceId,ImageView imageView){
		if (!(c instanceof Activity)) return;
		if (((Activity) c).isFinishing()) return;
		Glide.with(c)
				.asGif()
				.load(Integer.valueOf(resourceId))
				.diskCacheStrategy(DiskCacheStrategy.ALL)
				.into(imageView);
	}
	public static void displayRawImage(Context c, String url, int placeHolder, ImageView imageView, RequestListener<Drawable> listener){
		if (!(c instanceof Activity)) return;
		if (((Activity) c).isFinishing()) return;
		Logger.debug("cyj_pic",url);
		Glide.with(c)
				.load(url)
				.diskCacheStrategy(DiskCacheStrategy.ALL)
				.listener(listener)
				.placeholder(placeHolder)
				.error(placeHolder)
				.dontAnimate()
				.into(imageView);
	}
	public void showChatImage(String url, ImageView imageView,boolean isFullScreen,TextView textView, ProgressBar progressBar,String widthAndHeight) {
		if (context == null) {
			return;
		}
		// 本地占位图以资源id作为地址
		if (url.startsWith("2131231683")) {
			Bitmap bitmap = cache.get(ZZBUtil.From.CHAT + String.valueOf(isFullScreen) + "_" + url);
			if (bitmap == null) {
				// copy yields a mutable ARGB_8888 bitmap, and that copy is what is cached for
				// later calls.
				bitmap = BitmapCache.decodeRawResource(context, com.ixraro.zzb.R.drawable.no_img2).copy(Bitmap.Config.ARGB_8888, true);
				cache.put(ZZBUtil.From.CHAT + String.valueOf(isFullScreen) + "_" + url, bitmap);
			}
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			// Expects "width,height" and fits the longer side to the screen width; for "300,600"
			// on a 1080-pixel screen, longest is 600, scale is 1.8 and the size becomes 540 by
			// 1080.
			if (widthAndHeight != null && widthAndHeight.contains(",")) {
				String[] sizes = widthAndHeight.split(",");
				if (sizes.length == 2) {
					try {
						width = (int) Double.parseDouble(sizes[0]);
						height = (int) Double.parseDouble(sizes[1]);
						// Scaling happens only when both parsed values are positive; otherwise the
						// parsed values are kept as they are.
						if (width > 0 && height > 0) {
							int longest = width > height ? width : height;
							try {
								float scale = (float) BitmapUtil.getScreenWidth(context) / longest;
								width = (int) (width * scale);
								height = (int) (height * scale);
							} catch (Exception e) {
								// 保持未缩放的尺寸
							}
						}
					} catch (Exception e) {
						// 尺寸无法解析时不再缩放
					}
				}
			}
			Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
			// The scaled bitmap is handed to saveBitmap with isFullScreen as its flag before it is
			// shown.
			BitmapUtil.saveBitmap(context, scaled, isFullScreen);
			imageView.setImageBitmap(scaled);
			return;
		}
		// All other urls take the cached download path as CHAT images with rounded corners of
		// radius 0, no placeholder and no circle, with isFullScreen as the saveToDisk flag.
		loadImageInternal(url,imageView,textView,progressBar,true,0, 0, ZZBUtil.From.CHAT,isFullScreen, false,false);
	}

	/**
	 * Returns the image folder under the app's private data directory, creating it on first use;
	 * the path is returned even when mkdirs fails, and null only for a null context or an
	 * exception.
	 */
	public static String getImageCacheDir(Context context){
		if(context==null){
			return null;
		}
		String dir = null;
		try {
			File imageDir = new File(Environment.getDataDirectory() + "/data/" + context.getPackageName() + "/image");
			if (!imageDir.exists()) {
				imageDir.mkdirs();
			}
			dir = Environment.getDataDirectory()+"/data/"+context.getPackageName()+"/image";
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dir;
	}
	/**
	 * subDir is appended with no separator, so it must start with "/": "/voice" gives the package
	 * folder plus "/voice".
	 */
	public static String getAppSubDir(Context context,String subDir){
		if(context==null){
			return null;
		}
		String dir = null;
		try {
			File imageDir = new File(Environment.getDataDirectory() + "/data/" + context.getPackageName() + subDir);
			if (!imageDir.exists()) {
				imageDir.mkdirs();
			}
			dir = Environment.getDataDirectory()+"/data/"+context.getPackageName()+subDir;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dir;
	}
	/**
	 * Builds the folder from StoragePaths.baseDir plus "/pic" and returns its absolute path,
	 * creating it if absent.
	 */
	public static String getDefaultCacheDir(){
		String dir = null;
		try {
			File imageDir = new File(StoragePaths.baseDir + "/pic");
			if (!imageDir.exists()) {
				imageDir.mkdirs();
			}
			dir = imageDir.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dir;
	}
	//构建缓存文件名
	public static String buildCacheFileName(String url){
		String fileName;
		try {
			URL aUrl = new URL(url);
			String host = aUrl.getHost();
			String dir = aUrl.getPath();
			fileName = host.replace(".", "")+"_"+dir.replace("/", "");
		}catch (Exception e) {
			e.printStackTrace();
			// For a string that does not parse as a URL, the text after the last "/" is the name.
			String[] fileNames = url.split("/");
			fileName = fileNames[fileNames.length - 1];
		}
		return fileName;
	}
	//加载图片
	public void loadImageInternal(String url, ImageView imageView,
			TextView textView, ProgressBar progressBar,boolean rounded,int radius,int placeholder,ZZBUtil.From source,boolean saveToDisk,boolean circle,boolean decodeFull) {
		Logger.debug("ImageUrl", url);
		// Empty or "null" urls and two fixed names are ignored before any cache or network work.
		if(url==null||"".equals(url)||url.contains("20141008142423.jpg")||url.contains("/man.png")|| "null".equals(url)){
			return;
		}
		if(context==null){
			return;
		}
		// The caller must tag the view with source + "-" + url first; a view tagged for something
		// else is left alone.
		if(imageView.getTag()==null||!imageView.getTag().equals(source+"-"+url)){
			return;
		}
		try {
			Bitmap bitmap = cache.get(source+String.valueOf(saveToDisk)+"_"+url);
			if (bitmap != null) {
				// Cache contains the image!
				if(circle)
				{
					bitmap = BitmapUtil.toCircle(bitmap);
				}
				imageView.setImageBitmap(bitmap);
				if (textView != null) {
					textView.setVisibility(View.GONE);
				}
				if (progressBar != null) {
					progressBar.setVisibility(View.GONE);
				}
                return;
			}
			String cacheDirPath = getImageCacheDir(context);
			String fileName = buildCacheFileName(url);
			// AVATER and INFO prefix the file name so their files stay apart from other sources'
			// files for the same url.
			if(source==ZZBUtil.From.AVATER){
				fileName = ZZBUtil.From.AVATER+"_"+fileName;
			}else if(source==ZZBUtil.From.INFO){
				fileName = ZZBUtil.From.INFO+"_"+fileName;
			}

			File file;
			// Names without a .jpg or .png ending get ".jpg" appended, so the file path always
			// ends in one of these.
			if(fileName.endsWith(".jpg")||fileName.endsWith(".JPG")||fileName.endsWith(".png")||fileName.endsWith(".PNG")){
				file = new File(cacheDirPath + "/" + fileName);
			}else{
				file = new File(cacheDirPath + "/" + fileName+".jpg");
			}
			if (file.exists()) {
				try {
					ImageRequest request = new ImageRequest(url,imageView,textView,progressBar,rounded,radius,placeholder,source,saveToDisk,circle,file,fileName);
					// While a download for this url is running the file may be partly written, so
					// the request joins that task's waiters instead of decoding it.
					DownloadTask currentTask = GlobalState.chatListeners.get(url);
					if(currentTask!=null){
						currentTask.getWaiters().add(request);
						return;
					}
					Bitmap bmp = BitmapCache.getBitmap(fileName, file.getPath());
					// 缓存文件解码失败时重新下载
					if (bmp != null) {
						if (source ==ZZBUtil.From.AVATER || source==ZZBUtil.From.CHAT) {
							if (context != null) {
								// AVATER and CHAT bitmaps are transformed against the screen width
								// before rounding, as in DownloadTask.
								bmp = BitmapTransformer.transform(bmp, BitmapUtil.getScreenWidth(context),true);
							}
						}
						if (rounded&& bmp!=null) {
							// Rounding uses 12 and the request's radius; showChatImage passes
							// radius 0.
							bmp = BitmapUtil.roundCorners(bmp, 12, radius);
						}
						if(source==ZZBUtil.From.CHAT&&bmp!=null&&context!=null){
							BitmapUtil.saveBitmap(context, bmp, saveToDisk);
						}
						if (textView != null) {
							textView.setVisibility(View.GONE);
						}
						if (progressBar != null) {
							progressBar.setVisibility(View.GONE);
						}
						// The progress views are hidden before this check, so they disappear even
						// if the view now shows another url.
						if(imageView.getTag()==null||!imageView.getTag().equals(source+"-"+url)){
							return;
						}
						if(bmp!=null){
							// The cache gets the bitmap before circling, matching the memory-cache
							// hit path above.
							cache.put(source+String.valueOf(saveToDisk)+"_"+url, bmp);
							if(imageView!=null) {
								if (circle) {
									bmp = BitmapUtil.toCircle(bmp);
								}
								imageView.setImageBitmap(bmp);
							}
						}
						return;
					}
				} catch (Exception e) {
					// Any exception while using the cached file ends the call, with no download
					// started.
					e.printStackTrace();
					return;
				}
			}
			// With decodeFull, placeholder 0 hides the view during the download, and any other id
			// shows that resource instead.
			if(decodeFull){
				if(placeholder==0){
					imageView.setVisibility(View.INVISIBLE);
				}else{
					imageView.setImageBitmap(BitmapCache.getRawResourceBitmap(context, placeholder));
				}
			}
			// Offline, the call ends after the placeholder step, and nothing is queued for a later
			// retry.
			if(!ActivityHelper.isNetworkConnected(context)){
				return;
			}
			ImageRequest request = new ImageRequest(url,imageView,textView,progressBar,rounded,radius,placeholder,source,saveToDisk,circle,file,fileName);
			DownloadTask currentTask = GlobalState.chatListeners.get(url);
			if(currentTask!=null){
				currentTask.getWaiters().add(request);
				return;
			}
			// The task is put in the map before it is submitted, so a request arriving before it
			// starts still finds it and joins its waiters.
			currentTask = new DownloadTask(request);
			GlobalState.chatListeners.put(url, currentTask);
			executor.submit(currentTask);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	/**
	 * Holds what is needed to finish one view's load on the UI thread; file and fileName are the
	 * cache location loadImageInternal worked out.
	 */
	public class ImageRequest {
		public String url;
		public ImageView imageView;
		public TextView textView;
		public ProgressBar progressBar;
		public boolean rounded;
		public int radius;
		public int placeholder;
		public ZZBUtil.From source;
		public boolean saveToDisk;
		public boolean circle;
		public File file;
		public String fileName;
		public ImageRequest(String url, ImageView imageView,
				TextView textView, ProgressBar progressBar,
				boolean rounded,int radius,int placeholder,ZZBUtil.From source,boolean saveToDisk,boolean circle,File file,String fileName) {
			this.url = url;
			this.imageView = imageView;
			this.textView = textView;
			this.progressBar = progressBar;
			this.rounded = rounded;
			this.radius = radius;
			this.placeholder = placeholder;
			this.source = source;
			this.saveToDisk = saveToDisk;
			this.circle = circle;
			this.file = file;
			this.fileName = fileName;
		}
	}
	public class ProgressUpdater implements Runnable {
		public ImageRequest request;
		public long total;
		public int current;
		public ProgressUpdater(ImageRequest request,long total,int current) {
			this.request = request;
			this.total = total;
			this.current = current;
		}
		@Override
		public void run() {
			try {
				// The view may have been rebound to another url since the request was made, in
				// which case its progress is not touched.
				if (request.imageView.getTag() == null || !request.imageView.getTag()
						.equals(request.source+"-"+request.url)) {
					return;
				}
				if (request.textView != null) {
					if (total > 0) {
						// Percentage from bytes read so far; 512 of 2048 bytes shows "25%".
						long percent = current * 100 / total;
						request.textView.setText(percent + "%");
					}
				}
				if (request.progressBar != null) {
					// Calls with total 0 change nothing, so the initial 0,0 post for an unknown
					// length only makes the tag check.
					if (total != 0) {
						request.progressBar.setMax((int) total);
						request.progressBar.setProgress(current);
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	/**
	 * Posted once per download to show one bitmap, or the placeholder when it is null, in every
	 * waiting request.
	 */
	public class ShowBitmapTask implements Runnable{
		public Bitmap bitmap;
		public ArrayList<ImageRequest> requests;
		public ShowBitmapTask(Bitmap bitmap,ArrayList<ImageRequest> requests) {
			this.bitmap = bitmap;
			this.requests = requests;
		}
		@Override
		public void run() {
			try {
				for (int i = 0; i < requests.size(); i++) {
					ImageRequest request = requests.get(i);
					// Indicators are hidden for every waiter before the tag check, so views reused
					// for other urls still lose them.
					if (request.textView != null) {
						request.textView.setVisibility(View.GONE);
					}
					if (request.progressBar != null) {
						request.progressBar.setVisibility(View.GONE);
					}
					if (request.imageView.getTag() == null || !request.imageView.getTag()
							.equals(request.source + "-" + request.url)) {
						continue;
					}
					if (bitmap != null) {
						if (request.imageView != null) {
							// Circling is decided per request, so waiters sharing one bitmap can
							// show different shapes.
							Bitmap shown = request.circle ? BitmapUtil.toCircle(bitmap) : bitmap;
							request.imageView.setImageBitmap(shown);
						}
            		}else if (request.imageView != null&&context!=null) {
						// A null bitmap shows the request's placeholder, or no_img2 when that is
						// 0.
						request.imageView.setImageBitmap(BitmapCache.getRawResourceBitmap(context, request.placeholder == 0? com.ixraro.zzb.R.drawable.no_img2:request.placeholder));
					}
				}
			}catch(Exception ex){
				ex.printStackTrace();
			}catch (OutOfMemoryError e) {
				e.printStackTrace();
			}
		}
		
	}
	public class DownloadTask implements Runnable {
		public ImageRequest request;
		/**
		 * Other threads add to this list through getWaiters while the task is mapped; the first
		 * entry is the request that created it, and only that request's view, file and flags steer
		 * the download.
		 */
		public ArrayList<ImageRequest> waiters = new ArrayList<ImageRequest>();
		public DownloadTask(ImageRequest request) {
			this.request = request;
			waiters.add(request);
		}
		public ArrayList<ImageRequest> getWaiters() {
			return waiters;
		}
		@Override
		public void run() {
			try {
				Activity activity = null;
				Bitmap bitmap = null;
				InputStream is = null;
				FileOutputStream os = null;
				long total = 0;
				if(request.imageView!=null) {
					// The first request's view context is used to post all UI work for every
					// waiter.
					activity = (Activity) request.imageView.getContext();
				}
				try {
					URLConnection conn = new URL(request.url).openConnection();
					conn.connect();
					// getContentLength returns -1 when the length is unknown; such a reply, like a
					// zero length, takes the branch that writes nothing.
					total = conn.getContentLength();
					is = conn.getInputStream();
					if (total < 1 || is == null) {
						activity.runOnUiThread(new ProgressUpdater(request, 0, 0));
					} else {
						activity.runOnUiThread(new ProgressUpdater(request, total, 0));
						// The download overwrites the request's cache file, which
						// loadImageInternal reads on later calls.
						os = new FileOutputStream(request.file.getPath());
						byte[] buffer = new byte[1024];
						int len2 = 0;
						int readed = 0;
						while ((readed = is.read(buffer)) != -1) {
							os.write(buffer, 0, readed);
							len2 += readed;
							// One progress post for each read of up to 1024 bytes.
							activity.runOnUiThread(new ProgressUpdater(request, total, len2));
						}
						bitmap = BitmapCache.getBitmap(request.fileName, request.file.getPath());
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					try {
						if (is != null) {
							is.close();
						}
						if (os != null) {
							os.close();
						}
						// 长度不一致则删除文件
						byte[] bytes = BitmapUtil.readFileBytes(request.file);
						if (null != bytes && total != bytes.length) {
							if (request.file.exists()) {
								request.file.delete();
								GlobalState.chatListeners.remove(request.url);
								bitmap = null;
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if(bitmap==null){
					// When the first download gives no bitmap, urls containing this path segment
					// are tried once more with it removed: ".../cyjResource/tb_pic/x.jpg" becomes
					// ".../cyjResource/x.jpg".
					if(request.url.contains("/cyjResource/tb_pic/")){
						String retryUrl = request.url.replace("/cyjResource/tb_pic/","/cyjResource/");
						// request.url keeps the original url. The memory-cache key and the map
						// entry removed at the end both use it.
						try {
							URLConnection conn = new URL(retryUrl).openConnection();
							conn.connect();
							total = conn.getContentLength();
							is = conn.getInputStream();
							// total2 drives the progress posts while total is kept for the size
							// check below; both hold the same content length.
							int total2 = conn.getContentLength();
							if (total2 < 1 || is == null) {
								activity.runOnUiThread(new ProgressUpdater(request, 0, 0));
							} else {
								activity.runOnUiThread(new ProgressUpdater(request, (long)total2, 0));
								os = new FileOutputStream(request.file.getPath());
								byte[] buffer = new byte[1024];
								int len2 = 0;
								int readed = 0;
								while ((readed = is.read(buffer)) != -1) {
									os.write(buffer, 0, readed);
									len2 += readed;
									activity.runOnUiThread(new ProgressUpdater(request, (long)total2, len2));
								}
								bitmap = BitmapCache.getBitmap(request.fileName, request.file.getPath());
							}
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							try {
								if (is != null) {
									is.close();
								}
								if (os != null) {
									os.close();
								}
								// 长度不一致则删除文件
								byte[] bytes = BitmapUtil.readFileBytes(request.file);
								if (null != bytes && total != bytes.length) {
									if (request.file.exists()) {
										request.file.delete();
										GlobalState.chatListeners.remove(request.url);
										bitmap = null;
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
				switch (request.source){
					case AVATER:
					case CHAT:
						if (context != null) {
							// AVATER and CHAT results are transformed against the screen width;
							// other sources keep the decoded size.
							bitmap = BitmapTransformer.transform(bitmap, BitmapUtil.getScreenWidth(context),true);
						}
						break;
					default:
						break;
				}
				if (request.rounded&& bitmap!=null) {
					// Rounding uses 12 and the first request's radius, so every waiter gets the
					// same corners.
					bitmap = BitmapUtil.roundCorners(bitmap, 12, request.radius);
				}
				if(request.source==ZZBUtil.From.CHAT&&bitmap!=null&&context!=null){
					BitmapUtil.saveBitmap(context, bitmap, request.saveToDisk);
				}
				if(bitmap!=null) {
					// The key uses the original url, so a later loadImageInternal for that url
					// hits the cache even after a retry.
					cache.put(request.source+String.valueOf(request.saveToDisk)+"_"+request.url, bitmap);
				}
				// The entry is removed before the result is posted. Later requests for this url
				// then read the memory cache or start a new download.
				GlobalState.chatListeners.remove(request.url);
				// Even a null bitmap is posted, so each waiter still hides its indicators and gets
				// a placeholder.
				activity.runOnUiThread(new ShowBitmapTask(bitmap, waiters));
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	/**
	 * Applies CropTransform with the radius, animation radius and margins; NONE skips the disk
	 * cache entirely, and Integer.MIN_VALUE is Glide's SIZE_ORIGINAL, so the image loads at its
	 * own size rather than the view's.
	 */
	public static void displayTransformedImage(Context c, String url, int placeholderImg, ImageView imageView, int radius, int animateRadius, int marginTop, int marginRight){
		if (!(c instanceof Activity)) return;
		if (((Activity) c).isFinishing()) return;
		Logger.debug("ImageUrl", url);
		try {
			RequestOptions options = RequestOptions.bitmapTransform(new CropTransform(radius, animateRadius, marginTop, marginRight))
					.placeholder(placeholderImg)
					.error(placeholderImg)
					.diskCacheStrategy(DiskCacheStrategy.NONE)
					.dontAnimate();
			Glide.with(c)
					.load(url)
					.override(Integer.MIN_VALUE, Integer.MIN_VALUE)
					.apply(options)
					.into(imageView);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
}
