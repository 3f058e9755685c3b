/*
 * Turns a string into a short key. Each Chinese character becomes the first letter of its
 * lowercase, toneless pinyin via pinyin4j; other characters are copied and spaces are dropped.
 */
package com.jalrolor.app.common.utils;

import com.alnorix.jalrolor.utils.Logger;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinyinUtils {

    /**
     * 将字符串中的汉字转换为拼音首字母，其他字符原样保留，空格被去掉
     *
     * @param s
     * @return
     */
    public static String toPinyin(String s) {
        // Null gives an empty string, not null.
        if (s == null) {
            Logger.debug("TAG", "string value = null, return!");
            return "";
        }
        StringBuilder py = new StringBuilder();
        try {
            char[] hz = s.toCharArray();// 汉字转换成字符数组
            HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();// 转换格式
            format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
            format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);

            for (int i = 0; i < hz.length; i++) {
                if (hz[i] != ' ') {
                    // Codes above 128 go to pinyin4j; code 128 and below are copied as-is. For a
                    // character with several readings, only the first reading is used. Characters
                    // with no reading return null and are skipped. E.g. "张 三a" gives "zsa". An
                    // exception thrown partway returns the letters built so far.
                    if (hz[i] > 128) {
                        try {
                            String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(hz[i], format);
                            if (pinyin != null) {
                                py.append(pinyin[0].charAt(0));
                            }
                        } catch (BadHanyuPinyinOutputFormatCombination e) {
                            Logger.debug("TAG", "" + e);
                        }
                    } else {
                        py.append(hz[i]);
                    }
                }
            }
        } catch (Exception e) {
            Logger.debug("TAG", "" + e);
        }
        return py.toString();
    }
}
