/*
 * Declares no methods; it serves only as a reference type.
 */
package app.sdk.core.common.locator.services;

public interface ImageLoader {
}
