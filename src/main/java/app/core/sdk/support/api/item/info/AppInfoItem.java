/*
 * An empty interface with no methods, usable only as a type marker.
 */
package app.core.sdk.support.api.item.info;

public interface AppInfoItem {
}
