/*
 * Holds the parameters of the last deep link in one shared instance and reads the hide_ad flag
 * from them as a number.
 */
package app.ads.model;

import java.util.HashMap;

// Ad settings the game's deep link brings: hide_ad=1 keeps the pending ads hidden.
public class AdSettings {
    public static AdSettings instance;
    public HashMap<String, String> deeplinkParams = new HashMap<>();

    public static synchronized AdSettings getInstance() {
        if (instance == null) {
            instance = new AdSettings();
        }
        return instance;
    }

    public void setDeeplinkParams(HashMap<String, String> params) {
        deeplinkParams = params;
    }

    public int getHideAdFlag() {
        try {
            // A missing or non-numeric value gives 0, since Integer.parseInt throws
            // NumberFormatException for null as well as for text like "yes".
            return Integer.parseInt(deeplinkParams.get("hide_ad"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
