/*
 * Builds a catalog from a JSON object, with two integer counters, optional start and end Bounds,
 * an optional SectionList, and a list of Entry objects that is also indexed by name. The outer
 * constructor does all the parsing and hands child objects and arrays to the inner classes, which
 * read their own fields with optInt and optString. A missing key therefore yields 0 or an empty
 * string rather than an error. The getters only return what the constructor stored. The inner
 * classes are non-static, so they are created through an enclosing Catalog instance.
 */
package catalog.json;

import app.asset.loader.LogUtil;
import app.util.strings.StringDecoder;
import app.util.strings.StringDecoder2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Catalog {
    public String tag;
    public Bounds startBounds;
    public SectionList sections;
    public int total;
    public int count;
    public List<Entry> entries;
    public HashMap<String, Entry> entriesByName;
    public Bounds endBounds;

    public Catalog(JSONObject jsonObject) {
        this.tag = Catalog.class.getSimpleName();
        // On null input the constructor logs and returns early, so every field keeps its default:
        // the entries list and map are null and the getters return null or 0.
        if (jsonObject == null) {
            LogUtil.logWithStack(this.tag, StringDecoder.decrypt(new byte[]{}, 79));
            return;
        }
        // Any exception in this block is printed and swallowed. Fields assigned before the failure
        // keep their values and the rest stay at their defaults, so a partly filled Catalog can be
        // returned.
        try {
            this.count = jsonObject.optInt(StringDecoder.decrypt(new byte[]{-69, -45, -68, -53, -108, -7, -104, -32}, 200));
            this.total = jsonObject.optInt(StringDecoder2.decrypt2(new byte[]{}, 230));
            // startBounds is built only when the child object exists; otherwise it stays null, and
            // unlike endBounds nothing is logged.
            if (jsonObject.optJSONObject(StringDecoder2.decrypt2(new byte[]{}, 253)) != null) {
                this.startBounds = new Bounds(jsonObject.optJSONObject(StringDecoder2.decrypt2(new byte[]{}, 126)));
            }
            if (jsonObject.optJSONObject(StringDecoder.decrypt(new byte[]{}, 11)) != null) {
                this.endBounds = new Bounds(jsonObject.optJSONObject(StringDecoder.decrypt(new byte[]{}, 139)));
            } else {
                LogUtil.logWithStack(this.tag, StringDecoder.decrypt(new byte[]{}, 77));
            }
            if (jsonObject.optJSONArray(StringDecoder.decrypt(new byte[]{}, 219)) != null) {
                this.sections = new SectionList(jsonObject.optJSONArray(StringDecoder.decrypt(new byte[]{}, 198)));
            }
            JSONArray jsonArray = jsonObject.optJSONArray(StringDecoder2.decrypt2(new byte[]{}, 220));
            // The list and map are created even when the array is absent or empty, so for non-null
            // input they are non-null unless an earlier step threw.
            this.entries = new ArrayList();
            this.entriesByName = new HashMap();
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    // getJSONObject throws if an element is not an object, which ends the loop
                    // through the outer catch with only the entries read so far kept.
                    JSONObject itemObj = jsonArray.getJSONObject(i);
                    Entry entry = new Entry(itemObj);
                    // Entries sharing a name all stay in the list, but the map keeps only the last
                    // one. An entry without a name key is stored under the empty string.
                    this.entriesByName.put(entry.getName(), entry);
                    this.entries.add(entry);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getCount() {
        return this.count;
    }

    public int getTotal() {
        return this.total;
    }

    public Bounds getStartBounds() {
        return this.startBounds;
    }

    public Bounds getEndBounds() {
        return this.endBounds;
    }

    public SectionList getSections() {
        return this.sections;
    }

    public class SectionList {
        /**
         * Both collections are initialised at declaration, so they exist even if the constructor
         * stops early.
         */
        public List<Section> items = new ArrayList();
        public HashMap<String, Section> itemsByName = new HashMap();

        public SectionList(JSONArray jsonArray) {
            try {
                // A null array throws here and is caught, leaving both collections empty; a
                // failure partway keeps the sections already read, and duplicate names keep only
                // the last one in the map.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject itemObj = jsonArray.getJSONObject(i);
                    Section section = new Section(itemObj);
                    this.items.add(section);
                    this.itemsByName.put(section.name, section);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public class Section {
        public int level;
        public int weight;
        public String name;
        public int pageCount;
        public int startIndex;
        public int flags;
        public int endIndex;
        public int order;
        public int depth;

        /**
         * Each field is read independently: an absent or non-numeric value becomes 0, and an
         * absent name becomes the empty string.
         */
        public Section(JSONObject jsonObject) {
            this.name = jsonObject.optString(StringDecoder.decrypt(new byte[]{}, 186));
            this.pageCount = jsonObject.optInt(StringDecoder2.decrypt2(new byte[]{}, 194));
            this.startIndex = jsonObject.optInt(StringDecoder2.decrypt2(new byte[]{}, 164));
            this.endIndex = jsonObject.optInt(StringDecoder.decrypt(new byte[]{}, 246));
            this.flags = jsonObject.optInt(StringDecoder.decrypt(new byte[]{}, 184));
            this.depth = jsonObject.optInt(StringDecoder2.decrypt2(new byte[]{}, 178));
            this.order = jsonObject.optInt(StringDecoder.decrypt(new byte[]{}, 53));
            this.level = jsonObject.optInt(StringDecoder.decrypt(new byte[]{}, 252));
            this.weight = jsonObject.optInt(StringDecoder2.decrypt2(new byte[]{}, 54));
        }
    }

    public class Entry {
        public String name;
        public int priority;
        public int size;
        public int offset;
        public int length;

        public Entry(JSONObject jsonObject) {
            this.name = jsonObject.optString(StringDecoder.decrypt(new byte[]{}, 170));
            // Priority defaults to -1 instead of 0, so an entry with no priority key can be told
            // apart from one with an explicit 0.
            this.priority = jsonObject.optInt(StringDecoder2.decrypt2(new byte[]{}, 98), -1);
            this.offset = jsonObject.optInt(StringDecoder.decrypt(new byte[]{}, 75));
            this.size = jsonObject.optInt(StringDecoder2.decrypt2(new byte[]{}, 85));
            this.length = jsonObject.optInt(StringDecoder.decrypt(new byte[]{}, 158));
        }

        public String getName() {
            return this.name;
        }
    }

    public class Bounds {
        public int top;
        public int bottom;
        public int left;
        public int right;

        /**
         * Each side is read independently and becomes 0 when its key is absent.
         */
        public Bounds(JSONObject jsonObject) {
            this.left = jsonObject.optInt(StringDecoder2.decrypt2(new byte[]{}, 198));
            this.top = jsonObject.optInt(StringDecoder2.decrypt2(new byte[]{}, 254));
            jsonObject.optInt(StringDecoder2.decrypt2(new byte[]{}, 212));
            this.right = jsonObject.optInt(StringDecoder.decrypt(new byte[]{}, 207));
            this.bottom = jsonObject.optInt(StringDecoder2.decrypt2(new byte[]{}, 90));
            jsonObject.optInt(StringDecoder.decrypt(new byte[]{}, 39));
        }
    }
}
