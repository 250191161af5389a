package unnamed;

import com.ixraro.zzb.livehall.home.dynamic.publich.entity.Media;

import java.util.ArrayList;
import java.util.List;

/** Publishes a dynamic: the chosen pictures (or one video) are uploaded first. */
public abstract class PublishDynamicPresenter extends DisposableHost<PublishDynamicView> {

    public abstract void publish(String content, List<Media> media, String address);

    /** More media came from the picker. */
    public abstract void loadSelectedMedia(ArrayList<Media> media);

    /** The chosen video was removed. */
    public abstract void onVideoRemoved();

    /** The game world the dynamic belongs to ("worldId" of the intent). */
    public abstract String getWorldId();
}
