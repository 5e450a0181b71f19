/*
 * Converts Chinese text to pinyin, as whole syllables or as initial letters, and copies any
 * character outside the ideograph range unchanged; it can also render a string as hex byte codes.
 * Both public spell methods delegate to getSpell. For each call, getSpell builds a pinyin format
 * from the three static settings and takes the first reading pinyin4j returns for each character.
 */
package com.ds.common.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class CnToSpell {

    /**
     * Shared output settings that getSpell reads on each call: lowercase, tone marks dropped, and
     * ü written as v.
     */
    static HanyuPinyinCaseType caseType = HanyuPinyinCaseType.LOWERCASE;
    static HanyuPinyinToneType toneType = HanyuPinyinToneType.WITHOUT_TONE;
    static HanyuPinyinVCharType charType = HanyuPinyinVCharType.WITH_V;

    private static boolean isCnChar(char cn) {
        // True only for characters from U+4E00 to U+9FA5; spaces, Latin letters and full-width
        // punctuation such as the colon and comma fall outside this range and are copied as is.
        return (Character.toString(cn)).matches("[\\u4E00-\\u9FA5]+");
    }

    public static String getFullSpell(String cnStr) {
        return getSpell(cnStr, true);
    }

    public static String getFirstSpell(String cnStr) {
        return getSpell(cnStr, false);
    }

    private static String getSpell(String cnStr, boolean fullType) {
        // Null or whitespace-only input is returned unchanged rather than converted.
        if (cnStr == null || "".equals(cnStr.trim()))
            return cnStr;
        char[] chars = cnStr.toCharArray();
        HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
        defaultFormat.setCaseType(caseType);
        defaultFormat.setToneType(toneType);
        defaultFormat.setVCharType(charType);
        StringBuffer retuBuf = new StringBuffer();
        try {
            String[] pinyin = null;
            int len = chars.length;
            for (int i = 0; i < len; i++) {
                if (isCnChar(chars[i])) {
                    pinyin = PinyinHelper.toHanyuPinyinStringArray(
                            chars[i], defaultFormat);
                    if (fullType) {
                        // Characters with several readings use only the first; in full mode 中
                        // contributes "zhong", and in initial mode just "z".
                        retuBuf.append(pinyin[0]);
                    } else {
                        retuBuf.append(pinyin[0].charAt(0));
                    }
                } else {
                    retuBuf.append(chars[i]);
                }
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            // On a bad format combination the stack trace is printed and whatever was built so far
            // is returned.
            e.printStackTrace();
        }
        return retuBuf.toString();
    }

    public static String getCnASCII(String cnStr) {
        StringBuffer retuBuf = new StringBuffer();
        // Uses the platform default charset; each byte is masked to 0-255 and written in hex
        // without padding, so byte 0x0A adds "a" and 0xD6 adds "d6".
        byte[] bGBK = cnStr.getBytes();
        for (int i = 0; i < bGBK.length; i++) {
            retuBuf.append(Integer.toHexString(bGBK[i] & 0xff));
        }
        return retuBuf.toString();
    }


    public static void main(String[] args) {
        String text = null;
        text="中華民國銀行：自行车，内 容 管 理 系 统 中 的 自 定 义 栏 目！" ;

        System.out.println(getFullSpell(text));
        System.out.println(getFirstSpell(text));

        System.out.println(getSpell(text, false));
    }

}
