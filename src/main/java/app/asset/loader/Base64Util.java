/*
 * Converts between strings and Base64 text through Base64Codec using the platform default charset;
 * a null decode result becomes an empty string.
 */
package app.asset.loader;

public final class Base64Util {

    public static String encodeBase64(String value) {
        return Base64Codec.encode(value.getBytes());
    }

    public static String decodeBase64(String value) {
        byte[] decoded = Base64Codec.decode(value);
        return decoded != null ? new String(decoded) : "";
    }

}
