/*
 * Computes request signatures as lowercase hex MD5 digests. The map form joins the non-empty
 * parameters in the TreeMap's key order and appends the secret; the two-string form hashes appId
 * and operatorType concatenated. Both go through a private helper that encodes the text with the
 * charset given and returns an empty string if the charset or the MD5 algorithm is unavailable.
 */
package com.rich.oauth.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * 请求签名：按 key 排序的参数拼成 k1=v1&k2=v2&...&key=密钥，取 MD5 小写十六进制。空值不参与签名。
 */
public class SignUtils {

    public static String sign(TreeMap<String, String> params, String key, String charset) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Entries with null or empty values are skipped, so {a=1, b=""} with key k signs the
            // string a=1&key=k.
            if (entry.getValue() != null && entry.getValue().length() > 0) {
                sb.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
            }
        }
        // A null key still appends key= with nothing after it, so the string always ends with the
        // key field.
        sb.append("key=").append(key == null ? "" : key);
        return md5(sb.toString(), charset);
    }

    /**
     * appId 与运营商编号的签名
     */
    public static String sign(String appId, String operatorType) {
        return md5(appId + operatorType, "utf-8");
    }

    private static String md5(String text, String charset) {
        try {
            return md5(text.getBytes(charset));
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * MD5 of data, lowercase hex.
     */
    static String md5(byte[] data) throws NoSuchAlgorithmException {
        byte[] digest = MessageDigest.getInstance("MD5").digest(data);
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            // Masking with 0xff and formatting with %02x gives two digits per byte, so 0x0a
            // becomes 0a and the 16-byte digest becomes 32 characters.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
