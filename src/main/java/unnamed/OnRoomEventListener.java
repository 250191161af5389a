/*
 * Declares the callbacks through which the room's helpers and panels report back to the live room
 * layer. They carry stage and live-type changes, rank, week-star and gift-rank data, draw results,
 * tree-game, badge and guard updates, and a few UI actions. Each update arrives as plain arguments
 * or beans. No order between the calls is declared here.
 */
package unnamed;

import com.ixraro.entity.TrueLoveBadgeInfoResp;
import com.ixraro.zzb.cxgbean.CxgDrawBean;
import com.ixraro.zzb.cxgbean.GuardBean;
import com.ixraro.zzb.cxgbean.IndexRankBean;
import com.ixraro.zzb.cxgbean.TreeGameBean;
import com.ixraro.zzb.livehall.home.bean.WeekStarBean;
import com.ixraro.zzb.livehall.home.bean.YearCeremonyBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The live room layer, as seen by the room's helpers and panels that report back to it.
 */
public interface OnRoomEventListener {
    void onStageChanged(int state);
    void onStageInfo(int stageNum, int modularType, int states, boolean isGrades);
    void onLiveTypeChanged(int type);
    void requestActivity(String os);
    void updateCount(int type, int giftCardRoll);
    void showRankDialog(int anchorIcon);
    void onYearCeremonyData(YearCeremonyBean.DataBean bean);
    void onYearCeremonyRank(YearCeremonyBean.DataBean bean);
    void onGiftRank(String giftName, boolean isEffect, List<WeekStarBean> contributionUser, List<WeekStarBean> wealthUser);
    void onWeekStar(int position, boolean hasCover, List<WeekStarBean> shopList, List<WeekStarBean> whiteStar);
    void onWeekStarUpdate(boolean show, boolean clear, List<WeekStarBean> allStars, List<WeekStarBean> latestStars);
    void addDrawBean(int index, boolean isOptions, boolean isAnchor, int stageNum);
    void onDrawList(List<CxgDrawBean> banner);
    void onDrawItem(int roomLevel, boolean isLight, boolean canCover, int prizeNum);
    void addDrawRank(int periodNumber, String prizeName, String prizeStatus, String prizeImage);
    void onDrawRankReceived(CxgDrawBean drawBean);
    void showTowerRank(IndexRankBean.MyObj rankData);
    void onTreeGameUpdate(TreeGameBean entity);
    void onTrueLoveBadge(TrueLoveBadgeInfoResp.TrueLoveBadgeInfo info);
    void onGuardState(boolean isOnline, int level, boolean isPremium);
    void onGuardListUpdate(int totalSize, int pageNumber, ArrayList<GuardBean> list, String countdownText);
    /**
     * Gives the implementer a reference to the RoomPresenter.
     */
    void setPresenterCallback(RoomPresenter presenter);
    void refreshBullfightTime();
    void onPanelAction(String actionId);
    void handleGiftAction(SpanText action);
}
