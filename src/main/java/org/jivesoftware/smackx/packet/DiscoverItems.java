/*
 * Builds the child element of a Smack IQ packet: one query element whose body is a list of item
 * elements of several kinds. Callers add items, then getChildElementXML picks a namespace from the
 * value field, adds node and value attributes and joins each item's own toXML in insertion order.
 * The abstract Item writes jid and node itself and takes further attributes from a subclass's
 * getXMLBuilder. Several subclasses replace toXML outright with their own attribute set, and some
 * nest award, juan and field elements. Every attribute value in the file goes through the shared
 * escapeAttribute, so text holding quotes, ampersands or angle brackets cannot break the markup.
 */
package org.jivesoftware.smackx.packet;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.ixraro.zzb.gameassistant.bean.HyperLinkBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jivesoftware.smack.packet.IQ;

import unnamed.StringUtils;

/**
 * DiscoverItems to provide 游戏扩展协议内容
 */
public class DiscoverItems extends IQ {

    /**
     * Copy-on-write list: each add copies the backing array and each iteration walks a fixed
     * snapshot, so serializing while another thread adds cannot throw
     * ConcurrentModificationException. The field is final, so the list object never changes, only
     * its contents. It is also public, so entries can be added directly without going through
     * addItem.
     */
    public final List<Item> items = new CopyOnWriteArrayList<>();
    /**
     * Read twice by getChildElementXML: once to choose between the disco#items and public#info
     * namespaces, and once to decide whether a value attribute is written.
     */
    public String value;
    /**
     * Written as the query's node attribute only when not null.
     */
    public String node;

    /**
     * Appends to the end, so items serialize in the order they were added. Nothing checks for
     * duplicates: adding the same Item twice writes it twice. The lock adds to the list's own
     * thread safety. It only excludes other blocks that synchronize on this same list, here
     * getChildElementXML and getItems.
     */
    public void addItem(Item item) {
        synchronized (this.items) {
            this.items.add(item);
        }
    }

    /**
     * Smack places the returned string inside the IQ element. For example, with node "n", a value
     * that takes the disco#items branch and is null, and one RoleInfoItem with entityID "j" and no
     * other fields set, the result is <query xmlns=(disco#items namespace) node="n"><item
     * jid="j"/></query>.
     */
    @Override
    public String getChildElementXML() {

        StringBuilder stringbuilder = new StringBuilder();
        // The blank check chooses only the namespace. The value attribute further down has its own
        // null test, so the two conditions are separate and can disagree.
        if(StringUtils.isBlank(value)){
            stringbuilder.append("<query xmlns=\"http://jabber.org/protocol/disco#items\"");
        }else{
            stringbuilder.append("<query xmlns=\"http://jabber.org/protocol/public#info\"");
        }

        // Goes through the getters rather than the fields, so a subclass that overrides getNode or
        // getValue changes what is written. Escaping keeps a quote inside node from closing the
        // attribute early.
        if (getNode() != null) {
            stringbuilder.append(" node=\"").append(escapeAttribute(getNode())).append("\"");
        }
        if (getValue() != null) {
            stringbuilder.append(" value=\"").append(escapeAttribute(getValue())).append("\"");
        }
        // Closes the start tag. The items form the body, so the element is never self-closing.
        stringbuilder.append(">");
        // Holding the list's monitor here makes a concurrent addItem wait until serialization
        // ends. Each entry's own toXML decides its form, so subclasses that override toXML produce
        // elements shaped differently from Item.toXML.
        synchronized (this.items) {
            for (Item item : items) {
                stringbuilder.append(item.toXML());
            }
        }
        // Always written, so an empty list still gives a start tag followed at once by this end
        // tag, with no children.
        stringbuilder.append("</query>");
        return stringbuilder.toString();
    }

    /**
     * This escapes the five XML special characters so that any text can sit inside a double-quoted
     * attribute. Each input character is handled exactly once, so an ampersand produced by an
     * earlier replacement is never escaped again. For example, a"b&c becomes a&quot;b&amp;c. A
     * null input returns null, and StringBuilder.append writes a null String as the four letters
     * null.
     */
    private static String escapeAttribute(String value) {
        if (value == null) {
            return null;
        }
        // Capacity starts at the input length. Each escaped character adds between three and five
        // characters, for example one ampersand becomes five, so the builder grows whenever
        // escaping happens.
        StringBuilder out = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '&': out.append("&amp;"); break;
                case '<': out.append("&lt;"); break;
                case '>': out.append("&gt;"); break;
                case '"': out.append("&quot;"); break;
                case '\'': out.append("&apos;"); break;
                // Any other character, including non-ASCII text, is copied unchanged.
                default: out.append(c);
            }
        }
        return out.toString();
    }

    /**
     * Returns an iterator over the list as it stands at this call: items added later do not appear
     * in it. Calling remove on it throws UnsupportedOperationException because of the unmodifiable
     * wrapper. The lock only orders this call against other blocks that synchronize on items.
     */
    public Iterator<Item> getItems() {
        synchronized (this.items) {
            return Collections.unmodifiableList(this.items).iterator();
        }
    }

    public String getNode() {
        return this.node;
    }

    public void setNode(String node) {
        this.node = node;
    }

    public String getValue() {
        return this.value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Base for every query entry. Its toXML writes jid and node and then whatever getXMLBuilder
     * returns. RoleInfoItem, SyncFriendItem and SyncRoleInfoItem supply extra attributes that way.
     * ActivityItem, UserDetailsItem and the three StallBaseInfo subclasses instead override toXML
     * and write neither jid nor node.
     */
    public static abstract class Item {
        /**
         * Constant for the update action.
         */
        public static final String UPDATE_ACTION = "update";
        /**
         * Constant for the remove action.
         */
        public static final String REMOVE_ACTION = "remove";

        /**
         * Written as the jid attribute by Item.toXML. There is no setter, so it is set by the
         * constructor or by writing the public field directly.
         */
        public String entityID;
        public String node;
        /**
         * Starts as an empty HashMap but can be replaced, even with null, through setPropertyMap.
         * No toXML in this file writes it, so it never reaches the packet.
         */
        public Map<String, String> propertyMap = new HashMap<>();

        public Item(String entityID) {
            this.entityID = entityID;
        }

        public String getEntityID() {
            return this.entityID;
        }

        public String getNode() {
            return this.node;
        }

        public void setNode(String node) {
            this.node = node;
        }

        /**
         * The null check covers a map replaced with null. A missing key and a null map both give
         * null.
         */
        public String getProperty(String key) {
            return propertyMap == null ? null : this.propertyMap.get(key);
        }

        /**
         * Returns the live map, so changes made through it change this item.
         */
        public Map<String, String> getPropertyMap() {
            return this.propertyMap;
        }

        public void setPropertyMap(Map<String, String> propertyMap) {
            this.propertyMap = propertyMap;
        }

        /**
         * getXMLBuilder is called first but its text is appended after jid and node, so subclass
         * attributes always follow those two. For example, a SyncRoleInfoItem with entityID "j"
         * and type "t" gives <item jid="j" type="t"/>. A null entityID is written as jid="null",
         * as escapeAttribute's note explains.
         */
        public String toXML() {
            StringBuilder stringbuilder = new StringBuilder();
            StringBuilder xmlBuilder = getXMLBuilder();
            stringbuilder.append("<item").append(" jid=\"").append(escapeAttribute(this.entityID)).append("\"");
            if (this.node != null) {
                stringbuilder.append(" node=\"").append(escapeAttribute(this.node)).append("\"");
            }
            // A null builder adds nothing. An empty builder has the same result.
            if (xmlBuilder != null) {
                stringbuilder.append(xmlBuilder);
            }
            return stringbuilder.append("/>").toString();
        }

        /**
         * Must return attributes that each begin with a space, or null for none. Only Item.toXML
         * calls it, so a subclass that overrides toXML can return null here without effect.
         */
        public abstract StringBuilder getXMLBuilder();
    }

    /**
     * Writes its own item element: a set of attributes, then award children. It writes neither
     * jid, node nor propertyMap.
     */
    public static class ActivityItem extends Item implements Serializable {
        /**
         * A fixed identifier keeps serialized instances readable across builds as long as the
         * class stays compatible.
         */
        public static final long serialVersionUID = 5608936427793845546L;
        public String type;
        public String id;
        public String priority;
        public String title;
        public String slide;
        public String slideXPos;
        public String slideYPos;
        public String slideWidth;
        public String slideHeight;
        public String startTime;
        public String endTime;
        public String desc;
        /**
         * When null, toXML writes no award children. Otherwise they are written in list order.
         */
        public ArrayList<AwardData> awardDatas;

        public ActivityItem(String entityID) {
            super(entityID);
        }

        /**
         * Never reached by this class's own toXML. If Item.toXML were called through super, the
         * null would add nothing.
         */
        @Override
        public StringBuilder getXMLBuilder() {
            return null;
        }

        public ArrayList<AwardData> getAwardDatas() {
            return awardDatas;
        }

        public String getDesc() {
            return desc;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getId() {
            return id;
        }

        public String getPriority() {
            return priority;
        }

        public String getSlideHeight() {
            return slideHeight;
        }

        public String getSlide() {
            return this.slide;
        }

        public String getSlideWidth() {
            return slideWidth;
        }

        public String getSlideXPos() {
            return slideXPos;
        }

        public String getSlideYPos() {
            return slideYPos;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        public void setAwardDatas(ArrayList<AwardData> awardDatas) {
            this.awardDatas = awardDatas;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setPriority(String priority) {
            this.priority = priority;
        }

        public void setSlideHeight(String slideHeight) {
            this.slideHeight = slideHeight;
        }

        public void setSlide(String slide) {
            this.slide = slide;
        }

        public void setSlideWidth(String slideWidth) {
            this.slideWidth = slideWidth;
        }

        public void setSlideXPos(String slideXPos) {
            this.slideXPos = slideXPos;
        }

        public void setSlideYPos(String slideYPos) {
            this.slideYPos = slideYPos;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(String type) {
            this.type = type;
        }

        /**
         * Not self-closing: attributes, then ">", then awards, then "</item>". The tag text "<item
         * " is followed by attributes that each carry a leading space, so there are two spaces
         * before the first attribute, which is still well-formed XML. Example: id "7" and title
         * "a<b" give <item  id="7" title="a&lt;b"></item>. With no fields set the result is "<item
         * ></item>".
         */
        @Override
        public String toXML() {
            StringBuilder stringbuilder = new StringBuilder();
            stringbuilder.append("<item ");

            if (this.id != null) {
                stringbuilder.append(" id=\"").append(escapeAttribute(this.id)).append("\"");
            }

            if (this.priority != null) {
                stringbuilder.append(" priority=\"").append(escapeAttribute(this.priority)).append("\"");
            }

            if (this.type != null) {
                stringbuilder.append(" type=\"").append(escapeAttribute(this.type)).append("\"");
            }

            if (this.title != null) {
                stringbuilder.append(" title=\"").append(escapeAttribute(this.title)).append("\"");
            }

            if (this.slide != null) {
                stringbuilder.append(" slide=\"").append(escapeAttribute(this.slide)).append("\"");
            }

            if (this.slideXPos != null) {
                stringbuilder.append(" slideXPos=\"").append(escapeAttribute(this.slideXPos)).append("\"");
            }

            if (this.slideYPos != null) {
                stringbuilder.append(" slideYPos=\"").append(escapeAttribute(this.slideYPos)).append("\"");
            }

            if (this.slideWidth != null) {
                stringbuilder.append(" slideWidth=\"").append(escapeAttribute(this.slideWidth)).append("\"");
            }

            if (this.slideHeight != null) {
                stringbuilder.append(" slideHeight=\"").append(escapeAttribute(this.slideHeight)).append("\"");
            }

            if (this.startTime != null) {
                stringbuilder.append(" startTime=\"").append(escapeAttribute(this.startTime)).append("\"");
            }

            if (this.endTime != null) {
                stringbuilder.append(" endTime=\"").append(escapeAttribute(this.endTime)).append("\"");
            }

            if (this.desc != null) {
                stringbuilder.append(" desc=\"").append(escapeAttribute(this.desc)).append("\"");
            }
            stringbuilder.append(">");

            // Each award writes itself through AwardData.toXML. A null entry in the list would
            // throw NullPointerException at the toXML call.
            if (awardDatas != null) {
                String atemp;
                for (AwardData jdTemp : awardDatas) {
                    atemp = jdTemp.toXML();
                    stringbuilder.append(atemp);
                }
            }
            stringbuilder.append("</item>");

            return stringbuilder.toString();

        }

        /**
         * Holds one award and writes it as a self-closing award element inside ActivityItem's
         * item. The capitalized field names are used exactly as they are for the attribute names.
         */
        public static class AwardData implements Serializable {
            public static final long serialVersionUID = -472921836921919498L;
            public String id;
            public String name;
            public String url;
            public String XPos;
            public String YPos;
            public String Width;
            public String Height;

            public String getHeight() {
                return Height;
            }

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getUrl() {
                return url;
            }

            public String getWidth() {
                return Width;
            }

            public String getXPos() {
                return XPos;
            }

            public String getYPos() {
                return YPos;
            }

            public void setHeight(String s) {
                Height = s;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public void setWidth(String s) {
                Width = s;
            }

            public void setXPos(String xPos) {
                XPos = xPos;
            }

            public void setYPos(String yPos) {
                YPos = yPos;
            }

            /**
             * Writes only non-null fields, in the order id, name, url, XPos, YPos, Width, Height.
             * Example: name "gem" and Width "32" give <award  name="gem" Width="32"/>.
             */
            public String toXML() {
                StringBuilder stringbuilder = new StringBuilder();
                stringbuilder.append("<award ");

                if (this.id != null) {
                    stringbuilder.append(" id=\"").append(escapeAttribute(this.id)).append("\"");
                }

                if (this.name != null) {
                    stringbuilder.append(" name=\"").append(escapeAttribute(this.name)).append("\"");
                }

                if (this.url != null) {
                    stringbuilder.append(" url=\"").append(escapeAttribute(this.url)).append("\"");
                }

                if (this.XPos != null) {
                    stringbuilder.append(" XPos=\"").append(escapeAttribute(this.XPos)).append("\"");
                }

                if (this.YPos != null) {
                    stringbuilder.append(" YPos=\"").append(escapeAttribute(this.YPos)).append("\"");
                }

                if (this.Width != null) {
                    stringbuilder.append(" Width=\"").append(escapeAttribute(this.Width)).append("\"");
                }

                if (this.Height != null) {
                    stringbuilder.append(" Height=\"").append(escapeAttribute(this.Height)).append("\"");
                }
                stringbuilder.append("/>");

                return stringbuilder.toString();
            }
        }
    }

    /**
     * Uses Item.toXML, so its element carries jid and node, followed by the attributes from
     * getXMLBuilder, and is self-closing.
     */
    public static class RoleInfoItem extends Item {

        public String cyjId;
        public String name;
        public String action;
        public String level;
        public String auth;
        public String desc;

        public RoleInfoItem(String entityID) {
            super(entityID);
        }

        public String getAction() {
            return action;
        }

        public String getAuth() {
            return auth;
        }

        public String getCyjId() {
            return cyjId;
        }

        public String getDesc() {
            return desc;
        }

        public String getLevel() {
            return level;
        }

        public String getName() {
            return name;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public void setAuth(String auth) {
            this.auth = auth;
        }

        public void setCyjId(String cyjId) {
            this.cyjId = cyjId;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Builds a new builder on every call. Each non-null field adds a space and a name="value"
         * pair, in the order cyjId, name, action, level, auth, desc. Example: level "5" and auth
         * "a&b" give level="5" auth="a&amp;b", each with a leading space. If every field is null,
         * the empty builder adds nothing after jid and node.
         */
        @Override
        public StringBuilder getXMLBuilder() {
            StringBuilder builder = new StringBuilder();

            if (this.cyjId != null) {
                builder.append(" cyjId=\"").append(escapeAttribute(this.cyjId)).append("\"");
            }

            if (this.name != null) {
                builder.append(" name=\"").append(escapeAttribute(this.name)).append("\"");
            }

            if (this.action != null) {
                builder.append(" action=\"").append(escapeAttribute(this.action)).append("\"");
            }

            if (this.level != null) {
                builder.append(" level=\"").append(escapeAttribute(this.level)).append("\"");
            }

            if (this.auth != null) {
                builder.append(" auth=\"").append(escapeAttribute(this.auth)).append("\"");
            }

            if (this.desc != null) {
                builder.append(" desc=\"").append(escapeAttribute(this.desc)).append("\"");
            }

            return builder;
        }
    }

    /**
     * Relies on Item.toXML like RoleInfoItem, so jid and node come first and the friend attributes
     * follow.
     */
    public static class SyncFriendItem extends Item{

        /**
         * Strings rather than numbers because oper is a String field written as it stands into the
         * oper attribute.
         */
        public static final String OPER_ADD = "0";
        public static final String OPER_DEL = "1";

        public String type;
        public String oper;
        public String group;
        public String avatar;
        public String name;
        public String tlRelation;
        public String groupid;
        public String myJid;

        public SyncFriendItem(String entityID) {
            super(entityID);
        }

        /**
         * Order: type, oper, group, avatar, name, tlRelation, groupid, myJid. Example: entityID
         * "j", oper set to OPER_DEL and name "x" give <item jid="j" oper="1" name="x"/> once
         * Item.toXML wraps them.
         */
        @Override
        public StringBuilder getXMLBuilder() {
            StringBuilder builder = new StringBuilder();

            if (this.type != null) {
                builder.append(" type=\"").append(escapeAttribute(this.type)).append("\"");
            }

            if (this.oper != null) {
                builder.append(" oper=\"").append(escapeAttribute(this.oper)).append("\"");
            }

            if (this.group != null) {
                builder.append(" group=\"").append(escapeAttribute(this.group)).append("\"");
            }

            if (this.avatar != null) {
                builder.append(" avatar=\"").append(escapeAttribute(this.avatar)).append("\"");
            }

            if (this.name != null) {
                builder.append(" name=\"").append(escapeAttribute(this.name)).append("\"");
            }

            if (this.tlRelation != null) {
                builder.append(" tlRelation=\"").append(escapeAttribute(this.tlRelation)).append("\"");
            }

            if (this.groupid != null) {
                builder.append(" groupid=\"").append(escapeAttribute(this.groupid)).append("\"");
            }
            if (this.myJid != null) {
                builder.append(" myJid=\"").append(escapeAttribute(this.myJid)).append("\"");
            }
            return builder;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getGroupid() {
            return groupid;
        }

        public String getMyJid() {
            return myJid;
        }

        public String getGroup() {
            return group;
        }

        public String getName() {
            return name;
        }

        public String getOper() {
            return oper;
        }

        public String getTlRelation() {
            return tlRelation;
        }

        public String getType() {
            return type;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setGroupid(String groupid) {
            this.groupid = groupid;
        }

        public void setMyJid(String myJid) {
            this.myJid = myJid;
        }

        public void setGroup(String group) {
            this.group = group;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOper(String oper) {
            this.oper = oper;
        }

        public void setTlRelation(String tlRelation) {
            this.tlRelation = tlRelation;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    /**
     * Its value field belongs to this item only. It sets the item's value attribute and does not
     * affect the query namespace, which depends on DiscoverItems.value.
     */
    public static class SyncRoleInfoItem extends Item {

        public String type;
        public String value;

        public SyncRoleInfoItem(String entityID) {
            super(entityID);
        }

        /**
         * type comes before value. If both are null the builder is empty and the element carries
         * only jid and node.
         */
        @Override
        public StringBuilder getXMLBuilder() {
            StringBuilder builder = new StringBuilder();

            if (this.type != null) {
                builder.append(" type=\"").append(escapeAttribute(this.type)).append("\"");
            }

            if (this.value != null) {
                builder.append(" value=\"").append(escapeAttribute(this.value)).append("\"");
            }

            return builder;
        }

        public String getType() {
            return type;
        }

        public String getValue() {
            return value;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * Takes option, guid, sceneId, result and errorMsg from StallBaseInfo and overrides toXML, so
     * jid and node are not written.
     */
    public static class PlayInfoItem extends StallBaseInfo {

        public String isRefreshAppUserBaseData;
        public String money;
        public String yuanBao;
        public String online;

        public PlayInfoItem(String entityID) {
            super(entityID);
        }

        public String getIsRefreshAppUserBaseData() {
            return isRefreshAppUserBaseData;
        }

        public String getMoney() {
            return money;
        }

        public String getOnline() {
            return online;
        }

        public String getYuanBao() {
            return yuanBao;
        }

        public void setIsRefreshAppUserBaseData(String isRefreshAppUserBaseData) {
            this.isRefreshAppUserBaseData = isRefreshAppUserBaseData;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public void setOnline(String online) {
            this.online = online;
        }

        public void setYuanBao(String yuanBao) {
            this.yuanBao = yuanBao;
        }

        /**
         * Mixes inherited and own fields in a fixed order: option, guid, isRefreshAppUserBaseData,
         * sceneId, money, yuanBao, online, result, errorMsg. It closes with an explicit end tag
         * rather than self-closing. Example: guid "g" and money "100" give <item  guid="g"
         * money="100"></item>.
         */
        @Override
        public String toXML() {
            StringBuilder stringbuilder = new StringBuilder();
            stringbuilder.append("<item ");

            if (this.option != null) {
                stringbuilder.append(" option=").append("\"").append(escapeAttribute(this.option)).append("\"");
            }

            if (this.guid != null) {
                stringbuilder.append(" guid=").append("\"").append(escapeAttribute(this.guid)).append("\"");
            }
            if (this.isRefreshAppUserBaseData != null) {
                stringbuilder.append(" isRefreshAppUserBaseData=").append("\"").append(escapeAttribute(this.isRefreshAppUserBaseData)).append("\"");
            }
            if (this.sceneId != null) {
                stringbuilder.append(" sceneId=").append("\"").append(escapeAttribute(this.sceneId)).append("\"");
            }
            if (this.money != null) {
                stringbuilder.append(" money=").append("\"").append(escapeAttribute(this.money)).append("\"");
            }
            if (this.yuanBao != null) {
                stringbuilder.append(" yuanBao=").append("\"").append(escapeAttribute(this.yuanBao)).append("\"");
            }
            if (this.online != null) {
                stringbuilder.append(" online=").append("\"").append(escapeAttribute(this.online)).append("\"");
            }
            if (this.result != null) {
                stringbuilder.append(" result=\"").append(escapeAttribute(this.result)).append("\"");
            }
            if (this.errorMsg != null) {
                stringbuilder.append(" errorMsg=\"").append(escapeAttribute(this.errorMsg)).append("\"");
            }
            stringbuilder.append("></item>");

            return stringbuilder.toString();
        }
    }

    /**
     * Besides the stall fields it writes, it carries hyperLinkBean, isLoading and isCheck, which
     * toXML never writes. They live only on the object.
     */
    public static class StallInfoItem extends StallBaseInfo {

        public String type;
        public String targetGuidH;
        public String targetGuidL;
        public String isRefreshAppPlayerStallData;
        public String stallBoxSize;
        public String stallPetBoxSize;
        public String itemSerial;
        public String itemPrice;
        public String itemData;

        /**
         * Not part of the XML; only the getter and setter reach it.
         */
        public HyperLinkBean hyperLinkBean;

        /**
         * Not part of the XML; false until setLoading changes it.
         */
        public boolean isLoading;

        /**
         * Not part of the XML; false until setCheck changes it.
         */
        public boolean isCheck;

        public StallInfoItem(String entityID) {
            super(entityID);
        }

        public HyperLinkBean getHyperLinkBean() {
            return hyperLinkBean;
        }

        public String getIsRefreshAppPlayerStallData() {
            return isRefreshAppPlayerStallData;
        }

        public String getItemData() {
            return itemData;
        }

        public String getItemPrice() {
            return itemPrice;
        }

        public String getItemSerial() {
            return itemSerial;
        }

        public String getStallBoxSize() {
            return stallBoxSize;
        }

        public String getStallPetBoxSize() {
            return stallPetBoxSize;
        }

        public String getTargetGuidH() {
            return targetGuidH;
        }

        public String getTargetGuidL() {
            return targetGuidL;
        }

        public String getType() {
            return type;
        }

        public boolean isCheck() {
            return isCheck;
        }

        public boolean isLoading() {
            return isLoading;
        }

        public void setCheck(boolean check) {
            isCheck = check;
        }

        public void setHyperLinkBean(HyperLinkBean hyperLinkBean) {
            this.hyperLinkBean = hyperLinkBean;
        }

        public void setIsRefreshAppPlayerStallData(String isRefreshAppPlayerStallData) {
            this.isRefreshAppPlayerStallData = isRefreshAppPlayerStallData;
        }

        public void setItemData(String itemData) {
            this.itemData = itemData;
        }

        public void setItemPrice(String itemPrice) {
            this.itemPrice = itemPrice;
        }

        public void setItemSerial(String itemSerial) {
            this.itemSerial = itemSerial;
        }

        public void setLoading(boolean loading) {
            isLoading = loading;
        }

        public void setStallBoxSize(String stallBoxSize) {
            this.stallBoxSize = stallBoxSize;
        }

        public void setStallPetBoxSize(String stallPetBoxSize) {
            this.stallPetBoxSize = stallPetBoxSize;
        }

        public void setTargetGuidH(String targetGuidH) {
            this.targetGuidH = targetGuidH;
        }

        public void setTargetGuidL(String targetGuidL) {
            this.targetGuidL = targetGuidL;
        }

        public void setType(String type) {
            this.type = type;
        }

        /**
         * Order: option, type, guid, sceneId, targetGuidH, targetGuidL,
         * isRefreshAppPlayerStallData, stallBoxSize, stallPetBoxSize, itemSerial, itemPrice,
         * itemData, result, errorMsg. Example: type "1" and itemPrice "20" give <item  type="1"
         * itemPrice="20"></item>.
         */
        @Override
        public String toXML() {
            StringBuilder stringbuilder = new StringBuilder();
            stringbuilder.append("<item ");

            if (this.option != null) {
                stringbuilder.append(" option=").append("\"").append(escapeAttribute(this.option)).append("\"");
            }

            if (this.type != null) {
                stringbuilder.append(" type=").append("\"").append(escapeAttribute(this.type)).append("\"");
            }
            if (this.guid != null) {
                stringbuilder.append(" guid=").append("\"").append(escapeAttribute(this.guid)).append("\"");
            }
            if (this.sceneId != null) {
                stringbuilder.append(" sceneId=").append("\"").append(escapeAttribute(this.sceneId)).append("\"");
            }
            if (this.targetGuidH != null) {
                stringbuilder.append(" targetGuidH=").append("\"").append(escapeAttribute(this.targetGuidH)).append("\"");
            }
            if (this.targetGuidL != null) {
                stringbuilder.append(" targetGuidL=").append("\"").append(escapeAttribute(this.targetGuidL)).append("\"");
            }
            if (this.isRefreshAppPlayerStallData != null) {
                stringbuilder.append(" isRefreshAppPlayerStallData=\"").append(escapeAttribute(this.isRefreshAppPlayerStallData)).append("\"");
            }
            if (this.stallBoxSize != null) {
                stringbuilder.append(" stallBoxSize=\"").append(escapeAttribute(this.stallBoxSize)).append("\"");
            }
            if (this.stallPetBoxSize != null) {
                stringbuilder.append(" stallPetBoxSize=\"").append(escapeAttribute(this.stallPetBoxSize)).append("\"");
            }
            if (this.itemSerial != null) {
                stringbuilder.append(" itemSerial=\"").append(escapeAttribute(this.itemSerial)).append("\"");
            }
            if (this.itemPrice != null) {
                stringbuilder.append(" itemPrice=\"").append(escapeAttribute(this.itemPrice)).append("\"");
            }
            if (this.itemData != null) {
                stringbuilder.append(" itemData=\"").append(escapeAttribute(this.itemData)).append("\"");
            }
            if (this.result != null) {
                stringbuilder.append(" result=\"").append(escapeAttribute(this.result)).append("\"");
            }
            if (this.errorMsg != null) {
                stringbuilder.append(" errorMsg=\"").append(escapeAttribute(this.errorMsg)).append("\"");
            }
            stringbuilder.append("></item>");

            return stringbuilder.toString();
        }
    }

    /**
     * Overrides toXML with its own list of stall attributes. Like its siblings it writes no jid or
     * node.
     */
    public static class StallListItem extends StallBaseInfo {

        public String type;
        public String stallListDataLength;
        public String guidH;
        public String guidL;
        public String coinType;
        public String caredId;
        public String name;
        public String stallName;
        public String stallDesc;
        public String posX;
        public String posZ;

        /**
         * Not part of the XML; false until setCheck changes it.
         */
        public boolean isCheck;

        public StallListItem(String entityID) {
            super(entityID);
        }

        public String getCaredId() {
            return caredId;
        }

        public String getCoinType() {
            return coinType;
        }

        public String getGuidH() {
            return guidH;
        }

        public String getGuidL() {
            return guidL;
        }

        public String getName() {
            return name;
        }

        public String getPosX() {
            return posX;
        }

        public String getPosZ() {
            return posZ;
        }

        public String getStallDesc() {
            return stallDesc;
        }

        public String getStallListDataLength() {
            return stallListDataLength;
        }

        public String getStallName() {
            return stallName;
        }

        public String getType() {
            return type;
        }

        public boolean isCheck() {
            return isCheck;
        }

        public void setCaredId(String caredId) {
            this.caredId = caredId;
        }

        public void setCheck(boolean check) {
            isCheck = check;
        }

        public void setCoinType(String coinType) {
            this.coinType = coinType;
        }

        public void setGuidH(String guidH) {
            this.guidH = guidH;
        }

        public void setGuidL(String guidL) {
            this.guidL = guidL;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPosX(String posX) {
            this.posX = posX;
        }

        public void setPosZ(String posZ) {
            this.posZ = posZ;
        }

        public void setStallDesc(String stallDesc) {
            this.stallDesc = stallDesc;
        }

        public void setStallListDataLength(String stallListDataLength) {
            this.stallListDataLength = stallListDataLength;
        }

        public void setStallName(String stallName) {
            this.stallName = stallName;
        }

        public void setType(String type) {
            this.type = type;
        }

        /**
         * Order: option, guid, type, sceneId, stallListDataLength, guidH, guidL, coinType, name,
         * stallName, stallDesc, caredId, posX, posZ, result, errorMsg. Example: name "A&B" and
         * posX "3" give <item  name="A&amp;B" posX="3"></item>.
         */
        @Override
        public String toXML() {
            StringBuilder stringbuilder = new StringBuilder();
            stringbuilder.append("<item ");

            if (this.option != null) {
                stringbuilder.append(" option=").append("\"").append(escapeAttribute(this.option)).append("\"");
            }

            if (this.guid != null) {
                stringbuilder.append(" guid=").append("\"").append(escapeAttribute(this.guid)).append("\"");
            }

            if (this.type != null) {
                stringbuilder.append(" type=").append("\"").append(escapeAttribute(this.type)).append("\"");
            }
            if (this.sceneId != null) {
                stringbuilder.append(" sceneId=").append("\"").append(escapeAttribute(this.sceneId)).append("\"");
            }
            if (this.stallListDataLength != null) {
                stringbuilder.append(" stallListDataLength=").append("\"").append(escapeAttribute(this.stallListDataLength)).append("\"");
            }
            if (this.guidH != null) {
                stringbuilder.append(" guidH=").append("\"").append(escapeAttribute(this.guidH)).append("\"");
            }
            if (this.guidL != null) {
                stringbuilder.append(" guidL=").append("\"").append(escapeAttribute(this.guidL)).append("\"");
            }
            if (this.coinType != null) {
                stringbuilder.append(" coinType=\"").append(escapeAttribute(this.coinType)).append("\"");
            }
            if (this.name != null) {
                stringbuilder.append(" name=\"").append(escapeAttribute(this.name)).append("\"");
            }
            if (this.stallName != null) {
                stringbuilder.append(" stallName=\"").append(escapeAttribute(this.stallName)).append("\"");
            }
            if (this.stallDesc != null) {
                stringbuilder.append(" stallDesc=\"").append(escapeAttribute(this.stallDesc)).append("\"");
            }
            if (this.caredId != null) {
                stringbuilder.append(" caredId=\"").append(escapeAttribute(this.caredId)).append("\"");
            }
            if (this.posX != null) {
                stringbuilder.append(" posX=\"").append(escapeAttribute(this.posX)).append("\"");
            }
            if (this.posZ != null) {
                stringbuilder.append(" posZ=\"").append(escapeAttribute(this.posZ)).append("\"");
            }
            if (this.result != null) {
                stringbuilder.append(" result=\"").append(escapeAttribute(this.result)).append("\"");
            }
            if (this.errorMsg != null) {
                stringbuilder.append(" errorMsg=\"").append(escapeAttribute(this.errorMsg)).append("\"");
            }
            stringbuilder.append("></item>");

            return stringbuilder.toString();
        }
    }

    /**
     * Holds the five fields shared by PlayInfoItem, StallInfoItem and StallListItem, each of which
     * writes option first and result and errorMsg last. The class is not abstract. Serialized
     * directly, it falls back to Item.toXML, and because its getXMLBuilder returns null, only jid
     * and node are written, not these five fields.
     */
    public static class StallBaseInfo extends Item implements Serializable {

        public String option;
        public String guid;
        public String sceneId;
        public String result;
        public String errorMsg;

        public StallBaseInfo(String entityID) {
            super(entityID);
        }

        /**
         * Null tells Item.toXML to add no attributes after jid and node.
         */
        @Override
        public StringBuilder getXMLBuilder() {
            return null;
        }

        public String getErrorMsg() {
            return errorMsg;
        }

        public String getGuid() {
            return guid;
        }

        public String getOption() {
            return option;
        }

        public String getResult() {
            return result;
        }

        public String getSceneId() {
            return sceneId;
        }

        public void setErrorMsg(String errorMsg) {
            this.errorMsg = errorMsg;
        }

        public void setGuid(String guid) {
            this.guid = guid;
        }

        public void setOption(String option) {
            this.option = option;
        }

        public void setResult(String result) {
            this.result = result;
        }

        public void setSceneId(String sceneId) {
            this.sceneId = sceneId;
        }
    }

    /**
     * Declares its own option, guid, result and errorMsg instead of extending StallBaseInfo. It
     * overrides toXML to write an item with nested juan children.
     */
    public static class UserDetailsItem extends Item implements Serializable {

        public String option;
        public String guid;
        public String id;
        public String type;
        public String grade;
        public String name;
        public String minGrade;
        public String xiuLianId;
        public String online;
        public String bank;
        public String exp;
        public String jzMoney;
        public String money;
        public String power;
        public String result;
        public String errorMsg;

        /**
         * When null, toXML writes no juan children. Otherwise they are written in list order.
         */
        public ArrayList<JuanData> juan;

        public UserDetailsItem(String entityID) {
            super(entityID);
        }

        public String getBank() {
            return bank;
        }

        public String getErrorMsg() {
            return errorMsg;
        }

        public String getExp() {
            return exp;
        }

        public String getGrade() {
            return grade;
        }

        public String getGuid() {
            return guid;
        }

        public String getId() {
            return id;
        }

        public ArrayList<JuanData> getJuan() {
            return juan;
        }

        public String getJzMoney() {
            return jzMoney;
        }

        public String getMinGrade() {
            return minGrade;
        }

        public String getMoney() {
            return money;
        }

        public String getName() {
            return name;
        }

        public String getOnline() {
            return online;
        }

        public String getOption() {
            return option;
        }

        public String getPower() {
            return power;
        }

        public String getResult() {
            return result;
        }

        public String getType() {
            return type;
        }

        public String getXiuLianId() {
            return xiuLianId;
        }

        public void setBank(String bank) {
            this.bank = bank;
        }

        public void setErrorMsg(String errorMsg) {
            this.errorMsg = errorMsg;
        }

        public void setExp(String exp) {
            this.exp = exp;
        }

        public void setGrade(String grade) {
            this.grade = grade;
        }

        public void setGuid(String guid) {
            this.guid = guid;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setJuan(ArrayList<JuanData> juan) {
            this.juan = juan;
        }

        public void setJzMoney(String jzMoney) {
            this.jzMoney = jzMoney;
        }

        public void setMinGrade(String minGrade) {
            this.minGrade = minGrade;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOnline(String online) {
            this.online = online;
        }

        public void setOption(String option) {
            this.option = option;
        }

        public void setPower(String power) {
            this.power = power;
        }

        public void setResult(String result) {
            this.result = result;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setXiuLianId(String xiuLianId) {
            this.xiuLianId = xiuLianId;
        }

        /**
         * Order: guid, option, grade, online, xiuLianId, exp, jzMoney, money, bank, power, result,
         * type, id, name, minGrade, errorMsg. Example: guid "g" and type "2" give <item  guid="g"
         * type="2"></item>.
         */
        @Override
        public String toXML() {
            StringBuilder stringbuilder = new StringBuilder();
            stringbuilder.append("<item ");

            if (this.guid != null) {
                stringbuilder.append(" guid=\"").append(escapeAttribute(this.guid)).append("\"");
            }
            if (this.option != null) {
                stringbuilder.append(" option=\"").append(escapeAttribute(this.option)).append("\"");
            }
            if (this.grade != null) {
                stringbuilder.append(" grade=\"").append(escapeAttribute(this.grade)).append("\"");
            }
            if (this.online != null) {
                stringbuilder.append(" online=\"").append(escapeAttribute(this.online)).append("\"");
            }
            if (this.xiuLianId != null) {
                stringbuilder.append(" xiuLianId=\"").append(escapeAttribute(this.xiuLianId)).append("\"");
            }
            if (this.exp != null) {
                stringbuilder.append(" exp=\"").append(escapeAttribute(this.exp)).append("\"");
            }
            if (this.jzMoney != null) {
                stringbuilder.append(" jzMoney=\"").append(escapeAttribute(this.jzMoney)).append("\"");
            }
            if (this.money != null) {
                stringbuilder.append(" money=\"").append(escapeAttribute(this.money)).append("\"");
            }
            if (this.bank != null) {
                stringbuilder.append(" bank=\"").append(escapeAttribute(this.bank)).append("\"");
            }
            if (this.power != null) {
                stringbuilder.append(" power=\"").append(escapeAttribute(this.power)).append("\"");
            }
            if (this.result != null) {
                stringbuilder.append(" result=\"").append(escapeAttribute(this.result)).append("\"");
            }
            // The two leading spaces here and on id only add whitespace between attributes.
            if (this.type != null) {
                stringbuilder.append("  type=\"").append(escapeAttribute(this.type)).append("\"");
            }
            if (this.id != null) {
                stringbuilder.append("  id=\"").append(escapeAttribute(this.id)).append("\"");
            }
            if (this.name != null) {
                stringbuilder.append(" name=\"").append(escapeAttribute(this.name)).append("\"");
            }
            if (this.minGrade != null) {
                stringbuilder.append(" minGrade=\"").append(escapeAttribute(this.minGrade)).append("\"");
            }
            if (this.errorMsg != null) {
                stringbuilder.append(" errorMsg=\"").append(escapeAttribute(this.errorMsg)).append("\"");
            }

            stringbuilder.append(">");

            // Each JuanData writes itself, including its own field children. A null entry would
            // throw NullPointerException at the toXML call.
            if (juan != null) {
                String atemp;
                for (JuanData jdTemp : juan) {
                    atemp = jdTemp.toXML();
                    stringbuilder.append(atemp);
                }
            }

            stringbuilder.append("</item>");
            return stringbuilder.toString();
        }

        /**
         * Never reached by this class's overriding toXML. It would add nothing if Item.toXML were
         * called through super.
         */
        @Override
        public StringBuilder getXMLBuilder() {
            return null;
        }

        /**
         * Holds one juan entry: attributes on a juan element, with the field list written as child
         * elements.
         */
        public static class JuanData implements Serializable {

            public String id;
            public String name;
            public String consumePower;
            public String consumeExp;
            public String consumeMoney;
            public String operateType;
            public ArrayList<ItemInforData> field;

            public String getConsumeExp() {
                return consumeExp;
            }

            public String getConsumeMoney() {
                return consumeMoney;
            }

            public String getConsumePower() {
                return consumePower;
            }

            public ArrayList<ItemInforData> getField() {
                return field;
            }

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getOperateType() {
                return operateType;
            }

            public void setConsumeExp(String consumeExp) {
                this.consumeExp = consumeExp;
            }

            public void setConsumeMoney(String consumeMoney) {
                this.consumeMoney = consumeMoney;
            }

            public void setConsumePower(String consumePower) {
                this.consumePower = consumePower;
            }

            public void setField(ArrayList<ItemInforData> field) {
                this.field = field;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setOperateType(String operateType) {
                this.operateType = operateType;
            }

            /**
             * Writes non-null id, name, consumeExp, consumeMoney and operateType in that order,
             * then the field children, then the end tag. Example: id "1" and one field with value
             * "9" and name "hp" give <juan  id="1"><field  value="9" name="hp"/></juan>.
             */
            public String toXML() {
                StringBuilder stringbuilder = new StringBuilder();
                stringbuilder.append("<juan ");

                if (this.id != null) {
                    stringbuilder.append(" id=\"").append(escapeAttribute(this.id)).append("\"");
                }
                if (this.name != null) {
                    stringbuilder.append(" name=\"").append(escapeAttribute(this.name)).append("\"");
                }
                if (this.consumeExp != null) {
                    stringbuilder.append(" consumeExp=\"").append(escapeAttribute(this.consumeExp)).append("\"");
                }
                if (this.consumeMoney != null) {
                    stringbuilder.append(" consumeMoney=\"").append(escapeAttribute(this.consumeMoney)).append("\"");
                }
                if (this.operateType != null) {
                    stringbuilder.append(" operateType=\"").append(escapeAttribute(this.operateType)).append("\"");
                }

                stringbuilder.append(">");

                if (field != null) {
                    String atemp;
                    for (ItemInforData jdTemp : field) {
                        atemp = jdTemp.toXML();
                        stringbuilder.append(atemp);
                    }
                }
                stringbuilder.append("</juan>");
                return stringbuilder.toString();
            }

            /**
             * A name and value pair written as a self-closing field element. MultiItemEntity lets
             * a multi-type list adapter show it as a row.
             */
            public static class ItemInforData implements Serializable, MultiItemEntity {
                public String name;
                public String value;

                public String getName() {
                    return name;
                }

                public String getValue() {
                    return value;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public void setValue(String value) {
                    this.value = value;
                }

                /**
                 * value is written before name, and either is left out when null.
                 */
                public String toXML() {
                    StringBuilder stringbuilder = new StringBuilder();
                    stringbuilder.append("<field ");
                    if (this.value != null) {
                        stringbuilder.append(" value=\"").append(escapeAttribute(this.value)).append("\"");
                    }
                    if (this.name != null) {
                        stringbuilder.append(" name=\"").append(escapeAttribute(this.name)).append("\"");
                    }
                    stringbuilder.append("/>");

                    return stringbuilder.toString();
                }

                /**
                 * Fixed at 0, so every instance reports the same view type to the adapter and all
                 * rows get one layout.
                 */
                @Override
                public int getItemType() {
                    return 0;
                }
            }
        }
    }
}
