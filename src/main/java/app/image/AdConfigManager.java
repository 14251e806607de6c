package app.image;

import app.asset.loader.PrefsStore;

import java.util.HashMap;
import java.util.Random;

import org.json.JSONException;

// Ad config values: a JSON object read as a map of strings, and the prices told to a bidding's other side.
public class AdConfigManager {
    public static final Random random = new Random();

    // The object's values as strings; empty when the text is no JSON object.
    public static HashMap<String, String> parseJsonMap(String json) {
        try {
            return PrefsStore.parseStringMap(json);
        } catch (JSONException e) {
            return new HashMap<>();
        }
    }

    // A price above the given one, by up to a tenth of it (at least 1).
    public static int randomLarger(int price) {
        return price + 1 + random.nextInt(Math.max(1, price / 10));
    }

    // A price below the given one, by up to a tenth of it (at least 1), and not under 0.
    public static int randomSmaller(int price) {
        return Math.max(0, price - 1 - random.nextInt(Math.max(1, price / 10)));
    }
}
