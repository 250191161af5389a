package unnamed;

import com.ixraro.entity.TrueLoveBadgeExpBean;

/** Loads the user's badges for the room being watched and wears or takes them down. */
public abstract class TrueLoveBadgeExpPresenter extends DisposableHost<TrueLoveBadgeExpView> {

    /** The badge selected in the list, or null. */
    public abstract TrueLoveBadgeExpBean getCurrentBean();

    public abstract void equipBadge(String masterId);

    public abstract void unequipBadge(String masterId);

    /** The tip shown for a badge that cannot get experience today. */
    public abstract String getTipText();
}
