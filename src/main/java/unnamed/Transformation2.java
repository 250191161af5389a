package unnamed;

import com.bumptech.glide.load.Transformation;

/**
 * 图片请求用的图片变换（圆角、裁剪等），即 Glide 的 Transformation
 */
public interface Transformation2<T> extends Transformation<T> {
}
