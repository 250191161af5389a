/*
 * Makes an Apache HttpClient Cookie usable with Java serialization. Both fields are transient, so
 * writeObject writes the cookie's eight attributes by hand and readObject reads them back in the
 * same order into a new BasicClientCookie. getCookie then returns that rebuilt cookie in place of
 * the wrapped one.
 */
package com.sohu.changyou.bbs.http;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Date;

import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;

/**
 * A Serializable wrapper for {@link Cookie}
 */
public class SerializableCookie implements Serializable {
    public static final long serialVersionUID = 6374381828722046732L;

    /**
     * Because it is final and transient, this field stays null in a deserialized instance, since
     * readObject cannot assign it.
     */
    public transient final Cookie cookie;
    public transient BasicClientCookie clientCookie;

    public SerializableCookie(Cookie cookie) {
        this.cookie = cookie;
    }

    public Cookie getCookie() {
        Cookie bestCookie = cookie;
        // A non-null clientCookie means this instance came from deserialization, so the rebuilt
        // cookie is returned.
        if (clientCookie != null) {
            bestCookie = clientCookie;
        }
        return bestCookie;
    }

    /**
     * The write order here must match the read order in readObject; a change to one must be made
     * in the other.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.writeObject(cookie.getName());
        out.writeObject(cookie.getValue());
        out.writeObject(cookie.getComment());
        out.writeObject(cookie.getDomain());
        out.writeObject(cookie.getExpiryDate());
        out.writeObject(cookie.getPath());
        out.writeInt(cookie.getVersion());
        out.writeBoolean(cookie.isSecure());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        String name = (String) in.readObject();
        String value = (String) in.readObject();
        clientCookie = new BasicClientCookie(name, value);
        clientCookie.setComment((String) in.readObject());
        clientCookie.setDomain((String) in.readObject());
        clientCookie.setExpiryDate((Date) in.readObject());
        clientCookie.setPath((String) in.readObject());
        // Version and secure flag are read with readInt and readBoolean because they were written
        // as primitives, not objects.
        clientCookie.setVersion(in.readInt());
        clientCookie.setSecure(in.readBoolean());
    }
}
