/*
 * Declares an enum whose only constant is DEFAULT.
 */
package ad.sdk.core.manager;

public enum AdModule {
    DEFAULT
}
