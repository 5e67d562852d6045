/*
 * Encrypts or decrypts a string with a 128-bit AES key derived from a seed string. The seed goes
 * into a SHA1PRNG SecureRandom, which drives the KeyGenerator, so decryption recovers the data
 * only when it derives the same key as encryption. Encrypted output is returned as hex text
 * through BaseUtils, and decryption expects that hex form. Any of the listed checked crypto
 * exceptions makes the method return null.
 */
package com.miredex.lee.fudao.utils;

import android.os.Build;
import android.support.annotation.IntDef;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class AESUtil {
    /**
     * Limits the mode argument, at lint level, to Cipher.ENCRYPT_MODE or Cipher.DECRYPT_MODE.
     */
    @IntDef(value = {Cipher.ENCRYPT_MODE, Cipher.DECRYPT_MODE})
    @interface AESType {

    }
    /**
     * 生成密钥的方式
     */
    private static final String SHA1PRNG = "SHA1PRNG";
    /**
     * content is plaintext in encrypt mode and hex ciphertext otherwise. Unchecked exceptions,
     * such as a null content or seedKey, are not caught and propagate.
     */
    public static String aes(String content, String seedKey, @AESType int mode) {
        try {
            //根据指定算法——AES,返回一个 密钥生成器 的 对象
            KeyGenerator kgen = KeyGenerator.getInstance("AES");
            SecureRandom secureRandom;
            // The random-source provider is chosen by API level. Encryption and decryption must
            // yield the same key bytes from the same seed.
            if (Build.VERSION.SDK_INT >= 24) {
                //7.0及以上
                secureRandom = SecureRandom.getInstance(SHA1PRNG, new CryptoProvider());
            } else if (Build.VERSION.SDK_INT >= 17) {
                //4.2-7.0
                secureRandom = SecureRandom.getInstance(SHA1PRNG, "Crypto");
            } else {
                //4.2以下，使用默认实现
                secureRandom = SecureRandom.getInstance(SHA1PRNG);
            }
            //seedKey 种子密钥,用于推演出最终的密钥,转成字节数组设置到 secureRandom 中
            secureRandom.setSeed(seedKey.getBytes());
            //密钥长度128位
            kgen.init(128, secureRandom);
            // 生成密钥
            SecretKey secretKey = kgen.generateKey();
            //获取密钥编码byte数组,它是一个二进制格式的密钥
            byte[] enCodeFormat = secretKey.getEncoded();
            // 按编码的byte数组,产生AES密钥
            SecretKeySpec key = new SecretKeySpec(enCodeFormat, "AES");
            //根据指定算法——AES,生成一个密码对象
            Cipher cipher = Cipher.getInstance("AES");
            // 使用指定的密钥初始化该对象后,加密或解密操作的模式和密码
            cipher.init(mode, key);
            // Any mode other than ENCRYPT_MODE takes the decrypt branch.
            if (mode == Cipher.ENCRYPT_MODE) {
                //加密操作,结果转为十六进制字符串
                byte[] bytes = cipher.doFinal(content.getBytes("utf-8"));
                // Cipher bytes become hex text, so the result can be stored as a string.
                return BaseUtils.parseByte2HexStr(bytes);
            } else {
                //解密操作,需要将十六进制字符串转为 byte 数组
                byte[] decode = BaseUtils.parseHexStr2Byte(content);
                // Decrypted bytes are decoded with the platform default charset, which on Android
                // is UTF-8.
                return new String(cipher.doFinal(decode));
            }
        } catch (NoSuchAlgorithmException |
                BadPaddingException |
                IllegalBlockSizeException |
                UnsupportedEncodingException |
                InvalidKeyException |
                NoSuchPaddingException |
                NoSuchProviderException e) {
            e.printStackTrace();
        }
        // Reached only after a caught exception. Callers must handle null.
        return null;
    }
}
