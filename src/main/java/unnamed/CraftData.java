/*
 * Holds static lookup tables for four craft skills and turns them into a material report for
 * reaching a target level's proficiency total. The static block fills the code, proficiency,
 * yield, description and recipe maps once, and every getter afterwards only reads them.
 * computeCraftMaterials checks the inputs and derives a craft count from the proficiency gap and
 * the level difference. It then fetches a main recipe and a breakthrough recipe, merges their
 * scaled amounts by material name and returns one text line per material. calculateCraftReport
 * joins those lines with newlines. The maps are public mutable HashMaps, so any later put changes
 * every later result.
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 制作/计算核心统一逻辑类
 */
public class CraftData {

    /**
     * 单个材料 / 等级产物配方数据
     */
    public static class Ingredients {
        /**
         * Amounts are per unit: computeCraftMaterials multiplies the main product's amounts by the
         * craft count and the breakthrough product's amounts by the target level's yield.
         */
        public final String mainMaterial;
        public final int mainAmount;
        public final String auxMaterial;
        public final int auxAmount;
        public final String catalystMaterial;
        public final int catalystAmount;
        /**
         * Contributes to the 神工值 line, scaled by the same two multipliers as the material amounts.
         */
        public final int spiritPerUnit;

        /**
         * Stores the values as given with no checks; a null or empty material name or a
         * non-positive amount is later dropped by addMaterial rather than rejected here.
         */
        public Ingredients(String mainMaterial, int mainAmount,
                    String auxMaterial, int auxAmount,
                    String catalystMaterial, int catalystAmount,
                    int spiritPerUnit) {
            this.mainMaterial     = mainMaterial;
            this.mainAmount       = mainAmount;
            this.auxMaterial      = auxMaterial;
            this.auxAmount        = auxAmount;
            this.catalystMaterial = catalystMaterial;
            this.catalystAmount   = catalystAmount;
            this.spiritPerUnit    = spiritPerUnit;
        }
    }

    // 技艺中文名 -> 内部code
    public static final Map<String, String> TYPE_CODE_MAP = new HashMap<>();

    // 各等级总熟练度
    public static final Map<String, int[]> LEVEL_EXP_MAP = new HashMap<>();

    // 各等级产量
    public static final Map<String, int[]> CRAFT_YIELD_MAP = new HashMap<>();

    // 各等级描述
    public static final Map<String, List<String>> DESC_MAP = new HashMap<>();

    // 【技艺 + 等级 + 产物名】 -> 材料配方
    public static final Map<String, Ingredients> RECIPE_MAP = new HashMap<>();

    // 初始化静态数据
    static {
        // The map fields are declared above this block, and Java runs static initializers in
        // textual order, so they are non-null here. Each init method writes literal codes into its
        // own map, so their relative order does not change the content.
        initTypeCodeMapping();
        initLevelExpMapping();
        initCraftYieldMapping();
        initLevelDescMapping();
        initIngredientsMapping();
    }

    /* ======================== 配方注册方法 ======================== */
    public static void putRecipe(String code, int reqLevel, String itemName,
                                  String mainMaterial, int mainAmount,
                                  String auxMaterial, int auxAmount,
                                  String catalystMaterial, int catalystAmount,
                                  int spiritPerUnit) {
        // The key is the code, the level and the item name joined by underscores, e.g.
        // "YUSHIKE_1_辣椒炒肉、油焖笋、木须肉", so the whole description row acts as the item name.
        // Registering the same key twice keeps only the later recipe.
        String key = code + "_" + reqLevel + "_" + itemName;
        RECIPE_MAP.put(key, new Ingredients(mainMaterial, mainAmount, auxMaterial, auxAmount,
                catalystMaterial, catalystAmount, spiritPerUnit));
    }

    /**
     * An unregistered UI name makes getCodeName return null, and computeCraftMaterials then fails
     * with a parameter error.
     */
    public static void initTypeCodeMapping() {
        TYPE_CODE_MAP.put("玉食客", "YUSHIKE");
        TYPE_CODE_MAP.put("神农侍", "SHENNONG");
        TYPE_CODE_MAP.put("铸器师", "ZHUQISHI");
        TYPE_CODE_MAP.put("机巧师", "JIQIAOSHI");
    }

    /**
     * Each array has nine entries indexed by level minus one; for example JIQIAOSHI at level 4
     * reads index 3, giving 4.
     */
    public static void initCraftYieldMapping() {
        CRAFT_YIELD_MAP.put("YUSHIKE", new int[]{4,4,4,7,7,7,10,10,10});
        CRAFT_YIELD_MAP.put("SHENNONG", new int[]{4,4,4,7,7,7,10,10,10});
        CRAFT_YIELD_MAP.put("ZHUQISHI", new int[]{1,1,1,1,1,1,1,1,1});
        CRAFT_YIELD_MAP.put("JIQIAOSHI", new int[]{2,2,2,4,4,4,6,6,6});
    }

    /**
     * A level may hold several rows, and each row string is also the item name of a recipe in
     * initIngredientsMapping. Only the first row of a level is used for the default breakthrough
     * item.
     */
    public static void initLevelDescMapping() {
        // —— 玉食客 ——
        putDescription("YUSHIKE", 1, "辣椒炒肉、油焖笋、木须肉");
        putDescription("YUSHIKE", 2, "肉沫茄子、水晶虾饺");
        putDescription("YUSHIKE", 3, "香芹火腿、葱炒白贝");
        putDescription("YUSHIKE", 4, "叉烧肉、香菇油菜、酱油蒸肉");
        putDescription("YUSHIKE", 5, "冰镇绿豆糕、红烧龙鲤鱼、莲子海鲜羹、双椒炝菌丝");
        putDescription("YUSHIKE", 6, "玉带虾仁、糖醋猪排");
        putDescription("YUSHIKE", 7, "香煎鳕鱼、清炒甘蓝、板栗烧鸡");
        // The second row is a separate product with its own recipe, not a continuation of the
        // first row.
        putDescription("YUSHIKE", 8, "桂香乳凉糕、红油爆肚丝、五宝珍珠羹、五菌松茸汤","参翅玉脍宴");
        putDescription("YUSHIKE", 9, "桂枝人参汤、青萝板鸭汤、海苔仙贝羹、素炒黄丝菌","牛羊全炙宴");

        // —— 神农侍 ——
        putDescription("SHENNONG", 1, "小回丹、养气散、健行散");
        putDescription("SHENNONG", 2, "摧寒丹、炼焰丹、玄冥散、毒霜丸");
        putDescription("SHENNONG", 3, "明目丹、逸身散");
        putDescription("SHENNONG", 4, "大回丹、健息丹、十全妙药");
        putDescription("SHENNONG", 5, "明悟丹、端云散");
        putDescription("SHENNONG", 6, "上品摧寒丹、上品炼焰丹、上品玄冥散、上品毒霜丸");
        putDescription("SHENNONG", 7, "还春丹、归元散","龙隐丹");
        putDescription("SHENNONG", 8, "凝神丸、神行散、决心丹、破岳散");
        putDescription("SHENNONG", 9, "极品摧寒丹、极品炼焰丹、极品玄冥散、极品毒霜丸、还魂灵露、回春化血散、灵参活脉丸");

        // —— 铸器师 ——
        putDescription("ZHUQISHI", 1, "60-90级套装戒指", "60-90级套装护肩");
        putDescription("ZHUQISHI", 2, "60-90级套装手套、护腕");
        putDescription("ZHUQISHI", 3, "60-90级套装护符", "60-90级套装腰带");
        putDescription("ZHUQISHI", 4, "60-90级套装护肩", "60-90级套装戒指");
        putDescription("ZHUQISHI", 5, "60-90级套装手套、护腕");
        putDescription("ZHUQISHI", 6, "60-90级套装腰带", "60-90级套装护符");
        putDescription("ZHUQISHI", 7, "60-90级套装护肩", "60-90级套装戒指");
        putDescription("ZHUQISHI", 8, "60手工装备", "60-90级套装手套、护腕", "70手工装备");
        putDescription("ZHUQISHI", 9, "60-90级套装护符", "60-90级套装腰带", "80手工装备", "90手工装备");

        // —— 机巧师 ——
        putDescription("JIQIAOSHI", 1, "定位符·迅", "金钱镖10个、流霞枝");
        putDescription("JIQIAOSHI", 2, "星火石、流焰银台");
        putDescription("JIQIAOSHI", 3, "超级石灰包", "彩绘纸鸢");
        putDescription("JIQIAOSHI", 4, "巧手木甲", "神行甲马10个、一见倾心");
        putDescription("JIQIAOSHI", 5, "仓吏令·土灵珠、仓吏令·遁地符、初级青龙令旗、初级白虎令旗");
        putDescription("JIQIAOSHI", 6, "仓吏令·润物露、斗鸡灵偶、初级朱雀令旗、初级玄武灵旗", "隐匿玄纱");
        putDescription("JIQIAOSHI", 7, "群侠诏令", "青龙灵旗");
        putDescription("JIQIAOSHI", 8, "流焰金台", "奇闻小喇叭","白虎灵旗");
        putDescription("JIQIAOSHI", 9, "朱雀战旗、玄武战旗", "醒魂灯10个");
    }

    /**
     * Keys must match description rows character for character, including the 、 separators, for
     * lookups by row text to succeed. The same row text can appear at several levels with
     * different recipes, e.g. 60-90级套装护肩 at levels 1, 4 and 7.
     */
    public static void initIngredientsMapping() {
        // —— 玉食客 ——
        putRecipe("YUSHIKE", 1, "辣椒炒肉、油焖笋、木须肉", "粳稻", 3, "一夕纯火", 1, "沧海石", 1, 5);
        putRecipe("YUSHIKE", 2, "肉沫茄子、水晶虾饺", "粳稻", 4, "一夕纯火", 1, "沧海石", 2, 6);
        putRecipe("YUSHIKE", 3, "香芹火腿、葱炒白贝", "粳稻", 5, "一夕纯火", 1, "沧海石", 3, 7);

        putRecipe("YUSHIKE", 4, "叉烧肉、香菇油菜、酱油蒸肉", "茭白", 3, "十全真火", 1, "沧海石", 4, 8);
        putRecipe("YUSHIKE", 5, "冰镇绿豆糕、红烧龙鲤鱼、莲子海鲜羹、双椒炝菌丝", "茭白", 4, "十全真火", 1, "沧海石", 5, 9);
        putRecipe("YUSHIKE", 6, "玉带虾仁、糖醋猪排", "茭白", 5, "十全真火", 1, "沧海石", 6, 10);

        putRecipe("YUSHIKE", 7, "香煎鳕鱼、清炒甘蓝、板栗烧鸡", "盈月笋", 3, "百变奇火", 1, "沧海石", 7, 11);
        putRecipe("YUSHIKE", 8, "桂香乳凉糕、红油爆肚丝、五宝珍珠羹、五菌松茸汤", "盈月笋", 4, "百变奇火", 1, "沧海石", 8, 12);
        // This level-8 row has much larger auxiliary and catalyst amounts than the other level-8
        // row, even though it shares the same spirit value.
        putRecipe("YUSHIKE", 8, "参翅玉脍宴", "盈月笋", 8, "万钧天火", 15, "沧海晶", 12, 12);

        putRecipe("YUSHIKE", 9, "桂枝人参汤、青萝板鸭汤、海苔仙贝羹、素炒黄丝菌", "流华松露", 3, "千炼玄火", 1, "沧海石", 9, 13);
        putRecipe("YUSHIKE", 9, "牛羊全炙宴", "流华松露", 45, "万钧天火", 15, "沧海晶", 14, 13);

        // —— 神农侍 ——
        putRecipe("SHENNONG", 1, "小回丹、养气散、健行散", "香蒲", 3, "一夕纯火", 1, "沧海石", 1, 5);
        putRecipe("SHENNONG", 2, "摧寒丹、炼焰丹、玄冥散、毒霜丸", "香蒲", 4, "一夕纯火", 1, "沧海石", 2, 6);
        putRecipe("SHENNONG", 3, "明目丹、逸身散", "香蒲", 5, "一夕纯火", 1, "沧海石", 3, 7);

        putRecipe("SHENNONG", 4, "大回丹、健息丹、十全妙药", "芝兰", 3, "十全真火", 1, "沧海石", 4, 8);
        putRecipe("SHENNONG", 5, "明悟丹、端云散", "芝兰", 4, "十全真火", 1, "沧海石", 5, 9);
        putRecipe("SHENNONG", 6, "上品摧寒丹、上品炼焰丹、上品玄冥散、上品毒霜丸", "芝兰", 5, "十全真火", 1, "沧海石", 6, 10);

        putRecipe("SHENNONG", 7, "还春丹、归元散", "血茯苓", 3, "百变奇火", 1, "沧海石", 7, 11);
        // It shares the level, main material and spirit value with the row above and differs only
        // in the auxiliary material.
        putRecipe("SHENNONG", 7, "龙隐丹", "血茯苓", 3, "万钧天火", 1, "沧海石", 7, 11);

        putRecipe("SHENNONG", 8, "凝神丸、神行散、决心丹、破岳散", "血茯苓", 4, "百变奇火", 1, "沧海石", 8, 12);

        putRecipe("SHENNONG", 9, "极品摧寒丹、极品炼焰丹、极品玄冥散、极品毒霜丸、还魂灵露、回春化血散、灵参活脉丸",
                "彼岸灵花", 3, "千炼玄火", 1, "沧海石", 9, 13);

        // —— 铸器师 ——
        putRecipe("ZHUQISHI", 1, "60-90级套装戒指", "青铜", 25, "一夕纯火", 6, "沧海石", 3, 5);
        putRecipe("ZHUQISHI", 1, "60-90级套装护肩", "青铜", 25, "一夕纯火", 6, "沧海石", 3, 5);

        putRecipe("ZHUQISHI", 2, "60-90级套装手套、护腕", "青铜", 25, "一夕纯火", 6, "沧海石", 3, 6);
        putRecipe("ZHUQISHI", 3, "60-90级套装护符", "青铜", 25, "一夕纯火", 6, "沧海石", 3, 7);
        putRecipe("ZHUQISHI", 3, "60-90级套装腰带", "青铜", 25, "一夕纯火", 6, "沧海石", 3, 7);

        putRecipe("ZHUQISHI", 4, "60-90级套装护肩", "玄铁", 25, "十全真火", 6, "沧海石", 6, 8);
        putRecipe("ZHUQISHI", 4, "60-90级套装戒指", "玄铁", 25, "十全真火", 6, "沧海石", 6, 8);

        putRecipe("ZHUQISHI", 5, "60-90级套装手套、护腕", "玄铁", 25, "十全真火", 6, "沧海石", 6, 9);

        putRecipe("ZHUQISHI", 6, "60-90级套装腰带", "玄铁", 25, "十全真火", 6, "沧海石", 6, 10);
        putRecipe("ZHUQISHI", 6, "60-90级套装护符", "玄铁", 25, "十全真火", 6, "沧海石", 6, 10);

        putRecipe("ZHUQISHI", 7, "60-90级套装护肩", "锻月银", 25, "百变奇火", 6, "沧海晶", 1, 11);
        putRecipe("ZHUQISHI", 7, "60-90级套装戒指", "锻月银", 25, "百变奇火", 6, "沧海晶", 1, 11);

        putRecipe("ZHUQISHI", 8, "60手工装备", "锻月银", 20, "千炼玄火", 4, "沧海晶", 4, 12);
        putRecipe("ZHUQISHI", 8, "60-90级套装手套、护腕", "锻月银", 25, "百变奇火", 6, "沧海晶", 1, 12);
        putRecipe("ZHUQISHI", 8, "70手工装备", "锻月银", 25, "千炼玄火", 5, "沧海晶", 6, 12);

        putRecipe("ZHUQISHI", 9, "60-90级套装护符", "锻月银", 25, "百变奇火", 6, "沧海晶", 1, 13);
        putRecipe("ZHUQISHI", 9, "60-90级套装腰带", "锻月银", 25, "百变奇火", 6, "沧海晶", 1, 13);
        // Levels 8 and 9 mix set pieces with handmade gear, whose main material and catalyst
        // differ from the set rows of the same level.
        putRecipe("ZHUQISHI", 9, "80手工装备", "霄华鎏金", 20, "万钧天火", 4, "沧海晶", 8, 13);
        putRecipe("ZHUQISHI", 9, "90手工装备", "霄华鎏金", 25, "万钧天火", 5, "沧海晶", 10, 13);

        // —— 机巧师 ——
        putRecipe("JIQIAOSHI", 1, "定位符·迅", "桦枝", 15, "一夕纯火", 5, "沧海石", 2, 5);
        putRecipe("JIQIAOSHI", 1, "金钱镖10个、流霞枝", "桦枝", 15, "一夕纯火", 5, "沧海石", 2, 5);

        putRecipe("JIQIAOSHI", 2, "星火石、流焰银台", "桦枝", 20, "一夕纯火", 5, "沧海石", 4, 6);

        putRecipe("JIQIAOSHI", 3, "超级石灰包", "桦枝", 25, "一夕纯火", 5, "沧海石", 6, 7);
        putRecipe("JIQIAOSHI", 3, "彩绘纸鸢", "桦枝", 25, "一夕纯火", 5, "沧海石", 6, 7);

        putRecipe("JIQIAOSHI", 4, "巧手木甲", "霜竹", 30, "十全真火", 10, "沧海石", 15, 8);
        putRecipe("JIQIAOSHI", 4, "神行甲马10个、一见倾心", "霜竹", 15, "十全真火", 5, "沧海石", 8, 8);

        putRecipe("JIQIAOSHI", 5, "仓吏令·土灵珠、仓吏令·遁地符、初级青龙令旗、初级白虎令旗", "霜竹", 20, "十全真火", 5, "沧海石", 10, 9);

        putRecipe("JIQIAOSHI", 6, "仓吏令·润物露、斗鸡灵偶、初级朱雀令旗、初级玄武灵旗", "霜竹", 25, "十全真火", 5, "沧海石", 12, 10);
        putRecipe("JIQIAOSHI", 6, "隐匿玄纱", "霜竹", 25, "十全真火", 5, "沧海晶", 3, 10);

        putRecipe("JIQIAOSHI", 7, "群侠诏令", "贞云松", 15, "百变奇火", 5, "沧海晶", 2, 11);
        putRecipe("JIQIAOSHI", 7, "青龙灵旗", "贞云松", 30, "百变奇火", 10, "沧海晶", 2, 11);

        putRecipe("JIQIAOSHI", 8, "流焰金台", "贞云松", 20, "百变奇火", 5, "沧海晶", 1, 12);
        putRecipe("JIQIAOSHI", 8, "奇闻小喇叭", "贞云松", 20, "百变奇火", 5, "沧海晶", 1, 12);
        putRecipe("JIQIAOSHI", 8, "白虎灵旗", "贞云松", 30, "百变奇火", 10, "沧海晶", 2, 12);

        putRecipe("JIQIAOSHI", 9, "朱雀战旗、玄武战旗", "怀雅檀木", 30, "千炼玄火", 10, "沧海晶", 2, 13);
        putRecipe("JIQIAOSHI", 9, "醒魂灯10个", "怀雅檀木", 15, "千炼玄火", 5, "沧海晶", 2, 13);

    }

    /**
     * 给单个等级添加多条描述
     */
    public static void putDescription(String code, int reqLevel, String... items) {
        // Descriptions are keyed by code and level only, so a second call for the same level
        // replaces the whole list.
        String key = code + "_" + reqLevel;
        // Arrays.asList returns a fixed-size list backed by the varargs array; add or remove on it
        // throws UnsupportedOperationException.
        List<String> list = Arrays.asList(items);
        DESC_MAP.put(key, list);
    }

    // 技艺映射
    public static String getCodeName(String uiTypeName) {
        // Returns null for any name not in TYPE_CODE_MAP, including null.
        return TYPE_CODE_MAP.get(uiTypeName);
    }

    /**
     * 获取描述第一个产物（自动拆分顿号 / 取整行）
     * 例：辣椒炒肉、油焖笋 -> 辣椒炒肉
     * 例：冰镇绿豆糕 -> 冰镇绿豆糕
     */
    public static String getDescriptionHead(String code, int reqLevel) {
        String key = code + "_" + reqLevel;
        List<String> descList = DESC_MAP.get(key);

        // A level with no descriptions yields an empty string, which then forms a recipe key that
        // matches nothing unless such a recipe was registered.
        if (descList == null || descList.isEmpty()) {
            return "";
        }

        // Only the first row is inspected, and only the part before its first 、 is kept:
        // "肉沫茄子、水晶虾饺" gives "肉沫茄子".
        String row = descList.get(0);
        if (row.contains("、")) {
            return row.split("、")[0];
        }
        // A row without 、, such as "超级石灰包", is returned whole.
        return row;
    }

    public static Ingredients getIngredients(String code, int reqLevel, String itemName) {
        // Exact key match; any difference in the name text gives null.
        return RECIPE_MAP.get(code + "_" + reqLevel + "_" + itemName);
    }

    /**
     * 计算制作所需材料
     * @param craftType 技艺中文，如 玉食客
     * @param targetLevel 目标等级 1-9
     * @param craftLevel 制作产物等级 1-9
     * @param mainItemName 主要产物名称
     * @param expNow 当前熟练度
     * @param fuxiItemName 等级突破专用产物名，留空自动取描述第一个
     * @return 最终材料报告
     */
    public static String calculateCraftReport(
            String craftType,
            int targetLevel,
            int craftLevel,
            String mainItemName,
            int expNow,
            String fuxiItemName) {

        // Every path of computeCraftMaterials adds at least one line, so a failure reaches the
        // caller as a single message line.
        List<String> reportLines = computeCraftMaterials(
                craftType,
                targetLevel,
                craftLevel,
                mainItemName,
                expNow,
                fuxiItemName);

        if (reportLines.isEmpty()) {
            return "计算失败，请检查参数是否正确";
        }

        return TextUtils.join("\n", reportLines);
    }

    /**
     * 全规则计算核心
     * @param craftType 技艺中文，如 玉食客
     * @param targetLevel 目标等级 1-9
     * @param craftLevel 制作产物等级 1-9
     * @param mainItemName 主要产物名称
     * @param expNow 当前熟练度
     * @param fuxiItemName 等级突破专用产物名，留空自动取描述第一个
     * @return 材料集合 列表
     */
    public static List<String> computeCraftMaterials(
            String craftType,
            int targetLevel,
            int craftLevel,
            String mainItemName,
            int expNow,
            String fuxiItemName) {

        List<String> result = new ArrayList<>();
        // The returned code is used for recipe and description keys. Exp and yield lookups instead
        // pass the UI name, which is mapped again inside those getters.
        String code = getCodeName(craftType);

        // 全局参数合法性校验
        if (code == null
                || targetLevel < 1 || targetLevel > 9
                || craftLevel   < 1 || craftLevel   > 9
                || TextUtils.isEmpty(mainItemName)) {
            result.add("计算失败：参数错误");
            return result;
        }

        // 获取当前等级所需总经验
        int maxExp = getLevelExperience(craftType, targetLevel);
        // maxExp is the table value for targetLevel, e.g. 160 for 玉食客 at level 3. A missing table
        // or an out-of-range level gives -1.
        if (maxExp <= 0) {
            result.add("计算失败：未找到熟练度数据");
            return result;
        }

        // 经验修正
        if (expNow < 0) expNow = 0;
        // Negative input has just been clamped to 0. Input at or above the total ends the
        // calculation with a message instead of a list of materials.
        if (expNow >= maxExp) {
            result.add("当前熟练度已满足升级，无需制作");
            return result;
        }
        // 单次差值计算
        int diffExp = maxExp - expNow;
        // The craft count is the proficiency gap multiplied by 1, 3 or 9 for products 0, 1 or 2
        // levels below the target. For example, a target-3 total of 160 with expNow 100 gives a
        // gap of 60, and craftLevel 2 turns that into 180. A craftLevel above the target or more
        // than two levels below it fails.
        int decupleCraftTimes;
        if (craftLevel == targetLevel) {
            decupleCraftTimes = diffExp;
        } else if (craftLevel == targetLevel - 1) {
            decupleCraftTimes = diffExp * 3;
        } else if (craftLevel == targetLevel - 2) {
            decupleCraftTimes = diffExp * 9;
        } else {
            result.add("计算失败：制作产物等级只能为当前等级、当前等级-1、当前等级-2");
            return result;
        }

        // 当前等级产量
        int yieldPerRound = getCraftYield(craftType, targetLevel);

        // 主要产物配方
        Ingredients mainData = getIngredients(code, craftLevel, mainItemName);
        // The main recipe is looked up at craftLevel, so mainItemName must be a full row
        // registered at that level.
        if (mainData == null) {
            result.add("计算失败：未找到产物【" + mainItemName + "】的材料数据");
            return result;
        }

        // 突破专用产物：留空默认取目标等级描述第一件
        if (TextUtils.isEmpty(fuxiItemName)) {
            // An empty name is replaced by the head of the target level's first description row,
            // and that head string is used as the item name.
            fuxiItemName = getDescriptionHead(code, targetLevel);
        }
        // The breakthrough recipe is looked up at targetLevel, not craftLevel.
        Ingredients fuxiData = getIngredients(code, targetLevel, fuxiItemName);
        if (fuxiData == null) {
            // A second attempt uses the description head. If it also fails, the error names
            // fuxiItemName, which may already be the head.
            fuxiData = getIngredients(code, targetLevel, getDescriptionHead(code, targetLevel));
            if (fuxiData == null) {
                result.add("计算失败：未找到等级突破产物【" + fuxiItemName + "】的材料数据");
                return result;
            }
        }

        // LinkedHashMap keeps first-insertion order, so the output lists the materials in the
        // order of the addMaterial calls below. A name used by both recipes is merged into its
        // first position.
        Map<String, Integer> materialMap = new LinkedHashMap<>();
        // 混搭等级累加计算
        addMaterial(materialMap, mainData.mainMaterial, mainData.mainAmount * decupleCraftTimes);
        // Breakthrough amounts scale with the target level's yield, not with the craft count: at
        // target 3 for YUSHIKE the yield is 4, so 5 粳稻 becomes 20.
        addMaterial(materialMap, fuxiData.mainMaterial, fuxiData.mainAmount * yieldPerRound);
        addMaterial(materialMap, mainData.auxMaterial, mainData.auxAmount * decupleCraftTimes);
        addMaterial(materialMap, fuxiData.auxMaterial, fuxiData.auxAmount * yieldPerRound);
        addMaterial(materialMap, mainData.catalystMaterial, mainData.catalystAmount * decupleCraftTimes);
        addMaterial(materialMap, fuxiData.catalystMaterial, fuxiData.catalystAmount * yieldPerRound);
        // Example: YUSHIKE, target 3, craft level 3, row "香芹火腿、葱炒白贝" for both products, expNow
        // 100. That gives 60 crafts and yield 4, so 粳稻 300+20=320, 一夕纯火 60+4=64, 沧海石 180+12=192,
        // and spirit 60*7+4*7=448.
        int spiritTotal = decupleCraftTimes * mainData.spiritPerUnit
                        + yieldPerRound * fuxiData.spiritPerUnit;

        // 组装输出
        for (Map.Entry<String, Integer> item : materialMap.entrySet()) {
            if (item.getValue() != null && item.getValue() > 0) {
                // Each line has the form name*amount, e.g. "粳稻*320".
                result.add(item.getKey() + "*" + item.getValue());
            }
        }
        // The spirit line is always added last.
        result.add("神工值*" + spiritTotal);
        return result;
    }

    public static void addMaterial(Map<String, Integer> map, String name, int val) {
        // Empty names and non-positive values are ignored, so a zero-amount field never creates an
        // entry. Otherwise the value is added to any existing total for that name.
        if (TextUtils.isEmpty(name) || val <= 0) return;
        Integer oldVal = map.get(name);
        map.put(name, oldVal == null ? val : val + oldVal);
    }

    public static List<String> getDescriptionList(String uiTypeName, String levelCode) {
        String key = getCodeName(uiTypeName);
        if (key == null) return Collections.emptyList();
        // levelCode is concatenated as given, so "3" matches but "03" or " 3" gives an empty list.
        // A found list is the stored fixed-size list itself.
        List<String> list = DESC_MAP.get(key + "_" + levelCode);
        return list == null ? Collections.emptyList() : list;
    }

    public static int getCraftYield(String uiTypeName, int targetLevel) {
        String key = getCodeName(uiTypeName);
        // Returns 0 for an unknown type or a level outside 1 to 9.
        if (key == null || targetLevel < 1 || targetLevel > 9) return 0;
        int[] arr = CRAFT_YIELD_MAP.get(key);
        // The level is 1-based, so it is shifted to the array index; level 9 reads the last entry.
        return arr == null ? 0 : arr[targetLevel - 1];
    }

    public static int getLevelExperience(String uiTypeName, int level) {
        String key = getCodeName(uiTypeName);
        // -1 marks an unknown type or a level outside 1 to 9, and computeCraftMaterials treats any
        // value of 0 or less as missing data.
        if (key == null || level < 1 || level > 9) return -1;
        int[] arr = LEVEL_EXP_MAP.get(key);
        return arr == null ? -1 : arr[level - 1];
    }

    public static void initLevelExpMapping() {
        // Values rise with each level and are compared directly against the current proficiency.
        // ZHUQISHI uses a much smaller scale than the other three skills.
        LEVEL_EXP_MAP.put("YUSHIKE", new int[]{30, 80, 160, 280, 450, 680, 980, 1370, 1870});
        LEVEL_EXP_MAP.put("SHENNONG", new int[]{30, 80, 160, 280, 450, 680, 980, 1370, 1870});
        LEVEL_EXP_MAP.put("ZHUQISHI", new int[]{8, 20, 36, 60, 88, 120, 160, 208, 264});
        LEVEL_EXP_MAP.put("JIQIAOSHI", new int[]{30, 80, 160, 280, 450, 680, 980, 1370, 1870});
    }


}
