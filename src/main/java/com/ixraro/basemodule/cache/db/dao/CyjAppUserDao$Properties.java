/*
 * Declares greenDAO column metadata for a user session record; the primary key is cyjId on column
 * cyj_id at ordinal 1, not phone at ordinal 0.
 */
package com.ixraro.basemodule.cache.db.dao;

import org.greenrobot.greendao.Property;

public class CyjAppUserDao$Properties {
    static {
        new Property(0, String.class, "phone", false, "phone");
        new Property(1, String.class, "cyjId", true, "cyj_id");
        new Property(2, String.class, "userId", false, "user_id");
        new Property(3, String.class, "token", false, "token");
        new Property(4, String.class, "isCurrent", false, "isCurrent");
    }
}
