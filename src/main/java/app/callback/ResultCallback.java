package app.callback;

public interface ResultCallback {
    void onResult(boolean success, int code, boolean isToast);
}
