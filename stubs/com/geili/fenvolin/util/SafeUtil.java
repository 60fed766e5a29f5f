/*
 * Stand-in for the maker's request-encryption library: AES/CBC with a key that is the SHA-256 of
 * the key id and a random IV put before the ciphertext; the text form is Base64.
 */
package com.geili.fenvolin.util;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class SafeUtil {

    private static final int IV_LENGTH = 16;

    private SafeUtil() {
    }

    /** The Base64 text of IV + ciphertext, or null if the data can't be encrypted. */
    public static String doEncryptRequestData(Context context, byte[] data, String kid) {
        try {
            byte[] iv = new byte[IV_LENGTH];
            new SecureRandom().nextBytes(iv);
            byte[] cipherText = cipher(Cipher.ENCRYPT_MODE, kid, iv).doFinal(data);
            byte[] out = Arrays.copyOf(iv, IV_LENGTH + cipherText.length);
            System.arraycopy(cipherText, 0, out, IV_LENGTH, cipherText.length);
            return Base64.getEncoder().encodeToString(out);
        } catch (GeneralSecurityException e) {
            return null;
        }
    }

    /**
     * Reverses doEncryptRequestData. With raw false the data is the Base64 text, with raw true the
     * bytes themselves. Returns null if the data can't be decrypted with this key id.
     */
    public static byte[] doDecryptRequestData(Context context, byte[] data, String kid, boolean raw) {
        try {
            byte[] bytes = raw ? data : Base64.getMimeDecoder().decode(new String(data, StandardCharsets.US_ASCII));
            return cipher(Cipher.DECRYPT_MODE, kid, Arrays.copyOf(bytes, IV_LENGTH))
                    .doFinal(bytes, IV_LENGTH, bytes.length - IV_LENGTH);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    private static Cipher cipher(int mode, String kid, byte[] iv) throws GeneralSecurityException {
        byte[] key = MessageDigest.getInstance("SHA-256").digest(String.valueOf(kid).getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return cipher;
    }
}
