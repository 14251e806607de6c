package app.service.locator.callback;

// Registered to wait for the app's services to be ready; it has nothing to override.
public interface ReadyCallback {
    default void onReady() {
    }
}
