/*
 * An empty interface: it declares no methods, so it only types references.
 */
package app.service.locator;

public interface AdTimer {
}
