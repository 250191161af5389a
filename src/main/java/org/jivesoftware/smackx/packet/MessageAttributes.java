package org.jivesoftware.smackx.packet;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.jivesoftware.smack.util.StringUtils;
import org.xmlpull.v1.XmlPullParser;

/**
 * The extra attributes of a chat message (sender name, @ list, target guid, server stamp and
 * broadcast tips), carried as {@code <attrs xmlns="im:cyj:attrs" fromName=".." atstr=".."/>}
 * next to the body. Register {@link Provider} so received messages keep them.
 */
public class MessageAttributes implements PacketExtension {
    public static final String ELEMENT = "attrs";
    public static final String NAMESPACE = "im:cyj:attrs";
    /** Key of the @ list ("cyj_1#cyj_2" or "cyj_all"). */
    public static final String AtKey = "atstr";

    public final Map<String, String> values = new LinkedHashMap<String, String>();

    public MessageAttributes() {
    }

    public MessageAttributes(Map<String, String> values) {
        if (values != null) this.values.putAll(values);
    }

    /** The attributes of a message, or null when it carries none. */
    public static MessageAttributes of(Packet packet) {
        return (MessageAttributes) packet.getExtension(ELEMENT, NAMESPACE);
    }

    /** The server stamp in milliseconds: the stamp attribute, else the delayed-delivery time. */
    public static String stampOf(Packet packet) {
        MessageAttributes attrs = of(packet);
        if (attrs != null && attrs.getStamp() != null) return attrs.getStamp();
        PacketExtension delay = packet.getExtension("x", "jabber:x:delay");
        if (delay == null) delay = packet.getExtension("delay", "urn:xmpp:delay");
        if (delay instanceof DelayInformation) {
            Date date = ((DelayInformation) delay).getStamp();
            return date != null ? String.valueOf(date.getTime()) : null;
        }
        return null;
    }

    /** The tips of a broadcast message, or null. */
    public static String tipsOf(Packet packet) {
        MessageAttributes attrs = of(packet);
        return attrs != null ? attrs.getTips() : null;
    }

    public String get(String name) {
        return values.get(name);
    }

    public void put(String name, String value) {
        values.put(name, value);
    }

    public String getFromName() {
        return values.get("fromName");
    }

    public String getToGuid() {
        return values.get("toGuid");
    }

    public String getAtstr() {
        return values.get(AtKey);
    }

    public String getStamp() {
        return values.get("stamp");
    }

    public String getTips() {
        return values.get("tips");
    }

    @Override
    public String getElementName() {
        return ELEMENT;
    }

    @Override
    public String getNamespace() {
        return NAMESPACE;
    }

    @Override
    public String toXML() {
        StringBuilder buf = new StringBuilder();
        buf.append('<').append(ELEMENT).append(" xmlns=\"").append(NAMESPACE).append('"');
        for (Map.Entry<String, String> e : values.entrySet()) {
            if (e.getKey() == null || e.getValue() == null) continue;
            buf.append(' ').append(e.getKey()).append("=\"")
                    .append(StringUtils.escapeForXML(e.getValue())).append('"');
        }
        buf.append("/>");
        return buf.toString();
    }

    /** Parses {@code <attrs/>}: every attribute becomes a value. */
    public static class Provider implements PacketExtensionProvider {
        @Override
        public PacketExtension parseExtension(XmlPullParser parser) throws Exception {
            MessageAttributes attrs = new MessageAttributes();
            for (int i = 0; i < parser.getAttributeCount(); i++) {
                String name = parser.getAttributeName(i);
                if (!"xmlns".equals(name)) attrs.put(name, parser.getAttributeValue(i));
            }
            int depth = parser.getDepth();
            while (!(parser.getEventType() == XmlPullParser.END_TAG && parser.getDepth() == depth)) {
                parser.next();
            }
            return attrs;
        }
    }
}
