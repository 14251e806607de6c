package app.request;

// The answer to a request: status code, message, body text or body bytes.
public class RequestPayload {
    public int code;
    public String message;
    public String text;
    public byte[] body;

    public void setCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setBody(byte[] body) {
        this.body = body;
    }
}
