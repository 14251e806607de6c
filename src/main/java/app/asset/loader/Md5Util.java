/*
 * Turns strings into hexadecimal digests with MessageDigest, taking algorithm names and a
 * sixteen-entry digit table from the string decoders at class load. digestHex formats each byte
 * with Integer.toHexString, while hashHex uses bytesToHex and byteToHex, which index HEX_TABLE.
 */
package app.asset.loader;

import app.util.strings.StringDecoder;
import app.util.strings.StringDecoder2;

import java.security.MessageDigest;

public final class Md5Util {
    /**
     * byteToHex indexes this with values 0 to 15, so it needs at least sixteen entries, and
     * position n gives the text for value n.
     */
    public static final String[] HEX_TABLE = new String[]{
            StringDecoder2.decrypt2(new byte[]{}, 183),
            StringDecoder2.decrypt2(new byte[]{}, 27),
            StringDecoder.decrypt(new byte[]{-98}, 172),
            StringDecoder.decrypt(new byte[]{-28}, 215),
            StringDecoder.decrypt(new byte[]{-89}, 147),
            StringDecoder2.decrypt2(new byte[]{}, 142),
            StringDecoder2.decrypt2(new byte[]{}, 176),
            StringDecoder.decrypt(new byte[]{123}, 76),
            StringDecoder2.decrypt2(new byte[]{}, 45),
            StringDecoder.decrypt(new byte[]{-72}, 129),
            StringDecoder2.decrypt2(new byte[]{}, 141),
            StringDecoder.decrypt(new byte[]{-23}, 139),
            StringDecoder.decrypt(new byte[]{106}, 9),
            StringDecoder.decrypt(new byte[]{7}, 99),
            StringDecoder2.decrypt2(new byte[]{}, 183),
            StringDecoder.decrypt(new byte[]{107}, 13)};

    public static String digestHex(String text) {
        String s = "";
        try {
            byte[] md5 = MessageDigest.getInstance(StringDecoder2.decrypt2(new byte[]{53, 113, 75, 88, 10}, 171)).digest(text.getBytes());
            StringBuilder stringBuilder = new StringBuilder();
            for (byte mb : md5) {
                // OR-ing with 0xFFFFFF00 always yields eight hex characters, and substring(6)
                // keeps the last two. For example, 10 becomes "ffffff0a" and then "0a", which
                // keeps the leading zero.
                stringBuilder.append(Integer.toHexString((mb & 0xFF) | 0xFFFFFF00).substring(6));
            }
            return stringBuilder.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }

    public static String bytesToHex(byte[] bytes) {
        StringBuffer md5str = new StringBuffer();
        //把数组每一字节换成16进制连成md5字符串
        for (int i = 0; i < bytes.length; i++) {
            md5str.append(byteToHex(bytes[i]));
        }
        return md5str.toString();
    }

    public static String byteToHex(byte b) {
        int d1 = b;
        // Adding 256 maps a signed byte into 0 to 255, so -1 becomes 255, and then d2 = 15 and d3
        // = 15.
        if (d1 < 0) {
            d1 += 256;
        }
        int d2 = d1 / 16;
        int d3 = d1 % 16;
        return HEX_TABLE[d2] + HEX_TABLE[d3];
    }

    public static String hashHex(String input) {
        String hash = null;
        try {
            // Because this copy is set before digesting, a failing getInstance leaves the input
            // text as the return value, and a null input returns null.
            hash = new String(input);
            hash = bytesToHex(MessageDigest.getInstance(StringDecoder2.decrypt2(new byte[]{}, 96)).digest(hash.getBytes()));
        } catch (Exception ignored) {
        }

        return hash;
    }

}
