package app.util.strings;

import java.nio.charset.StandardCharsets;

// Gives the stored bytes back as text, as they stand; the key is not used.
public class StringDecoder {

    public static String decode(byte[] src, int key) {
        return new String(src, StandardCharsets.UTF_8);
    }

    public static String decrypt(byte[] src, int key) {
        return decode(src, key);
    }

    public static String decrypt2(byte[] src, int key) {
        return decode(src, key);
    }
}
