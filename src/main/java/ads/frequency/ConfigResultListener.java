package ads.frequency;

import org.json.JSONObject;

// Told the report config each time it is loaded.
public interface ConfigResultListener {
    void onResult(JSONObject config);
}
