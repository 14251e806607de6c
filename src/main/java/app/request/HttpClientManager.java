/*
 * Wraps one shared OkHttpClient and exposes blocking and queued GET and POST calls on it.
 * getInstance builds the client lazily, with timeouts from a fresh HttpConfig and no proxy. Each
 * request method builds a Request, runs it, and copies the status code, reason message and body
 * text or bytes into a new RequestPayload. Queued calls hand that payload to a ResponseCallback
 * from OkHttp's callback thread, while blocking calls return it. GET query strings come from
 * buildUrl, and the post helpers only pick a media type before delegating to post, postAsync or
 * postForBytes.
 */
package app.request;

import app.asset.loader.LogUtil;
import app.util.strings.StringDecoder;
import app.util.strings.StringDecoder2;

import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Proxy;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpClientManager {

    /**
     * Set once by getInstance; volatile so that the unlocked null check there sees a fully built
     * instance published by another thread.
     */
    public static volatile HttpClientManager instance = null;
    public static String TAG = "HttpClientManager";

    public OkHttpClient client;
    public HttpConfig config;

    /**
     * Code written into the payload when a queued call fails before any HTTP response exists; -1
     * cannot be a real HTTP status, so callers can tell the two apart.
     */
    public static int errorCode = -0x1;

    /**
     * OkHttp takes the HttpConfig timeouts in seconds, so the defaults give 60 s for connect, read
     * and write each.
     */
    public HttpClientManager() {
        try {
            config = new HttpConfig();
            client = new OkHttpClient.Builder()
                    .connectTimeout(config.connectTimeout, TimeUnit.SECONDS)
                    .readTimeout(config.readTimeout, TimeUnit.SECONDS)
                    .writeTimeout(config.writeTimeout, TimeUnit.SECONDS)
                    .proxy(Proxy.NO_PROXY)
                    .build();
        } catch (Exception e) {
        }
    }

    /**
     * Guards only creation in getInstance; the request methods take no lock and share the one
     * client.
     */
    public static ReentrantLock lock = new ReentrantLock();

    public static String getTag() {
        return TAG;
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from each building a client.
     */
    public static HttpClientManager getInstance() {
        if (instance == null) {
            lock.lock();
            if (instance == null) {
                instance = new HttpClientManager();
            }
            lock.unlock();
        }
        return instance;
    }

    /**
     * Queues a GET on OkHttp's dispatcher and returns at once. The callback runs later on a
     * background thread, and is skipped if null. tag is attached to the Request, so OkHttp can
     * later identify or cancel the call by it.
     */
    public void getAsync(String url, Map<String, String> params, final HttpRequestHelper.ResponseCallback callback, String tag) {
        try {
            String finalUrl = buildUrl(url, params);
            Request request = new Request.Builder()
                    .url(finalUrl)
                    .tag(tag)
                    .get()
                    .build();

            // A new payload is made for each call and captured by the anonymous callback; only
            // whichever of onFailure or onResponse OkHttp invokes fills it.
            final RequestPayload payload = new RequestPayload();

            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    LogUtil.logInfo(getTag(), StringDecoder.decode(new byte[]{}, 77) + e.toString());
                    if (callback != null) {
                        // No response exists on a network or timeout failure, so errorCode is used
                        // as the code and the exception text as the message.
                        payload.setCode(errorCode);
                        payload.setMessage(e.getMessage());
                        callback.onResult(payload);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    LogUtil.logInfo(getTag(), StringDecoder.decode(new byte[]{}, 100) + response.toString());
                    if (callback != null) {
                        payload.setCode(response.code());
                        payload.setMessage(response.message());
                        // string() reads the whole body into memory, so the callback gets the
                        // complete text; if reading throws, onResult is not called for this
                        // request.
                        payload.setText(response.body().string());
                        callback.onResult(payload);
                    }
                    // Closing releases the connection back to OkHttp's pool, and it happens even
                    // when callback is null.
                    response.close();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends each entry as an encoded key and value, both run through Uri.encode, in the map's
     * iteration order. The first entry gets one separator when url lacks a given marker, and every
     * later entry gets another, so a url that already carries that marker only receives
     * continuation separators. A null map, and equally an empty one, returns url unchanged.
     */
    public final String buildUrl(String url, Map<String, String> params) {
        if (params == null) {
            return url;
        }
        StringBuilder requestBody = new StringBuilder(url);

        // Stays true only until the first entry has been written.
        boolean flag = true;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (flag && !url.contains(StringDecoder.decode(new byte[]{}, 154))) {
                requestBody.append(StringDecoder2.decode(new byte[]{}, 56)).append(Uri.encode(entry.getKey()))
                        .append(StringDecoder.decode(new byte[]{}, 112)).append(Uri.encode(entry.getValue()));
                flag = false;
                continue;
            }
            requestBody.append(StringDecoder2.decode(new byte[]{}, 252)).append(Uri.encode(entry.getKey()))
                    .append(StringDecoder.decode(new byte[]{}, 231)).append(Uri.encode(entry.getValue()));
        }

        return requestBody.toString();
    }

    /**
     * Blocks the calling thread until the response arrives or fails.
     */
    public RequestPayload getSync(String url) {
        return get(url, null);
    }

    public RequestPayload postString(String url, String content) {
        return post(url, RequestBody.create(MediaType.parse(StringDecoder.decode(new byte[]{}, 46)), content));
    }

    /**
     * Follows the same flow as getAsync but for a POST of body. The URL and body are logged before
     * the request is built.
     */
    public final void postAsync(String url, RequestBody body, final HttpRequestHelper.ResponseCallback callback, String tag) {
        LogUtil.logInfo(TAG, StringDecoder.decode(new byte[]{}, 39) + url
                + StringDecoder.decode(new byte[]{}, 33) + body.toString());
        try {
            Request request = new Request.Builder()
                    .url(url)
                    .post(body)
                    .tag(tag)
                    .build();

            final RequestPayload payload = new RequestPayload();

            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    LogUtil.logInfo(getTag(), StringDecoder.decode(new byte[]{}, 229) + e.toString());
                    if (callback != null) {
                        payload.setCode(errorCode);
                        payload.setMessage(e.getMessage());
                        callback.onResult(payload);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    LogUtil.logInfo(getTag(), StringDecoder2.decode(new byte[]{}, 46) + response.toString());
                    if (callback != null) {
                        payload.setCode(response.code());
                        payload.setMessage(response.message());
                        payload.setText(response.body().string());
                        callback.onResult(payload);
                    }
                    response.close();

                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Blocks until the response arrives. On any exception the error is logged and the payload
     * comes back with only the fields set before the throw, so callers must inspect it rather than
     * expect an exception.
     */
    public RequestPayload post(String url, RequestBody body) {
        LogUtil.logInfo(TAG, StringDecoder2.decode(new byte[]{}, 169) + url
                + StringDecoder2.decode(new byte[]{}, 230) + body.toString());
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();

        RequestPayload payload = new RequestPayload();
        try {
            Response response = client.newCall(request).execute();
            payload.setCode(response.code());
            payload.setMessage(response.message());
            payload.setText(response.body().string());
        } catch (Exception e) {
            LogUtil.logWithStack(TAG, e.getMessage());
        }
        return payload;
    }

    /**
     * Like post, but stores the raw response bytes through setBody instead of decoding them to
     * text, for binary replies.
     */
    public RequestPayload postForBytes(String url, RequestBody body) {
        LogUtil.logInfo(TAG, StringDecoder2.decode(new byte[]{}, 142) + url
                + StringDecoder.decode(new byte[]{}, 122) + body.toString());
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();

        RequestPayload payload = new RequestPayload();
        try {
            Response response = client.newCall(request).execute();
            payload.setCode(response.code());
            payload.setMessage(response.message());
            payload.setBody(response.body().bytes());
        } catch (Exception e) {
            LogUtil.logWithStack(TAG, e.getMessage());
        }
        return payload;
    }


    /**
     * Blocking GET whose URL first gets params appended by buildUrl. Exceptions are printed, and
     * an unfilled or partly filled payload is returned.
     */
    public RequestPayload get(String url, Map<String, String> params) {
        String finalUrl = buildUrl(url, params);
        Request request = new Request.Builder()
                .url(finalUrl)
                .get()
                .build();

        RequestPayload payload = new RequestPayload();
        try {
            Response response = client.newCall(request).execute();
            payload.setCode(response.code());
            payload.setMessage(response.message());
            payload.setText(response.body().string());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return payload;
    }

    /**
     * Wraps content in a RequestBody with a fixed media type and hands it to postAsync with the
     * same callback and tag.
     */
    public void postStringAsync(String url, String content, final HttpRequestHelper.ResponseCallback callback, String tag) {
        postAsync(url, RequestBody.create(MediaType.parse(StringDecoder2.decode(new byte[]{}, 219)), content), callback, tag);
    }

    /**
     * Sends bytes with a fixed media type and returns the raw response bytes through postForBytes.
     */
    public RequestPayload postBytesForBytes(String url, byte[] bytes) {
        return postForBytes(url, RequestBody.create(MediaType.parse(StringDecoder2.decode(new byte[]{}, 87)), bytes));
    }

    public RequestPayload postBytes(String url, byte[] bytes) {
        return post(url, RequestBody.create(MediaType.parse(StringDecoder2.decode(new byte[]{}, 225)), bytes));
    }

    /**
     * Receives running totals from download after every chunk is written. An IOException thrown
     * here stops the copy and propagates out of download.
     */
    public interface ProgressListener {
        void onProgress(long done, long total) throws IOException;
    }

    // Streams the body of a GET of url into file, telling listener (if any) the bytes so far and the
    // length (-1 if unknown); a status that is not 2xx throws.
    public void download(String url, File file, ProgressListener listener) throws IOException {
        Request request = new Request.Builder().url(url).get().build();
        // try-with-resources closes the response, and with it the connection, whether the copy
        // finishes or throws.
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " " + url);
            }
            // Read once before streaming and passed unchanged on every progress call.
            long total = response.body().contentLength();
            long done = 0;
            // FileOutputStream creates file or truncates an existing one before any bytes are
            // written.
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                // Each read returns up to 8192 bytes, only n of them are written, and -1 marks the
                // end of the stream. A 20000-byte body could arrive as reads of 8192, 8192 and
                // 3616, so listener sees done values of 8192, 16384 and 20000.
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    if (listener != null) {
                        listener.onProgress(done, total);
                    }
                }
            }
        }
    }
}
