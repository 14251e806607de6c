package app.ads.init;

// Told once the ad SDK is set going.
public interface InitCallback {
    void onSuccess();
}
