/*
 * Has three helpers. The first encodes a bitmap to PNG bytes for share thumbnails. The second
 * collects every regex match in order. The third accepts an ID number either as 15 digits or as 18
 * characters whose last one equals the check character picked by a weighted sum of the first 17
 * digits.
 */
package com.miredex.lee.fudao.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Util {
    /**
     * 18 位身份证前 17 位的加权因子和校验码
     */
    private static final int[] ID_WEIGHT = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    /**
     * Indexed by the weighted sum modulo 11, so it holds one check character for each remainder
     * from 0 to 10.
     */
    private static final char[] ID_CHECK = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /**
     * 位图压成 PNG 字节数组（微信分享缩略图），needRecycle 为 true 时回收原图
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            // The bitmap is recycled only after compress has written it to the stream, so the
            // returned bytes are unaffected.
            bmp.recycle();
        }
        return output.toByteArray();
    }

    /**
     * str 中所有匹配 regex 的子串，按出现顺序，包括重复的；没有时为空列表
     */
    public static ArrayList<String> getAllSatisfyStr(String str, String regex) {
        ArrayList<String> result = new ArrayList<>();
        if (str == null) {
            return result;
        }
        Matcher matcher = Pattern.compile(regex).matcher(str);
        while (matcher.find()) {
            result.add(matcher.group());
        }
        return result;
    }

    /**
     * 身份证号校验：15 位数字，或 18 位（末位可为 X）且校验码正确
     */
    public static boolean isIdCardNum(String idCard) {
        if (idCard == null) {
            return false;
        }
        // A 15-digit number passes on its format alone, with no checksum.
        if (idCard.matches("\\d{15}")) {
            return true;
        }
        if (!idCard.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idCard.charAt(i) - '0') * ID_WEIGHT[i];
        }
        // For example, a digit-times-weight sum of 210 gives 210 % 11 = 1, so the 18th character
        // must be '0'. A lowercase x is upper-cased before it is compared with 'X'.
        return Character.toUpperCase(idCard.charAt(17)) == ID_CHECK[sum % 11];
    }
}
