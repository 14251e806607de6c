/*
 * Registered through ModuleService.addFinishListener; the application's listener starts the ad SDK
 * manager.
 */
package app.service.locator.callback;

public interface FinishCallback {
    void onFinish();
}
