/*
 * Decrypts bytes with AES under the given key and returns them as a string in the platform's
 * default charset, or returns null on any failure.
 */
package com.dorsavan.limausa.Helper;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Encryption {
    public static String decrypt(byte[] input, SecretKey key, byte[] iv) {
        try {
            // Naming only "AES" leaves the mode and padding to the provider's defaults.
            Cipher cipher = Cipher.getInstance("AES");
            SecretKeySpec secretKeySpec = new SecretKeySpec(key.getEncoded(), "AES");
            IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
            // doFinal throws when the input length or padding does not fit, and the catch then
            // turns that into a null result.
            byte[] crypt = cipher.doFinal(input);
            return new String(crypt);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
