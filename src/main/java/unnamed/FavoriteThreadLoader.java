/*
 * Lists the user's favorited threads by giving ModuleThreadLoader "favoritethread" and "type".
 */
package unnamed;

import android.content.Context;

/**
 * 我收藏的帖子（onEvent(type)）
 */
public class FavoriteThreadLoader extends ModuleThreadLoader {

    public FavoriteThreadLoader(Context context) {
        super(context, "favoritethread", "type");
    }
}
