package app.callbacks;

public interface ResultListener {
    void onResult(Result2 result);
}
