package app.callback;

public interface StateListener {
    void onOpen();

    void onClose();
}
