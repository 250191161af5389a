/*
 * Glide encoder that writes a GifDrawable's backing byte buffer straight to the target file. It
 * reports SOURCE as its strategy, which marks the cached bytes as the original encoded data.
 */
package unnamed;

import android.util.Log;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.EncodeStrategy;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceEncoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.util.ByteBufferUtil;
import com.bumptech.glide.load.resource.gif.GifDrawable;

import java.io.File;
import java.io.IOException;

public class GifDrawableEncoder implements ResourceEncoder<GifDrawable> {
  @NonNull
  @Override
  public EncodeStrategy getEncodeStrategy(@NonNull Options options) {
    return EncodeStrategy.SOURCE;
  }

  @Override
  public boolean encode(@NonNull Resource<GifDrawable> resource, @NonNull File file,
      @NonNull Options options) {
    // Stays true unless the write throws. An IOException is logged at WARN when that tag allows
    // it, and the method returns false instead of rethrowing.
    boolean success = true;

    GifDrawable drawable = resource.get();
    try {
      ByteBufferUtil.toFile(drawable.getBuffer(), file);
    } catch (IOException e) {
      if (Log.isLoggable("GifEncoder", Log.WARN)) {
        Log.w("GifEncoder", "Failed to encode GIF drawable data", e);
      }
      success = false;
    }

    return success;
  }
}
