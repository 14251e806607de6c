package app.request;

// The answer to a request: status code (limit), message (name), body text (url) or body bytes.
public class RequestPayload {
    public int limit;
    public String name;
    public String url;
    public byte[] body;

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public int getLimit() {
        return limit;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setBody(byte[] body) {
        this.body = body;
    }
}
