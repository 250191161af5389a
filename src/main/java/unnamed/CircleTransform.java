package unnamed;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;

/**
 * 把图片裁成圆形
 */
public class CircleTransform extends CircleCrop {
}
