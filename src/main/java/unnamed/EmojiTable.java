/*
 * Holds static lookup tables that tie short codes such as "#7", "#v0101" or "[2e3]" to resource
 * names such as "f007", and codes to drawable resource ids from the generated R class. Two string
 * maps translate a name to its code and a code back to its name; static initializers fill them
 * when the class is first used. A small integer map ties the indexes 1 to 4 to the code prefixes
 * "#v01" and "#v02". The four drawable maps start empty and are filled only when the matching load
 * method runs, so callers must run that loader before reading a map or its alias. Every field is
 * public and static, and every reader shares the same map objects.
 */
package unnamed;

import com.ixraro.zzb.R;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Emoji表情
 */
public class EmojiTable {

    /**
     * Maps each numbered face code to its drawable id and is filled by loadFaceDrawables. A
     * LinkedHashMap keeps keys in insertion order, so iterating it returns "#1", "#2" and so on in
     * the order the loader puts them. That order is stable from run to run; a HashMap would return
     * the keys in hash order instead.
     */
    public static LinkedHashMap<String, Integer> faceDrawables = new LinkedHashMap<String, Integer>();
    /**
     * Maps the codes "#v0101" to "#v0136" to drawable ids and is filled by loadV01Drawables;
     * insertion order is kept, as in faceDrawables. Every key starts with "#v01", the prefix that
     * groupByIndex returns for indexes 1 and 2.
     */
    public static LinkedHashMap<String, Integer> v01Drawables = new LinkedHashMap<String, Integer>();
    /**
     * Maps the codes "#v0201" to "#v0236" to drawable ids and is filled by loadV02Drawables. Every
     * key starts with "#v02", the prefix that groupByIndex returns for indexes 3 and 4.
     */
    public static LinkedHashMap<String, Integer> v02Drawables = new LinkedHashMap<String, Integer>();
    /**
     * Maps the codes "#-2" to "#-31" to drawable ids and is filled by loadSpecialDrawables. Its
     * codes appear in neither string map, so this map is the only place they resolve to anything.
     */
    public static LinkedHashMap<String, Integer> specialDrawables = new LinkedHashMap<String, Integer>();
    /** The same maps under the names the expression panels use. */
    public static final LinkedHashMap<String, Integer> faceMap = faceDrawables;
    /**
     * These aliases, faceMap included, are final fields. Each is set once at class initialization
     * to the object its source field holds at that moment, so a put or clear through either name
     * shows through both. Java rejects a simple-name forward reference in a static initializer, so
     * each alias declaration must stay below the field it copies. If a source field is later given
     * a new map, its alias keeps pointing at the old one; change the contents with put or clear
     * instead.
     */
    public static final LinkedHashMap<String, Integer> v01DrawMap = v01Drawables;
    /**
     * Shares the v02Drawables object, so it stays empty until loadV02Drawables runs.
     */
    public static final LinkedHashMap<String, Integer> v02DrawMap = v02Drawables;
    /**
     * Shares the specialDrawables object, so reading it before loadSpecialDrawables gives an empty
     * map, not null.
     */
    public static final LinkedHashMap<String, Integer> specialDrawMap = specialDrawables;

    /**
     * Maps a resource name to its code and is filled by the static block below when the class is
     * initialized. A HashMap gives no iteration order, so this map serves for lookups only. A name
     * that is not a key, including every v-prefixed name, makes get return null.
     */
    public static Map<String, String> codeByName = new HashMap<String, String>();

    static {
        // Face names use a three-digit, zero-padded number, while codes use the bare number: f007
        // maps to "#7", f010 to "#10" and f100 to "#100". Converting between the two means adding
        // or stripping the leading zeros, not just swapping the prefix.
        codeByName.put("f001", "#1");
        codeByName.put("f002", "#2");
        codeByName.put("f003", "#3");
        codeByName.put("f004", "#4");
        codeByName.put("f005", "#5");
        codeByName.put("f006", "#6");
        codeByName.put("f007", "#7");
        codeByName.put("f008", "#8");
        codeByName.put("f009", "#9");
        codeByName.put("f010", "#10");
        codeByName.put("f011", "#11");
        codeByName.put("f012", "#12");
        codeByName.put("f013", "#13");
        codeByName.put("f014", "#14");
        codeByName.put("f015", "#15");
        codeByName.put("f016", "#16");
        codeByName.put("f017", "#17");
        codeByName.put("f018", "#18");
        codeByName.put("f019", "#19");
        codeByName.put("f020", "#20");
        codeByName.put("f021", "#21");
        codeByName.put("f022", "#22");
        codeByName.put("f023", "#23");
        codeByName.put("f024", "#24");
        codeByName.put("f025", "#25");
        codeByName.put("f026", "#26");
        codeByName.put("f027", "#27");
        codeByName.put("f028", "#28");
        codeByName.put("f029", "#29");
        codeByName.put("f030", "#30");
        codeByName.put("f031", "#31");
        codeByName.put("f032", "#32");
        codeByName.put("f033", "#33");
        codeByName.put("f034", "#34");
        codeByName.put("f035", "#35");
        codeByName.put("f036", "#36");
        codeByName.put("f037", "#37");
        codeByName.put("f038", "#38");
        codeByName.put("f039", "#39");
        codeByName.put("f040", "#40");
        codeByName.put("f041", "#41");
        codeByName.put("f042", "#42");
        codeByName.put("f043", "#43");
        codeByName.put("f044", "#44");
        codeByName.put("f045", "#45");
        codeByName.put("f046", "#46");
        codeByName.put("f047", "#47");
        codeByName.put("f048", "#48");
        codeByName.put("f049", "#49");
        codeByName.put("f050", "#50");
        codeByName.put("f051", "#51");
        codeByName.put("f052", "#52");
        codeByName.put("f053", "#53");
        codeByName.put("f054", "#54");
        codeByName.put("f055", "#55");
        codeByName.put("f056", "#56");
        codeByName.put("f057", "#57");
        codeByName.put("f058", "#58");
        codeByName.put("f059", "#59");
        codeByName.put("f060", "#60");
        codeByName.put("f061", "#61");
        codeByName.put("f062", "#62");
        codeByName.put("f063", "#63");
        codeByName.put("f064", "#64");
        codeByName.put("f065", "#65");
        codeByName.put("f066", "#66");
        codeByName.put("f067", "#67");
        codeByName.put("f068", "#68");
        codeByName.put("f069", "#69");
        codeByName.put("f070", "#70");
        codeByName.put("f071", "#71");
        codeByName.put("f072", "#72");
        codeByName.put("f073", "#73");
        codeByName.put("f074", "#74");
        codeByName.put("f075", "#75");
        codeByName.put("f076", "#76");
        codeByName.put("f077", "#77");
        codeByName.put("f078", "#78");
        codeByName.put("f079", "#79");
        codeByName.put("f080", "#80");
        codeByName.put("f081", "#81");
        codeByName.put("f082", "#82");
        codeByName.put("f083", "#83");
        codeByName.put("f084", "#84");
        codeByName.put("f085", "#85");
        codeByName.put("f086", "#86");
        codeByName.put("f087", "#87");
        codeByName.put("f088", "#88");
        codeByName.put("f089", "#89");
        codeByName.put("f090", "#90");
        codeByName.put("f091", "#91");
        codeByName.put("f092", "#92");
        codeByName.put("f093", "#93");
        codeByName.put("f094", "#94");
        codeByName.put("f095", "#95");
        codeByName.put("f096", "#96");
        codeByName.put("f097", "#97");
        codeByName.put("f098", "#98");
        codeByName.put("f099", "#99");
        // f100 is the last face name, and "#100" is the only face code with three digits.
        codeByName.put("f100", "#100");
        
        // emoji_N maps to the bracketed code "[N]" for N from 1 to 36. Only the brackets tell
        // these codes apart from the face codes, so "[7]" and "#7" are separate keys elsewhere and
        // resolve to different names.
        codeByName.put("emoji_1", "[1]");
        codeByName.put("emoji_2", "[2]");
        codeByName.put("emoji_3", "[3]");
        codeByName.put("emoji_4", "[4]");
        codeByName.put("emoji_5", "[5]");
        codeByName.put("emoji_6", "[6]");
        codeByName.put("emoji_7", "[7]");
        codeByName.put("emoji_8", "[8]");
        codeByName.put("emoji_9", "[9]");
        codeByName.put("emoji_10", "[10]");
        codeByName.put("emoji_11", "[11]");
        codeByName.put("emoji_12", "[12]");
        codeByName.put("emoji_13", "[13]");
        codeByName.put("emoji_14", "[14]");
        codeByName.put("emoji_15", "[15]");
        codeByName.put("emoji_16", "[16]");
        codeByName.put("emoji_17", "[17]");
        codeByName.put("emoji_18", "[18]");
        codeByName.put("emoji_19", "[19]");
        codeByName.put("emoji_20", "[20]");
        codeByName.put("emoji_21", "[21]");
        codeByName.put("emoji_22", "[22]");
        codeByName.put("emoji_23", "[23]");
        codeByName.put("emoji_24", "[24]");
        codeByName.put("emoji_25", "[25]");
        codeByName.put("emoji_26", "[26]");
        codeByName.put("emoji_27", "[27]");
        codeByName.put("emoji_28", "[28]");
        codeByName.put("emoji_29", "[29]");
        codeByName.put("emoji_30", "[30]");
        codeByName.put("emoji_31", "[31]");
        codeByName.put("emoji_32", "[32]");
        codeByName.put("emoji_33", "[33]");
        codeByName.put("emoji_34", "[34]");
        codeByName.put("emoji_35", "[35]");
        codeByName.put("emoji_36", "[36]");
        // emoji2_N maps to "[2eN]" for N from 1 to 16. The "2e" inside the brackets keeps these
        // codes apart from the emoji_ codes: emoji2_3 gives "[2e3]", while emoji_3 gives "[3]".
        codeByName.put("emoji2_1", "[2e1]");
        codeByName.put("emoji2_2", "[2e2]");
        codeByName.put("emoji2_3", "[2e3]");
        codeByName.put("emoji2_4", "[2e4]");
        codeByName.put("emoji2_5", "[2e5]");
        codeByName.put("emoji2_6", "[2e6]");
        codeByName.put("emoji2_7", "[2e7]");
        codeByName.put("emoji2_8", "[2e8]");
        codeByName.put("emoji2_9", "[2e9]");
        codeByName.put("emoji2_10", "[2e10]");
        codeByName.put("emoji2_11", "[2e11]");
        codeByName.put("emoji2_12", "[2e12]");
        codeByName.put("emoji2_13", "[2e13]");
        codeByName.put("emoji2_14", "[2e14]");
        codeByName.put("emoji2_15", "[2e15]");
        codeByName.put("emoji2_16", "[2e16]");
        
        // emoji3_N maps to "[3eN]" for N from 1 to 36, so emoji3_12 gives "[3e12]". The block puts
        // 188 names in all (100 faces plus 36, 16 and 36 bracketed ones), and each name is
        // different, so no put replaces an earlier one.
        codeByName.put("emoji3_1", "[3e1]");
        codeByName.put("emoji3_2", "[3e2]");
        codeByName.put("emoji3_3", "[3e3]");
        codeByName.put("emoji3_4", "[3e4]");
        codeByName.put("emoji3_5", "[3e5]");
        codeByName.put("emoji3_6", "[3e6]");
        codeByName.put("emoji3_7", "[3e7]");
        codeByName.put("emoji3_8", "[3e8]");
        codeByName.put("emoji3_9", "[3e9]");
        codeByName.put("emoji3_10", "[3e10]");
        codeByName.put("emoji3_11", "[3e11]");
        codeByName.put("emoji3_12", "[3e12]");
        codeByName.put("emoji3_13", "[3e13]");
        codeByName.put("emoji3_14", "[3e14]");
        codeByName.put("emoji3_15", "[3e15]");
        codeByName.put("emoji3_16", "[3e16]");
        codeByName.put("emoji3_17", "[3e17]");
        codeByName.put("emoji3_18", "[3e18]");
        codeByName.put("emoji3_19", "[3e19]");
        codeByName.put("emoji3_20", "[3e20]");
        codeByName.put("emoji3_21", "[3e21]");
        codeByName.put("emoji3_22", "[3e22]");
        codeByName.put("emoji3_23", "[3e23]");
        codeByName.put("emoji3_24", "[3e24]");
        codeByName.put("emoji3_25", "[3e25]");
        codeByName.put("emoji3_26", "[3e26]");
        codeByName.put("emoji3_27", "[3e27]");
        codeByName.put("emoji3_28", "[3e28]");
        codeByName.put("emoji3_29", "[3e29]");
        codeByName.put("emoji3_30", "[3e30]");
        codeByName.put("emoji3_31", "[3e31]");
        codeByName.put("emoji3_32", "[3e32]");
        codeByName.put("emoji3_33", "[3e33]");
        codeByName.put("emoji3_34", "[3e34]");
        codeByName.put("emoji3_35", "[3e35]");
        codeByName.put("emoji3_36", "[3e36]");
        
    }

    /**
     * Maps a code back to its resource name and is filled by the static block below. It holds
     * every pair of codeByName reversed, plus v-series codes that codeByName lacks. A round trip
     * from name to code and back works for the face and bracketed families, for example "f007" to
     * "#7" to "f007". For v-series codes only the code-to-name direction exists.
     */
    public static Map<String, String> nameByCode = new HashMap<String, String>();

    static {
        // Lookups must use the bare number: "#7" returns "f007", but "#007" is not a key and
        // returns null.
        nameByCode.put("#1", "f001");
        nameByCode.put("#2", "f002");
        nameByCode.put("#3", "f003");
        nameByCode.put("#4", "f004");
        nameByCode.put("#5", "f005");
        nameByCode.put("#6", "f006");
        nameByCode.put("#7", "f007");
        nameByCode.put("#8", "f008");
        nameByCode.put("#9", "f009");
        nameByCode.put("#10", "f010");
        nameByCode.put("#11", "f011");
        nameByCode.put("#12", "f012");
        nameByCode.put("#13", "f013");
        nameByCode.put("#14", "f014");
        nameByCode.put("#15", "f015");
        nameByCode.put("#16", "f016");
        nameByCode.put("#17", "f017");
        nameByCode.put("#18", "f018");
        nameByCode.put("#19", "f019");
        nameByCode.put("#20", "f020");
        nameByCode.put("#21", "f021");
        nameByCode.put("#22", "f022");
        nameByCode.put("#23", "f023");
        nameByCode.put("#24", "f024");
        nameByCode.put("#25", "f025");
        nameByCode.put("#26", "f026");
        nameByCode.put("#27", "f027");
        nameByCode.put("#28", "f028");
        nameByCode.put("#29", "f029");
        nameByCode.put("#30", "f030");
        nameByCode.put("#31", "f031");
        nameByCode.put("#32", "f032");
        nameByCode.put("#33", "f033");
        nameByCode.put("#34", "f034");
        nameByCode.put("#35", "f035");
        nameByCode.put("#36", "f036");
        nameByCode.put("#37", "f037");
        nameByCode.put("#38", "f038");
        nameByCode.put("#39", "f039");
        nameByCode.put("#40", "f040");
        nameByCode.put("#41", "f041");
        nameByCode.put("#42", "f042");
        nameByCode.put("#43", "f043");
        nameByCode.put("#44", "f044");
        nameByCode.put("#45", "f045");
        nameByCode.put("#46", "f046");
        nameByCode.put("#47", "f047");
        nameByCode.put("#48", "f048");
        nameByCode.put("#49", "f049");
        nameByCode.put("#50", "f050");
        nameByCode.put("#51", "f051");
        nameByCode.put("#52", "f052");
        nameByCode.put("#53", "f053");
        nameByCode.put("#54", "f054");
        nameByCode.put("#55", "f055");
        nameByCode.put("#56", "f056");
        nameByCode.put("#57", "f057");
        nameByCode.put("#58", "f058");
        nameByCode.put("#59", "f059");
        nameByCode.put("#60", "f060");
        nameByCode.put("#61", "f061");
        nameByCode.put("#62", "f062");
        nameByCode.put("#63", "f063");
        nameByCode.put("#64", "f064");
        nameByCode.put("#65", "f065");
        nameByCode.put("#66", "f066");
        nameByCode.put("#67", "f067");
        nameByCode.put("#68", "f068");
        nameByCode.put("#69", "f069");
        nameByCode.put("#70", "f070");
        nameByCode.put("#71", "f071");
        nameByCode.put("#72", "f072");
        nameByCode.put("#73", "f073");
        nameByCode.put("#74", "f074");
        nameByCode.put("#75", "f075");
        nameByCode.put("#76", "f076");
        nameByCode.put("#77", "f077");
        nameByCode.put("#78", "f078");
        nameByCode.put("#79", "f079");
        nameByCode.put("#80", "f080");
        nameByCode.put("#81", "f081");
        nameByCode.put("#82", "f082");
        nameByCode.put("#83", "f083");
        nameByCode.put("#84", "f084");
        nameByCode.put("#85", "f085");
        nameByCode.put("#86", "f086");
        nameByCode.put("#87", "f087");
        nameByCode.put("#88", "f088");
        nameByCode.put("#89", "f089");
        nameByCode.put("#90", "f090");
        nameByCode.put("#91", "f091");
        nameByCode.put("#92", "f092");
        nameByCode.put("#93", "f093");
        nameByCode.put("#94", "f094");
        nameByCode.put("#95", "f095");
        nameByCode.put("#96", "f096");
        nameByCode.put("#97", "f097");
        nameByCode.put("#98", "f098");
        nameByCode.put("#99", "f099");
        // "#100" maps back to "f100", which closes the face range; for these 100 codes the name
        // always has three digits.
        nameByCode.put("#100", "f100");

        // For the v-series the name is the code without its leading "#", so "#v0101" gives
        // "v0101". The codes keep their zero padding, so "#v0107" is a key and "#v017" is not.
        // This first group runs from "#v0101" to "#v0136", 36 codes, the same keys that
        // loadV01Drawables puts.
        nameByCode.put("#v0101", "v0101");
        nameByCode.put("#v0102", "v0102");
        nameByCode.put("#v0103", "v0103");
        nameByCode.put("#v0104", "v0104");
        nameByCode.put("#v0105", "v0105");
        nameByCode.put("#v0106", "v0106");
        nameByCode.put("#v0107", "v0107");
        nameByCode.put("#v0108", "v0108");
        nameByCode.put("#v0109", "v0109");
        nameByCode.put("#v0110", "v0110");
        nameByCode.put("#v0111", "v0111");
        nameByCode.put("#v0112", "v0112");
        nameByCode.put("#v0113", "v0113");
        nameByCode.put("#v0114", "v0114");
        nameByCode.put("#v0115", "v0115");
        nameByCode.put("#v0116", "v0116");
        nameByCode.put("#v0117", "v0117");
        nameByCode.put("#v0118", "v0118");
        nameByCode.put("#v0119", "v0119");
        nameByCode.put("#v0120", "v0120");
        nameByCode.put("#v0121", "v0121");
        nameByCode.put("#v0122", "v0122");
        nameByCode.put("#v0123", "v0123");
        nameByCode.put("#v0124", "v0124");
        nameByCode.put("#v0125", "v0125");
        nameByCode.put("#v0126", "v0126");
        nameByCode.put("#v0127", "v0127");
        nameByCode.put("#v0128", "v0128");
        nameByCode.put("#v0129", "v0129");
        nameByCode.put("#v0130", "v0130");
        nameByCode.put("#v0131", "v0131");
        nameByCode.put("#v0132", "v0132");
        nameByCode.put("#v0133", "v0133");
        nameByCode.put("#v0134", "v0134");
        nameByCode.put("#v0135", "v0135");
        nameByCode.put("#v0136", "v0136");
        // The codes "#v0201" to "#v0236", 36 in all, are the same keys that loadV02Drawables puts
        // into v02Drawables. A code taken from that map can therefore be turned into its name
        // here.
        nameByCode.put("#v0201", "v0201");
        nameByCode.put("#v0202", "v0202");
        nameByCode.put("#v0203", "v0203");
        nameByCode.put("#v0204", "v0204");
        nameByCode.put("#v0205", "v0205");
        nameByCode.put("#v0206", "v0206");
        nameByCode.put("#v0207", "v0207");
        nameByCode.put("#v0208", "v0208");
        nameByCode.put("#v0209", "v0209");
        nameByCode.put("#v0210", "v0210");
        nameByCode.put("#v0211", "v0211");
        nameByCode.put("#v0212", "v0212");
        nameByCode.put("#v0213", "v0213");
        nameByCode.put("#v0214", "v0214");
        nameByCode.put("#v0215", "v0215");
        nameByCode.put("#v0216", "v0216");
        nameByCode.put("#v0217", "v0217");
        nameByCode.put("#v0218", "v0218");
        nameByCode.put("#v0219", "v0219");
        nameByCode.put("#v0220", "v0220");
        nameByCode.put("#v0221", "v0221");
        nameByCode.put("#v0222", "v0222");
        nameByCode.put("#v0223", "v0223");
        nameByCode.put("#v0224", "v0224");
        nameByCode.put("#v0225", "v0225");
        nameByCode.put("#v0226", "v0226");
        nameByCode.put("#v0227", "v0227");
        nameByCode.put("#v0228", "v0228");
        nameByCode.put("#v0229", "v0229");
        nameByCode.put("#v0230", "v0230");
        nameByCode.put("#v0231", "v0231");
        nameByCode.put("#v0232", "v0232");
        nameByCode.put("#v0233", "v0233");
        nameByCode.put("#v0234", "v0234");
        nameByCode.put("#v0235", "v0235");
        nameByCode.put("#v0236", "v0236");

        // The codes "#v0301" to "#v0333", 33 in all, each map to their name with the "#" dropped.
        nameByCode.put("#v0301", "v0301");
        nameByCode.put("#v0302", "v0302");
        nameByCode.put("#v0303", "v0303");
        nameByCode.put("#v0304", "v0304");
        nameByCode.put("#v0305", "v0305");
        nameByCode.put("#v0306", "v0306");
        nameByCode.put("#v0307", "v0307");
        nameByCode.put("#v0308", "v0308");
        nameByCode.put("#v0309", "v0309");
        nameByCode.put("#v0310", "v0310");
        nameByCode.put("#v0311", "v0311");
        nameByCode.put("#v0312", "v0312");
        nameByCode.put("#v0313", "v0313");
        nameByCode.put("#v0314", "v0314");
        nameByCode.put("#v0315", "v0315");
        nameByCode.put("#v0316", "v0316");
        nameByCode.put("#v0317", "v0317");
        nameByCode.put("#v0318", "v0318");
        nameByCode.put("#v0319", "v0319");
        nameByCode.put("#v0320", "v0320");
        nameByCode.put("#v0321", "v0321");
        nameByCode.put("#v0322", "v0322");
        nameByCode.put("#v0323", "v0323");
        nameByCode.put("#v0324", "v0324");
        nameByCode.put("#v0325", "v0325");
        nameByCode.put("#v0326", "v0326");
        nameByCode.put("#v0327", "v0327");
        nameByCode.put("#v0328", "v0328");
        nameByCode.put("#v0329", "v0329");
        nameByCode.put("#v0330", "v0330");
        nameByCode.put("#v0331", "v0331");
        nameByCode.put("#v0332", "v0332");
        nameByCode.put("#v0333", "v0333");

        // The codes "#v0401" to "#v0439", 39 in all. Like the other v groups, they exist only in
        // this direction.
        nameByCode.put("#v0401", "v0401");
        nameByCode.put("#v0402", "v0402");
        nameByCode.put("#v0403", "v0403");
        nameByCode.put("#v0404", "v0404");
        nameByCode.put("#v0405", "v0405");
        nameByCode.put("#v0406", "v0406");
        nameByCode.put("#v0407", "v0407");
        nameByCode.put("#v0408", "v0408");
        nameByCode.put("#v0409", "v0409");
        nameByCode.put("#v0410", "v0410");
        nameByCode.put("#v0411", "v0411");
        nameByCode.put("#v0412", "v0412");
        nameByCode.put("#v0413", "v0413");
        nameByCode.put("#v0414", "v0414");
        nameByCode.put("#v0415", "v0415");
        nameByCode.put("#v0416", "v0416");
        nameByCode.put("#v0417", "v0417");
        nameByCode.put("#v0418", "v0418");
        nameByCode.put("#v0419", "v0419");
        nameByCode.put("#v0420", "v0420");
        nameByCode.put("#v0421", "v0421");
        nameByCode.put("#v0422", "v0422");
        nameByCode.put("#v0423", "v0423");
        nameByCode.put("#v0424", "v0424");
        nameByCode.put("#v0425", "v0425");
        nameByCode.put("#v0426", "v0426");
        nameByCode.put("#v0427", "v0427");
        nameByCode.put("#v0428", "v0428");
        nameByCode.put("#v0429", "v0429");
        nameByCode.put("#v0430", "v0430");
        nameByCode.put("#v0431", "v0431");
        nameByCode.put("#v0432", "v0432");
        nameByCode.put("#v0433", "v0433");
        nameByCode.put("#v0434", "v0434");
        nameByCode.put("#v0435", "v0435");
        nameByCode.put("#v0436", "v0436");
        nameByCode.put("#v0437", "v0437");
        nameByCode.put("#v0438", "v0438");
        nameByCode.put("#v0439", "v0439");
        
        // Bracketed codes map back to emoji_ names: "[12]" gives "emoji_12". Keys must match
        // exactly, so "[ 12]" or "[012]" return null.
        nameByCode.put("[1]", "emoji_1");
        nameByCode.put("[2]", "emoji_2");
        nameByCode.put("[3]", "emoji_3");
        nameByCode.put("[4]", "emoji_4");
        nameByCode.put("[5]", "emoji_5");
        nameByCode.put("[6]", "emoji_6");
        nameByCode.put("[7]", "emoji_7");
        nameByCode.put("[8]", "emoji_8");
        nameByCode.put("[9]", "emoji_9");
        nameByCode.put("[10]", "emoji_10");
        nameByCode.put("[11]", "emoji_11");
        nameByCode.put("[12]", "emoji_12");
        nameByCode.put("[13]", "emoji_13");
        nameByCode.put("[14]", "emoji_14");
        nameByCode.put("[15]", "emoji_15");
        nameByCode.put("[16]", "emoji_16");
        nameByCode.put("[17]", "emoji_17");
        nameByCode.put("[18]", "emoji_18");
        nameByCode.put("[19]", "emoji_19");
        nameByCode.put("[20]", "emoji_20");
        nameByCode.put("[21]", "emoji_21");
        nameByCode.put("[22]", "emoji_22");
        nameByCode.put("[23]", "emoji_23");
        nameByCode.put("[24]", "emoji_24");
        nameByCode.put("[25]", "emoji_25");
        nameByCode.put("[26]", "emoji_26");
        nameByCode.put("[27]", "emoji_27");
        nameByCode.put("[28]", "emoji_28");
        nameByCode.put("[29]", "emoji_29");
        nameByCode.put("[30]", "emoji_30");
        nameByCode.put("[31]", "emoji_31");
        nameByCode.put("[32]", "emoji_32");
        nameByCode.put("[33]", "emoji_33");
        nameByCode.put("[34]", "emoji_34");
        nameByCode.put("[35]", "emoji_35");
        nameByCode.put("[36]", "emoji_36");
        
        // "[2eN]" codes for N from 1 to 16 map back to emoji2_N: "[2e16]" gives "emoji2_16", while
        // "[2e17]" is not a key.
        nameByCode.put("[2e1]", "emoji2_1");
        nameByCode.put("[2e2]", "emoji2_2");
        nameByCode.put("[2e3]", "emoji2_3");
        nameByCode.put("[2e4]", "emoji2_4");
        nameByCode.put("[2e5]", "emoji2_5");
        nameByCode.put("[2e6]", "emoji2_6");
        nameByCode.put("[2e7]", "emoji2_7");
        nameByCode.put("[2e8]", "emoji2_8");
        nameByCode.put("[2e9]", "emoji2_9");
        nameByCode.put("[2e10]", "emoji2_10");
        nameByCode.put("[2e11]", "emoji2_11");
        nameByCode.put("[2e12]", "emoji2_12");
        nameByCode.put("[2e13]", "emoji2_13");
        nameByCode.put("[2e14]", "emoji2_14");
        nameByCode.put("[2e15]", "emoji2_15");
        nameByCode.put("[2e16]", "emoji2_16");
        
        // "[3eN]" codes for N from 1 to 36 map back to emoji3_N, so "[3e36]" gives "emoji3_36".
        // After this block the map holds 188 reversed pairs plus 144 v-series codes (36, 36, 33
        // and 39), 332 entries in all.
        nameByCode.put("[3e1]", "emoji3_1");
        nameByCode.put("[3e2]", "emoji3_2");
        nameByCode.put("[3e3]", "emoji3_3");
        nameByCode.put("[3e4]", "emoji3_4");
        nameByCode.put("[3e5]", "emoji3_5");
        nameByCode.put("[3e6]", "emoji3_6");
        nameByCode.put("[3e7]", "emoji3_7");
        nameByCode.put("[3e8]", "emoji3_8");
        nameByCode.put("[3e9]", "emoji3_9");
        nameByCode.put("[3e10]", "emoji3_10");
        nameByCode.put("[3e11]", "emoji3_11");
        nameByCode.put("[3e12]", "emoji3_12");
        nameByCode.put("[3e13]", "emoji3_13");
        nameByCode.put("[3e14]", "emoji3_14");
        nameByCode.put("[3e15]", "emoji3_15");
        nameByCode.put("[3e16]", "emoji3_16");
        nameByCode.put("[3e17]", "emoji3_17");
        nameByCode.put("[3e18]", "emoji3_18");
        nameByCode.put("[3e19]", "emoji3_19");
        nameByCode.put("[3e20]", "emoji3_20");
        nameByCode.put("[3e21]", "emoji3_21");
        nameByCode.put("[3e22]", "emoji3_22");
        nameByCode.put("[3e23]", "emoji3_23");
        nameByCode.put("[3e24]", "emoji3_24");
        nameByCode.put("[3e25]", "emoji3_25");
        nameByCode.put("[3e26]", "emoji3_26");
        nameByCode.put("[3e27]", "emoji3_27");
        nameByCode.put("[3e28]", "emoji3_28");
        nameByCode.put("[3e29]", "emoji3_29");
        nameByCode.put("[3e30]", "emoji3_30");
        nameByCode.put("[3e31]", "emoji3_31");
        nameByCode.put("[3e32]", "emoji3_32");
        nameByCode.put("[3e33]", "emoji3_33");
        nameByCode.put("[3e34]", "emoji3_34");
        nameByCode.put("[3e35]", "emoji3_35");
        nameByCode.put("[3e36]", "emoji3_36");
    }

    /**
     * Maps an index to a code prefix: 1 and 2 both give "#v01", and 3 and 4 both give "#v02". Each
     * returned value is a prefix of every key in the matching drawable map, for example
     * "#v0107".startsWith("#v01") is true. Any other index, such as 0 or 5, gives null. The field
     * is final but the map is not, so entries can still be added or replaced.
     */
    public static final HashMap<Integer, String> groupByIndex = new HashMap<Integer, String>();

    static {
    	// The keys are int literals boxed to Integer, so get(1) finds this entry. A long such as
    	// 1L boxes to Long, which never equals an Integer, so get(1L) finds nothing.
    	groupByIndex.put(1, "#v01");
    	groupByIndex.put(2, "#v01");
    	groupByIndex.put(3, "#v02");
    	groupByIndex.put(4, "#v02");
    }

    /**
     * Fills faceDrawables, and faceMap with it, with 100 entries for the drawables f001 to f100;
     * until this runs, the map is empty. Running it again puts the same keys with the same values.
     * A LinkedHashMap does not move a key that is put again, so the content and order stay as they
     * were after the first run.
     */
    public static void loadFaceDrawables() {
        // Codes use the bare number while the drawable field is zero-padded, so "#1" takes
        // R.drawable.f001. The ids are ints from the generated R class and are boxed to Integer on
        // put.
        faceDrawables.put("#1", R.drawable.f001);
        faceDrawables.put("#2", R.drawable.f002);
        faceDrawables.put("#3", R.drawable.f003);
        faceDrawables.put("#4", R.drawable.f004);
        faceDrawables.put("#5", R.drawable.f005);
        faceDrawables.put("#6", R.drawable.f006);
        faceDrawables.put("#7", R.drawable.f007);
        faceDrawables.put("#8", R.drawable.f008);
        faceDrawables.put("#9", R.drawable.f009);
        faceDrawables.put("#10", R.drawable.f010);
        faceDrawables.put("#11", R.drawable.f011);
        faceDrawables.put("#12", R.drawable.f012);
        faceDrawables.put("#13", R.drawable.f013);
        faceDrawables.put("#14", R.drawable.f014);
        faceDrawables.put("#15", R.drawable.f015);
        faceDrawables.put("#16", R.drawable.f016);
        faceDrawables.put("#17", R.drawable.f017);
        faceDrawables.put("#18", R.drawable.f018);
        faceDrawables.put("#19", R.drawable.f019);
        faceDrawables.put("#20", R.drawable.f020);
        faceDrawables.put("#21", R.drawable.f021);
        faceDrawables.put("#22", R.drawable.f022);
        faceDrawables.put("#23", R.drawable.f023);
        faceDrawables.put("#24", R.drawable.f024);
        faceDrawables.put("#25", R.drawable.f025);
        faceDrawables.put("#26", R.drawable.f026);
        faceDrawables.put("#27", R.drawable.f027);
        faceDrawables.put("#28", R.drawable.f028);
        faceDrawables.put("#29", R.drawable.f029);
        faceDrawables.put("#30", R.drawable.f030);
        faceDrawables.put("#31", R.drawable.f031);
        faceDrawables.put("#32", R.drawable.f032);
        faceDrawables.put("#33", R.drawable.f033);
        faceDrawables.put("#34", R.drawable.f034);
        faceDrawables.put("#35", R.drawable.f035);
        faceDrawables.put("#36", R.drawable.f036);
        faceDrawables.put("#37", R.drawable.f037);
        faceDrawables.put("#38", R.drawable.f038);
        faceDrawables.put("#39", R.drawable.f039);
        faceDrawables.put("#40", R.drawable.f040);
        faceDrawables.put("#41", R.drawable.f041);
        faceDrawables.put("#42", R.drawable.f042);
        faceDrawables.put("#43", R.drawable.f043);
        faceDrawables.put("#44", R.drawable.f044);
        faceDrawables.put("#45", R.drawable.f045);
        faceDrawables.put("#46", R.drawable.f046);
        faceDrawables.put("#47", R.drawable.f047);
        faceDrawables.put("#48", R.drawable.f048);
        faceDrawables.put("#49", R.drawable.f049);
        faceDrawables.put("#50", R.drawable.f050);
        faceDrawables.put("#51", R.drawable.f051);
        faceDrawables.put("#52", R.drawable.f052);
        faceDrawables.put("#53", R.drawable.f053);
        // Here f054 is stored under "#801", not "#54". A lookup of "#54" in this map returns null,
        // and "#801" returns the f054 id. Because it is put in sequence, "#801" still comes 54th
        // when the map is iterated.
        faceDrawables.put("#801", R.drawable.f054);
        faceDrawables.put("#55", R.drawable.f055);
        faceDrawables.put("#56", R.drawable.f056);
        faceDrawables.put("#57", R.drawable.f057);
        faceDrawables.put("#58", R.drawable.f058);
        faceDrawables.put("#59", R.drawable.f059);
        faceDrawables.put("#60", R.drawable.f060);
        faceDrawables.put("#61", R.drawable.f061);
        faceDrawables.put("#62", R.drawable.f062);
        faceDrawables.put("#63", R.drawable.f063);
        // f064 is stored under "#802" in the same way and holds the 64th place in iteration order;
        // "#64" is not a key of this map.
        faceDrawables.put("#802", R.drawable.f064);
        faceDrawables.put("#65", R.drawable.f065);
        faceDrawables.put("#66", R.drawable.f066);
        faceDrawables.put("#67", R.drawable.f067);
        faceDrawables.put("#68", R.drawable.f068);
        // f069 is stored under "#803", the last of the three such keys, at the 69th place. The
        // bare-number keys resume with "#70" and run to "#100".
        faceDrawables.put("#803", R.drawable.f069);
        faceDrawables.put("#70", R.drawable.f070);
        faceDrawables.put("#71", R.drawable.f071);
        faceDrawables.put("#72", R.drawable.f072);
        faceDrawables.put("#73", R.drawable.f073);
        faceDrawables.put("#74", R.drawable.f074);
        faceDrawables.put("#75", R.drawable.f075);
        faceDrawables.put("#76", R.drawable.f076);
        faceDrawables.put("#77", R.drawable.f077);
        faceDrawables.put("#78", R.drawable.f078);
        faceDrawables.put("#79", R.drawable.f079);
        faceDrawables.put("#80", R.drawable.f080);
        faceDrawables.put("#81", R.drawable.f081);
        faceDrawables.put("#82", R.drawable.f082);
        faceDrawables.put("#83", R.drawable.f083);
        faceDrawables.put("#84", R.drawable.f084);
        faceDrawables.put("#85", R.drawable.f085);
        faceDrawables.put("#86", R.drawable.f086);
        faceDrawables.put("#87", R.drawable.f087);
        faceDrawables.put("#88", R.drawable.f088);
        faceDrawables.put("#89", R.drawable.f089);
        faceDrawables.put("#90", R.drawable.f090);
        faceDrawables.put("#91", R.drawable.f091);
        faceDrawables.put("#92", R.drawable.f092);
        faceDrawables.put("#93", R.drawable.f093);
        faceDrawables.put("#94", R.drawable.f094);
        faceDrawables.put("#95", R.drawable.f095);
        faceDrawables.put("#96", R.drawable.f096);
        faceDrawables.put("#97", R.drawable.f097);
        faceDrawables.put("#98", R.drawable.f098);
        faceDrawables.put("#99", R.drawable.f099);
        faceDrawables.put("#100", R.drawable.f100);
    }

    /**
     * Fills v01Drawables, and v01DrawMap with it, with 36 entries from "#v0101" to "#v0136". Each
     * code maps to the drawable named by the code without its "#". As with loadFaceDrawables,
     * repeated calls leave content and order unchanged.
     */
    public static void loadV01Drawables() {
        // These keys match the v01 codes in nameByCode, so "#v0101" resolves to the name "v0101"
        // there and to R.drawable.v0101 here.
        v01Drawables.put("#v0101", R.drawable.v0101);
        v01Drawables.put("#v0102", R.drawable.v0102);
        v01Drawables.put("#v0103", R.drawable.v0103);
        v01Drawables.put("#v0104", R.drawable.v0104);
        v01Drawables.put("#v0105", R.drawable.v0105);
        v01Drawables.put("#v0106", R.drawable.v0106);
        v01Drawables.put("#v0107", R.drawable.v0107);
        v01Drawables.put("#v0108", R.drawable.v0108);
        v01Drawables.put("#v0109", R.drawable.v0109);
        v01Drawables.put("#v0110", R.drawable.v0110);
        v01Drawables.put("#v0111", R.drawable.v0111);
        v01Drawables.put("#v0112", R.drawable.v0112);
        v01Drawables.put("#v0113", R.drawable.v0113);
        v01Drawables.put("#v0114", R.drawable.v0114);
        v01Drawables.put("#v0115", R.drawable.v0115);
        v01Drawables.put("#v0116", R.drawable.v0116);
        v01Drawables.put("#v0117", R.drawable.v0117);
        v01Drawables.put("#v0118", R.drawable.v0118);
        v01Drawables.put("#v0119", R.drawable.v0119);
        v01Drawables.put("#v0120", R.drawable.v0120);
        v01Drawables.put("#v0121", R.drawable.v0121);
        v01Drawables.put("#v0122", R.drawable.v0122);
        v01Drawables.put("#v0123", R.drawable.v0123);
        v01Drawables.put("#v0124", R.drawable.v0124);
        v01Drawables.put("#v0125", R.drawable.v0125);
        v01Drawables.put("#v0126", R.drawable.v0126);
        v01Drawables.put("#v0127", R.drawable.v0127);
        v01Drawables.put("#v0128", R.drawable.v0128);
        v01Drawables.put("#v0129", R.drawable.v0129);
        v01Drawables.put("#v0130", R.drawable.v0130);
        v01Drawables.put("#v0131", R.drawable.v0131);
        v01Drawables.put("#v0132", R.drawable.v0132);
        v01Drawables.put("#v0133", R.drawable.v0133);
        v01Drawables.put("#v0134", R.drawable.v0134);
        v01Drawables.put("#v0135", R.drawable.v0135);
        v01Drawables.put("#v0136", R.drawable.v0136);
    }

    /**
     * Fills v02Drawables, and v02DrawMap with it, with 36 entries from "#v0201" to "#v0236". Each
     * loader writes only its own map, so the loaders can run in any order without affecting one
     * another.
     */
    public static void loadV02Drawables() {
        // Iteration returns "#v0201" first and "#v0236" last, the order of these puts.
        v02Drawables.put("#v0201", R.drawable.v0201);
        v02Drawables.put("#v0202", R.drawable.v0202);
        v02Drawables.put("#v0203", R.drawable.v0203);
        v02Drawables.put("#v0204", R.drawable.v0204);
        v02Drawables.put("#v0205", R.drawable.v0205);
        v02Drawables.put("#v0206", R.drawable.v0206);
        v02Drawables.put("#v0207", R.drawable.v0207);
        v02Drawables.put("#v0208", R.drawable.v0208);
        v02Drawables.put("#v0209", R.drawable.v0209);
        v02Drawables.put("#v0210", R.drawable.v0210);
        v02Drawables.put("#v0211", R.drawable.v0211);
        v02Drawables.put("#v0212", R.drawable.v0212);
        v02Drawables.put("#v0213", R.drawable.v0213);
        v02Drawables.put("#v0214", R.drawable.v0214);
        v02Drawables.put("#v0215", R.drawable.v0215);
        v02Drawables.put("#v0216", R.drawable.v0216);
        v02Drawables.put("#v0217", R.drawable.v0217);
        v02Drawables.put("#v0218", R.drawable.v0218);
        v02Drawables.put("#v0219", R.drawable.v0219);
        v02Drawables.put("#v0220", R.drawable.v0220);
        v02Drawables.put("#v0221", R.drawable.v0221);
        v02Drawables.put("#v0222", R.drawable.v0222);
        v02Drawables.put("#v0223", R.drawable.v0223);
        v02Drawables.put("#v0224", R.drawable.v0224);
        v02Drawables.put("#v0225", R.drawable.v0225);
        v02Drawables.put("#v0226", R.drawable.v0226);
        v02Drawables.put("#v0227", R.drawable.v0227);
        v02Drawables.put("#v0228", R.drawable.v0228);
        v02Drawables.put("#v0229", R.drawable.v0229);
        v02Drawables.put("#v0230", R.drawable.v0230);
        v02Drawables.put("#v0231", R.drawable.v0231);
        v02Drawables.put("#v0232", R.drawable.v0232);
        v02Drawables.put("#v0233", R.drawable.v0233);
        v02Drawables.put("#v0234", R.drawable.v0234);
        v02Drawables.put("#v0235", R.drawable.v0235);
        v02Drawables.put("#v0236", R.drawable.v0236);
    }

    /**
     * Fills specialDrawables, and specialDrawMap with it, with 30 entries from "#-2" to "#-31",
     * mapped to s002 to s031. Like the other loaders, repeating the call leaves the map as it was.
     */
    public static void loadSpecialDrawables() {
        // The minus sign is part of the key text and the drawable number is zero-padded: "#-2"
        // takes R.drawable.s002 and "#-10" takes R.drawable.s010. A key such as "#-02" is not
        // present.
        specialDrawables.put("#-2", R.drawable.s002);
        specialDrawables.put("#-3", R.drawable.s003);
        specialDrawables.put("#-4", R.drawable.s004);
        specialDrawables.put("#-5", R.drawable.s005);
        specialDrawables.put("#-6", R.drawable.s006);
        specialDrawables.put("#-7", R.drawable.s007);
        specialDrawables.put("#-8", R.drawable.s008);
        specialDrawables.put("#-9", R.drawable.s009);
        specialDrawables.put("#-10", R.drawable.s010);
        specialDrawables.put("#-11", R.drawable.s011);
        specialDrawables.put("#-12", R.drawable.s012);
        specialDrawables.put("#-13", R.drawable.s013);
        specialDrawables.put("#-14", R.drawable.s014);
        specialDrawables.put("#-15", R.drawable.s015);
        specialDrawables.put("#-16", R.drawable.s016);
        specialDrawables.put("#-17", R.drawable.s017);
        specialDrawables.put("#-18", R.drawable.s018);
        specialDrawables.put("#-19", R.drawable.s019);
        specialDrawables.put("#-20", R.drawable.s020);
        specialDrawables.put("#-21", R.drawable.s021);
        specialDrawables.put("#-22", R.drawable.s022);
        specialDrawables.put("#-23", R.drawable.s023);
        specialDrawables.put("#-24", R.drawable.s024);
        specialDrawables.put("#-25", R.drawable.s025);
        specialDrawables.put("#-26", R.drawable.s026);
        specialDrawables.put("#-27", R.drawable.s027);
        specialDrawables.put("#-28", R.drawable.s028);
        specialDrawables.put("#-29", R.drawable.s029);
        specialDrawables.put("#-30", R.drawable.s030);
        specialDrawables.put("#-31", R.drawable.s031);
    }
}
