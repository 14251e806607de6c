/*
 * Thin facade over the HttpClientManager singleton. Construction forces the shared client to
 * exist, and get and post forward to the manager's blocking methods, so every request still runs
 * on the caller's thread.
 */
package app.request;

import android.util.Log;

import app.util.strings.StringDecoder;
import app.util.strings.StringDecoder2;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class HttpRequestHelper {

    public final void init() {
        HttpClientManager.getInstance();
    }

    public HttpRequestHelper() {
        new HttpConfig();
        init();
    }


    public RequestPayload postString(String url, String content) {
        return post(url, RequestBody.create(MediaType.parse(StringDecoder2.decode(new byte[]{}, 51)), content));
    }


    public RequestPayload get(String url) {
        return get(url, null);
    }

    /**
     * Returns an empty payload instead of throwing if the manager call fails.
     */
    public RequestPayload get(String url, Map<String, String> params) {
        try {
            return HttpClientManager.getInstance().get(url, params);
        } catch (Exception e) {

        }
        return new RequestPayload();
    }


    /**
     * Logs the URL and body through android.util.Log before the blocking post, in addition to the
     * manager's own log line.
     */
    public final RequestPayload post(String url, RequestBody body) {
        String param = StringDecoder2.decode(new byte[]{}, 253) + url
                + StringDecoder.decode(new byte[]{}, 2) + body.toString();
        Log.i(StringDecoder2.decode(new byte[]{}, 126), param);
        return HttpClientManager.getInstance().post(url, body);
    }

    public static interface ResponseCallback {
        void onResult(RequestPayload payload);
    }
}
