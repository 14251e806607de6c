/*
 * Holds the timeouts in seconds, 60 each by default, that HttpClientManager's constructor passes
 * to OkHttp, plus an insertion-ordered params map that the shown code only prints in toString.
 */
package app.request;

import app.util.strings.StringDecoder;
import app.util.strings.StringDecoder2;

import java.util.LinkedHashMap;
import java.util.Map;

public class HttpConfig {

    public int connectTimeout = 60;
    public int readTimeout = 60;
    public int writeTimeout = 60;
    public Map<String, String> params;

    public HttpConfig() {
        params = new LinkedHashMap<>();
    }


    @Override
    public String toString() {
        return StringDecoder.decode(new byte[]{}, 90) + connectTimeout +
                StringDecoder.decode(new byte[]{}, 4) + params +
                StringDecoder2.decode(new byte[]{}, 244) + readTimeout +
                StringDecoder2.decode(new byte[]{}, 181) + writeTimeout +
                '}';
    }
}
