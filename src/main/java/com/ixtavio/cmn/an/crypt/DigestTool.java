/*
 * Both entry points feed an InputStream into one shared loop that reads 8 KB at a time, so a large
 * file is never held whole in memory.
 */
package com.ixtavio.cmn.an.crypt;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

// MD5 digests as 32 lower-case hex digits; "" when the input can't be read.
public class DigestTool {

    public static String digestString(String text) {
        return digest(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)));
    }

    public static String digestFile(File file) {
        // try-with-resources closes the file even when reading fails; an open failure also gives
        // an empty string.
        try (InputStream in = new FileInputStream(file)) {
            return digest(in);
        } catch (Exception e) {
            return "";
        }
    }

    private static String digest(InputStream in) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                md5.update(buffer, 0, n);
            }
            // Signum 1 makes BigInteger read the 16 bytes as positive, and %032x pads with leading
            // zeros, so a digest starting with byte 0x0a still prints 32 digits.
            return String.format("%032x", new BigInteger(1, md5.digest()));
        } catch (Exception e) {
            return "";
        }
    }
}
