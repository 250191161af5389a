package unnamed;

import com.ixraro.zzb.R;

/**
 * Array resources of the face SDK language files.
 */
public final class ArrayIds {
    public static final int type_list = R.array.type_list;
}
