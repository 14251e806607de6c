/*
 * Thin wrapper over Android's Base64.decode that passes the flags through unchanged.
 */
package app.util.strings;

import android.util.Base64;

public class Base64Decoder {

    public static byte[] decode(byte[] src, int flags) {
        return Base64.decode(src, flags);
    }
}
