package unnamed;

import com.ixraro.zzb.cxgbean.CxgGiftInfo;

import java.util.Comparator;

/**
 * Orders the live room's gifts by their sort value, smallest first (the order the server wants
 * them shown in the gift panel).
 */
public class GiftSorter implements Comparator<CxgGiftInfo> {

    @Override
    public int compare(CxgGiftInfo a, CxgGiftInfo b) {
        return Integer.compare(a.getSort(), b.getSort());
    }
}
