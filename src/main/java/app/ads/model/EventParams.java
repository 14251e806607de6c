package app.ads.model;

/**
 * Pairs an int code with a varargs value array stored by reference, so an array the caller passes
 * in stays shared with this object.
 */
public class EventParams {
    public int code;
    public Object[] values;

    public EventParams(int code, Object... values) {
        this.code = code;
        this.values = values;
    }

    public Object[] getValues() {
        return values;
    }

    public int getCode() {
        return code;
    }
}
