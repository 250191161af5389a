/*
 * Picks an image from the camera or a gallery picker, turns it into a bitmap, compresses it and
 * writes it to an internal file named after the upload type, then uploads that file on a pool
 * thread and posts message 25 with the returned URL to the activity's handler. The fields
 * outputUri and photoFile carry state between the calls. openCamera or openGallery must set them
 * before the matching result handler or copyAndCrop runs. The internal file must be written before
 * startUpload runs, which the success callbacks make sure of. When localOnly is set, startUpload
 * stops after hiding the loading view.
 */
package unnamed;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.ixraro.zzb.BaseActivity;
import com.ixraro.zzb.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 处理修改头像
 */
public class AvatarUploader {
    public FragmentActivity activity;
    public String imageUrl;
    public String uploadType;
    public int outputSize;
    /**
     * Target file prepared by openCamera and openGallery; handleActivityResult reads it as a
     * fallback and copyAndCrop builds a media entry from it.
     */
    public File photoFile;
    public String fileName;
    /**
     * Media entry the camera or cropper writes into; null when no capture is pending.
     */
    public Uri outputUri;
    /**
     * When true, cropping uses request codes 51/52 instead of 1 and startUpload does no network
     * work.
     */
    public boolean localOnly = false;

    public AvatarUploader(FragmentActivity activity, String uploadType,int outputSize) {
        this.activity = activity;
        this.uploadType = uploadType;
        this.outputSize = outputSize;
        this.useDocumentPicker=false;
    }
    public AvatarUploader(FragmentActivity activity, String uploadType, int outputSize, boolean localOnly) {
        this(activity, uploadType, outputSize);
        this.localOnly = localOnly;
    }
    public String getUploadType() {
        return uploadType;
    }
    public String getImageUrl() {
        return imageUrl;
    }
    public Uri getOutputUri() {
        return outputUri;
    }
    public int getOutputSize() {
        return outputSize;
    }
    /**
     * Reads the pending capture and removes its media entry; returns null when nothing is pending.
     */
    public Bitmap loadCapturedBitmap() {
        if (outputUri != null) {
            Bitmap bitmap = ImageUtils.loadBitmap(activity, outputUri);
            MediaFileUtils.deleteUri(activity, outputUri);
            return bitmap;
        } else {
            return null;
        }
    }
    public void openCamera() {
        try {
            // The name is fixed, so any leftover file from an earlier capture is deleted before
            // the camera writes a new one.
            fileName = createTempFileName();
            photoFile = new File(getPhotoDir(), fileName);
            if (photoFile.exists()) {
                photoFile.delete();
            }

            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera app writes the full photo into this entry through EXTRA_OUTPUT instead of
            // returning it in the result intent.
            outputUri = MediaFileUtils.insertMediaUri(activity, photoFile, true);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
            activity.startActivityForResult(takePictureIntent, 13);
        } catch (ActivityNotFoundException e) {
            // With no camera app, the entry is dropped and outputUri cleared, so startCamera
            // reports the camera as not started.
            deleteOutput();
            outputUri = null;
            ToastUtil.show("创建照片失败");
            e.printStackTrace();
        }
    }

    public void cropCapturedPhoto() {
        startCrop(outputUri);
    }
    public void cropAndUpload(Uri fileUri) {
        if (fileUri == null) {
            return;
        }

        // Decoding by file path with rotation comes first; if that yields nothing, the image is
        // loaded straight from the Uri.
        String filePath = MediaFileUtils.getPathFromUri(activity, fileUri);
        Bitmap bmp = BitmapUtils.decodeBitmapWithRotation(filePath, true);
        if (bmp == null) {
            bmp = ImageUtils.loadBitmap(activity, fileUri);
        }

        // Any pending capture entry is removed, since the picked image replaces it.
        if (outputUri != null) {
            MediaFileUtils.deleteUri(activity, outputUri);
        }

        Bitmap cropFtBmp = bmp;
        if (bmp == null) {
            ToastUtil.show("加载失败，请重新选择其他图片");
        } else {
            int bw, bh, x, y;
            // The crop is the largest centered square: for a 400x300 image bw=bh=300,
            // x=(400-300)/2=50 and y=0, so columns 50 to 349 are kept.
            bw = bh = Math.min(bmp.getWidth(), bmp.getHeight());
            if (bmp.getWidth() > bmp.getHeight()){
                x = (bmp.getWidth() - bmp.getHeight())/2;
                y = 0;
            }
            else if (bmp.getWidth() < bmp.getHeight()){
                x = 0;
                y = (bmp.getHeight() - bmp.getWidth())/2;
            }
            else {
                x = 0;
                y = 0;
            }

            int r_x = x;
            int r_y = y;
            // 在后台截取居中的正方形，缩放压缩后写入内部文件，再开始上传
			((ObservableSubscribeProxy) Observable.just(cropFtBmp).subscribeOn(Schedulers.io()).map(source ->
			{
				Bitmap  output = Bitmap.createBitmap(source, r_x, r_y, bw, bh);
				// The square is scaled to outputSize on each side, e.g. 300x300 becomes 200x200
				// when outputSize is 200.
				int result = outputSize;
				output = BitmapTransformer.scale(output,result,result);
				byte[] resultByte = ImageUtils.compressToBytes(output, 1024);
				// source is the same Bitmap as cropFtBmp; the original is released once the
				// compressed bytes exist.
				cropFtBmp.recycle();
				source.recycle();
				// UploadTask.upload reads this same file by upload type, so startUpload is only
				// called from the success callback after the write.
				FileUtils2.writeInternalFile(activity, getUploadType(), resultByte);
				return (Integer)1;
			}).as(RxLifecycleFromContextKt.bind(activity)))
			.subscribe((Consumer<Integer>) integer -> startUpload("头像上传", 18),
					(Consumer<Throwable>) throwable -> ((BaseActivity)activity).dismissLoading(),
					() -> {},
					(Consumer<Disposable>) disposable -> ((BaseActivity)activity).showLoading3());

			// Set right after subscribing, before the background write has finished.
			DialogHelper.defaultTrue=true;
        }
    }
    public Intent createPickImageIntent() {
        Intent photoPickerIntent = new Intent(Intent.ACTION_GET_CONTENT, null);
        photoPickerIntent.setType("image/*");
        return photoPickerIntent;
    }
    /**
     * Tries three sources in order: the "data" extra, photoFile through its content Uri, then the
     * intent's data Uri. If all fail, it falls back to cropAndUpload. Bitmaps found here are
     * compressed without the square crop.
     */
    public void handleActivityResult(Intent data) {
        try
        {
            Bitmap mBitmap = null;
            // A null data intent throws here; the outer catch ends the call without uploading.
            Bundle bundle = data.getExtras();
            if(bundle!=null)
            {
                mBitmap = (Bitmap)bundle.getParcelable("data");
            }
            if(mBitmap == null)
            {
                try
                {
                    // getFileUri throws when photoFile is null; the catch lets the next source be
                    // tried.
                    mBitmap = MediaStore.Images.Media.getBitmap(activity.getContentResolver(), getFileUri(activity, getPhotoFile()));
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            }

            if(mBitmap == null)
            {
                mBitmap = ImageUtils.loadBitmap(activity, data.getData());
            }

            if(mBitmap == null)
            {
                handlePickedIntent(data);
                return;
            }

            if (outputUri != null) {
                MediaFileUtils.deleteUri(activity, outputUri);
            }
			((ObservableSubscribeProxy) Observable.just(mBitmap).subscribeOn(Schedulers.io()).map(bit -> {
				byte[] resultByte = ImageUtils.compressToBytes(bit, 1024);
				FileUtils2.writeInternalFile(activity, getUploadType(), resultByte);
				return (Integer)1;
			}).as(RxLifecycleFromContextKt.bind(activity)))
			.subscribe((Consumer<Integer>) integer -> startUpload("头像上传", 18),
					(Consumer<Throwable>) throwable -> ((BaseActivity)activity).dismissLoading(),
					() -> {},
					(Consumer<Disposable>) disposable -> ((BaseActivity)activity).showLoading3());

			DialogHelper.defaultTrue=true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Chooses between an openable-document picker (request code 1) and the GET_CONTENT picker
     * (request code 18).
     */
    public boolean useDocumentPicker = false;
    public void openGallery() {
        try {
            // photoFile is prepared here too so copyAndCrop has a target after a pick.
            fileName = createTempFileName();
            photoFile = new File(getPhotoDir(), fileName);
            if (photoFile.exists()) {
                photoFile.delete();
            }
            if(useDocumentPicker) {
                Intent intent = new Intent(MediaFileUtils.getContentAction());
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                activity.startActivityForResult(intent, 1);
            }
            else {
                Intent pickPhotoIntent = createPickImageIntent();
                activity.startActivityForResult(pickPhotoIntent, 18);
            }
        } catch (ActivityNotFoundException e) {
        }
    }
    public File getPhotoFile() {
        return photoFile;
    }
    public void handlePickedIntent(Intent data) {
        cropAndUpload(data.getData());
    }
    public boolean isLocalOnly() {
        return localOnly;
    }
    /**
     * The request code depends on localOnly and the SDK level: 52 from Lollipop on, 51 below it, 1
     * when not local.
     */
    public void startCrop(Uri fileUri) {
        try {
            // 剪切
            Intent intent = createCropIntent(fileUri);
            if (localOnly) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    activity.startActivityForResult(intent, 52);
                } else {
                    activity.startActivityForResult(intent, 51);
                }
            } else {
                activity.startActivityForResult(intent, 1);
            }
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
    /**
     * Needs photoFile from openCamera or openGallery; the picked content is copied into a media
     * entry this class owns, and that entry is cropped in place.
     */
    public void copyAndCrop(Uri uri) {
        outputUri = MediaFileUtils.insertMediaUri(activity, photoFile, true);
        MediaFileUtils.copyStreamToUri(activity, outputUri, uri);
        startCrop(outputUri);
    }
    /**
     * The parameter shadows the field: the data Uri is the parameter, while EXTRA_OUTPUT below
     * uses the field this.outputUri.
     */
    public Intent createCropIntent(Uri outputUri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(outputUri, "image/*");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From N on, content Uris need explicit read and write grants for the cropping app.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        // Square aspect and an outputSize by outputSize result; return-data false makes the
        // cropper write to EXTRA_OUTPUT instead of returning a bitmap.
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", outputSize);
        intent.putExtra("outputY", outputSize);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, this.outputUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", false);
        return intent;
    }
    public void deleteOutput() {
        if (outputUri != null) {
            MediaFileUtils.deleteUri(activity, outputUri);
        }
    }

    /** Starts the camera (see openCamera). */
    public void startCamera() {
        cameraStarted = false;
        openCamera();
        // True only if openCamera left a non-null outputUri, which it clears when no camera app is
        // found.
        cameraStarted = outputUri != null;
    }

    /** Whether the last startCamera handed a capture to the camera app. */
    public boolean isCameraStarted() {
        return cameraStarted;
    }

    /** The camera came back with a picture: crop it (request code 13). */
    public void onCameraResult() {
        cropCapturedPhoto();
    }

    /** Drops the pending capture entry when the screen goes away. */
    public void release() {
        // Removes the pending media entry and resets state so a later startCamera starts clean.
        deleteOutput();
        outputUri = null;
        cameraStarted = false;
    }

    public boolean cameraStarted;
    /**
     * Runs on a pool thread; only request code 18 uploads, and any other code just hides the
     * loading view.
     */
    public class UploadTask implements Runnable {
		public int requestCode = 0;
		public UploadTask(int reqCode){
			requestCode = reqCode;
		}

        @Override
        public void run() {
            if (requestCode == 18) {
                upload();
            }
            else {
                ((BaseActivity)activity).dismissLoading();
            }
        }

        public final void upload() {
	        // Maps the upload type to the numeric kind sent to the server, e.g. "ghhead" gives 2;
	        // any other type sends -1.
	        final int t;
			if("imghead".equals(getUploadType())){
		        t = 1;
			} else if("ghhead".equals(getUploadType())){
		        t = 2;
			} else if("tjhead".equals(getUploadType())){
		        t = 4;
			} else if("cxguserimghead".equals(getUploadType())){
		        t = 11;
			} else {
				t = -1;
			}
			List<byte[]> list = new ArrayList<>();
			// Reads the bytes written earlier under the upload type's name.
			byte[] data = FileUtils2.readInternalFile(activity, getUploadType());
			list.add(data);
			((ObservableSubscribeProxy) CyjApi.uploadPics(list,t).as(RxLifecycleFromContextKt.bindUntilDestroy(activity)))
			.subscribe((Consumer<String>) url -> {
				// The answer comes back later on the main thread: 25 goes out once imageUrl is set.
				imageUrl = url;
				((BaseActivity)activity).getEventHandler().obtainMessage(25, getImageUrl()).sendToTarget();
			}, (Consumer<Throwable>) e -> ((BaseActivity)activity).getEventHandler().obtainMessage(25, "").sendToTarget());
        }
    }

    public void startUpload(String content,int requestCode) {
        // dismissLoading is wrapped because the cast to BaseActivity throws when the activity is
        // of another type.
        if (localOnly) {
	        try {
				((BaseActivity) activity).dismissLoading();
			}catch (Exception e){
            	e.printStackTrace();
			}
            return;
        }
        // When offline, message 2 with the network note is sent and no task is queued.
        if (!NetworkUtil.isConnected((Context) activity)) {
            new UpgradeDialog(activity).sendHandlerMessage(2, activity.getResources().getString(R.string.NoteNetwork));
	        try {
				((BaseActivity) activity).dismissLoading();
			}catch (Exception e){
            	e.printStackTrace();
			}
            return;
        }

	    // The upload runs off the calling thread, on the small pool.
	    ThreadPools.getSmallPool().execute(new UploadTask(requestCode));
    }
    /**
     * Starts from a path under the data directory. It uses the external cache directory when
     * DeviceIdUtils.useAppCacheDir is true, and otherwise the external storage directory when that
     * storage is mounted. mkdirs leaves an existing directory as it is.
     */
    public final File getPhotoDir() {
        String tempPath = Environment.getDataDirectory() + "/data/cyou/photo";
        if(DeviceIdUtils.useAppCacheDir()){
            tempPath = activity.getExternalCacheDir().getAbsolutePath();
        }else{
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                tempPath = Environment.getExternalStorageDirectory() + "/cyou/photo";
            }
        }
        File result = new File(tempPath);
        result.mkdirs();
        return result;
    }
    public final String createTempFileName() {
        return "temp_photo.jpg";
    }
    /**
     * From Android N on, file Uris can't be shared with other apps, so a FileProvider content Uri
     * is built. Earlier versions use a plain file Uri. Null arguments throw NullPointerException.
     */
    public static Uri getFileUri(Context context, File file) {
        if (context == null || file == null) {
            throw new NullPointerException();
        }
        Uri uri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context.getApplicationContext(), "com.ixraro.zzb.fileprovider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        return uri;
    }
}
