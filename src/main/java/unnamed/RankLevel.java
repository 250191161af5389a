/*
 * Models ranks 0 to 10 in which the odd ranks and a second rank 10 are half steps. LEVELS holds
 * them so that a rank's level equals its index, except LEVEL_10_ALT, which sits at index 11.
 */
package unnamed;

public class RankLevel {
    public final static RankLevel LEVEL_0 = new RankLevel(0, false);
    public final static RankLevel LEVEL_1 = new RankLevel(1, true);
    public final static RankLevel LEVEL_2 = new RankLevel(2, false);
    public final static RankLevel LEVEL_3 = new RankLevel(3, true);
    public final static RankLevel LEVEL_4 = new RankLevel(4, false);
    public final static RankLevel LEVEL_5 = new RankLevel(5, true);
    public final static RankLevel LEVEL_6 = new RankLevel(6, false);
    public final static RankLevel LEVEL_7 = new RankLevel(7, true);
    public final static RankLevel LEVEL_8 = new RankLevel(8, false);
    public final static RankLevel LEVEL_9 = new RankLevel(9, true);
    public final static RankLevel LEVEL_10 = new RankLevel(10, false);
    public final static RankLevel LEVEL_10_ALT = new RankLevel(10, true);

    public final static RankLevel[] LEVELS= new RankLevel[]{LEVEL_0, LEVEL_1, LEVEL_2, LEVEL_3, LEVEL_4, LEVEL_5, LEVEL_6, LEVEL_7, LEVEL_8, LEVEL_9, LEVEL_10, LEVEL_10_ALT};

    public final int level;
    public final boolean halfStep;

    public RankLevel(int level, boolean halfStep) {
        this.level = level;
        this.halfStep = halfStep;
    }

    public RankLevel next(){
        if(halfStep){
            return this;
        }else{
            // Full steps move to the next array slot, for example LEVEL_2 to LEVEL_3 and LEVEL_10
            // to LEVEL_10_ALT.
            return LEVELS[this.level + 1];
        }
    }

    public RankLevel previous(){
        if(halfStep){
            RankLevel rankLevel = LEVELS[this.level - 1];
            // Among the constants, only LEVEL_10_ALT reaches this branch, because its predecessor
            // LEVEL_9 is a half step; it drops to LEVEL_0.
            if(rankLevel.halfStep){
                return LEVEL_0;
            }else{
                return rankLevel;
            }
        }else{
            return this;
        }
    }

    public boolean isBelow(RankLevel otherLevel){
        // Equal levels count as below when this is a full step or LEVEL_9: LEVEL_10 is below
        // LEVEL_10_ALT, but not the reverse.
        return  ((this.level < otherLevel.level) || ((LEVEL_9 == this || !halfStep) && this.level == otherLevel.level));
    }
}
