/*
 * Runs AES in CBC mode with PKCS5 padding, using the key string's bytes as the key and one shared
 * IV. Encryption returns a lowercase hex string and decryption returns a String. toHex writes each
 * byte as two hex digits. Any exception is swallowed and yields an empty string.
 */
package app.crypto;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesUtils {
    /**
     * Sixteen bytes, one AES block, reused for every encrypt and decrypt call.
     */
    public static final byte[] iv = "0000000000000000".getBytes();

    /**
     * AES/CBC/PKCS5Padding 加密或解密，加密结果转为十六进制字符串，出错时返回空字符串
     */
    public static String crypt(boolean isEncode, byte[] data, String key) {
        // AES accepts only 16, 24 or 32 key bytes. Any other length throws inside the try, so the
        // result stays empty.
        byte[] raw = key.getBytes();
        String result = "";
        try {
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
            if (isEncode) {
                cipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivParameterSpec);
            } else {
                cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivParameterSpec);
            }
            // For decryption, data must be the raw ciphertext bytes, not the hex text that
            // encryption returns.
            byte[] cipherByte = cipher.doFinal(data);
            if (isEncode) {
                result = toHex(cipherByte);
            } else {
                //解密不需要转hex
                result = new String(cipherByte);
            }
        } catch (Exception e) {
        }
        return result;
    }

    public static String toHex(byte[] txt) {
        StringBuilder hexString = new StringBuilder();

        for (byte aTxt : txt) {
            // Masking with 0xFF stops negative bytes from sign-extending: byte -1 becomes 255 and
            // prints "ff". Single-digit values such as 10 ("a") get a leading 0 below.
            String hex = Integer.toHexString(0xFF & aTxt);
            if (hex.length() == 1) {
                hexString.append('0');
            }
            hexString.append(hex);
        }

        return hexString.toString();
    }
}
