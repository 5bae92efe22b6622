/*
 * Derives the ODIN-1 id by hashing the device's Android ID with SHA-1 and formatting the hash as
 * hex.
 */
package com.eltenix.core.extensions.udids;

import android.content.Context;
import android.provider.Settings;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class ODIN {
    /**
     * ODIN-1: the SHA-1 of the Android ID, in lowercase hex.
     */
    public static String getODIN1(Context context) throws NoSuchAlgorithmException {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        byte[] sha1 = MessageDigest.getInstance("SHA-1").digest(androidId.getBytes(StandardCharsets.UTF_8));
        // Signum 1 keeps the number positive, and zero-padding to 40 digits restores any leading
        // zero bytes of the 20-byte hash.
        return String.format("%040x", new BigInteger(1, sha1));
    }
}
