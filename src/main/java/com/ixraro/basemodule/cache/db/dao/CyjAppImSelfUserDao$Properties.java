/*
 * Declares greenDAO column metadata for a self-user record in thirteen properties, ordinals 0 to
 * 12. The String userId is the primary key, and every field name equals its column name.
 */
package com.ixraro.basemodule.cache.db.dao;

import org.greenrobot.greendao.Property;

public class CyjAppImSelfUserDao$Properties {
    static {
        new Property(0, String.class, "userId", true, "userId");
        new Property(1, String.class, "nickName", false, "nickName");
        new Property(2, String.class, "description", false, "description");
        new Property(3, String.class, "userHead", false, "userHead");
        new Property(4, String.class, "nowUserId", false, "nowUserId");
        new Property(5, int.class, "behaviorStatus", false, "behaviorStatus");
        new Property(6, int.class, "friendVerify", false, "friendVerify");
        new Property(7, String.class, "sex", false, "sex");
        new Property(8, int.class, "auth", false, "auth");
        // auchorTime is a primitive long, and behaviorStatus, friendVerify and auth are primitive
        // ints, so these fields hold plain values that can never be null in Java.
        new Property(9, long.class, "auchorTime", false, "auchorTime");
        new Property(10, String.class, "auchorName", false, "auchorName");
        new Property(11, String.class, "birthday", false, "birthday");
        new Property(12, String.class, "phoneChange", false, "phoneChange");
    }
}
