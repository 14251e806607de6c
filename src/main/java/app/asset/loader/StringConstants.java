/*
 * Holds one public string constant, metaDataPrefix, for shared use.
 */
package app.asset.loader;

public class StringConstants {
    public static final String metaDataPrefix = "gamecenter.";
}
