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
        DiscoverItems.Item current = null;
        while (true) {
            int eventType = parser.next();
            if (eventType == XmlPullParser.START_TAG && "item".equals(parser.getName())) {
                Map<String, String> properties = attributes(parser);
                DiscoverItems.Item item = typedItem(discoverItems.getNode(), properties);
                item.setNode(properties.get("node"));
                item.setPropertyMap(properties);
                setFields(item, properties);
                discoverItems.addItem(item);
                current = item;
            } else if (eventType == XmlPullParser.START_TAG && current instanceof DiscoverItems.ActivityItem
                    && "award".equals(parser.getName())) {
                DiscoverItems.ActivityItem activity = (DiscoverItems.ActivityItem) current;
                if (activity.awardDatas == null) {
                    activity.awardDatas = new java.util.ArrayList<>();
                }
                DiscoverItems.ActivityItem.AwardData award = new DiscoverItems.ActivityItem.AwardData();
                setFields(award, attributes(parser));
                activity.awardDatas.add(award);
            } else if (eventType == XmlPullParser.START_TAG && current instanceof DiscoverItems.UserDetailsItem
                    && "juan".equals(parser.getName())) {
                DiscoverItems.UserDetailsItem user = (DiscoverItems.UserDetailsItem) current;
                if (user.juan == null) {
                    user.juan = new java.util.ArrayList<>();
                }
                DiscoverItems.UserDetailsItem.JuanData juan = new DiscoverItems.UserDetailsItem.JuanData();
                setFields(juan, attributes(parser));
                user.juan.add(juan);
            } else if (eventType == XmlPullParser.END_TAG && parser.getDepth() == depth) {
                break;
            } else if (eventType == XmlPullParser.END_DOCUMENT) {
                break;
            }
        }
        return discoverItems;
    }
    private static Map<String, String> attributes(XmlPullParser parser) {
        Map<String, String> properties = new HashMap<String, String>();
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            properties.put(parser.getAttributeName(i), parser.getAttributeValue(i));
        }
        return properties;
    }

    /**
     * The answers of the game queries hold the app's typed items: the schedule
     * (festivalActivitys) activities, cultivation (xiuLian) player details, and the stall
     * queries (baiTan) by their option: 0 the player's stall info, 1 a scene's stalls, 2 one
     * stall's goods; a role sync (syn-roles) item with an oper is a game friend added (0) or
     * removed (1).
     */
    private static DiscoverItems.Item typedItem(String node, Map<String, String> properties) {
        String jid = properties.get("jid");
        if ("festivalActivitys".equals(node)) {
            return new DiscoverItems.ActivityItem(jid);
        } else if ("syn-roles".equals(node) && properties.containsKey("oper")) {
            return new DiscoverItems.SyncFriendItem(jid);
        } else if ("xiuLian".equals(node)) {
            return new DiscoverItems.UserDetailsItem(jid);
        } else if ("baiTan".equals(node)) {
            String option = properties.get("option");
            if ("0".equals(option)) {
                return new DiscoverItems.PlayInfoItem(jid);
            } else if ("1".equals(option)) {
                return new DiscoverItems.StallListItem(jid);
            } else if ("2".equals(option)) {
                return new DiscoverItems.StallInfoItem(jid);
            }
        }
        return new PropertyItem(jid);
    }

    /** Each attribute goes to the item's public String field of that name (the names toXML writes). */
    private static void setFields(Object target, Map<String, String> properties) {
        for (Map.Entry<String, String> e : properties.entrySet()) {
            try {
                java.lang.reflect.Field field = target.getClass().getField(e.getKey());
                if (field.getType() == String.class) {
                    field.set(target, e.getValue());
                }
            } catch (ReflectiveOperationException ignored) {
                // an attribute the item has no field for stays in its property map only
            }
        }
    }
}
