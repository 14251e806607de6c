package app.callbacks;

import java.util.HashMap;

public class Result2 {
    public String getTitle() {
        throw null;
    }

    public int getCode() {
        throw null;
    }

    public void setParams(HashMap<String,String> hm) {
        throw null;
    }
}
