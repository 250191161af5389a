package unnamed;

import com.ixraro.zzb.R;

/**
 * Attributes of the swipe card stack: index 0 max visible cards, 1 min adapter stack, 2 rotation
 * degrees, 3 card padding, 4 card spacing.
 */
public class Styleable {
    public static final int[] SwipeFlingAdapterView = R.styleable.SwipeFlingAdapterView;
}
