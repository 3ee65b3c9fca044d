package com.dorsavan.limausa.Helper;

import android.content.Context;
import android.util.Base64;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-CBC string decryption plus a SHA-256 hex digest of a bundled asset.
 */
public class AESHelper {
    private static final String ALGORITHM = "AES/CBC/PKCS5PADDING";
    private static final String KEY_ALGORITHM = "AES";

    public static String decrypt(String encryptedValue, String key, String ivStr) {
        try {
            // Use the raw bytes of the key string as the SecretKeySpec
            byte[] keyData = key.getBytes();
            SecretKeySpec keySpec = new SecretKeySpec(keyData, KEY_ALGORITHM);

            // Initialize the Cipher for decryption
            Cipher cipher = Cipher.getInstance(ALGORITHM);
            // The IV must be exactly 16 bytes, one AES block, or init throws.
            IvParameterSpec iv = new IvParameterSpec(ivStr.getBytes());
            cipher.init(Cipher.DECRYPT_MODE, keySpec, iv);

            // Decode the Base64 encoded encrypted data and decrypt it
            byte[] encryptedData = Base64.decode(encryptedValue, Base64.DEFAULT);
            byte[] decryptedData = cipher.doFinal(encryptedData);
            return new String(decryptedData, StandardCharsets.UTF_8);
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Hashes the asset in 1024-byte chunks and closes the stream, also when a read throws.
     */
    public static String calculateChecksum(Context context) throws Exception {
        String targetFilename = "classes.dex";
        // Read the target file
        InputStream targetStream = context.getAssets().open(targetFilename);

        // Calculate the target checksum
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        byte[] buffer = new byte[1024];
        int bytesRead;
        try {
            while ((bytesRead = targetStream.read(buffer)) != -1) {
                digest.update(buffer, 0, bytesRead);
            }
        } finally {
            targetStream.close();
        }
        byte[] checksumBytes = digest.digest();
        Logger.e("Tester", "Checksum is : " + bytesToHex(checksumBytes));
        return bytesToHex(checksumBytes);
    }

    // Helper method to convert bytes to hexadecimal string
    public static String bytesToHex(byte[] bytes) {
        StringBuilder hexString = new StringBuilder();
        for (byte b : bytes) {
            // Two lowercase hex digits per byte, so 32 digest bytes give 64 characters; for
            // example byte -1 prints as ff.
            String hex = String.format("%02x", b);
            hexString.append(hex);
        }
        return hexString.toString();
    }
}
