/*
 * Gives emoji images stable field names, each a prefix plus a 1-based index, all pointing at a
 * shared run of f-numbered drawables. The three groups cover that run back to back with no gap or
 * overlap, 36 + 16 + 36 = 88 ids from f001 to f088, so the images a group shows depend only on
 * where its run starts. A field's name, not its value, ties it to its emoji, so renaming or
 * renumbering a field changes what a name resolves to, and moving a group means shifting every id
 * in it together.
 */
package unnamed;

import com.ixraro.zzb.R;

/**
 * 直播间表情的图片资源，字段名为 前缀 + 序号（从 1 起），CxgEmojiAdapter 按名字反射读取：
 * emoji_ 旧表情 36 个，emoji2_ 大表情 16 个，emoji3_ 圆脸表情 36 个。
 * 这些表情暂用聊天表情 f001 起的图片显示
 */
public final class EmojiDrawables {

    /**
     * Private so the class is never instantiated; only the static fields are used.
     */
    private EmojiDrawables() {
    }

    /**
     * emoji_N uses fN with the same number, from emoji_1 at f001 to emoji_36 at f036.
     */
    public static final int emoji_1 = R.drawable.f001;
    public static final int emoji_2 = R.drawable.f002;
    public static final int emoji_3 = R.drawable.f003;
    public static final int emoji_4 = R.drawable.f004;
    public static final int emoji_5 = R.drawable.f005;
    public static final int emoji_6 = R.drawable.f006;
    public static final int emoji_7 = R.drawable.f007;
    public static final int emoji_8 = R.drawable.f008;
    public static final int emoji_9 = R.drawable.f009;
    public static final int emoji_10 = R.drawable.f010;
    public static final int emoji_11 = R.drawable.f011;
    public static final int emoji_12 = R.drawable.f012;
    public static final int emoji_13 = R.drawable.f013;
    public static final int emoji_14 = R.drawable.f014;
    public static final int emoji_15 = R.drawable.f015;
    public static final int emoji_16 = R.drawable.f016;
    public static final int emoji_17 = R.drawable.f017;
    public static final int emoji_18 = R.drawable.f018;
    public static final int emoji_19 = R.drawable.f019;
    public static final int emoji_20 = R.drawable.f020;
    public static final int emoji_21 = R.drawable.f021;
    public static final int emoji_22 = R.drawable.f022;
    public static final int emoji_23 = R.drawable.f023;
    public static final int emoji_24 = R.drawable.f024;
    public static final int emoji_25 = R.drawable.f025;
    public static final int emoji_26 = R.drawable.f026;
    public static final int emoji_27 = R.drawable.f027;
    public static final int emoji_28 = R.drawable.f028;
    public static final int emoji_29 = R.drawable.f029;
    public static final int emoji_30 = R.drawable.f030;
    public static final int emoji_31 = R.drawable.f031;
    public static final int emoji_32 = R.drawable.f032;
    public static final int emoji_33 = R.drawable.f033;
    public static final int emoji_34 = R.drawable.f034;
    public static final int emoji_35 = R.drawable.f035;
    public static final int emoji_36 = R.drawable.f036;
    /**
     * emoji2_N uses f(36 + N): emoji2_1 takes f037 and emoji2_16 takes f052, right after the last
     * emoji_ image.
     */
    public static final int emoji2_1 = R.drawable.f037;
    public static final int emoji2_2 = R.drawable.f038;
    public static final int emoji2_3 = R.drawable.f039;
    public static final int emoji2_4 = R.drawable.f040;
    public static final int emoji2_5 = R.drawable.f041;
    public static final int emoji2_6 = R.drawable.f042;
    public static final int emoji2_7 = R.drawable.f043;
    public static final int emoji2_8 = R.drawable.f044;
    public static final int emoji2_9 = R.drawable.f045;
    public static final int emoji2_10 = R.drawable.f046;
    public static final int emoji2_11 = R.drawable.f047;
    public static final int emoji2_12 = R.drawable.f048;
    public static final int emoji2_13 = R.drawable.f049;
    public static final int emoji2_14 = R.drawable.f050;
    public static final int emoji2_15 = R.drawable.f051;
    public static final int emoji2_16 = R.drawable.f052;
    /**
     * emoji3_N uses f(52 + N): emoji3_1 takes f053 and emoji3_36 takes f088, the last id in the
     * run.
     */
    public static final int emoji3_1 = R.drawable.f053;
    public static final int emoji3_2 = R.drawable.f054;
    public static final int emoji3_3 = R.drawable.f055;
    public static final int emoji3_4 = R.drawable.f056;
    public static final int emoji3_5 = R.drawable.f057;
    public static final int emoji3_6 = R.drawable.f058;
    public static final int emoji3_7 = R.drawable.f059;
    public static final int emoji3_8 = R.drawable.f060;
    public static final int emoji3_9 = R.drawable.f061;
    public static final int emoji3_10 = R.drawable.f062;
    public static final int emoji3_11 = R.drawable.f063;
    public static final int emoji3_12 = R.drawable.f064;
    public static final int emoji3_13 = R.drawable.f065;
    public static final int emoji3_14 = R.drawable.f066;
    public static final int emoji3_15 = R.drawable.f067;
    public static final int emoji3_16 = R.drawable.f068;
    public static final int emoji3_17 = R.drawable.f069;
    public static final int emoji3_18 = R.drawable.f070;
    public static final int emoji3_19 = R.drawable.f071;
    public static final int emoji3_20 = R.drawable.f072;
    public static final int emoji3_21 = R.drawable.f073;
    public static final int emoji3_22 = R.drawable.f074;
    public static final int emoji3_23 = R.drawable.f075;
    public static final int emoji3_24 = R.drawable.f076;
    public static final int emoji3_25 = R.drawable.f077;
    public static final int emoji3_26 = R.drawable.f078;
    public static final int emoji3_27 = R.drawable.f079;
    public static final int emoji3_28 = R.drawable.f080;
    public static final int emoji3_29 = R.drawable.f081;
    public static final int emoji3_30 = R.drawable.f082;
    public static final int emoji3_31 = R.drawable.f083;
    public static final int emoji3_32 = R.drawable.f084;
    public static final int emoji3_33 = R.drawable.f085;
    public static final int emoji3_34 = R.drawable.f086;
    public static final int emoji3_35 = R.drawable.f087;
    /**
     * Nothing follows emoji3_36, so an index past a group's size has no field here.
     */
    public static final int emoji3_36 = R.drawable.f088;
}
