/*
 * Room-side state for a modular activity, built from a ModularActivityBeen by getBeen. Fields that
 * getBeen never writes keep their declared defaults: mCheckpoint -1, difference 0, progress 0
 * unless progress data exists, and isComplete false.
 */
package com.ixraro.zzb.cxgbean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Function: 模块化活动bean
 **/

public class RoomModularBeen implements Serializable {
    public boolean isEntrance = false;
    //是否展示活动，不显示时显示入口
    public boolean isActivity = false;
    //活动入口开始时间
    public long entranceTime = 0;
    //活动开始时间
    public long activityTime = 0;
    public long pcGiftId;
    public long appGiftId;
    //达成后显示的图片地址
    public String completeIconPath = "";

    public String giftPath;

    public String nameActivity = "活动";
    public int mCheckpoint = -1;
    public int progress;
    //币数差额
    public int difference = 0;
    public boolean isComplete = false;

    //查询列表
    public ArrayList<ModularGradeBeen> checkPointList;

    /**
     * Returns null for null input and a new object otherwise. Each nested part is read only when
     * it is non-null: checkPointData, its pcGift and mobileGift, progressData and activityData. A
     * missing part leaves the matching fields at their defaults, for example no mobileGift leaves
     * appGiftId 0 and giftPath null.
     */
    public static RoomModularBeen getBeen(ModularActivityBeen been) {
        if(been == null){
            return null;
        }
        RoomModularBeen roomModularBeen = new RoomModularBeen();
        if (been.checkPointData != null) {
            // Shares the source's checkpoint list instead of copying it.
            roomModularBeen.checkPointList = been.checkPointData.checkPoint;
            if(been.checkPointData.pcGift != null) {
                roomModularBeen.pcGiftId = been.checkPointData.pcGift.giftId;
            }
            if(been.checkPointData.mobileGift != null) {
                roomModularBeen.appGiftId = been.checkPointData.mobileGift.giftId;
                roomModularBeen.giftPath = been.checkPointData.mobileGift.giftPath;
            }
        }
        if (been.progressData != null) {
            roomModularBeen.progress = been.progressData.progress;
        }
        if (been.activityData != null) {
            roomModularBeen.isEntrance = been.activityData.isEntrance;
            roomModularBeen.isActivity = been.activityData.isActivity;
            roomModularBeen.activityTime = been.activityData.activityTime;
            roomModularBeen.entranceTime = been.activityData.entranceTime;
            // Replaces the default "活动" whenever activityData exists, even when its name is null.
            // completeIconPath likewise replaces its empty default.
            roomModularBeen.nameActivity = been.activityData.name;
            roomModularBeen.completeIconPath = been.activityData.completeIconPath;
        }
        return roomModularBeen;
    }
}
