/*
 * Checks that EventReport.toString gives JSON with the event level, id and count, a retry count of
 * 0, a fixed runner channel, the host package and a device block. The device block takes the SDK
 * level and Wi-Fi state from the running device and its network code from
 * NetworkUtils.cachedNetworkType, a static the test swaps for one report and restores afterwards.
 */
package app.eventlog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EventReportTest {

    @Test
    public void buildsTheReportJson() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        EventReport report = new EventReport(context, 3, "start", "2", null);
        JSONObject json = new JSONObject(report.toString());
        assertEquals(3, json.getInt("level"));
        assertEquals("start", json.getString("eid"));
        assertEquals("2", json.getString("ecnt"));
        assertEquals(0, json.getInt("retry"));
        assertEquals("HD_A1019", json.getJSONObject("runner").getString("channel"));
        assertEquals(context.getPackageName(), json.getJSONObject("mainapp").getString("pkg"));
        JSONObject device = json.getJSONObject("device");
        // With the last constructor argument null, the device block has no oaid key at all.
        assertFalse(device.has("oaid"));
        assertEquals(android.os.Build.VERSION.SDK_INT, device.getInt("andver"));
        assertEquals(app.util.NetworkUtils.isWifi(context), device.getBoolean("iswifi"));

        // cachedNetworkType is static, so the old value is kept and put back in finally; without
        // that, later tests would see NET_4G.
        network.NetworkType before = app.util.NetworkUtils.cachedNetworkType;
        app.util.NetworkUtils.cachedNetworkType = network.NetworkType.NET_4G;
        try {
            // NET_4G is written as the number 4 under "net".
            assertEquals(4, new JSONObject(new EventReport(context, 3, "start", "2", null).toString())
                    .getJSONObject("device").getInt("net"));
        } finally {
            app.util.NetworkUtils.cachedNetworkType = before;
        }
    }
}
