/*
 * Marker interface with no methods; one AdLoader.logEvent overload takes it as an argument.
 */
package app.service.locator.callback;

public interface ActivityFinishCallback {
}
