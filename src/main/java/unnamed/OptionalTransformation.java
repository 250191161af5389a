/*
 * Holds a Glide Transformation that may be null and is fixed at construction; this class applies
 * nothing itself.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.Transformation;

/**
 * 可选的图片变换：资源类型能变换时才应用，transformation 为 null 时不做变换
 */
public class OptionalTransformation<T> {
    @Nullable
    public final Transformation<T> transformation;

    public OptionalTransformation(@Nullable Transformation<T> transformation) {
        this.transformation = transformation;
    }
}
