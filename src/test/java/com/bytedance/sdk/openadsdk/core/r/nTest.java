/*
 * Expects each call on n below to add one code and one parameter array to the ph_2.CallLog record
 * the test reads, and compares both with the values passed in. The record is shared, so only what
 * this test appends is checked.
 */
package com.bytedance.sdk.openadsdk.core.r;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.util.SparseArray;

import com.bytedance.sdk.openadsdk.core.ph_2;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// n's log calls reach Pangle's log bridge (id 10002) with their codes and numbered params.
@RunWith(RobolectricTestRunner.class)
public class nTest {
    @Test
    public void logCallsReachTheBridge() {
        ph_2.CallLog bridge = (ph_2.CallLog) ph_2.at(10002);
        // The record may already hold entries from other tests, so only entries after this count
        // are compared.
        int before = bridge.codes.size();
        RuntimeException cause = new RuntimeException("x");
        JSONObject config = new JSONObject();
        n.at("tag", "msg");
        n.r("tag", "warn");
        n.dd("tag", "err", cause);
        n.at(3);
        n.dd();
        // With an empty config the call is expected to return false and still be recorded, with
        // the config as parameter 1.
        assertFalse(n.at(RuntimeEnvironment.getApplication(), config));
        dd listener = new dd() { };
        n.at(listener);

        // Six calls give six codes, in call order.
        assertEquals(Arrays.asList(1002, 1008, 1009, 1024, 1034, 1036), bridge.codes.subList(before, bridge.codes.size()));
        // Parameters are SparseArrays keyed by small integers: 3 for the tag and 4 for the message
        // in the first entry.
        SparseArray<Object> first = bridge.params.get(before);
        assertEquals("tag", first.get(3));
        assertEquals("msg", first.get(4));
        assertEquals("warn", bridge.params.get(before + 1).get(4));
        assertSame(cause, bridge.params.get(before + 2).get(5));
        assertEquals(3, bridge.params.get(before + 3).get(10));
        // The call with no arguments is expected to record no parameter array.
        assertNull(bridge.params.get(before + 4));
        assertSame(config, bridge.params.get(before + 5).get(1));
        // The listener is expected to be the same object afterwards, not a copy.
        assertSame(listener, at.listener);
    }
}
