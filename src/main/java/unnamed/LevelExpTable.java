/*
 * Sums level-up costs from lookup tables. levelTable holds the experience for each single level
 * step, and methodTables maps a method number to its own per-step skill-point table. sumLevelExp
 * and getMethodExpCost both check the level range, then add the step entries from fromLevel up to,
 * but not including, toLevel. The static initializer fills the tables once, before either method
 * can run, and the shown code only reads them after that.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * 这里保存了升级所需经验值和心法升级所需技能点的信息。
 */
public class LevelExpTable {

    /**
     * Entry i is the cost of going from level i to level i + 1, counted from zero, so sumLevelExp
     * reads it directly with no offset and entry 0 is the step out of level 0.
     */
    public static final long levelTable[] = new long[] {
            0L, 90L, 324L, 630L, 1152L, 1620L, 1800L, 1980L, 2160L, 2340L, 6300L, 7020L, 7776L,
            8874L, 10044L, 11628L, 13320L, 15498L, 18216L, 21528L, 25488L, 30150L, 35568L, 41796L, 48888L, 57420L,
            67500L, 78678L, 91008L, 104544L, 123624L, 144270L, 166536L, 190476L, 216144L, 243594L, 272880L, 304056L,
            337176L, 372294L, 409860L, 449955L, 492660L, 538056L, 586224L, 637245L, 691200L, 748170L, 808236L, 871479L,
            937980L, 1007820L, 1081080L, 1157841L, 1238184L, 1322190L, 1409940L, 1501515L, 1596996L, 1696464L, 1800000L,
            1907685L, 2019600L, 2135826L, 2256444L, 2381535L, 2516850L, 2667825L, 2835000L, 3018915L, 3220110L,
            3439125L, 3676500L, 3932775L, 4208490L, 4518405L, 4863600L, 5245155L, 5664150L, 6121665L, 6739740L,
            7676775L, 9098370L, 11177325L, 14093640L, 18034515L, 23194350L, 29774745L, 37984500L, 48039615L, 60163290L,
            74585925L, 91545120L, 111285675L, 134059590L, 160126065L, 189751500L, 223209495L, 260780850L, 302753565L,
            307564920L, 312506775L, 317581830L, 322792785L, 328142340L, 333633195L, 339268050L, 345049605L, 350980560L,
            357063615L, 363301470L, 369696825L, 376252380L, 382970835L, 389854890L, 396907245L, 404130600L, 411527655L,
            419101110L
    };

    /**
     * Keys are method numbers 1 through 7, and each value is a per-step table that
     * getMethodExpCost reads with a one-step offset; several keys point at the same array object
     * rather than at copies.
     */
    public static final Map<Integer, long[]> methodTables = new HashMap<Integer, long[]>();

    static {
        // The leading zero entries make the first steps of this method free: getMethodExpCost(1,
        // 1, 10) sums table[0] through table[8] and returns 0.
        methodTables.put(1, new long[] {
                0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 585L, 648L, 740L, 837L, 969L, 1110L, 1292L, 1518L,
                1794L, 2124L, 2513L, 2964L, 3483L, 4074L, 4785L, 5625L, 6557L, 7584L, 8712L, 10302L, 12023L, 13878L,
                15873L, 18012L, 20300L, 22740L, 25338L, 28098L, 31025L, 34155L, 37497L, 41055L, 44838L, 48852L, 53104L,
                57600L, 62348L, 67353L, 72624L, 78165L, 83985L, 90090L, 96487L, 103182L, 110183L, 117495L, 125127L,
                133083L, 141372L, 150000L, 158974L, 168300L, 177986L, 188037L, 198462L, 209738L, 222319L, 236250L,
                251577L, 268343L, 286594L, 306375L, 327732L, 350708L, 376534L, 405300L, 437097L, 472013L, 510139L,
                561645L, 639732L, 758198L, 931444L, 1174470L, 1502877L, 1932863L, 2481229L, 3165375L, 4003302L,
                5013608L, 6215494L, 7628760L, 9273807L, 11171633L, 13343839L, 15812625L, 18600792L, 21731738L,
                25229464L, 25630410L, 26042232L, 26465153L, 26899399L, 27345195L, 27802767L, 28272338L, 28754134L,
                29248380L, 29755302L, 30275123L, 30808069L, 31354365L, 31914237L, 32487908L, 33075604L, 33677550L,
                34293972L, 34925093L, 35571139L
        });

        methodTables.put(2, new long[] {
                81L, 158L, 288L, 446L, 653L, 917L, 1242L, 1404L, 1575L, 1755L, 1944L, 2219L, 2511L, 2907L,
                3330L, 3875L, 4554L, 5382L, 6372L, 7538L, 8892L, 10449L, 12222L, 14355L, 16875L, 19670L, 22752L, 26136L,
                30906L, 36068L, 41634L, 47619L, 54036L, 60899L, 68220L, 76014L, 84294L, 93074L, 102465L, 112490L,
                123165L, 134514L, 146556L, 159312L, 172800L, 187043L, 202059L, 217871L, 234495L, 251955L, 270270L,
                289461L, 309546L, 330548L, 352485L, 375380L, 399249L, 424116L, 450000L, 476922L, 504900L, 533957L,
                564111L, 595385L, 629213L, 666957L, 708750L, 754730L, 805028L, 859782L, 919125L, 983195L, 1052123L,
                1129602L, 1215900L, 1311290L, 1416038L, 1530417L, 1684935L, 1919195L, 2274593L, 2794332L, 3523410L,
                4508630L, 5798588L, 7443687L, 9496125L, 12009905L, 15040823L, 18646482L, 22886280L, 27821420L,
                33514898L, 40031517L, 47437875L, 55802375L, 65195213L, 75688392L, 76891230L, 78126695L, 79395458L,
                80698197L, 82035585L, 83408300L, 84817013L, 86262402L, 87745140L, 89265905L, 90825368L, 92424207L,
                94063095L, 95742710L, 97463723L, 99226812L, 101032650L, 102881915L, 104775278L, 106713417L
        });

        // Key 3 stores the very same array object as key 2, so both methods use identical costs
        // and a write through either key would show in both; keys 5 and 6 do the same with the
        // arrays of keys 4 and 2.
        methodTables.put(3, methodTables.get(2));
        methodTables.put(4, new long[] {
                0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 878L, 972L, 1109L, 1256L, 1454L, 1665L, 1937L, 2277L,
                2691L, 3186L, 3769L, 4446L, 5225L, 6111L, 7178L, 8438L, 9835L, 11376L, 13068L, 15453L, 18043L, 20817L,
                23810L, 27018L, 30449L, 34110L, 38007L, 42147L, 46537L, 51233L, 56245L, 61583L, 67257L, 73278L, 79656L,
                86400L, 93521L, 101030L, 108935L, 117248L, 125978L, 135135L, 144731L, 154773L, 165274L, 176243L,
                187690L, 199625L, 212058L, 225000L, 238461L, 252450L, 266978L, 282056L, 297692L, 314606L, 333479L,
                354375L, 377365L, 402514L, 429891L, 459536L, 491597L, 526061L, 564801L, 607950L, 655645L, 708019L,
                765219L, 842468L, 959597L, 1137296L, 1397166L, 1761705L, 2254315L, 2899294L, 3721844L, 4748063L,
                6004952L, 7520411L, 9323241L, 11443140L, 13910710L, 16757449L, 20015759L, 23718938L, 27901187L,
                32597606L, 37844196L, 38445615L, 39063347L, 39697729L, 40349099L, 41017793L, 41704150L, 42408506L,
                43131201L, 43872570L, 44632952L, 45412684L, 46212104L, 47031548L, 47871355L, 48731861L, 49613406L,
                50516325L, 51440957L, 52387639L, 53356709L
        });
        methodTables.put(5, methodTables.get(4));
        methodTables.put(6, methodTables.get(2));
        methodTables.put(7, new long[] {
                108L, 210L, 384L, 594L, 870L, 1222L, 1656L, 1872L, 2100L, 2340L, 2592L, 2958L, 3348L, 3876L,
                4440L, 5166L, 6072L, 7176L, 8496L, 10050L, 11856L, 13932L, 16296L, 19140L, 22500L, 26226L, 30336L,
                34848L, 41208L, 48090L, 55512L, 63492L, 72048L, 81198L, 90960L, 101352L, 112392L, 124098L, 136620L,
                149986L, 164220L, 179352L, 195408L, 212416L, 230400L, 249390L, 269412L, 290494L, 312660L, 335940L,
                360360L, 385948L, 412728L, 440730L, 469980L, 500506L, 532332L, 565488L, 600000L, 635896L, 673200L,
                711942L, 752148L, 793846L, 838950L, 889276L, 945000L, 1006306L, 1073370L, 1146376L, 1225500L, 1310926L,
                1402830L, 1506136L, 1621200L, 1748386L, 1888050L, 2040556L, 2246580L, 2558926L, 3032790L, 3725776L,
                4697880L, 6011506L, 7731450L, 9924916L, 12661500L, 16013206L, 20054430L, 24861976L, 30515040L,
                37095226L, 44686530L, 53375356L, 63250500L, 74403166L, 86926950L, 100917856L, 102521640L, 104168926L,
                105860610L, 107597596L, 109380780L, 111211066L, 113089350L, 115016536L, 116993520L, 119021206L,
                121100490L, 123232276L, 125417460L, 127656946L, 129951630L, 132302416L, 134710200L, 137175886L,
                139700370L, 142284556L
        });
    }

    /**
     * 累计从fromLevel级升到toLevel级所需的经验值
     */
    public static long sumLevelExp(int fromLevel, int toLevel) {
        // toLevel may equal levelTable.length because the loop stops at toLevel - 1, the last
        // valid index; fromLevel equal to toLevel passes the check and returns 0.
        if (fromLevel < 0 || toLevel < fromLevel || toLevel > levelTable.length)
            throw new IllegalArgumentException("等级参数不合法");

        long retVal = 0;
        // Adds the steps fromLevel through toLevel - 1; for example sumLevelExp(1, 3) adds
        // levelTable[1] and levelTable[2], 90 + 324 = 414.
        for (int i = fromLevel; i < toLevel; i++) {
            retVal += levelTable[i];
        }

        return retVal;
    }

    /**
     * 计算心法从fromLevel级升到toLevel级所需的技能点
     */
    public static long getMethodExpCost(int methodIndex, int fromLevel, int toLevel) {
        Logger.log("methodIndex:" + methodIndex + "|fromLevel:" + fromLevel + "toLevel:" + toLevel);
        // Levels start at 1 here, unlike in sumLevelExp, because step i is stored at index i - 1
        // of a method table.
        if (fromLevel < 1 || toLevel < fromLevel)
            throw new IllegalArgumentException("等级参数错误");

        // An unknown methodIndex gets null from the map and is rejected on the next line instead
        // of failing inside the loop.
        long[] table = methodTables.get(methodIndex);
        if (table == null)
            throw new IllegalArgumentException("心法编号错误");
        // The largest accepted toLevel is table.length + 1, because its last step reads index
        // table.length - 1.
        if (toLevel > table.length + 1)
            throw new IllegalArgumentException("目标等级超出上限");
        long retVal = 0;
        // Worked case: getMethodExpCost(2, 1, 3) adds table[0] and table[1], 81 + 158 = 239, and
        // passes each entry to Logger.log as it goes.
        for (int i = fromLevel; i < toLevel; i++) {
            retVal += table[i - 1];
            Logger.log("methodIndex total:" + table[i - 1]);
        }
        return retVal;
    }
}
