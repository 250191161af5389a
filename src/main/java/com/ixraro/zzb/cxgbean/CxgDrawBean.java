/*
 * Holds one activity entry. The class carries fields for several kinds of entry: draw and rank
 * time windows, web-page and icon links, cake progress counts, a lottery flag, and an anchor
 * battle list. Each constructor fills only the group its caller needs, and every other field keeps
 * its Java default of 0, false or null. cxgActivityType is the one value that all five
 * constructors set, and getViewType derives the view type number from it. Nested Stub objects
 * carry timing values, on/off values and a further list of CxgDrawBean entries, and a WorldFight
 * record hangs off a Stub. Every field is public, so getters and setters are only one of two ways
 * to reach the same state.
 */
package com.ixraro.zzb.cxgbean;

import com.ixraro.zzb.livehall.home.bean.BaseBean;
import com.ixraro.zzb.livehall.home.bean.CurrentAnchorBean;

import java.util.List;

import unnamed.ViewTyped;
import unnamed.JsonName;

/**
 * getViewType is the only method here marked as an override. Anything the ViewTyped or BannerItem
 * contracts need beyond that comes from elsewhere.
 */
public class CxgDrawBean extends BaseBean implements ViewTyped, unnamed.BannerItem {
    /**
     * data and obj share the Stub type. A Stub's own data list holds more CxgDrawBean objects, so
     * entries can nest to any depth. Both fields stay null unless set, and callers must check for
     * null before walking them.
     */
    public Stub data;
    public Stub obj;
    public int type;
    public String imgUrl;
    public int resId;
    public String url;
    public String title;
    // 繁星活动类型
    public int cxgActivityType;
    public long activityId;
    public String activityName;
    public boolean activityShow; // 是否展示抽奖活动
    public boolean rankShow; // 是否展示榜单活动
    // CXGActivity
    public String webTitle;
    public String weburl;
    public String webJumpurl;
    public boolean fullScreen;
    public long activityEndtime;
    public long activityStarttime;
    public int appH5Size;
    public String appH5Url;
    public String appIconUrl;
    /**
     * Only getAppIconUrlShrink reads this field. Unlike appIconUrl it has no setter, and toString
     * does not print it.
     */
    @JsonName("thumbnailUrl") public String appIconUrlShrink;
    public int id;
    public int isSkip;
    public String pcH5Size;
    public String pcH5Url;
    public String pcIconUrl;
    public long rankEndtime;
    public long rankStarttime;
    public long stamp;
    public int status;
    /**
     * These two constants are read only by the static getters getDrawActivity and getWorldFlight.
     * Nothing in this class compares them with cxgActivityType or type.
     */
    public static final int drawActivity = 1;
    public static final int worldFlight = 2;

    /**
     * This group of three fields is filled by the first constructor, and its accessors sit at the
     * end of the class.
     */
    public List<CurrentAnchorBean> afvOneBattleList;  //主播转场 活动的 主播排行版图标
    public boolean warBeComeActivityShow;
    public int peopleCard;   //主播转场 头部图标

    /**
     * Sets only the battle-list group and the activity type. The list reference is stored as
     * passed, so the caller and this bean share one list object.
     */
    public CxgDrawBean(List<CurrentAnchorBean> afvOneBattleList, boolean warBeComeActivityShow, int peopleCard,int cxgActivityType) {
        this.afvOneBattleList = afvOneBattleList;
        this.warBeComeActivityShow = warBeComeActivityShow;
        this.cxgActivityType = cxgActivityType;
        this.peopleCard = peopleCard;
    }

    /**
     * Plain record of one team's values, reached through Stub.worldTeam. It has no constructor
     * beyond the default one, so every field starts at 0 or null until a setter or direct write
     * fills it.
     */
    public static class WorldFight{
        public long barrage;
        public long createTime;
        public int rank;
        public long teamId;
        public String teamLogo;
        public String teamName;
        public long updateTime;

        public long getBarrage() {
            return barrage;
        }

        public long getCreateTime() {
            return createTime;
        }

        public int getRank() {
            return rank;
        }

        public long getTeamId() {
            return teamId;
        }

        public String getTeamLogo() {
            return teamLogo;
        }

        public String getTeamName() {
            return teamName;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        public void setBarrage(long barrage) {
            this.barrage = barrage;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }

        public void setTeamId(long teamId) {
            this.teamId = teamId;
        }

        public void setTeamLogo(String teamLogo) {
            this.teamLogo = teamLogo;
        }

        public void setTeamName(String teamName) {
            this.teamName = teamName;
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }
    }


    /**
     * Builds an entry from a resource id, link, title and image URL. This is the only constructor
     * that fills these four fields.
     */
    public CxgDrawBean(int resId, String url, String title, String imgUrl, int cxgActivityType) {
        this.resId = resId;
        this.url = url;
        this.title = title;
        this.imgUrl = imgUrl;
        this.cxgActivityType = cxgActivityType;
    }

    public int progress; // 活动进度

    public boolean cakeFlag; // 蛋糕机活动是否显示
    public boolean rankFlag; // 蛋糕机活动榜单是否显示

    public int cakeNum;

    /**
     * Shared container used for both data and obj. Draw times are kept twice, as longs (drawStart,
     * drawEnd) and as strings (startTime, endTime), and the rank times are kept twice the same
     * way. No code here converts one form into the other, so whoever writes one form must keep the
     * other in step.
     */
    public static class Stub {
        public List<CxgDrawBean> data;
        public int onOff;
        public String endTime;
        public String startTime;
        public long drawEnd;
        public long drawStart;
        public boolean isEnd;

        public int rankOnOff;
        public long rankEnd;
        public String rankEndTime;
        public long rankStart;
        public String rankStartTime;
        // 世界航班参数
        public WorldFight worldTeam;

        public WorldFight getWorldTeam() {
            return worldTeam;
        }

        public void setWorldTeam(WorldFight worldTeam) {
            this.worldTeam = worldTeam;
        }

        public List<CxgDrawBean> getData() {
            return data;
        }

        public int getOnOff() {
            return onOff;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getStartTime() {
            return startTime;
        }

        public long getDrawEnd() {
            return drawEnd;
        }

        public long getDrawStart() {
            return drawStart;
        }

        public int getRankOnOff() {
            return rankOnOff;
        }

        public long getRankEnd() {
            return rankEnd;
        }

        public String getRankEndTime() {
            return rankEndTime;
        }

        public long getRankStart() {
            return rankStart;
        }

        public String getRankStartTime() {
            return rankStartTime;
        }

        public boolean isEnd() {
            return isEnd;
        }

        public void setData(List<CxgDrawBean> data) {
            this.data = data;
        }

        public void setDrawEnd(long drawEnd) {
            this.drawEnd = drawEnd;
        }

        public void setDrawStart(long drawStart) {
            this.drawStart = drawStart;
        }

        public void setOnOff(int onOff) {
            this.onOff = onOff;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public void setRankOnOff(int rankOnOff) {
            this.rankOnOff = rankOnOff;
        }

        public void setRankEnd(long rankEnd) {
            this.rankEnd = rankEnd;
        }

        /**
         * Writes the isEnd field. Read together with isEnd(), this pair gives the property the
         * bean name "end" rather than "isEnd".
         */
        public void setEnd(boolean end) {
            isEnd = end;
        }

        public void setRankEndTime(String rankEndTime) {
            this.rankEndTime = rankEndTime;
        }

        public void setRankStart(long rankStart) {
            this.rankStart = rankStart;
        }

        public void setRankStartTime(String rankStartTime) {
            this.rankStartTime = rankStartTime;
        }
    }

    /**
     * Fills the cake group: progress, the two display flags and cakeNum.
     */
    public CxgDrawBean(int cxgActivityType, int progress, boolean cakeFlag, boolean rankFlag, int cakeNum) {
        this.cxgActivityType = cxgActivityType;
        this.progress = progress;
        this.cakeFlag = cakeFlag;
        this.rankFlag = rankFlag;
        this.cakeNum = cakeNum;
    }

    /**
     * Sets only the lottery flag besides the type. lotteryflag is declared further down, but Java
     * field order does not matter here because the field has no initializer.
     */
    public CxgDrawBean(int cxgActivityType, boolean lotteryflag) {
        this.cxgActivityType = cxgActivityType;
        this.lotteryflag = lotteryflag;
    }

    /**
     * Leaves every field except cxgActivityType at its default.
     */
    public CxgDrawBean(int cxgActivityType) {
        this.cxgActivityType = cxgActivityType;
    }

    // 是否展示抽奖
    public boolean lotteryflag;

    public Stub getData() {
        return data;
    }

    public Stub getObj() {
        return obj;
    }

    public int getType() {
        return type;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getResId() {
        return resId;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public int getCxgActivityType() {
        return cxgActivityType;
    }

    public long getActivityId() {
        return activityId;
    }

    public String getActivityName() {
        return activityName;
    }

    public boolean isActivityShow() {
        return activityShow;
    }

    public boolean isRankShow() {
        return rankShow;
    }

    public int getProgress() {
        return progress;
    }

    public boolean isCakeFlag() {
        return cakeFlag;
    }

    public boolean isRankFlag() {
        return rankFlag;
    }

    public int getCakeNum() {
        return cakeNum;
    }

    public boolean isLotteryflag() {
        return lotteryflag;
    }

    @Override
    public int getViewType() {
        // Only the exact value 6 gives 13, and every other type gives 10. For example, a bean
        // built with new CxgDrawBean(6) reports 13, while new CxgDrawBean(2) reports 10.
        if (cxgActivityType == 6) {
            return 13;
        }
        return 10;
    }

    public String getWebTitle() {
        return webTitle;
    }

    public String getWeburl() {
        return weburl;
    }

    public String getWebJumpurl() {
        return webJumpurl;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public long getActivityEndtime() {
        return activityEndtime;
    }

    public long getActivityStarttime() {
        return activityStarttime;
    }

    public int getAppH5Size() {
        return appH5Size;
    }

    public String getAppH5Url() {
        return appH5Url;
    }

    public String getAppIconUrl() {
        return appIconUrl;
    }

    public String getAppIconUrlShrink() {
        return appIconUrlShrink;
    }

    public int getId() {
        return id;
    }

    public int getIsSkip() {
        return isSkip;
    }

    public String getPcH5Size() {
        return pcH5Size;
    }

    public String getPcH5Url() {
        return pcH5Url;
    }

    public String getPcIconUrl() {
        return pcIconUrl;
    }

    public long getRankEndtime() {
        return rankEndtime;
    }

    public long getRankStarttime() {
        return rankStarttime;
    }

    public long getStamp() {
        return stamp;
    }

    public int getStatus() {
        return status;
    }

    public void setData(Stub data) {
        this.data = data;
    }

    public void setObj(Stub obj) {
        this.obj = obj;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCxgActivityType(int cxgActivityType) {
        this.cxgActivityType = cxgActivityType;
    }

    public void setActivityId(long activityId) {
        this.activityId = activityId;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public void setActivityShow(boolean activityShow) {
        this.activityShow = activityShow;
    }

    public void setRankShow(boolean rankShow) {
        this.rankShow = rankShow;
    }

    public void setWebTitle(String webTitle) {
        this.webTitle = webTitle;
    }

    public void setWeburl(String weburl) {
        this.weburl = weburl;
    }

    public void setWebJumpurl(String webJumpurl) {
        this.webJumpurl = webJumpurl;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public void setActivityEndtime(long activityEndtime) {
        this.activityEndtime = activityEndtime;
    }

    public void setActivityStarttime(long activityStarttime) {
        this.activityStarttime = activityStarttime;
    }

    public void setAppH5Size(int appH5Size) {
        this.appH5Size = appH5Size;
    }

    public void setAppH5Url(String appH5Url) {
        this.appH5Url = appH5Url;
    }

    public void setAppIconUrl(String appIconUrl) {
        this.appIconUrl = appIconUrl;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsSkip(int isSkip) {
        this.isSkip = isSkip;
    }

    public void setPcH5Size(String pcH5Size) {
        this.pcH5Size = pcH5Size;
    }

    public void setPcH5Url(String pcH5Url) {
        this.pcH5Url = pcH5Url;
    }

    public void setPcIconUrl(String pcIconUrl) {
        this.pcIconUrl = pcIconUrl;
    }

    public void setRankEndtime(long rankEndtime) {
        this.rankEndtime = rankEndtime;
    }

    public void setRankStarttime(long rankStarttime) {
        this.rankStarttime = rankStarttime;
    }

    public void setStamp(long stamp) {
        this.stamp = stamp;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setCakeFlag(boolean cakeFlag) {
        this.cakeFlag = cakeFlag;
    }

    public void setRankFlag(boolean rankFlag) {
        this.rankFlag = rankFlag;
    }

    public void setCakeNum(int cakeNum) {
        this.cakeNum = cakeNum;
    }

    public void setLotteryflag(boolean lotteryflag) {
        this.lotteryflag = lotteryflag;
    }

    /**
     * Static, so it returns 1 regardless of any instance state.
     */
    public static int getDrawActivity() {
        return drawActivity;
    }

    public static int getWorldFlight() {
        return worldFlight;
    }

    public List<CurrentAnchorBean> getAfvOneBattleList() {
        return afvOneBattleList;
    }

    public boolean isWarBeComeActivityShow() {
        return warBeComeActivityShow;
    }

    public int getPeopleCard() {
        return peopleCard;
    }

    public void setAfvOneBattleList(List<CurrentAnchorBean> afvOneBattleList) {
        this.afvOneBattleList = afvOneBattleList;
    }

    public void setWarBeComeActivityShow(boolean warBeComeActivityShow) {
        this.warBeComeActivityShow = warBeComeActivityShow;
    }

    public void setPeopleCard(int peopleCard) {
        this.peopleCard = peopleCard;
    }

    /**
     * Prints the fields from data through status. It leaves out appIconUrlShrink, progress,
     * cakeFlag, rankFlag, cakeNum, lotteryflag and the three battle-list fields, so any of those
     * must be added here to show up. data and obj print through Object's default toString, because
     * Stub does not override it.
     */
    @Override
    public String toString() {
        return "CxgDrawBean{" +
                "data=" + data +
                ", obj=" + obj +
                ", type=" + type +
                ", imgUrl='" + imgUrl + '\'' +
                ", resId=" + resId +
                ", url='" + url + '\'' +
                ", title='" + title + '\'' +
                ", cxgActivityType=" + cxgActivityType +
                ", activityId=" + activityId +
                ", activityName='" + activityName + '\'' +
                ", activityShow=" + activityShow +
                ", rankShow=" + rankShow +
                ", webTitle='" + webTitle + '\'' +
                ", weburl='" + weburl + '\'' +
                ", webJumpurl='" + webJumpurl + '\'' +
                ", fullScreen=" + fullScreen +
                ", activityEndtime=" + activityEndtime +
                ", activityStarttime=" + activityStarttime +
                ", appH5Size=" + appH5Size +
                ", appH5Url='" + appH5Url + '\'' +
                ", appIconUrl='" + appIconUrl + '\'' +
                ", id=" + id +
                ", isSkip=" + isSkip +
                ", pcH5Size='" + pcH5Size + '\'' +
                ", pcH5Url='" + pcH5Url + '\'' +
                ", pcIconUrl='" + pcIconUrl + '\'' +
                ", rankEndtime=" + rankEndtime +
                ", rankStarttime=" + rankStarttime +
                ", stamp=" + stamp +
                ", status=" + status +
                '}';
    }
}
