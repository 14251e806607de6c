package app.ads.model;

import static app.util.strings.StringDecoder.decrypt;

/**
 * Shared holder of one response listener; notifyResponse hands each result to it. setListener must
 * be called first, because notifyResponse dereferences the listener, which is null until then.
 */
public class AdResultNotifier {

    public ResponseListener listener;

    public static AdResultNotifier instance;

    public static AdResultNotifier getInstance() {
        if (instance == null) {
            instance = new AdResultNotifier();
        }

        return instance;
    }

    public AdResultNotifier() {
        decrypt(new byte[]{}, 203);
        listener = null;
    }

    public void setListener(ResponseListener listener) {
        this.listener = listener;
    }

    public void notifyResponse(boolean success) {
        listener.onResponse(success);
    }

    public interface ResponseListener {
        void onResponse(boolean success);
    }

}
