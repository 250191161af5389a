/*
 * Converts Chinese text to pinyin through pinyin4j, either as one initial letter per character or
 * as full lowercase syllables without tones. In both methods a null input returns "#".
 */
package unnamed;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinyinUtils {

    /**
     * Uses the library's default output format, whose readings end in a tone digit; only the first
     * letter is kept, so tones never appear, and "北京" gives "bj".
     */
    public static String toPinyinInitials(String chinese){
        if (chinese == null) return "#";
        String pinyin = "";
        //将所有中文字符转换为拼音缩写
        for (int i = 0; i < chinese.length(); i++) {
            char ch = chinese.charAt(i);
            String[] temp = PinyinHelper.toHanyuPinyinStringArray(ch);
            if (temp != null) {
                //如果返回数组不为空，将多音字的第一个拼音的缩写
                pinyin += temp[0].charAt(0);
            } else {
                //如果返回的数组为空，说明该字符不是汉子
                pinyin += ch;
            }
        }
        return pinyin;
    }

    public static String toPinyin(String chinese){
        if (chinese == null) return "#";
        char[] chars = chinese.toCharArray();
        String[] pinyin = new String[chars.length];
        String letters = "";
        // With this format each reading is lowercase letters only, so "北京" becomes "beijing".
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);// 小写
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);// 不带声调
        format.setVCharType(HanyuPinyinVCharType.WITH_V);// u:的声母替换为v
        int pinyinLength = pinyin.length;
        try {
            // 将中文转换为拼音
            for (int t = 0; t < pinyinLength; t++) {
                // Only characters from U+4E00 to U+9FA5 are converted; anything else, including
                // letters, digits and characters outside that range, is copied unchanged.
                if (Character.toString(chars[t]).matches("[\\u4E00-\\u9FA5]+")) {
                    //判断是否为汉字，如果是则进行转换
                    String[] temp = PinyinHelper.toHanyuPinyinStringArray(
                            chars[t], format); // 将汉字的几种全拼都存到temp数组中
                    // A null result drops that character from the output, unlike toPinyinInitials,
                    // which keeps characters it cannot convert.
                    if (temp != null) {
                        // 取出该汉字第一个读音，放到String串letters中
                        letters += temp[0];
                    }
                } else {
                    letters += Character.toString(chars[t]);
                }
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            e.printStackTrace();
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return letters;
    }
}
