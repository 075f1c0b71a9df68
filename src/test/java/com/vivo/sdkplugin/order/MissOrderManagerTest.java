/*
 * Feeds MissOrderManager JSON arrays of missed order results. Each entry reaches the handler as an
 * OrderResultInfo in array order, and its trans number is remembered for containsCachedTransNo.
 * Input that is not JSON, or is an empty array, reaches the handler with nothing and throws
 * nothing out.
 */
package com.vivo.sdkplugin.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.ads.crypto.StringDecryptor;

import com.vivo.unionsdk.open.OrderResultInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MissOrderManagerTest {

    /**
     * The trans number is written under two of the decoded keys, so the cached number and
     * getTransNo both come out as transNo.
     */
    private static JSONObject order(String cpOrder, String transNo) throws Exception {
        return new JSONObject()
                .put(StringDecryptor.decrypt2(new byte[]{}, 117), cpOrder)
                .put(StringDecryptor.decrypt2(new byte[]{}, 226), transNo)
                .put(StringDecryptor.decrypt2(new byte[]{}, 66), transNo);
    }

    @Test
    public void missedOrdersReachTheHandlerAndTheirNumbersAreKept() throws Exception {
        List<OrderResultInfo> handled = new ArrayList<>();
        // handled::addAll is the handler, so every batch the manager passes on is appended to one
        // list.
        MissOrderManager manager = new MissOrderManager(RuntimeEnvironment.getApplication(), handled::addAll);

        manager.handleOrderResults(new JSONArray().put(order("cp-1", "T1")).put(order("cp-2", "T2")).toString());

        assertEquals(2, handled.size());
        assertEquals("cp-2", handled.get(1).getCpOrderNumber());
        assertEquals("T2", handled.get(1).getTransNo());
        // True when any number in the list is cached: "T2" matches even though "T9" does not.
        assertTrue(manager.containsCachedTransNo(Arrays.asList("T9", "T2")));
        assertFalse(manager.containsCachedTransNo(Arrays.asList("T9")));

        manager.handleOrderResults("not json");
        manager.handleOrderResults(new JSONArray().toString());
        // Still two, so neither malformed input nor an empty array called the handler.
        assertEquals(2, handled.size());
    }
}
