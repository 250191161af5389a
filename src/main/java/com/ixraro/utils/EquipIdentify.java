/*
 * Looks up, for a piece of equipment, the bonus value of each attribute it can carry and returns
 * them as display-name and value pairs. The static initialisers run in order: they fill the
 * display-name table, then the per-part attribute lists, then partBonuses. Each partBonuses entry
 * is either a map from EquipType to an attribute map, or a single attribute map shared by every
 * type. getAttrValues uses selectAttrMap to pick the attribute map for the requested type and
 * attrsForPart to fix the order of the output, then maps each enum constant to its label through
 * attrNames.
 */
package com.ixraro.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EquipIdentify {

    /**
     * Keyed by the Attr constant's name() string rather than by the enum itself, so getAttrValues
     * converts with attr.name(); every one of the 24 Attr constants has an entry here, so the
     * lookup never yields null for a valid Attr.
     */
    public static final Map<String, String> attrNames = new HashMap<>();
    static {
        attrNames.put("HP_MAX", "血上限");
        attrNames.put("MP_MAX", "气上限");
        attrNames.put("ICE_RES", "冰抗");
        attrNames.put("FIRE_RES", "火抗");
        attrNames.put("XUAN_RES", "玄抗");
        attrNames.put("POISON_RES", "毒抗");
        attrNames.put("OUT_DEF", "外功防御");
        attrNames.put("INN_DEF", "内功防御");
        attrNames.put("DODGE", "闪避");
        attrNames.put("CRIT_RES", "会心防御");
        attrNames.put("ALL_ATTR", "所有属性");
        attrNames.put("PHY_POWER", "体力");
        attrNames.put("WILL", "定力");
        attrNames.put("AGI", "身法");
        attrNames.put("SPIRIT", "灵气");
        attrNames.put("STR", "力量");
        attrNames.put("OUT_ATK", "外功攻击");
        attrNames.put("INN_ATK", "内功攻击");
        attrNames.put("HIT", "命中");
        attrNames.put("CRIT", "会心");
        attrNames.put("ICE_ATK", "冰攻击");
        attrNames.put("FIRE_ATK", "火攻击");
        attrNames.put("XUAN_ATK", "玄攻击");
        attrNames.put("POISON_ATK", "毒攻击");
    }

    /**
     * Immutable result pair: the display label from attrNames and the integer bonus from the
     * selected attribute map.
     */
    public static class AttrValue {
        public final String name;
        public final int value;

        public AttrValue(String name, int value) {
            this.name = name;
            this.value = value;
        }

        public String getName() { return name; }
        public int getValue() { return value; }
    }

    public static enum Attr {
        HP_MAX, MP_MAX, ICE_RES, FIRE_RES, XUAN_RES, POISON_RES, OUT_DEF, INN_DEF, DODGE, CRIT_RES,
        ALL_ATTR, PHY_POWER, WILL, AGI, SPIRIT, STR, OUT_ATK, INN_ATK, HIT, CRIT,
        ICE_ATK, FIRE_ATK, XUAN_ATK, POISON_ATK
    }

    public static enum EquipType {
        NEI_GONG, WAI_GONG, BALANCE
    }

    public static enum EquipPart {
        CLOTHES, HAT, SHOES, GLOVES, RING, AMULET, BRACELET, NECKLACE, SHOULDER_BELT
    }

    /**
     * These lists decide both which attributes are reported for a part and the order they appear
     * in the result; getAttrValues reports no attribute outside this list, even if the bonus map
     * holds it.
     */
    public static final List<Attr> clothesAttrs = Arrays.asList(
        Attr.HP_MAX, Attr.ICE_RES, Attr.FIRE_RES, Attr.XUAN_RES, Attr.POISON_RES,
        Attr.OUT_DEF, Attr.INN_DEF, Attr.DODGE, Attr.CRIT_RES, Attr.ALL_ATTR,
        Attr.WILL, Attr.PHY_POWER, Attr.AGI, Attr.SPIRIT, Attr.STR
    );
    public static final List<Attr> hatAttrs = Arrays.asList(
        Attr.OUT_DEF, Attr.INN_DEF, Attr.DODGE, Attr.PHY_POWER, Attr.CRIT_RES,
        Attr.ALL_ATTR, Attr.WILL, Attr.AGI, Attr.SPIRIT, Attr.STR
    );
    public static final List<Attr> shoeAttrs = Arrays.asList(
        Attr.OUT_DEF, Attr.INN_DEF, Attr.DODGE, Attr.PHY_POWER, Attr.CRIT_RES,
        Attr.ALL_ATTR, Attr.WILL, Attr.AGI, Attr.SPIRIT, Attr.STR
    );
    public static final List<Attr> ringAttrs = Arrays.asList(
        Attr.MP_MAX, Attr.ICE_ATK, Attr.FIRE_ATK, Attr.XUAN_ATK, Attr.POISON_ATK,
        Attr.HIT, Attr.CRIT, Attr.PHY_POWER, Attr.WILL, Attr.AGI,
        Attr.ALL_ATTR, Attr.INN_ATK, Attr.OUT_ATK, Attr.SPIRIT, Attr.STR
    );
    public static final List<Attr> braceletAttrs = Arrays.asList(
        Attr.INN_ATK, Attr.OUT_ATK, Attr.HIT, Attr.CRIT, Attr.STR,
        Attr.SPIRIT, Attr.PHY_POWER, Attr.WILL, Attr.AGI, Attr.ALL_ATTR
    );
    public static final List<Attr> necklaceAttrs = Arrays.asList(
        Attr.HP_MAX, Attr.MP_MAX, Attr.ICE_ATK, Attr.FIRE_ATK, Attr.XUAN_ATK, Attr.POISON_ATK,
        Attr.OUT_ATK, Attr.INN_ATK, Attr.OUT_DEF, Attr.INN_DEF, Attr.HIT,
        Attr.DODGE, Attr.CRIT, Attr.STR, Attr.SPIRIT, Attr.PHY_POWER,
        Attr.WILL, Attr.AGI, Attr.CRIT_RES, Attr.ALL_ATTR
    );
    public static final List<Attr> shoulderBeltAttrs = Arrays.asList(
        Attr.OUT_DEF, Attr.INN_DEF, Attr.DODGE, Attr.STR, Attr.SPIRIT,
        Attr.PHY_POWER, Attr.WILL, Attr.AGI, Attr.CRIT_RES, Attr.ALL_ATTR
    );

    /**
     * Must be declared before the static block below, because static initialisers run top to
     * bottom and putPartBonuses writes into this map.
     */
    public static final Map<EquipPart, Object> partBonuses = new HashMap<>();

    static {
        // Argument order is NEI_GONG, WAI_GONG, BALANCE, matching putPartBonuses; a value of 0 is
        // still a present entry and is reported as 0, not skipped.
        putPartBonuses(EquipPart.CLOTHES,
            buildAttrMap(
                Attr.HP_MAX, 6, Attr.ICE_RES, 6, Attr.FIRE_RES, 6, Attr.XUAN_RES, 6, Attr.POISON_RES, 6,
                Attr.OUT_DEF, 6, Attr.INN_DEF, 6, Attr.DODGE, 6, Attr.CRIT_RES, 6, Attr.ALL_ATTR, 6,
                Attr.WILL, 13, Attr.PHY_POWER, 7, Attr.AGI, 7, Attr.SPIRIT, 13, Attr.STR, 0
            ),
            buildAttrMap(
                Attr.HP_MAX, 12, Attr.ICE_RES, 6, Attr.FIRE_RES, 6, Attr.XUAN_RES, 6, Attr.POISON_RES, 6,
                Attr.OUT_DEF, 6, Attr.INN_DEF, 6, Attr.DODGE, 6, Attr.CRIT_RES, 5, Attr.ALL_ATTR, 6,
                Attr.WILL, 5, Attr.PHY_POWER, 12, Attr.AGI, 6, Attr.SPIRIT, 0, Attr.STR, 12
            ),
            buildAttrMap(
                Attr.HP_MAX, 6, Attr.ICE_RES, 6, Attr.FIRE_RES, 6, Attr.XUAN_RES, 6, Attr.POISON_RES, 6,
                Attr.OUT_DEF, 6, Attr.INN_DEF, 6, Attr.DODGE, 6, Attr.CRIT_RES, 5, Attr.ALL_ATTR, 6,
                Attr.WILL, 5, Attr.PHY_POWER, 12, Attr.AGI, 12, Attr.SPIRIT, 6, Attr.STR, 6
            )
        );
        putPartBonuses(EquipPart.HAT,
            buildAttrMap(
                Attr.OUT_DEF, 9, Attr.INN_DEF, 9, Attr.DODGE, 9, Attr.PHY_POWER, 9,
                Attr.CRIT_RES, 9, Attr.ALL_ATTR, 9, Attr.WILL, 18, Attr.AGI, 10, Attr.SPIRIT, 18, Attr.STR, 0
            ),
            buildAttrMap(
                Attr.OUT_DEF, 9, Attr.INN_DEF, 9, Attr.DODGE, 9, Attr.PHY_POWER, 18,
                Attr.CRIT_RES, 9, Attr.ALL_ATTR, 9, Attr.WILL, 9, Attr.AGI, 10, Attr.SPIRIT, 0, Attr.STR, 18
            ),
            buildAttrMap(
                Attr.OUT_DEF, 8, Attr.INN_DEF, 8, Attr.DODGE, 8, Attr.PHY_POWER, 18,
                Attr.CRIT_RES, 8, Attr.ALL_ATTR, 8, Attr.WILL, 8, Attr.AGI, 18, Attr.SPIRIT, 8, Attr.STR, 8
            )
        );
        putPartBonuses(EquipPart.SHOES,
            buildAttrMap(
                Attr.OUT_DEF, 9, Attr.INN_DEF, 9, Attr.DODGE, 9, Attr.PHY_POWER, 9,
                Attr.CRIT_RES, 9, Attr.ALL_ATTR, 9, Attr.WILL, 18, Attr.AGI, 10, Attr.SPIRIT, 18, Attr.STR, 0
            ),
            buildAttrMap(
                Attr.OUT_DEF, 9, Attr.INN_DEF, 9, Attr.DODGE, 9, Attr.PHY_POWER, 18,
                Attr.CRIT_RES, 9, Attr.ALL_ATTR, 9, Attr.WILL, 9, Attr.AGI, 10, Attr.SPIRIT, 0, Attr.STR, 18
            ),
            buildAttrMap(
                Attr.OUT_DEF, 8, Attr.INN_DEF, 8, Attr.DODGE, 8, Attr.PHY_POWER, 18,
                Attr.CRIT_RES, 8, Attr.ALL_ATTR, 8, Attr.WILL, 8, Attr.AGI, 18, Attr.SPIRIT, 8, Attr.STR, 8
            )
        );
        // GLOVES stores the very same map object as SHOES, so a change to either affects both;
        // this line must follow the SHOES entry or get would return null.
        partBonuses.put(EquipPart.GLOVES, partBonuses.get(EquipPart.SHOES));
        putPartBonuses(EquipPart.RING,
            buildAttrMap(
                Attr.MP_MAX, 6, Attr.ICE_ATK, 6, Attr.FIRE_ATK, 6, Attr.XUAN_ATK, 6, Attr.POISON_ATK, 6,
                Attr.HIT, 6, Attr.CRIT, 6, Attr.PHY_POWER, 6, Attr.WILL, 6, Attr.AGI, 6, Attr.ALL_ATTR, 6,
                Attr.INN_ATK, 17, Attr.OUT_ATK, 0, Attr.SPIRIT, 17, Attr.STR, 0
            ),
            buildAttrMap(
                Attr.MP_MAX, 6, Attr.ICE_ATK, 6, Attr.FIRE_ATK, 6, Attr.XUAN_ATK, 6, Attr.POISON_ATK, 6,
                Attr.HIT, 6, Attr.CRIT, 6, Attr.PHY_POWER, 6, Attr.WILL, 6, Attr.AGI, 6, Attr.ALL_ATTR, 6,
                Attr.INN_ATK, 0, Attr.OUT_ATK, 17, Attr.STR, 17, Attr.SPIRIT, 0
            ),
            buildAttrMap(
                Attr.MP_MAX, 0, Attr.ICE_ATK, 7, Attr.FIRE_ATK, 7, Attr.XUAN_ATK, 7, Attr.POISON_ATK, 7,
                Attr.HIT, 7, Attr.CRIT, 7, Attr.PHY_POWER, 8, Attr.WILL, 7, Attr.AGI, 7, Attr.ALL_ATTR, 8,
                Attr.OUT_ATK, 7, Attr.INN_ATK, 7, Attr.OUT_ATK, 7, Attr.SPIRIT, 7, Attr.STR, 7
            )
        );
        // AMULET shares RING's EquipType-keyed map object, just as GLOVES shares SHOES.
        partBonuses.put(EquipPart.AMULET, partBonuses.get(EquipPart.RING));
        // Bracelet, necklace and shoulder belt store a plain Attr-keyed map, so selectAttrMap
        // returns it for every EquipType.
        partBonuses.put(EquipPart.BRACELET, buildAttrMap(
            Attr.INN_ATK, 10, Attr.OUT_ATK, 10, Attr.HIT, 10, Attr.CRIT, 10,
            Attr.STR, 10, Attr.SPIRIT, 10, Attr.PHY_POWER, 10, Attr.WILL, 10,
            Attr.AGI, 10, Attr.ALL_ATTR, 10
        ));
        partBonuses.put(EquipPart.NECKLACE, buildAttrMap(
            Attr.HP_MAX, 5, Attr.MP_MAX, 5, Attr.ICE_ATK, 5, Attr.FIRE_ATK, 5, Attr.XUAN_ATK, 5, Attr.POISON_ATK, 5,
            Attr.OUT_ATK, 5, Attr.INN_ATK, 5, Attr.OUT_DEF, 5, Attr.INN_DEF, 5, Attr.HIT, 5, Attr.DODGE, 5,
            Attr.CRIT, 5, Attr.STR, 5, Attr.SPIRIT, 5, Attr.PHY_POWER, 5, Attr.WILL, 5, Attr.AGI, 5,
            Attr.CRIT_RES, 5, Attr.ALL_ATTR, 5
        ));
        partBonuses.put(EquipPart.SHOULDER_BELT, buildAttrMap(
            Attr.OUT_DEF, 10, Attr.INN_DEF, 10, Attr.DODGE, 10, Attr.STR, 10, Attr.SPIRIT, 10,
            Attr.PHY_POWER, 10, Attr.WILL, 10, Attr.AGI, 10, Attr.CRIT_RES, 10, Attr.ALL_ATTR, 10
        ));
    }

    /**
     * Returns an empty list rather than null whenever the part has no bonuses, the type selects no
     * map, or the part has no attribute list. For example (HAT, WAI_GONG) selects the second HAT
     * map and walks hatAttrs, so the list starts with OUT_DEF 9 and includes PHY_POWER 18 and STR
     * 18. A null part gives an empty list, since HashMap.get(null) finds no entry here.
     */
    public static List<AttrValue> getAttrValues(EquipPart part, EquipType type) {
        List<AttrValue> result = new ArrayList<>();
        Object bonuses = partBonuses.get(part);
        if (bonuses == null) return result;
        Map<Attr, Integer> bonusMap = selectAttrMap(bonuses, type);
        if (bonusMap == null) return result;
        List<Attr> attrs = attrsForPart(part);
        if (attrs == null) return result;

        for (Attr attr : attrs) {
            Integer value = bonusMap.get(attr);
            // Only attributes missing from the bonus map are skipped; entries stored as 0 are
            // still added.
            if (value == null) continue;
            String name = attrNames.get(attr.name());
            result.add(new AttrValue(name, value));
        }
        return result;
    }

    // A map keyed by Attr applies to every type; otherwise the map is keyed by EquipType.
    public static Map<Attr, Integer> selectAttrMap(Object bonuses, EquipType type) {
        // Anything that is not a Map, including null, yields null, which getAttrValues turns into
        // an empty result.
        if (!(bonuses instanceof Map)) return null;
        Map<?, ?> map = (Map<?, ?>) bonuses;
        // Only the first key is inspected to tell the two layouts apart; an empty map falls
        // through to get(type), which returns null. The casts are unchecked, so the value types
        // are not verified here.
        if (!map.isEmpty() && map.keySet().iterator().next() instanceof Attr) {
            return (Map<Attr, Integer>) map;
        }
        // For an EquipType-keyed map a null type finds nothing and yields null.
        return (Map<Attr, Integer>) map.get(type);
    }

    /**
     * Parts that share bonus maps also share attribute lists here: GLOVES uses the shoe list and
     * AMULET the ring list. A null part would throw NullPointerException from the switch, but
     * getAttrValues returns before reaching this call in that case.
     */
    public static List<Attr> attrsForPart(EquipPart part) {
        switch (part) {
            case CLOTHES: return clothesAttrs;
            case HAT: return hatAttrs;
            case SHOES:
            case GLOVES: return shoeAttrs;
            case RING:
            case AMULET: return ringAttrs;
            case BRACELET: return braceletAttrs;
            case NECKLACE: return necklaceAttrs;
            case SHOULDER_BELT: return shoulderBeltAttrs;
            default: return null;
        }
    }

    /**
     * Replaces any existing entry for the part with a fresh EquipType-keyed map holding the three
     * given maps without copying them.
     */
    public static void putPartBonuses(EquipPart part, Map<Attr, Integer> neigong, Map<Attr, Integer> waigong, Map<Attr, Integer> balance) {
        Map<EquipType, Map<Attr, Integer>> map = new HashMap<>();
        map.put(EquipType.NEI_GONG, neigong);
        map.put(EquipType.WAI_GONG, waigong);
        map.put(EquipType.BALANCE, balance);
        partBonuses.put(part, map);
    }

    /**
     * Reads entries as alternating Attr, Integer pairs, with int literals autoboxed by the varargs
     * call. An odd count throws ArrayIndexOutOfBoundsException, wrong types throw
     * ClassCastException, and a repeated Attr keeps the value of its last pair.
     */
    public static Map<Attr, Integer> buildAttrMap(Object... entries) {
        Map<Attr, Integer> map = new HashMap<>();
        for (int i = 0; i < entries.length; i += 2) {
            map.put((Attr) entries[i], (Integer) entries[i + 1]);
        }
        return map;
    }
}
