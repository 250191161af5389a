/*
 * Holds one activity's display data and fills it from JSON through getZfuData: names, role id and
 * name, master id, an open flag, a chat background and taillight URL taken from a prize list, and
 * per-role details in roleList. The method reads the child object of jData under the given key, so
 * one instance can be filled from whichever key the caller names. A boolean argument decides
 * whether parsing continues past the prize list to the URL prefix step and the role list. toString
 * prints only the scalar fields.
 */
package com.ixraro.zzb.cxgbean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AppConstants;
import unnamed.StringUtil;

public class ShowActivitiesBeen {
    /**
     * 信息
     */
    public String msg;
    /**
     * 活动名称
     */
    public String activityName;
    /**
     * 活动名称英文
     */
    public String activityEnName;
    /**
     * 角色id
     */
    public long roleId;
    /**
     * 角色名字
     */
    public String roleName;
    /**
     * 赠送角色的人
     */
    public long masterId;
    /**
     * 所有角色集合
     */
    public ArrayList<MagpieRoleList> roleList;
    /**
     * 是否打开
     */
    public boolean isOpen;
    /**
     * 聊天背景
     */
    public String chat_bg;
    /**
     * 尾灯
     */
    public String  taillightUrl;

    /**
     * 是否雪花
     */
    public boolean ischristmas;

    /**
     * Inner, non-static class, so each MagpieRoleList needs an enclosing ShowActivitiesBeen.
     * getZfuData creates each one on the current instance.
     */
    public class MagpieRoleList {
        /**
         * 角色id
         */
        public long roleId;
        /**
         * 是否拥有尾灯
         */
        public boolean tailLigth;
        /**
         * 是否已经铺满地板
         */
        public boolean floor;
        /**
         * 是否拥有坐骑
         */
        public boolean mount;
        /**
         * 角色剩余使用时间(ms)
         */
        public long leftTime;

        public String endTime;
        /**
         * 角色过期时间(ms)
         */
        public long lEndTime;
    }


    /**
     * Returns without changes when jData is null or has no object under key. Otherwise the scalar
     * fields are always overwritten, and keys missing from the object give the org.json opt
     * defaults rather than keeping earlier values.
     */
    public void getZfuData(JSONObject jData, String key, boolean b) {
        if(jData == null){
            return;
        }
        JSONObject jsonObject = jData.optJSONObject(key);
        if(jsonObject ==null)
            return;
        activityName=jsonObject.optString("activityName");
        activityEnName=jsonObject.optString("activityEnName");
        roleId=jsonObject.optLong("roleId");
        roleName=jsonObject.optString("roleName");
        masterId=jsonObject.optLong("masterId");
        isOpen=jsonObject.optBoolean("isOpen");
        // Records whether taillightUrl was set during this call, so a URL left over from an
        // earlier call is not given the host prefix a second time.
        boolean newTaillight=false;
        JSONArray cyouPrizeList= jsonObject.optJSONArray("cyouPrizeList");
        if(cyouPrizeList!=null&&cyouPrizeList.length()>0){
            int len=cyouPrizeList.length();
            JSONObject jData1;
            for(int i=0;i<len;i++){
                jData1 = cyouPrizeList.optJSONObject(i);
                // When several prize entries share a type, the last one wins, because each match
                // overwrites the same field.
                String prizeEnName=jData1.optString("prizeTypeEnName");
                //聊天背景
                if("chat_bg".equals(prizeEnName)){
                    chat_bg=jData1.optString("note");
                }
                //尾灯
                else if("taillight".equals(prizeEnName)){
                    taillightUrl=jData1.optString("materialAddress");
                    newTaillight=true;
                }
            }

        }
        // With b false, the fields above are already updated, but the prefix step and the role
        // list are skipped, and roleList keeps whatever it held before the call.
        if(!b)
            return;
        // Only the "magpie" key prefixes the host. The prefix applies only to a taillightUrl
        // read in this call.
        if("magpie".equals(key)){
            if(newTaillight&&StringUtil.isNotEmpty(taillightUrl)){
                taillightUrl="http://"+ AppConstants.resourceHost+taillightUrl;
            }
        }
        // Replaced by a new list on every call that passes b true, even when the JSON has no role
        // array, so an earlier role list is dropped.
        roleList=new ArrayList<>();
        JSONArray magpieRoleList= jsonObject.optJSONArray("magpieRoleList");
        if(magpieRoleList!=null&&magpieRoleList.length()>0){
            JSONObject jData2;
            MagpieRoleList magpieRole;
            int len=magpieRoleList.length();
            for(int i=0;i<len;i++){
                jData2 = magpieRoleList.optJSONObject(i);
                magpieRole=new MagpieRoleList();
                //角色id
                magpieRole.roleId=jData2.optLong("roleId");
                //是否拥有尾灯
                magpieRole.tailLigth=jData2.optBoolean("tailLigth");
                //是否已经铺满地板
                magpieRole.floor=jData2.optBoolean("floor");
                //是否拥有坐骑
                magpieRole.mount=jData2.optBoolean("mount");
                //角色剩余使用时间(ms)
                magpieRole.leftTime=jData2.optLong("leftTime");
                //角色过期时间
                magpieRole.endTime=jData2.optString("endTime");
                // If endTime does not parse with the yyyy-MM-dd HH:mm:ss pattern, the exception is
                // swallowed. lEndTime stays 0 from construction and the role is still added to the
                // list.
                try {
                    magpieRole.lEndTime=StringUtil.parseTime(magpieRole.endTime,"yyyy-MM-dd HH:mm:ss");
                }catch (Exception e){

                }
                roleList.add(magpieRole);
            }

        }

    }

    /**
     * Leaves out roleList and ischristmas.
     */
    @Override
    public String toString() {
        return "ShowActivitiesBeen{" +
                "msg='" + msg + '\'' +
                ", activityName='" + activityName + '\'' +
                ", activityEnName='" + activityEnName + '\'' +
                ", roleId=" + roleId +
                ", roleName='" + roleName + '\'' +
                ", masterId=" + masterId +
                ", isOpen=" + isOpen +
                ", chat_bg='" + chat_bg + '\'' +
                ", taillightUrl='" + taillightUrl + '\'' +
                '}';
    }
}
