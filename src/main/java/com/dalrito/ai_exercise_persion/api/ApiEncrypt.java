/*
 * Provides Base64 helpers and AES-CBC encryption and decryption of strings. The AES key and IV
 * both come from the SHA-256 hex digest of a fixed seed: the digest has 64 hex characters, the
 * first 16 become the key bytes (AES-128) and the next 16 the IV. encryptData runs UTF-8 bytes
 * through AES and then Base64. decryptData reverses this and, when Base64 decoding or decryption
 * fails, returns its input unchanged.
 */
package com.dalrito.ai_exercise_persion.api;

import android.util.Base64;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class ApiEncrypt {
    /**
     * Base64 編碼解碼
     */
    public static String base64EncryptData(String rawData) {
        // getBytes uses the platform default charset, and Base64.DEFAULT wraps output lines at 76
        // characters and ends with a newline.
        return Base64.encodeToString(rawData.getBytes(), Base64.DEFAULT);
    }

    public static String base64DecryptData(String encodeData) {
        byte[] decodeData = Base64.decode(encodeData.getBytes(), Base64.DEFAULT);
        return new String(decodeData);
    }

    /**
     * AES 加密解密
     */
    public static String encryptData(String rawData) {
        String encodeData = "";
        String[] hash256 = getSha256Hash();
        // With no digest the result stays "".
        if (hash256 != null && hash256.length == 2) {
            String key = hash256[0];
            String iv = hash256[1];
            try {
                // Key and IV are 16 ASCII hex characters each, giving 16 bytes, which is what
                // AES-128 with CBC requires.
                byte[] encryptData = encryptAes(iv.getBytes("UTF-8"), key.getBytes("UTF-8"), rawData.getBytes("UTF-8"));
                encodeData = Base64.encodeToString(encryptData, Base64.DEFAULT);
                return encodeData;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return encodeData;
    }

    public static String decryptData(String encodeData) {
        String decodeData = "";
        try {
            // Input that is not valid Base64 throws IllegalArgumentException, which the outer
            // catch turns into returning the input as is.
            byte[] enc = Base64.decode(encodeData, Base64.DEFAULT);
            String[] hash256 = getSha256Hash();
            if (hash256 != null && hash256.length == 2) {
                String key = hash256[0];
                String iv = hash256[1];
                try {
                    byte[] decryptData = decryptAes(iv.getBytes("UTF-8"), key.getBytes("UTF-8"), enc);
                    if (decryptData != null) {
                        decodeData = new String(decryptData, "UTF-8");
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // An empty result, whether from a failed decryption or from a plaintext that was
                // really empty, is treated as failure and the original input is returned, so
                // callers cannot tell an undecryptable value from decrypted text.
                if (decodeData.contentEquals("")) {
                    return encodeData;
                } else {
                    return decodeData;
                }
            } else {
                // When no key can be derived, "" is returned rather than the input.
                return decodeData;
            }
        }catch (IllegalArgumentException e){
            Log.e("ApiEncrypt", "decryptData: "+ e.getMessage());
            return encodeData;
        }

    }

    // key and iv are the first and second 16 hex chars of the SHA-256 of the seed
    private static String[] getSha256Hash() {
        String[] keyPiece = null;
        String key = encryptSha256("YOUR_KEY_SEED");
        // A SHA-256 hex digest is always 64 characters, so this check passes whenever the digest
        // succeeded.
        if (key != null && key.length() >= 32) {
            keyPiece = new String[2];
            keyPiece[0] = key.substring(0, 16);
            keyPiece[1] = key.substring(16, 32);
        }
        return keyPiece;
    }

    private static String encryptSha256(String data) {
        String encodeData = null;
        byte[] sha256 = null;
        try {
            MessageDigest mMessageDigest = MessageDigest.getInstance("SHA-256");
            mMessageDigest.reset();
            sha256 = mMessageDigest.digest(data.getBytes());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        if (sha256 != null) {
            // BigInteger(1, ...) reads the bytes as a positive number, and the "%064x" pattern
            // keeps leading zeros. For example, a first byte of 0x0a still yields "0a..." at 64
            // characters, so the key and IV slices never shift.
            encodeData = String.format("%0" + (sha256.length * 2) + 'x', new BigInteger(1, sha256));
        }
        return encodeData;
    }

    private static byte[] encryptAes(byte[] iv, byte[] key, byte[] rawData) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
            // On Android "PKCS7Padding" is accepted; with 16-byte AES blocks it pads the same way
            // as PKCS5.
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");

            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, new IvParameterSpec(iv));
            return cipher.doFinal(rawData);
        } catch (Exception e) {
            // Any failure, such as a bad key length, is printed and reported to the caller as
            // null.
            e.printStackTrace();
        }
        return null;
    }

    private static byte[] decryptAes(byte[] iv, byte[] key, byte[] encodeData) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");

            // Mirrors encryptAes with the same key and IV; a wrong key or corrupted data usually
            // fails on padding, which also ends in null.
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, new IvParameterSpec(iv));
            return cipher.doFinal(encodeData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
