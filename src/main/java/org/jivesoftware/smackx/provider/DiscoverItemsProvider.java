package org.jivesoftware.smackx.provider;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.jivesoftware.smackx.packet.DiscoverItems;
import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

/**
 * Parses disco#items answers (and the server's public#info and disco#list ones) into the app's
 * DiscoverItems: every attribute of an item is kept in its property map (jid, name, node and the
 * server's own ones such as affiliation, avatar or roomNo), which the callers read with
 * getProperty. Replaces Smack's provider, whose items are the library's own Item class.
 */
public class DiscoverItemsProvider implements IQProvider {

    /** An item known only by its attributes; written back with all of them. */
    public static class PropertyItem extends DiscoverItems.Item {

        public PropertyItem(String entityID) {
            super(entityID);
        }

        @Override
        public StringBuilder getXMLBuilder() {
            StringBuilder builder = new StringBuilder();
            for (Map.Entry<String, String> e : propertyMap.entrySet()) {
                if (!"jid".equals(e.getKey()) && !"node".equals(e.getKey()) && e.getValue() != null) {
                    builder.append(' ').append(e.getKey()).append("=\"")
                            .append(org.jivesoftware.smack.util.StringUtils.escapeForXML(e.getValue())).append('"');
                }
            }
            return builder;
        }
    }

    @Override
    public IQ parseIQ(XmlPullParser parser) throws Exception {
        DiscoverItems discoverItems = new DiscoverItems();
        discoverItems.setNode(parser.getAttributeValue("", "node"));
        int depth = parser.getDepth();
        while (true) {
            int eventType = parser.next();
            if (eventType == XmlPullParser.START_TAG && "item".equals(parser.getName())) {
                Map<String, String> properties = new HashMap<String, String>();
                for (int i = 0; i < parser.getAttributeCount(); i++) {
                    properties.put(parser.getAttributeName(i), parser.getAttributeValue(i));
                }
                PropertyItem item = new PropertyItem(properties.get("jid"));
                item.setNode(properties.get("node"));
                item.setPropertyMap(properties);
                discoverItems.addItem(item);
            } else if (eventType == XmlPullParser.END_TAG && parser.getDepth() == depth) {
                break;
            } else if (eventType == XmlPullParser.END_DOCUMENT) {
                break;
            }
        }
        return discoverItems;
    }
}
