/*
 * Encrypts and decrypts text with DES in CBC mode and PKCS5 padding, giving raw bytes, hex or
 * ByteCodec text. Each public entry turns the string key into UTF-8 bytes and hands them to a
 * private worker, which uses the first 8 bytes as both the DES key and the IV. Failures are
 * swallowed: byte results become null and string results become an empty string.
 */
package cn.com.dalveria.browser;

import java.io.UnsupportedEncodingException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public final class CryptoUtil {

    /**
     * The ciphertext, which is null if encryption failed, goes straight to ByteCodec.encode.
     */
    public static String encryptToText(String content, String key) {
        return ByteCodec.encode(encryptRaw(content, key));
    }

    private static String decryptToString(byte[] data, String key) {
        byte[] keyBytes;
        try {
            keyBytes = key.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }

        return decryptBytesToString(data, keyBytes);
    }

    private static byte[] encryptBytes(String content, byte[] key) {
        try {
            byte[] contentBytes = content.getBytes("UTF-8");
            // Only the first 8 key bytes are used; a key shorter than 8 bytes throws in this loop,
            // and the catch turns that into null.
            byte[] deskey = new byte[8];
            for (int i = 0; i < 8; i++) {
                deskey[i] = key[i];
            }

            DESKeySpec keySpec = new DESKeySpec(deskey);
            SecretKey sk = SecretKeyFactory.getInstance("DES").generateSecret(keySpec);
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            // The IV is the same 8 bytes as the key, so every decrypt method here must build it
            // the same way to match.
            IvParameterSpec iv = new IvParameterSpec(deskey);

            cipher.init(Cipher.ENCRYPT_MODE, sk, iv);
            byte[] encryptedData = cipher.doFinal(contentBytes);
            return encryptedData;
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return null;
    }

    public static byte[] decryptBytes(byte[] encryptedData, byte[] key) {
        try {
            byte[] deskey = new byte[8];
            for (int i = 0; i < 8; i++) {
                deskey[i] = key[i];
            }
            DESKeySpec dks = new DESKeySpec(deskey);
            SecretKey sk = SecretKeyFactory.getInstance("DES").generateSecret(dks);
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            IvParameterSpec iv = new IvParameterSpec(deskey);
            cipher.init(Cipher.DECRYPT_MODE, sk, iv);
            // A wrong key or bad padding makes doFinal throw, and the empty catch then yields
            // null.
            byte[] decryptedData = cipher.doFinal(encryptedData);

            return decryptedData;
        } catch (Throwable t) {

        }
        return null;
    }

    public static String encryptToHex(String content, String key) {
        byte[] encrypted = encryptRaw(content, key);
        StringBuilder sb = new StringBuilder("");
        if (encrypted != null && encrypted.length > 0) {
            for (int i = 0; i < encrypted.length; i++) {
                // Masking with 0xFF makes the byte unsigned, so -1 becomes 255 and is written as
                // ff.
                int v = encrypted[i] & 0xFF;
                String hv = Integer.toHexString(v);
                // Single-digit values get a leading zero, so 10 gives a and then 0a, and every
                // byte takes exactly two characters.
                if (hv.length() < 2) {
                    sb.append(0);
                }
                sb.append(hv);
            }
            return sb.toString();
        }
        // Null is returned both when encryption failed and when the ciphertext is empty.
        return null;
    }

    private static String decryptBytesToString(byte[] encrypted, byte[] key) {
        try {
            byte[] deskey = new byte[8];
            for (int i = 0; i < 8; i++) {
                deskey[i] = key[i];
            }

            DESKeySpec dks = new DESKeySpec(deskey);
            SecretKey sk = SecretKeyFactory.getInstance("DES")
                    .generateSecret(dks);
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            IvParameterSpec iv = new IvParameterSpec(deskey);
            cipher.init(Cipher.DECRYPT_MODE, sk, iv);
            byte[] decryptedData = cipher.doFinal(encrypted);
            return new String(decryptedData, "UTF-8");
        } catch (Throwable t) {

        }
        return "";
    }

    public static String decryptFromHex(String hex, String key) {
        byte[] encrypted = null;

        try {
            encrypted = hex.getBytes("ASCII");
        } catch (UnsupportedEncodingException e) {
            return "";
        }

        // The input's ASCII bytes go through ByteCodec.decode before they are decrypted with the
        // UTF-8 key.
        return decryptToString(ByteCodec.decode(encrypted), key);
    }

    private static byte[] encryptRaw(String data, String key) {
        try {

            byte[] keyBytes = key.getBytes("UTF-8");
            return encryptBytes(data, keyBytes);

        } catch (Exception ex) {
            return null;
        }
    }
}
