/*
 * Holds a title, a code and string params in public fields; setParams stores the given map itself.
 */
package app.callbacks;

import java.util.HashMap;

public class Result {
    public String title;
    public int code;
    public HashMap<String, String> params;

    public String getTitle() {
        return title;
    }

    public int getCode() {
        return code;
    }

    public void setParams(HashMap<String,String> hm) {
        params = hm;
    }
}
