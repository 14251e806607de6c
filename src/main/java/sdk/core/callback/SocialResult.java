package sdk.core.callback;

import java.util.HashMap;

// What a social agent answers: a result code and the params it fills into the given map.
public interface SocialResult {
    int getCode();

    void fillParams(HashMap<String, String> params);
}
