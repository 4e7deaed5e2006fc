/*
 * RSA encryption, decryption and signing utilities built around one shared PKCS#1 v1.5 cipher and
 * a fixed key pair parsed from Base64 strings when the class loads. encryptData splits its input
 * into 117-byte chunks, encrypts each with the public key and joins the ciphertext blocks.
 * decryptData walks the ciphertext in 128-byte blocks with the private key and rebuilds a string.
 * Each operation re-initializes the shared cipher in its own mode first, so no call depends on the
 * mode a previous call left behind. The block and signature methods swallow failures and return
 * null or false instead of throwing.
 */
package com.dradevik.dddc.ddutils.rsa;

import com.dradevik.dddc.ddutils.Tool;

import java.io.ByteArrayOutputStream;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * 描 述：RSA加解密算法
 */
public class RSAHelper {
    /**
     * RSA算法类型标识符
     */
    private final static String KEY_ALGORITHM = "RSA";
    /**
     * RSA公钥
     */
    private static final String PUBLIC_KEY_STRING = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDAJjdzVB4ZN22np1OGMqMwd9efbpE9PUhDbL6WuEWk1qHryGk9Wxym2dU3/3yguFTPx028ZfbI8PV+SoEUG0gGwDeoH+8pgV6HfelDhC5LDquQV8K0tAtzgHpYmmx6IRVH8i8pw0gBEP6XyltphJgh3Rz/49l7eyBdDGpS3PiPBQIDAQAB";
    /**
     * RSA私钥
     */
    private static final String PRIVATE_KEY_STRING = "MIICdgIBADANBgkqhkiG9w0BAQEFAASCAmAwggJcAgWQZmEHTVIgA8JLHcz6nvirT8BtdiF2682ekA19NMUcisx5UyOJcilMvC6sPVxM8Pg/bAV1PF/VMeud2csm9J7YqKHrRWjDP0ar9snBIms71EQUDydEh4UQrbY3S0YVtoqlxEbpSOjsIhrQUNKB/xtAP8lTiRXdIX/l9Ne3YQ6HhuSk+Q2ZZsQEBHRPzOLnz9P2U+iRa5zKXSzmOriYfZ5JlUljIJLxQKztXUIZkDe1pAaLkoDkpAnSRQF57lpab/2a4iwB5UZh0lFULN1R69SCtLKvFXzAHp1lQPIfLUIfXE3w0Jt5PWhDSCjkYhOR2bktnDpMXmmX6h4+WHw+nlPbiFqEs2WVidAMhkK1XMXJWO9amhnwyFVZR6EJc/E+vONQlt24QzSDvtRqptVIa+iMkCPu0hxJGA17yEpQp6sr5TTgC9t16PyxnAXC5VMmKuoGNGPPHqsrjw+oZNKIfSw+oef8e7gSntwx6S48EnKMOmctqHmb8sI9Eanw8C+4yJI54gbYdYl0v9EZg3CN6TQe69tgTxCYPrlpqAFEinJ5wizKwF5dLFkN6aeOjZOpqWuCseXBVHwiQgiKXWdHPJY+GosTrbPgz9gEL10A5GjCGPZcDSmfBxLY/SZqLqo8IWWBeZN4gM8qulzKUKyWsKcaXZ4U+xdgwj3uz+0mKnS+gq7+m4aT0BqZlW1LgnXKUBOOI/1taFiBZyESozdfVc+rH6puehW71M66nXbowyLQ1yl9xMUKJor4AC+tFUU+0oM0am5L1bqPUxE714FZMaHgW6aa3twv64jKhR==";

    /**
     * Shared by every encrypt and decrypt method; each call re-initializes it, so its mode is set
     * per call.
     */
    private static Cipher cipher;
    private static PublicKey publicKey;
    private static PrivateKey privateKey;

    /**
     * 117 is MAX_DECRYPT_BLOCK minus the 11 bytes of PKCS#1 v1.5 padding, the most plaintext one
     * 128-byte RSA block can hold.
     */
    private static final int MAX_ENCRYPT_BLOCK = 117;
    /**
     * Each ciphertext block is exactly 128 bytes, so decryption must step by this size to land on
     * block boundaries.
     */
    private static final int MAX_DECRYPT_BLOCK = 128;

    static {
        // If any step here throws, whatever it was setting stays null, and the null checks in each
        // method retry the parse or lookup on first use.
        try {
            cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            publicKey = getPublicKey(PUBLIC_KEY_STRING);
            privateKey = getPrivateKey(PRIVATE_KEY_STRING);
        } catch (Exception e) {
            Tool.dingdingLog("RSAHelper-static-异常:" + e.getMessage());
        }
    }

    /**
     * 得到公钥
     *
     * @param key 密钥字符串（经过base64编码）
     * @throws Exception
     */
    public static PublicKey getPublicKey(String key) throws Exception {
        // The decoded bytes must be an X.509 SubjectPublicKeyInfo encoding, or generatePublic
        // throws InvalidKeySpecException.
        byte[] keyBytes = (new BASE64Decoder()).decodeBuffer(key);
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
        PublicKey publicKey = keyFactory.generatePublic(keySpec);
        return publicKey;
    }

    /**
     * 得到私钥
     *
     * @param key 密钥字符串（经过base64编码）
     * @throws Exception
     */
    public static PrivateKey getPrivateKey(String key) throws Exception {
        byte[] keyBytes = (new BASE64Decoder()).decodeBuffer(key);
        PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
        PrivateKey privateKey = keyFactory.generatePrivate(keySpec);
        return privateKey;
    }

    /**
     * 得到密钥字符串（经过base64编码）
     */
    public static String getKeyString(Key key) throws Exception {
        // getEncoded gives X.509 bytes for a public key and PKCS#8 bytes for a private key, the
        // same forms getPublicKey and getPrivateKey parse, so keys round-trip through these
        // strings.
        byte[] keyBytes = key.getEncoded();
        String s = (new BASE64Encoder()).encode(keyBytes);
        return s;
    }

    /**
     * 使用公钥加密
     * 加密超过117个字节的时候，会出现异常
     */
    public static byte[] encoder_RSA(byte[] bb) throws Exception {
        // Fallback for when the static initializer failed to build the key.
        if (publicKey == null) {
            publicKey = getPublicKey(PUBLIC_KEY_STRING);
        }
        if (cipher == null) {
            cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        }
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        // One doFinal with no chunking, so the whole input must fit a single RSA block, unlike
        // encryptData.
        byte[] enBytes = cipher.doFinal(bb);
        return enBytes;
    }

    /**
     * 使用私钥解密
     * 解密大约超过128的时候，出现异常
     */
    public static String decoder_RSA(byte[] bytes) throws Exception {
        if (privateKey == null) {
            privateKey = getPrivateKey(PRIVATE_KEY_STRING);
        }
        if (cipher == null) {
            cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        }
        cipher.init(Cipher.DECRYPT_MODE, privateKey);
        byte[] bb = cipher.doFinal(bytes);
        // Bytes are decoded with the platform default charset, so they must have been encoded with
        // that same charset.
        return new String(bb);
    }

    /**
     * Demonstration that generates a fresh 1024-bit pair, round-trips both keys through their
     * Base64 strings and decrypts its own ciphertext. It returns nothing, and its locals shadow
     * the static fields, so the fields are never touched.
     */
    public static void sample() throws Exception {
        // 生成密钥对
        KeyPairGenerator keyPairGen = KeyPairGenerator.getInstance("RSA");
        keyPairGen.initialize(1024);
        KeyPair keyPair = keyPairGen.generateKeyPair();
        // 私钥、公钥
        PublicKey publicKey = (RSAPublicKey) keyPair.getPublic();// 公钥
        PrivateKey privateKey = (RSAPrivateKey) keyPair.getPrivate();// 私钥
        // Base64编码后的公钥和私钥
        String publicKeyString = getKeyString(publicKey);// 只拿到字符串
        String privateKeyString = getKeyString(privateKey);// 只拿到字符串


        // RSA加密
        Cipher cipher2 = Cipher.getInstance("RSA");
        String plainText = "1234abcd"; // 加密内容
        byte[] plainTextBytes = plainText.getBytes();
        cipher2.init(Cipher.ENCRYPT_MODE, publicKey);//公钥
        byte[] enBytes = cipher2.doFinal(plainTextBytes);

        // 使用公钥字符串恢复公钥对象
        publicKey = getPublicKey(publicKeyString);
        // 使用私钥字符串恢复私钥对象
        privateKey = getPrivateKey(privateKeyString);
        // RSA解密
        cipher2.init(Cipher.DECRYPT_MODE, privateKey);//私钥
        byte[] deBytes = cipher2.doFinal(enBytes);
        String plainTextResult = new String(deBytes);//把byte转换成字符串
    }

    /**
     * <p>
     * 公钥分段加密
     * </p>
     *
     * @param data 源数据
     */
    public static synchronized byte[] encryptData(byte[] data) {
        byte[] rtn = null;
        try {
            if (publicKey == null) {
                publicKey = getPublicKey(PUBLIC_KEY_STRING);
            }
            if (cipher == null) {
                cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            }
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            int inputLen = data.length;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int offSet = 0;
            byte[] cache;
            int i = 0;
            // 对数据分段加密
            while (inputLen - offSet > 0) {
                // Example: 300 bytes become chunks of 117, 117 and 66 bytes, giving 3 × 128 = 384
                // bytes of ciphertext.
                if (inputLen - offSet > MAX_ENCRYPT_BLOCK) {
                    cache = cipher.doFinal(data, offSet, MAX_ENCRYPT_BLOCK);
                } else {
                    cache = cipher.doFinal(data, offSet, inputLen - offSet);
                }
                out.write(cache, 0, cache.length);
                i++;
                // The offset is recomputed from the chunk count rather than summed, stepping 0,
                // 117, 234, and so on.
                offSet = i * MAX_ENCRYPT_BLOCK;
            }
            rtn = out.toByteArray();
            out.close();
        } catch (Exception e) {
            // Any failure, including a null data argument, yields null rather than an exception.
            rtn = null;
        }
        return rtn;
    }

    /**
     * <p>
     * 私钥分段解密
     * </p>
     *
     * @param encryptedData 已加密数据
     */
    public static synchronized String decryptData(byte[] encryptedData) {
        // Stays null when any step throws, so callers see null instead of an exception.
        String outMsg = null;
        try {
            if (privateKey == null) {
                privateKey = getPrivateKey(PRIVATE_KEY_STRING);
            }
            if (cipher == null) {
                cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            }
            cipher.init(Cipher.DECRYPT_MODE, privateKey);
            int inputLen = encryptedData.length;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int offSet = 0;
            byte[] cache;
            int i = 0;
            // 对数据分段解密
            while (inputLen - offSet > 0) {
                // Example: the 384 bytes from encryptData decrypt as three 128-byte blocks, and
                // their plaintexts are joined in order.
                if (inputLen - offSet > MAX_DECRYPT_BLOCK) {
                    cache = cipher.doFinal(encryptedData, offSet, MAX_DECRYPT_BLOCK);
                } else {
                    cache = cipher.doFinal(encryptedData, offSet, inputLen - offSet);
                }
                out.write(cache, 0, cache.length);
                i++;
                offSet = i * MAX_DECRYPT_BLOCK;
            }
            byte[] decryptedData = out.toByteArray();

            out.close();
            // Decoding happens only after all blocks are joined, so a multi-byte character split
            // across two 117-byte chunks is whole again before the platform charset reads it.
            outMsg = new String(decryptedData);
        } catch (Exception e) {

        }
        return outMsg;
    }

    /**
     * <p>
     * 用私钥对信息生成数字签名
     * </p>
     *
     * @param data   待签名数据
     * @param priKey 私钥
     */
    public static byte[] signData(byte[] data, PrivateKey priKey) {
        // Defaults to SHA1withRSA, the same default as the short verifySign, so a signature made
        // by one can be checked by the other.
        return signData(data, priKey, "SHA1withRSA");
    }

    /**
     * <p>
     * 用私钥对信息生成数字签名
     * </p>
     *
     * @param data      待签名数据
     * @param priKey    私钥
     * @param algorithm 签名算法
     */
    public static byte[] signData(byte[] data, PrivateKey priKey, String algorithm) {

        // Returns null on any failure, such as an unknown algorithm name or a key that cannot
        // sign.
        byte[] retSign = null;
        try {
            Signature signature = Signature.getInstance(algorithm);
            signature.initSign(priKey);
            signature.update(data);

            retSign = signature.sign();
        } catch (Exception e) {

        }
        return retSign;
    }


    /**
     * <p>
     * 校验数字签名
     * </p>
     *
     * @param data   已签名数据
     * @param sign   数字签名
     * @param pubKey 公钥
     */

    public static boolean verifySign(byte[] data, byte[] sign, PublicKey pubKey) {
        return verifySign(data, sign, pubKey, "SHA1withRSA");
    }

    /**
     * <p>
     * 校验数字签名
     * </p>
     *
     * @param data      已签名数据
     * @param sign      数字签名
     * @param pubKey    公钥
     * @param algorithm 签名算法
     */

    public static boolean verifySign(byte[] data, byte[] sign, PublicKey pubKey, String algorithm) {
        // false covers both a signature mismatch and any exception, so callers cannot tell the two
        // apart.
        boolean flag = false;
        try {
            Signature signature = Signature.getInstance(algorithm);
            signature.initVerify(pubKey);
            signature.update(data);
            flag = signature.verify(sign);
        } catch (Exception e) {
        }
        return flag;
    }
}
