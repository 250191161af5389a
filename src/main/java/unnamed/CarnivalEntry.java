package unnamed;

/**
 * Data of the carnival entrance answer: which of the two periods is running and the title shown.
 */
public class CarnivalEntry {
    public boolean promotionTiming;
    public boolean activeTiming;
    public String promotionTitle;

    public boolean isPromotionTiming() {
        return promotionTiming;
    }

    public boolean isActiveTiming() {
        return activeTiming;
    }

    public String getPromotionTitle() {
        return promotionTitle;
    }
}
