/*
 * Declares greenDAO column metadata for an account record: seven properties, each giving an
 * ordinal, Java type, field name, primary-key flag and column name, with the Long id as primary
 * key on column _id.
 */
package com.ixraro.basemodule.cache.db.dao;

import org.greenrobot.greendao.Property;

public class CyjAppAccountDao$Properties {
    static {
        new Property(0, Long.class, "id", true, "_id");
        new Property(1, String.class, "mainAccount", false, "MainAccount");
        new Property(2, String.class, "bindId", false, "BindId");
        new Property(3, String.class, "loginAccount", false, "LoginAccount");
        new Property(4, boolean.class, "isChecked", false, "isChecked");
        new Property(5, String.class, "loginAccountPW", false, "LoginAccountPW");
        new Property(6, String.class, "accStatus", false, "AccStatus");
    }
}
