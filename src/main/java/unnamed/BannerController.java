package unnamed;

import com.ixraro.zzb.livehall.banner.VerticalBanner;
import com.taldanix.bean.LymicUserBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Drives the live room's activity banner: it redraws the pages when their data changed, and keeps
 * the anchor's link-mic (连麦) state shown there: the applicants, the role of each linked user and
 * whether a link-mic is running.
 */
public class BannerController {

    public final VerticalBanner banner;

    public BannerController(VerticalBanner banner) {
        this.banner = banner;
    }

    public final List<LymicUserBean> applicants = new ArrayList<>();
    public final Map<Long, Integer> lyMicRoles = new LinkedHashMap<>();
    public boolean lyMicing;

    /** A user applied for link-mic; type is the kind of application. */
    public void addApplicant(LymicUserBean user, int type) {
        if (user == null) {
            return;
        }
        for (LymicUserBean applicant : applicants) {
            if (applicant.getRoleId() == user.getRoleId()) {
                return;
            }
        }
        applicants.add(user);
        refresh();
    }

    public void updateLyMicRole(long roleId, int roleType) {
        lyMicRoles.put(roleId, roleType);
        refresh();
    }

    public void showLyMicing() {
        lyMicing = true;
        refresh();
    }

    public void resetLyMic() {
        lyMicing = false;
        applicants.clear();
        lyMicRoles.clear();
        refresh();
    }

    public void refresh() {
        if (banner != null) {
            banner.refresh();
        }
    }

    /** Whether a link-mic panel of this controller is on screen; the banner itself has none. */
    public boolean isShowing() {
        return false;
    }

    public void dismiss() {
    }

    /** Link-mic with the user on the channel starts: the user is listed and the banner shows it. */
    public void connect(long roomId, int channelId, LymicUserBean user) {
        addApplicant(user, channelId);
        showLyMicing();
    }
}
