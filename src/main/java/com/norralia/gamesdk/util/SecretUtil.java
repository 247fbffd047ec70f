/*
 * Encrypts and decrypts strings with AES and carries the ciphertext as hex text; SDCardUtil uses
 * this pair to store its user file. Both methods need a 16-character key, read as ASCII bytes into
 * a 128-bit AES key. Both also use the provider's default mode and padding for "AES".
 */
package com.norralia.gamesdk.util;

import com.norralia.gamesdk.log.Print;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class SecretUtil {
    /**
     * AES解密：先把16进制字符串转为字节数组，再用Cipher解密。
     *
     * @param sKey  长度为16的密钥
     * @param sSrc 要解密的16进制文本
     * @return 解密得到的字符串，失败时返回null
     * @throws Exception
     */
    public static String decrypt(String sKey, String sSrc) throws Exception {
        // Every failure here, including bad hex and a wrong key or padding, is caught and turned
        // into a null return, so callers never see the declared exception.
        try {
            //判断Key是否为16位
            if (sKey == null) {
                Print.out("Key为空null");
                return null;
            }
            if (sKey.length() != 16) {
                Print.out("Key长度不是16位");
                return null;
            }

            byte[] raw = sKey.getBytes("ASCII");
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            Cipher cipher = Cipher.getInstance("AES");

            cipher.init(Cipher.DECRYPT_MODE, skeySpec);

            // Odd-length text makes hex2byte return null, and a non-hex pair throws
            // NumberFormatException; both end in a null return.
            byte[] encrypted = hex2byte(sSrc);
            try {
                byte[] original = cipher.doFinal(encrypted);
                // Decoded with the platform default charset, the same charset encrypt uses to
                // encode the source text.
                String originalString = new String(original);
                return originalString;
            } catch (Exception e) {
                Print.out(e.toString());
                return null;
            }

        } catch (Exception ex) {
            Print.out(ex.toString());
            return null;
        }
    }

    /**
     * AES加密，结果为小写16进制字符串。
     *
     * @param seKey 长度为16的密钥
     * @param sSrc  用于加密的字符串
     * @return 加密后的16进制字符串，密钥不合法时返回null
     * @throws Exception
     */
    public static String encrypt(String seKey, String sSrc) throws Exception {
        //判断Key是否为16位
        if (seKey == null) {
            Print.out("Key为空null");
            return null;
        }
        if (seKey.length() != 16) {
            Print.out("Key长度不是16位");
            return null;
        }

        byte[] raw = seKey.getBytes("ASCII");
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");  //使用密钥
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
        // Unlike in decrypt, cipher errors here are not caught and reach the caller.
        byte[] encrypted = cipher.doFinal(sSrc.getBytes());

        // byte2hex returns uppercase, so the result is lowercased; hex2byte accepts either case.
        return byte2hex(encrypted).toLowerCase();

    }

    /**
     * 将16进制转换为二进制
     */
    public static byte[] hex2byte(String strhex) {
        if (strhex == null) {
            return null;
        }
        int l = strhex.length();
        if (l % 2 == 1) {
            return null;
        }
        byte[] b = new byte[l / 2];
        // Each pair of characters becomes one byte: "0a" gives 10, and "ff" gives 255, stored as
        // -1.
        for (int i = 0; i != l / 2; i++) {
            b[i] = (byte) Integer.parseInt(strhex.substring(i * 2, i * 2 + 2),
                    16);
        }
        return b;
    }

    /**
     * 将二进制转换成16进制
     */
    public static String byte2hex(byte[] b) {
        String hs = "";
        String stmp = "";
        for (int n = 0; n < b.length; n++) {
            // Masking with 0xFF undoes sign extension, and one-digit results get a leading zero:
            // -1 gives "ff" and 10 gives "0a".
            stmp = (Integer.toHexString(b[n] & 0XFF));
            if (stmp.length() == 1) {
                hs = hs + "0" + stmp;
            } else {
                hs = hs + stmp;
            }
        }
        return hs.toUpperCase();
    }
}
