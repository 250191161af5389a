/*
 * Runs a QR scanning screen that reads codes from the live camera preview or from a picked gallery
 * image, and passes the decoded text to handleScanResult. Both paths share the scanning flag as a
 * one-at-a-time lock: a camera frame or a picked image takes it, and it is released by a failure
 * path, by handleMsgBean when a reply arrives, by resumeScanTask eight seconds later, or by
 * onResume or onClick. Gallery images are loaded and decoded on decodeExecutor by trying the
 * original, an inverted copy, and half-size and one-and-a-half-size copies in turn, and results
 * come back through runOnUiThread. Camera decoding and the scan line animation are paused while a
 * result is handled and restarted when the lock is freed.
 */
package com.ixraro.zzb;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;

import com.ixraro.entity.AtomMsgIDBean;
import com.ixraro.entity.ScanQRResponse;
import com.ixraro.zzb.selfview.ScanLineView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.CameraPreview;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.journeyapps.barcodescanner.DefaultDecoderFactory;
import com.journeyapps.barcodescanner.ViewfinderView;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.ViewfinderStyle;
import unnamed.Logger;
import unnamed.PermissionUtils;
import unnamed.ToastUtil;
import unnamed.DialogUtils;
import unnamed.PermissionRequest;
import unnamed.ScanPermissionHelper;

public class Activity_Scan extends BaseActivity {
    public DecoratedBarcodeView decodeView;
    public ScanLineView scanLineView;
    public ViewfinderView viewfinderView;
    public ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    
    /**
     * Lock between camera frames, picked images and message replies: true means one result is in
     * flight and further camera results are dropped. barcodeResult takes it with compareAndSet, so
     * only the first of several back-to-back results wins.
     */
    public final AtomicBoolean scanning = new AtomicBoolean(false);

    /**
     * Set when a picked image is handed to decoding, so the onResume that follows the picker's
     * return skips its reset. onResume clears it again.
     */
    private boolean imageResultPending;
    
    /**
     * A single thread, so picked images are decoded one after another. It is shut down in
     * onDestroy.
     */
    public ExecutorService decodeExecutor = Executors.newSingleThreadExecutor();

    /**
     * Shows the same storage-permission dialog as openPermissionSettings.
     */
    public void showStoragePermissionSettings2() {
        DialogUtils.showPermissionDialog(this, 
                getResources().getString(R.string.permission_storage_to_setting), false);
    }

    /** 返回 CameraPreview（若当前使用 CameraPreview） */
    public final CameraPreview getCameraPreview() {
        if (decodeView == null) return null;
        BarcodeView bv = decodeView.getBarcodeView();
        // The instanceof check also covers a null barcode view, so callers get null rather than a
        // cast error.
        if (bv instanceof CameraPreview) return (CameraPreview) bv;
        return null;
    }

    public Rect fallbackRect;

    /** 计算扫码框 Rect（尽量与 ViewfinderView 对齐） */
    public final Rect computeFramingRect() {
        CameraPreview cp = getCameraPreview();
        // 通过反射调用 CameraPreview 的 getFramingRect
        if (cp != null) {
            // If the reflective call throws, the viewfinder and screen fallbacks are tried. If it
            // returns null, that null is returned as is, and the layout listener then skips the
            // update.
            try {
                Method m = CameraPreview.class.getMethod("getFramingRect");
                return (Rect) m.invoke(cp);
            } catch (Exception ignored) {
            }
        }
        // 再退回 viewfinderView 在屏幕上的区域作为 framing
        if (viewfinderView != null) {
            // Uses the screen coordinates of the whole viewfinder view. Before the first layout
            // its width or height is zero, so this step is skipped.
            int[] loc = new int[2];
            viewfinderView.getLocationOnScreen(loc);
            int w = viewfinderView.getWidth();
            int h = viewfinderView.getHeight();
            if (w > 0 && h > 0) {
                return new Rect(loc[0], loc[1], loc[0] + w, loc[1] + h);
            }
        }
        // 兜底：基于屏幕尺寸的计算
        if (fallbackRect == null) {
            int screenWidth = getResources().getDisplayMetrics().widthPixels;
            int screenHeight = getResources().getDisplayMetrics().heightPixels;
            int frameSize = Math.min(screenWidth, screenHeight) - (int) (screenWidth * 0.1) * 2; // 两侧各留屏幕宽度 10% 的边距
            int left = (screenWidth - frameSize) / 2;
            int top = (screenHeight - frameSize) / 2 - 100;
            fallbackRect = new Rect(left, top, left + frameSize, top + frameSize);
        }
        return fallbackRect;
    }
    
    /** 初始化视图组件 */
    public final void initViews() {
        // Must run before addLayoutListener and decodeContinuous in onCreate, because both use
        // decodeView. viewfinderView is taken from the decorated view, not looked up by id.
        decodeView = findViewById(R.id.zxing_barcode_scanner);
        scanLineView = findViewById(R.id.scan_line_view);
        viewfinderView = decodeView.getViewFinder();
        
        // 隐藏默认扫描动画
        ViewfinderStyle.setLaserVisibility(viewfinderView, false);
        
        // 设置扫描框遮罩颜色（半透明黑色）
        ViewfinderStyle.setMaskColor(viewfinderView, Color.argb(150, 0, 0, 0));

        // 限定条码格式并配置解码器与对焦
        if (decodeView.getBarcodeView() != null && decodeView.getBarcodeView().getCameraSettings() != null) {
            // 限定只识别 QR_CODE 格式
            List<BarcodeFormat> formats = Collections.singletonList(BarcodeFormat.QR_CODE);
            // The QR-only decoder and autofocus are set only when both the barcode view and its
            // camera settings exist. Otherwise the library defaults stay in place.
            decodeView.getBarcodeView().setDecoderFactory(new DefaultDecoderFactory(formats, null, null, 2));
            // 开启自动对焦
            decodeView.getBarcodeView().getCameraSettings().setAutoFocusEnabled(true);
        }
    }
    
    /** 权限设置 */
    public void openPermissionSettings() {
        DialogUtils.showPermissionDialog(this, 
                getResources().getString(R.string.permission_storage_to_setting), false);
    }

    /** 权限说明 */
    public void showRationale(PermissionRequest request) {
        // Passes the pending request to the dialog along with the storage message.
        DialogUtils.showProceedDialog(this, request, getResources().getString(R.string.permission_storage));
    }
    
    /**
     * The null checks let lifecycle methods and callbacks call this even if initViews never set
     * decodeView.
     */
    public final void pauseDecoding() {
        if (decodeView != null) {
            decodeView.pause();
        }
    }

    public final void resumeDecoding() {
        if (decodeView != null) {
            // 恢复拍照/解码过程
            decodeView.resume();
        }
    }
    
    /** 添加布局监听器 */
    public final void addLayoutListener() {
        if (decodeView == null) return;
        
        // Fires after every layout pass, so the scan line follows the framing rect whenever the
        // view is resized. It is removed in onDestroy.
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect scanFrame = computeFramingRect();
                if (scanFrame != null && scanLineView != null) {
                    scanLineView.setViewfinderRect(scanFrame);
                }
            }
        };
        
        decodeView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    

    /**
     * Main-looper handler, so resumeScanTask runs on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Fallback release, posted 8 seconds after a result. It resumes scanning only if the lock is
     * still held, so it does nothing once handleMsgBean, onResume or onClick has released the
     * lock.
     */
    public final Runnable resumeScanTask = () -> {
        if (scanning.get()) {
            scanning.set(false);
            resumeDecoding();
            if (scanLineView != null) scanLineView.startScanWithDuration(3000);
        }
    };

    /** 打开图片选择器 */
    public void openImagePicker() {
        // Starts a pick for any image type. The answer returns to onActivityResult with
        // REQUEST_PICK_IMAGE.
        Intent pickIntent = new Intent(Intent.ACTION_PICK);
        pickIntent.setType("image/*");
        startActivityForResult(pickIntent, REQUEST_PICK_IMAGE);
    }
    
    private static final int REQUEST_PICK_IMAGE = 1001;
    
    /** * Activity结果处理 */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancel is checked before the request code, so a cancelled result from any request
        // resumes the camera and the animation.
        if (RESULT_CANCELED == resultCode) {
            resumeDecoding();
            if (scanLineView != null) scanLineView.startScanWithDuration(3000);
            return;
        }
        // Other codes that are not OK return without resuming decoding.
        if (RESULT_OK != resultCode) return;

        // An OK result for any other request closes the screen.
        if (requestCode != REQUEST_PICK_IMAGE) {
            finish();
            return;
        }

        // With no URI, decoding resumes, but the lock is left alone and the scan line is not
        // restarted here.
        if (data == null || data.getData() == null) {
            android.widget.Toast.makeText(this, "未获取到图片，请重试", android.widget.Toast.LENGTH_SHORT).show();
            resumeDecoding();
            return;
        }

        // The lock is taken before the background work starts. imageResultPending is set because
        // onActivityResult runs before onResume, and the flag makes that onResume leave the lock
        // and the paused camera to the decode callbacks.
        scanning.set(true);
        imageResultPending = true;
        Uri imageUri = data.getData();

        // Loading and decoding run on the decode thread. Every outcome is reported back through
        // runOnUiThread, and each UI task first checks isFinishing.
        decodeExecutor.execute(() -> {
            Bitmap bm = loadBitmap(imageUri);
            if (bm == null) {
                runOnUiThread(() -> {
                    if (isFinishing()) return;
                    scanning.set(false); // 读取失败，释放锁
                    android.widget.Toast.makeText(this, "图片读取失败或格式不支持", android.widget.Toast.LENGTH_SHORT).show();
                    resumeDecoding();
                });
                return;
            }
            decodeBitmap(bm);
        });
    }

    /**
     * Runs on the decode thread and owns originalBitmap: it is recycled in the finally block
     * whatever happens, so callers must not use it afterwards.
     */
    public final void decodeBitmap(Bitmap originalBitmap) {
        if (originalBitmap == null) return;
        Bitmap processedBitmap = originalBitmap;
        try {
            // 1. 第一次尝试：原图
            com.google.zxing.Result zxingResult = decodeQrCode(originalBitmap);

            // 2. 失败则尝试反色处理
            if (zxingResult == null) {
                // The second attempt inverts the colors, for light codes on a dark background. If
                // the inverted copy also fails, it is recycled at once.
                Bitmap invertedBitmap = invertColors(originalBitmap);
                if (invertedBitmap != null) {
                    zxingResult = decodeQrCode(invertedBitmap);
                    if (zxingResult != null) {
                        processedBitmap = invertedBitmap;
                    } else {
                        invertedBitmap.recycle();
                        processedBitmap = originalBitmap;
                    }
                }
            }

            // 3. 再失败尝试缩小
            if (zxingResult == null) {
                // Scaling always starts from the original, not from the inverted copy. Example: a
                // 1000x750 image is tried at 500x375 here and at 1500x1125 in the next step.
                Bitmap scaledBitmap = scaleBitmap(originalBitmap, 0.5f);
                if (scaledBitmap != null) {
                    zxingResult = decodeQrCode(scaledBitmap);
                    if (zxingResult != null) {
                        processedBitmap = scaledBitmap;
                    } else {
                        scaledBitmap.recycle();
                    }
                }
            }

            // 4. 再失败尝试放大
            if (zxingResult == null) {
                Bitmap largeBitmap = scaleBitmap(originalBitmap, 1.5f);
                if (largeBitmap != null) {
                    zxingResult = decodeQrCode(largeBitmap);
                    if (zxingResult != null) {
                        processedBitmap = largeBitmap;
                    } else {
                        largeBitmap.recycle();
                    }
                }
            }

            // Only the result text is used later, so recycling the bitmaps in the finally block
            // does not affect what the UI task receives.
            final com.google.zxing.Result finalResult = zxingResult;

            runOnUiThread(() -> {
                if (isFinishing()) return;

                // On success the 8-second fallback is rearmed before handleScanResult and the
                // camera is paused. The lock stays held until a reply, the fallback or onResume
                // releases it.
                if (finalResult != null) {
                    // 重置超时恢复机制 (8秒后自动恢复)
                    handler.removeCallbacks(resumeScanTask);
                    handler.postDelayed(resumeScanTask, 8000);
                    handleScanResult(finalResult.getText());
                    pauseDecoding(); // 成功后暂停，等待消息回调或超时恢复
                } else {
                    // On failure, the camera and animation are resumed and the lock is released in
                    // the same UI task.
                    ToastUtil.showToast(R.string.qr_not_recognized);
                    resumeDecoding();
                    if (scanLineView != null) scanLineView.startScanWithDuration(3000);
                    scanning.set(false); // 失败，释放锁
                }
            });

        } catch (Exception e) {
            // Any exception during the attempts goes through the same recovery as a not-found
            // result.
            e.printStackTrace();
            runOnUiThread(() -> {
                if (isFinishing()) return;
                ToastUtil.showToast(R.string.qr_not_recognized);
                resumeDecoding();
                if (scanLineView != null) scanLineView.startScanWithDuration(3000);
                scanning.set(false); // 异常，释放锁
            });
        } finally {
            // 5. 资源清理
            if (processedBitmap != null && !processedBitmap.isRecycled() && processedBitmap != originalBitmap) {
                processedBitmap.recycle();
            }
            if (originalBitmap != null && !originalBitmap.isRecycled()) {
                originalBitmap.recycle();
            }
        }
    }
    
    // ==================== 通用方法 ====================
    
    /**
     * 使用ZXing解码二维码
     * @param bitmap 要解码的位图
     * @return ZXing结果，失败时返回null
     */
    public final com.google.zxing.Result decodeQrCode(Bitmap bitmap) {
        // Returns null for a missing or recycled input instead of throwing.
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        
        try {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // Copies every ARGB pixel into one int array. A 2000x2000 bitmap needs 4,000,000 ints,
            // about 16 MB.
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            
            RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
            BinaryBitmap zxingBitmap = new BinaryBitmap(new HybridBinarizer(source));
            
            // 设置解码提示
            Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
            // TRY_HARDER trades speed for accuracy, PURE_BARCODE false allows the code to sit
            // anywhere in the image, and the format list limits decoding to QR.
            hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
            hints.put(DecodeHintType.PURE_BARCODE, Boolean.FALSE);
            hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
            hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
            
            // A new reader is made for each call, so calls share no state.
            MultiFormatReader reader = new MultiFormatReader();
            reader.setHints(hints);
            
            return reader.decode(zxingBitmap);
        } catch (NotFoundException e) {
            // NotFoundException is the normal no-code outcome and stays silent. Other errors are
            // logged, and both cases return null.
            return null; // 未找到二维码，不记录日志
        } catch (Exception e) {
            Logger.error("Activity_Scan", "Decode error: " + e.getMessage());
            return null;
        }
    }
    
    /**
     * 加载位图
     * @param uri 图片URI
     * @return 加载的位图，失败时返回null
     */
    public final Bitmap loadBitmap(Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the image size, not the pixels. The stream is then
            // reopened because the first one has already been consumed.
            options.inJustDecodeBounds = true;
            
            // 第一次解码获取图片尺寸
            try (InputStream is = getContentResolver().openInputStream(uri)) {
                if (is == null) {
                    return null;
                }
                BitmapFactory.decodeStream(is, null, options);
            }
            
            int width = options.outWidth;
            int height = options.outHeight;
            
            // 计算采样因子
            int sampleSize = 1;
            // The sample size doubles until both sides fit within 2000 pixels. Example: 4032x3024
            // goes from 1 to 2 (2016 is still too wide) to 4, giving about 1008x756.
            int maxSize = 2000;
            if (width > maxSize || height > maxSize) {
                while (width / sampleSize > maxSize || height / sampleSize > maxSize) {
                    sampleSize *= 2;
                }
            }
            
            // 设置解码选项
            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize;
            // RGB_565 uses half the memory of ARGB_8888. decodeQrCode reads the pixels through
            // getPixels either way.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            
            // 第二次解码获取实际图片
            try (InputStream is2 = getContentResolver().openInputStream(uri)) {
                if (is2 == null) {
                    return null;
                }
                return BitmapFactory.decodeStream(is2, null, options);
            }
        } catch (Exception e) {
            // Any failure, such as an unreadable URI, returns null, and onActivityResult reports
            // that with a toast.
            e.printStackTrace();
            return null;
        }
    }
    
    /**
     * 反色处理
     * @param source 源位图
     * @return 反色后的不透明位图
     */
    public final Bitmap invertColors(Bitmap source) {
        if (source == null) return null;
        
        try {
            int width = source.getWidth();
            int height = source.getHeight();
            int[] pixels = new int[width * height];
            source.getPixels(pixels, 0, width, 0, 0, width, height);
            
            // Each color channel becomes 255 minus itself and alpha is forced to opaque. Example:
            // 0x80336699 becomes 0xFFCC9966.
            for (int i = 0; i < pixels.length; i++) {
                int pixel = pixels[i];
                int red = (pixel >> 16) & 0xFF;
                int green = (pixel >> 8) & 0xFF;
                int blue = pixel & 0xFF;
                
                red = 255 - red;
                green = 255 - green;
                blue = 255 - blue;
                
                pixels[i] = 0xFF000000 | (red << 16) | (green << 8) | blue;
            }
            
            // Returns a new ARGB_8888 bitmap and leaves the source untouched.
            return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        } catch (Exception e) {
            return null;
        }
    }
    
    /**
     * 缩放位图
     * @param source 源位图
     * @param scale 缩放比例
     * @return 缩放后的位图
     */
    public final Bitmap scaleBitmap(Bitmap source, float scale) {
        if (source == null) return null;
        
        try {
            // Sizes are truncated. Example: a 1x1 image at 0.5 gives 0x0, so null is returned
            // instead of calling createScaledBitmap.
            int newWidth = (int) (source.getWidth() * scale);
            int newHeight = (int) (source.getHeight() * scale);
            
            if (newWidth > 0 && newHeight > 0) {
                return Bitmap.createScaledBitmap(source, newWidth, newHeight, true);
            }
        } catch (Exception e) {
            // 忽略异常
        }
        return null;
    }
    
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bt_backbtn) {
            finish();
        } else if (id == R.id.bt_helpbtn_new) {
            // 从相册选择图片
            scanning.set(false);
            if (handler != null) handler.removeCallbacks(resumeScanTask);
            // When checkPermission returns true, a tip is shown first and the request is made from
            // its callback. Otherwise the request is made directly.
            if (PermissionUtils.checkPermission("scan_code", Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                PermissionUtils.showPermissionTip(getSupportFragmentManager(), "scan_code", Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        v1 -> ScanPermissionHelper.requestScanPermission(Activity_Scan.this));
            } else {
                ScanPermissionHelper.requestScanPermission(Activity_Scan.this);
            }
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // These are assigned before super.onCreate so they are already set when the base class's
        // onCreate runs.
        pageName = "二维码扫描页面";
        layoutResId = R.layout.layout_qrscan;
        titleText = "二维码";
        helpButtonText = "相册";
        super.onCreate(savedInstanceState);

        // 初始化视图组件
        initViews();
        
        // 添加布局监听，当view尺寸变化时通知ScanLineView
        addLayoutListener();
        
        // 连续解码，在回调中过滤重复结果
        decodeView.decodeContinuous(new BarcodeCallback() {
            @Override
            public void barcodeResult(BarcodeResult result) {
                // A null result or null text is ignored without taking the lock.
                if (result == null || result.getText() == null) return;
                
                // 只有在空闲状态下才能发起识别请求，防止多帧重复上报
                if (!scanning.compareAndSet(false, true)) return;
                
                // 切换到主线程处理UI和交互
                runOnUiThread(() -> {
                    // Pausing, stopping the animation and arming the 8-second fallback all happen
                    // before handleScanResult, so the camera is idle while the result is handled.
                    if (isFinishing()) return;
                    
                    // 暂停解码
                    pauseDecoding();
                    
                    if (scanLineView != null) {
                        scanLineView.stopScanAnimation();
                    }
                    
                    // 重置超时恢复机制 (8秒后自动恢复)
                    handler.removeCallbacks(resumeScanTask);
                    handler.postDelayed(resumeScanTask, 8000);
                    
                    handleScanResult(result.getText());
                });
            }

            @Override
            public void possibleResultPoints(List<ResultPoint> resultPoints) {
                // 可在此对识别中间结果做诊断
            }
        });
    }
    
    
    
    

    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes every pending callback on this handler, including resumeScanTask.
        handler.removeCallbacksAndMessages(null);
        
        // 移除布局监听器
        if (decodeView != null && layoutListener != null) {
            decodeView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
        
        // 停止扫描
        if (decodeView != null) {
            // pauseAndWait blocks until the camera has closed.
            decodeView.pauseAndWait();
        }
        
        // 停止扫描动画
        if (scanLineView != null) {
            scanLineView.stopScanAnimation();
        }
        
        if (decodeExecutor != null) {
            // shutdownNow interrupts a decode that is running and drops any queued ones.
            decodeExecutor.shutdownNow();
        }
    }
    
    @Override
    public void onPause() {
        super.onPause();
        // The fallback is cancelled so it cannot resume the camera while the screen is hidden. The
        // lock is left as is, and onResume resets it.
        handler.removeCallbacks(resumeScanTask);
        pauseDecoding();
        if (scanLineView != null) {
            scanLineView.stopScanAnimation();
        }
    }

    @Override
    @SuppressLint("NeedOnRequestPermissionsResult")
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The request code and grant results are handed to ScanPermissionHelper.
        ScanPermissionHelper.handlePermissionResult(this, requestCode, grantResults);
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // 相册图片正在解码，由解码回调负责放行与恢复
        if (imageResultPending) {
            imageResultPending = false;
            return;
        }
        
        // 重置初始状态，关键步骤！
        scanning.set(false); // 允许重新扫描
        handler.removeCallbacks(resumeScanTask); // 取消任何挂起的超时任务
        
        // 恢复解码与扫描动画
        resumeDecoding();
        if (scanLineView != null) {
            scanLineView.startScanWithDuration(3000);
        }
    }
    
    
    
    /**
     * 处理消息响应
     */
    @Override
    public void handleMsgBean(AtomMsgIDBean msgBean, int msgID) {
        // Every incoming message cancels the fallback first.
        handler.removeCallbacks(resumeScanTask);
        
        // Message 27 carries the QR lookup reply. Only "single" and "group" types open a screen;
        // then decoding stays paused here and onResume restarts it on return. Otherwise decoding
        // restarts here.
        if (msgID == 27) {
            if (msgBean.getStrewObj() instanceof ScanQRResponse) {
                ScanQRResponse response = (ScanQRResponse) msgBean.getStrewObj();
                String qrType = response.getQrType();
                String qrCreator = response.getQrCreator();
                
                if ("single".equals(qrType)) {
                    openFriendHome(qrCreator);
                } else if ("group".equals(qrType)) {
                    openGroupChat(qrCreator, response.getQrMainBody());
                } else {
                    resumeDecoding();
                    if (scanLineView != null) scanLineView.startScanWithDuration(3000);
                }
            } else {
                // If message 27 carries some other payload, a failure toast is shown and scanning
                // restarts.
                ToastUtil.showToast("获取信息失败，请稍后再试！");
                resumeDecoding();
                if (scanLineView != null) scanLineView.startScanWithDuration(3000);
            }
            // 处理完成，放行
            scanning.set(false);
            return;
        }
        
        // 对于不处理的消息
        super.handleMsgBean(msgBean, msgID);
        if (scanning.get()) {
            scanning.set(false); // 仍处于占用状态，释放锁并恢复扫描
            resumeDecoding();
            if (scanLineView != null) scanLineView.startScanWithDuration(3000);
        }
    }

    
}
