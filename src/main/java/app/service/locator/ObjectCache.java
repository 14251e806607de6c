/*
 * Exposes a map from class to a SparseArray of cached objects.
 */
package app.service.locator;

import android.util.SparseArray;

import java.util.HashMap;

public interface ObjectCache {
    public HashMap<Class, SparseArray<Object>> getCache();
}
