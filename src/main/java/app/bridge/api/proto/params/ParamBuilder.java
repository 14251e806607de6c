/*
 * Collects the params of a bridge call in a SparseArray keyed by int, and build hands that same
 * array out.
 */
package app.bridge.api.proto.params;

import android.util.SparseArray;

// Numbered params of a bridge call, built up one by one.
public class ParamBuilder {
    public final SparseArray<Object> values = new SparseArray<>();

    public static ParamBuilder create() {
        return new ParamBuilder();
    }

    public void putInt(int key, int value) {
        // Putting the same key again replaces the value stored earlier.
        values.put(key, value);
    }

    public void putString(int key, String value) {
        values.put(key, value);
    }

    public void putObject(int key, Object value) {
        values.put(key, value);
    }

    public SparseArray<Object> build() {
        // Returns the live array, not a copy, so later puts still change what the caller holds.
        return values;
    }
}
