/*
 * Image helpers for camera frames and bitmaps. yuvToBitmap turns one NV21 preview frame from
 * CameraData into a bitmap rotated by the camera's orientation, going through an in-memory JPEG.
 * copyBufferBytes and wrapBuffers take copies of frame bytes in new arrays, so later writes to the
 * camera buffers do not reach them. The other methods pick a power-of-two sample size for
 * decoding, decode an image from a uri, and lower JPEG quality until the output fits a size limit.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ReadOnlyBufferException;
import java.util.ArrayList;
import java.util.List;

public class ImageUtils
{

    /**
     * options must already hold outWidth and outHeight, for example from a bounds-only decode; the
     * result is 1 when the image already fits the requested size.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight)
    {
        // 计算缩放比例
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth)
        {
            // 利用2的次幂求出宽高的缩放比较小的值作为最终缩放比例
            int WidthRatio = width / 2; // 按照宽度的缩小一半的缩放比例
            int HeightRatio = height / 2;// 按照高度的缩小一半的缩放比例
            // 最终返回的缩放比例必定是2的次幂,并且是宽或者高其中一个的缩小到所需值的最小缩放比例
            while ((HeightRatio / inSampleSize) >= reqHeight && (WidthRatio / inSampleSize) >= reqWidth)
            {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * Returns null for null input or on any failure, which the Throwable catch turns into null,
     * including an invalid camera id.
     */
    public static Bitmap yuvToBitmap(CameraData data)
    {
        Bitmap ret = null;
        if (null == data)
            return null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try
        {
            YuvImage image = null;
            // The whole backing array is used, so it must start with one NV21 frame of the preview
            // size; array() throws for read-only buffers or buffers without an accessible array,
            // which lands in the catch.
            byte[] colors = data.getColorBuffer().array();

            image = new YuvImage(colors, ImageFormat.NV21, data.getPreviewWidth(), data.getPreviewHeight(), null);

            Rect rect = new Rect(0, 0, data.getPreviewWidth(), data.getPreviewHeight());
            // Quality 100 keeps the loss from this JPEG round trip as small as the encoder allows
            // before decoding back to a bitmap.
            image.compressToJpeg(rect, 100, baos);

            byte[] jpgByte = baos.toByteArray();
            ret = BitmapFactory.decodeByteArray(jpgByte, 0, jpgByte.length);
            if (null == ret)
                return null;

            Matrix m = new Matrix();
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(data.getCameraId(), info);
            // The camera's orientation angle is applied as a rotation, so for example 90 turns a
            // 640x480 frame into a 480x640 bitmap.
            m.setRotate(info.orientation);

            Bitmap bitmap = Bitmap.createBitmap(ret, 0, 0, ret.getWidth(), ret.getHeight(), m, false);
            // createBitmap may return the source itself when the matrix changes nothing, such as
            // orientation 0, so the original is recycled only when a new bitmap was made.
            if (ret != bitmap)
            {
                if (!ret.isRecycled())
                {
                    ret.recycle();
                }
            }
            ret = bitmap;
        }
        catch (Throwable e)
        {
            return null;
        }
        finally
        {
            JsonUtil.closeQuietly(baos);
        }

        return ret;
    }

    /**
     * Returns a new array of the frame bytes. The first path copies the whole backing array,
     * ignoring position, limit and array offset; the fallbacks copy only the bytes from position
     * to limit and advance the buffer's position.
     */
    public static byte[] copyBufferBytes(CameraData data)
    {
        byte[] bytes = null;
        ByteBuffer buffer = data.getColorBuffer();

        try
        {
            bytes = buffer.array();
            byte[] temp = new byte[bytes.length];
            System.arraycopy(bytes, 0, temp, 0, bytes.length);
            bytes = temp;
        }
        catch (ReadOnlyBufferException e)
        {
            // array() throws this for a read-only buffer, before bytes is set.
            if (null == bytes)
            {
                bytes = new byte[buffer.remaining()];
                buffer.get(bytes);
            }
        }
        catch (UnsupportedOperationException e)
        {
            // array() throws this when the buffer has no accessible array, as with direct buffers.
            if (null == bytes)
            {
                bytes = new byte[buffer.remaining()];
                buffer.get(bytes);
            }
        }
        finally
        {
            if (null == bytes)
            {
                bytes = new byte[buffer.remaining()];
                buffer.get(bytes);
            }
        }

        return bytes;
    }

    /**
     * A null list gives an empty list. A frame whose copy throws is skipped, so the result can be
     * shorter than the input and indexes may no longer line up.
     */
    public static ArrayList<ByteBuffer> wrapBuffers(List<CameraData> list)
    {
        if (null == list)
            return new ArrayList<ByteBuffer>();
        ArrayList<ByteBuffer> buffers = new ArrayList<ByteBuffer>();
        for (CameraData data : list)
        {
            try
            {
                ByteBuffer buffer = ByteBuffer.wrap(copyBufferBytes(data));
                buffers.add(buffer);
            }
            catch (Throwable e)
            {}
        }
        return buffers;
    }

    /** Decodes the image at uri (content:// or file://); null when it cannot be read. */
    public static Bitmap loadBitmap(Context context, android.net.Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        InputStream in = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            // openInputStream may return null; decodeStream also yields null for data it cannot
            // decode, and exceptions such as a missing file end in the catch.
            return in == null ? null : BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        } finally {
            JsonUtil.closeQuietly(in);
        }
    }

    /**
     * JPEG bytes of bitmap, lowering the quality step by step (from 100, by 10, down to 10) until
     * the size is at most maxKb kilobytes.
     */
    public static byte[] compressToBytes(Bitmap bitmap, int maxKb) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Integer division truncates to whole kilobytes, so 205,000 bytes counts as 200 and passes
        // maxKb 200. A 350 KB result at quality 100 is recompressed at 90, 80 and so on until it
        // fits; if quality 10 is still too large, those bytes are returned anyway.
        while (out.size() / 1024 > maxKb && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return out.toByteArray();
    }
}
