package app.service.locator.callback;

// Told by the ad service, once the time it was given is up, whether the ad SDK is set going; it has
// nothing to override.
public interface AdCallback {
    default void onLoad(boolean ready) {
    }
}
