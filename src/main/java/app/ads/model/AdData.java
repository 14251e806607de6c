/*
 * Holds one ad's attributes both as public fields and as entries in a string-keyed map, so an ad
 * can be built from separate values or rebuilt from a map, and rendered as JSON from that map.
 * Both constructors fill the fields and the map, then call buildLabel, which may derive a display
 * label and then writes the label into the map. Map keys are produced by the decoder calls rather
 * than written out, so both constructors and buildLabel depend on them yielding matching keys.
 */
package app.ads.model;

import static app.util.strings.StringDecoder.decrypt;
import static app.util.strings.StringDecoder2.decrypt2;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import ads.manager.AdController;

public class AdData {

    public String adId;
    public int width;
    public String title;
    public String imageUrl;
    public String clickUrl;
    public String type;
    public int height;
    public int duration;
    public int format;
    public String description;
    /**
     * Starts at 1; the value-based constructor stores 0 when its disabled flag is true and 1
     * otherwise.
     */
    public int enabled = 1;
    /**
     * Serialized view of the ad that toString renders; the map-based constructor replaces it with
     * the caller's own map instance, so later label writes land in that map.
     */
    public Map<String, Object> values = new HashMap<String, Object>();

    /**
     * Only derived when height is 0; otherwise it stays null unless setLabel is called, and that
     * null is still written to the map.
     */
    public String label;


    public AdData(String adId, int width, String title, String imageUrl, String clickUrl, String type, int height, int duration, int format, String description, boolean disabled) {

        this.adId = adId;
        this.width = width;
        this.title = title;
        this.imageUrl = imageUrl;
        this.clickUrl = clickUrl;
        this.type = type;
        this.height = height;
        this.duration = duration;
        this.format = format;
        this.description = description;
        this.enabled = (disabled) ? 0 : 1;

        // Each field is copied under its own key; int fields are autoboxed to Integer so the
        // map-based constructor can cast them back.
        values.put(decrypt(new byte[]{}, 120), this.adId);
        values.put(decrypt2(new byte[]{}, 75), this.width);
        values.put(decrypt(new byte[]{}, 170), this.title);
        values.put(decrypt(new byte[]{}, 37), this.imageUrl);
        values.put(decrypt(new byte[]{}, 31), this.clickUrl);
        values.put(decrypt(new byte[]{}, 28), this.type);
        values.put(decrypt(new byte[]{}, 142), this.height);
        values.put(decrypt2(new byte[]{}, 31), this.duration);
        values.put(decrypt2(new byte[]{}, 217), this.format);
        values.put(decrypt2(new byte[]{}, 106), this.description);
        values.put(decrypt2(new byte[]{}, 178), this.enabled);

        buildLabel();
    }

    /**
     * Every int entry must be present and an Integer, since a missing one unboxes null and throws
     * NullPointerException, and a wrong type throws ClassCastException.
     */
    public AdData(Map<String, Object> values) {

        // Build an ad data item from the given map
        this.values = values;

        this.adId = (String) this.values.get(decrypt2(new byte[]{}, 242));
        this.width = (Integer) this.values.get(decrypt2(new byte[]{}, 220));
        this.title = (String) this.values.get(decrypt(new byte[]{}, 8));
        this.imageUrl = (String) this.values.get(decrypt(new byte[]{}, 80));
        this.clickUrl = (String) this.values.get(decrypt(new byte[]{}, 136));
        this.type = (String) this.values.get(decrypt(new byte[]{}, 195));
        this.height = (Integer) this.values.get(decrypt(new byte[]{}, 6));
        this.duration = (Integer) this.values.get(decrypt2(new byte[]{}, 236));
        this.format = (Integer) this.values.get(decrypt2(new byte[]{}, 207));
        this.description = (String) this.values.get(decrypt(new byte[]{}, 127));
        this.enabled = (Integer) this.values.get(decrypt2(new byte[]{}, 182));

        buildLabel();
    }

    public int getDuration() {
        return duration;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    /**
     * With height 0, the format picks a base text (one for AdController.FORMAT_DEFAULT, another
     * for anything else), then type picks a prefix and suffix to wrap it; a type matching no
     * branch keeps the bare base text. Example: height 0, default format, unmatched type gives
     * just the default base text. type must be non-null whenever height is 0.
     */
    public void buildLabel() {
        if (height == 0) {
            String _label;
            if (format == AdController.FORMAT_DEFAULT) {
                _label = decrypt(new byte[]{}, 227);
            } else {
                _label = decrypt2(new byte[]{}, 91);
            }

            if (type.equals(decrypt2(new byte[]{}, 59))) {
                _label = decrypt(new byte[]{}, 192) + _label + decrypt2(new byte[]{}, 231);
            } else if (type.equals(decrypt2(new byte[]{}, 9))) {
                _label = decrypt(new byte[]{}, 64) + _label + decrypt2(new byte[]{}, 127);
            } else if (type.equals(decrypt2(new byte[]{}, 79))) {
                _label = decrypt(new byte[]{}, 28) + _label + decrypt(new byte[]{}, 185);
            } else if (type.equals(decrypt(new byte[]{}, 199))) {
                _label = decrypt(new byte[]{}, 209) + _label + decrypt2(new byte[]{}, 156);
            } else if (type.equals(decrypt(new byte[]{}, 212))) {
                _label = decrypt(new byte[]{}, 94) + _label + decrypt(new byte[]{}, 237);
            } else if (type.equals(decrypt(new byte[]{}, 228))) {
                _label = decrypt(new byte[]{}, 94) + _label + decrypt2(new byte[]{}, 250);
            } else if (type.equals(decrypt2(new byte[]{}, 84))) {
                _label = decrypt(new byte[]{}, 181) + _label + decrypt(new byte[]{}, 174);
            } else if (type.equals(decrypt(new byte[]{}, 139))) {
                _label = decrypt2(new byte[]{}, 170) + _label + decrypt(new byte[]{}, 226);
            } else if (type.equals(decrypt(new byte[]{}, 144))) {
                _label = decrypt(new byte[]{}, 93) + _label + decrypt(new byte[]{}, 168);
            } else if (type.equals(decrypt(new byte[]{}, 120))) {
                _label = decrypt(new byte[]{}, 4) + _label + decrypt(new byte[]{}, 230);
            } else if (type.equals(decrypt(new byte[]{}, 106))) {
                _label = decrypt2(new byte[]{}, 182) + _label + decrypt2(new byte[]{}, 37);
            }

            label = _label;
        }

        // Runs whether or not a label was derived, so the map always ends up holding the current
        // label field.
        values.put(decrypt2(new byte[]{}, 185), label);
    }

    /**
     * Updates the field only; the map sees it on the next buildLabel call, which overwrites it
     * when height is 0.
     */
    public void setLabel(String label) {
        this.label = label;
    }

    public String getAdId() {
        return adId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public String getType() {
        return type;
    }

    public int getEnabled() {
        return enabled;
    }

    @Override
    public String toString() {
        // Built from the map, not the fields, so changes made directly to public fields after
        // construction do not appear here.
        return new JSONObject(values).toString();
    }

}
