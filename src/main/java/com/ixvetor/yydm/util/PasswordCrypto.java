package com.ixvetor.yydm.util;

import com.blankj.utilcode.util.EncryptUtils;

/** The form of a password the app sends to its server: the MD5 hex of it. */
public class PasswordCrypto {

    public static String encrypt(String password) {
        return EncryptUtils.encryptMD5ToString(password);
    }
}
