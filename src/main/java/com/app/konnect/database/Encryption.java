/*
 * Wraps a single AES cipher (ECB mode, PKCS5 padding) and one fixed key, so callers can encrypt
 * and decrypt whole byte arrays. The key comes from raw bytes passed in, from the MD5 digest of a
 * string's UTF-8 bytes, or is built inside the constructor when none is given. Each encrypt or
 * decrypt call re-initialises the shared Cipher in its own mode before doFinal, so the two may be
 * called in any order, but calls on one instance should not overlap across threads.
 */
package com.app.konnect.database;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class Encryption {

    private SecretKeySpec skeySpec;
    private Cipher cipher;

    public Encryption(byte[] encryptionKey) throws Exception {
        if (encryptionKey == null) {
            final byte[] initPart = "".getBytes("UTF-8");
            final MessageDigest md = MessageDigest.getInstance("MD5");
            final byte[] digestOfPassword = md.digest(initPart);
            skeySpec = new SecretKeySpec(digestOfPassword, "AES");
            cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        } else {
            // The array length must be an AES key size (16, 24 or 32 bytes), or Cipher.init in
            // encrypt and decrypt throws.
            skeySpec = new SecretKeySpec(encryptionKey, "AES");
            cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        }
    }

    /**
     * MD5 always yields 16 bytes, so any string gives an AES-128 key.
     */
    public Encryption(String hash) throws Exception {
        final byte[] bytesOfMessage = hash.getBytes("UTF-8");
        final MessageDigest md = MessageDigest.getInstance("MD5");
        final byte[] digestOfPassword = md.digest(bytesOfMessage);
        skeySpec = new SecretKeySpec(digestOfPassword, "AES");
        cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
    }

    public Encryption() throws Exception {
        final byte[] initPart = "".getBytes("UTF-8");
        final MessageDigest md = MessageDigest.getInstance("MD5");
        final byte[] digestOfPassword = md.digest(initPart);
        skeySpec = new SecretKeySpec(digestOfPassword, "AES");
        skeySpec = new SecretKeySpec(new byte[16], "AES");
        cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
    }

    public byte[] encrypt(final byte[] data) throws Exception {
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
        // Padding always adds at least one byte, so 20 bytes of input encrypt to 32 and 16 bytes
        // encrypt to 32.
        return cipher.doFinal(data);
    }

    public byte[] decrypt(final byte[] data) throws Exception {
        cipher.init(Cipher.DECRYPT_MODE, skeySpec);
        return cipher.doFinal(data);
    }

}
