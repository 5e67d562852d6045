/*
 * Converts between byte arrays and hex text, two characters per byte.
 */
package com.miredex.lee.fudao.utils;

public class BaseUtils {

    /**
     * 二进制转十六进制字符串，每个字节两位大写
     */
    public static String parseByte2HexStr(byte[] buf) {
        StringBuilder sb = new StringBuilder(buf.length * 2);
        for (byte b : buf) {
            String hex = Integer.toHexString(b & 0xFF);
            // Pads one-digit values, so byte 10 gives "a", then "0A".
            if (hex.length() == 1) {
                sb.append('0');
            }
            sb.append(hex.toUpperCase());
        }
        return sb.toString();
    }

    /**
     * 十六进制字符串转二进制，每两位一个字节
     */
    public static byte[] parseHexStr2Byte(String hexStr) {
        // A null or empty string returns null rather than an empty array.
        if (hexStr == null || hexStr.length() < 1) {
            return null;
        }
        // An odd length drops the last character. "ABC" gives one byte, 0xAB.
        byte[] result = new byte[hexStr.length() / 2];
        for (int i = 0; i < result.length; i++) {
            result[i] = (byte) Integer.parseInt(hexStr.substring(i * 2, i * 2 + 2), 16);
        }
        return result;
    }
}
