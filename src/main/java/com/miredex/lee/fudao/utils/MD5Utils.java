/*
 * Computes MD5 digests of a string's UTF-8 bytes or of a file's contents, and turns the digest
 * bytes into hex through BaseUtils.parseByte2HexStr.
 */
package com.miredex.lee.fudao.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要，结果为 32 位大写十六进制
 */
public class MD5Utils {

    public static String MD5(String str) {
        MessageDigest md5 = getDigest();
        // A null str throws NullPointerException here.
        return BaseUtils.parseByte2HexStr(md5.digest(str.getBytes(Charset.forName("UTF-8"))));
    }

    /**
     * 文件内容的摘要，读取失败返回 null
     */
    public static String getFileMD5(File file) {
        MessageDigest md5 = getDigest();
        // The file is read in 8 KB chunks, so a large file is never held in memory whole.
        byte[] buffer = new byte[8192];
        int len;
        try (InputStream in = new FileInputStream(file)) {
            while ((len = in.read(buffer)) != -1) {
                md5.update(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return BaseUtils.parseByte2HexStr(md5.digest());
    }

    private static MessageDigest getDigest() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so the checked exception is rethrown as an
            // unchecked one.
            throw new IllegalStateException(e);
        }
    }
}
