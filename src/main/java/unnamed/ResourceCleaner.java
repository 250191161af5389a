package unnamed;

/**
 * Drops what the live room kept in shared caches (combo banners, entry bars, cached bitmaps) when
 * the room closes.
 */
public class ResourceCleaner {

    public static void releaseAll() {
        ComboGiftManager.getInstance().release();
        EnterEffectQueue.clear();
        ComboCache.getComboQueue().clear();
        ComboCache.getDisplayList().clear();
        BitmapCache.urlCache.clear();
    }
}
