package com.miredex.lee.fudao.utils;

import java.security.Provider;

/**
 * 7.0 起系统去掉了 Crypto 提供者，这里登记一个 SHA1PRNG，使 AESUtil 由同一种子得到同一密钥。
 * 实现取运行环境自带的 SHA1PRNG 类。
 */
public class CryptoProvider extends Provider {

    public CryptoProvider() {
        super("Crypto", 1.0, "HARMONY (SHA1 digest; SecureRandom; SHA1withDSA signature)");
        put("SecureRandom.SHA1PRNG", "sun.security.provider.SecureRandom");
        put("SecureRandom.SHA1PRNG ImplementedIn", "Software");
    }
}
