/*
 * An IQ whose child element name and namespace are chosen by the caller, so one class can answer
 * disco#items and other item-list namespaces. getChildElementXML writes the element, an optional
 * escaped node attribute and then each Item's own XML. An Item writes its whole property map as
 * attributes when the map has entries; otherwise it falls back to its typed jid, name, node and
 * action fields.
 */
package org.jivesoftware.smackx.packet;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

/**
 * 通用的条目列表应答（disco#items 或其他命名空间），每个条目保留全部属性
 */
public class CommonDiscoverItems extends IQ {

    /**
     * A copy-on-write list means getChildElementXML and getItems iterate a snapshot, so addItem
     * during serialization does not throw ConcurrentModificationException.
     */
    public final List<Item> items = new CopyOnWriteArrayList<Item>();
    public String elementName;
    public String namespace;
    /**
     * When null, the node attribute is left out of the child element.
     */
    public String node;

    public CommonDiscoverItems(String elementName, String namespace) {
        this.elementName = elementName;
        this.namespace = namespace;
    }

    public void addItem(Item item) {
        items.add(item);
    }

    public Iterator<Item> getItems() {
        return items.iterator();
    }

    public String getNode() {
        return node;
    }

    public void setNode(String node) {
        this.node = node;
    }

    @Override
    public String getChildElementXML() {
        StringBuilder buf = new StringBuilder();
        // elementName and namespace are written unescaped as given; if either is null, the text
        // "null" is written.
        buf.append("<").append(elementName).append(" xmlns=\"").append(namespace).append("\"");
        if (node != null) {
            buf.append(" node=\"").append(StringUtils.escapeForXML(node)).append("\"");
        }
        buf.append(">");
        // Items are written in the order they were added.
        for (Item item : items) {
            buf.append(item.toXML());
        }
        buf.append("</").append(elementName).append(">");
        return buf.toString();
    }

    public static class Item {
        public String entityID;
        public String name;
        public String node;
        public String action;
        /**
         * Starts empty, so toXML uses the typed fields until the map is filled; setPropertyMap may
         * set null, which getProperty and toXML both tolerate.
         */
        public Map<String, String> propertyMap = new HashMap<String, String>();

        public Item(String entityID) {
            this.entityID = entityID;
        }

        public String getEntityID() {
            return entityID;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getNode() {
            return node;
        }

        public void setNode(String node) {
            this.node = node;
        }

        public String getAction() {
            return action;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public String getProperty(String key) {
            return propertyMap == null ? null : propertyMap.get(key);
        }

        public Map<String, String> getPropertyMap() {
            return propertyMap;
        }

        public void setPropertyMap(Map<String, String> propertyMap) {
            this.propertyMap = propertyMap;
        }

        public String toXML() {
            StringBuilder buf = new StringBuilder("<item");
            // A non-empty map takes precedence and the typed fields are ignored, e.g. map
            // {jid=a@b} with name "x" gives <item jid="a@b"/>; attribute order follows the map's
            // iteration order and keys are written unescaped.
            if (propertyMap != null && !propertyMap.isEmpty()) {
                for (Map.Entry<String, String> e : propertyMap.entrySet()) {
                    buf.append(" ").append(e.getKey()).append("=\"")
                            .append(StringUtils.escapeForXML(e.getValue())).append("\"");
                }
            } else {
                // Fallback order is jid, name, node, action, and each null field is skipped, e.g.
                // only entityID "a@b" gives <item jid="a@b"/>.
                if (entityID != null) {
                    buf.append(" jid=\"").append(StringUtils.escapeForXML(entityID)).append("\"");
                }
                if (name != null) {
                    buf.append(" name=\"").append(StringUtils.escapeForXML(name)).append("\"");
                }
                if (node != null) {
                    buf.append(" node=\"").append(StringUtils.escapeForXML(node)).append("\"");
                }
                if (action != null) {
                    buf.append(" action=\"").append(StringUtils.escapeForXML(action)).append("\"");
                }
            }
            // An item is always self-closing and carries no child elements.
            buf.append("/>");
            return buf.toString();
        }
    }
}
