/*
 * Plain holder pairing a token string with a long timestamp; public fields can also be set
 * directly, bypassing the setters.
 */
package app.ads.model;

public class TimestampedToken {
    public long timestamp;
    public String token;

    public void setTimestamp(long timestamp) { this.timestamp = timestamp; }
    public long getTimestamp() { return timestamp; }

    public void setToken(String token) { this.token = token; }
    public String getToken() { return token; }

}
