/*
 * Builds Catalog objects from small JSON documents and checks sections, entries, bounds and the
 * null case.
 */
package catalog.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CatalogTest {

    @Test
    public void parsesSectionsAndEntries() throws Exception {
        // Every field name is a hidden string (""), so all fields read the one value under "".
        Catalog catalog = new Catalog(new JSONObject("{\"\":[{\"\":\"a\"},{\"\":\"b\"}]}"));
        // The one array feeds both sections and entries, so two elements give two of each.
        assertEquals(2, catalog.getSections().items.size());
        assertEquals("b", catalog.getSections().itemsByName.get("b").name);
        assertEquals(2, catalog.entries.size());
        // The entry's one value is the string "a", not a number, and priority comes out -1.
        assertEquals(-1, catalog.entriesByName.get("a").priority);
        assertNull(catalog.getStartBounds());

        // Here the value is an object holding 4, which the start and end bounds read for their
        // sides; since it is no array, there are no entries.
        Catalog bounds = new Catalog(new JSONObject("{\"\":{\"\":4}}"));
        assertEquals(4, bounds.getStartBounds().left);
        assertEquals(4, bounds.getEndBounds().bottom);
        assertEquals(0, bounds.entries.size());

        // A null document leaves entries null instead of throwing.
        assertNull(new Catalog(null).entries);
    }
}
