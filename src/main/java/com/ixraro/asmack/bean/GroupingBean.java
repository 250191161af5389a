package com.ixraro.asmack.bean;

import java.io.Serializable;

/**
 * 游戏好友的一个分组：分组 id 和名字
 */
public class GroupingBean implements Serializable {
    public static final long serialVersionUID = 1L;

    public int groupId;
    public String groupName;

    public int getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }
}
