/*
 * Gives forum entities a deep copy: each object is written to an in-memory byte stream with Java
 * serialization and read straight back.
 */
package com.sohu.changyou.bbs.data;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 论坛实体基类：实体在 Bundle / Intent 中以 Serializable 传递
 */
public class BaseEntity implements Serializable {
    /**
     * Fixes the stream version so it does not depend on a computed one.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 通过序列化得到的完整副本，与原对象不共享任何可变字段；失败时返回 null
     */
    public Object deepClone() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(this);
            // Closing flushes the stream's buffered data before the bytes are read back.
            out.close();
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()));
            return in.readObject();
        } catch (Exception e) {
            // Any failure returns null, for example a field that is not Serializable, so callers
            // must check for null before casting.
            return null;
        }
    }
}
