package com.app.konnect.interfaces;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC encryption of the token requests' "details" field, which the server decrypts with the
 * same key and IV. The text is padded with spaces to whole 16-byte blocks.
 */
public class MCrypt {

    private static final String KEY = "konnect.key.2016";
    private static final String IV = "konnect.iv.2016!";

    private final Cipher cipher;
    private final SecretKeySpec keySpec = new SecretKeySpec(KEY.getBytes(), "AES");
    private final IvParameterSpec ivSpec = new IvParameterSpec(IV.getBytes());

    public MCrypt() throws Exception {
        cipher = Cipher.getInstance("AES/CBC/NoPadding");
    }

    public byte[] encrypt(String text) throws Exception {
        StringBuilder padded = new StringBuilder(text);
        while (padded.toString().getBytes("UTF-8").length % 16 != 0) {
            padded.append(' ');
        }
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
        return cipher.doFinal(padded.toString().getBytes("UTF-8"));
    }

    public static String bytesToHex(byte[] data) {
        StringBuilder hex = new StringBuilder();
        for (byte b : data) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
